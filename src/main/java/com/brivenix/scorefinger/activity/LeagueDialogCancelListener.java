/*
 * Dialog button handler for the league list that cancels its dialog, which fires any cancel
 * listener set on it.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class LeagueDialogCancelListener implements DialogInterface.OnClickListener {
	final BaseBallLeagueList list;
	LeagueDialogCancelListener(BaseBallLeagueList l){
		list = l;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
