/*
 * Dialog button handler for the league join prompt that cancels its dialog, which fires any cancel
 * listener set on it.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class LeagueJoinCancelListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueList list;
	LeagueJoinCancelListener(BaseBallLeagueList l){
		list = l;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
