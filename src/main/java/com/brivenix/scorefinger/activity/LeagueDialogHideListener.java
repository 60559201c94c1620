/*
 * League list dialog button handler with an empty onClick, so pressing it triggers nothing.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class LeagueDialogHideListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueList list;
	LeagueDialogHideListener(BaseBallLeagueList l){
		list = l;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
