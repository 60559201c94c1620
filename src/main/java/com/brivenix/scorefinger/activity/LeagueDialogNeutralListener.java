/*
 * Neutral-style button handler for league list dialogs whose onClick body is empty, triggering no
 * app action.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class LeagueDialogNeutralListener implements DialogInterface.OnClickListener {
	final BaseBallLeagueList list;
	LeagueDialogNeutralListener(BaseBallLeagueList l){
		list = l;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
