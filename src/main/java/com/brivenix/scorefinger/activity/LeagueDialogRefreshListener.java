/*
 * Dialog button handler for the league list that passes control to the list's openIap method when
 * pressed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class LeagueDialogRefreshListener implements DialogInterface.OnClickListener  {
	final BaseBallLeagueList list;
	LeagueDialogRefreshListener(BaseBallLeagueList l){
		list = l;
	}
	public void onClick(DialogInterface dialog, int which) {
		//open the iap activity
		list.openIap();
	}
}
