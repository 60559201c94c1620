/*
 * League list dialog button handler whose onClick is empty, so pressing it runs no app code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class LeagueDialogLaterListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueList list;
	LeagueDialogLaterListener(BaseBallLeagueList l){
		list = l;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
