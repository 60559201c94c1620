/*
 * League list dialog button handler with an empty onClick, so pressing it runs no app code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class LeagueDialogPositiveListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueList list;
	LeagueDialogPositiveListener(BaseBallLeagueList l){
		list = l;
	}
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
