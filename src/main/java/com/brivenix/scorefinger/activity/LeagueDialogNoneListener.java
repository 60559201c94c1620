/*
 * League list dialog button handler whose press runs no app code, leaving any follow-up to the
 * dialog itself.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class LeagueDialogNoneListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueList list;
	LeagueDialogNoneListener(BaseBallLeagueList l){
		list = l;
	}
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
}
