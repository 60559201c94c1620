/*
 * League list dialog button handler whose onClick body is empty, so pressing it runs no app code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class LeagueDialogDismissListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueList list;
	LeagueDialogDismissListener(BaseBallLeagueList l){
		list = l;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
