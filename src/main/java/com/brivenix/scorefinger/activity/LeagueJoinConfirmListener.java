/*
 * Join-confirmation button handler that builds a league user entry requesting role R in the chosen
 * league and submits it with a background LeagueJoinTask.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallLeagueDetail;
import com.brivenix.scorefinger.BaseBallLeagueUser;

class LeagueJoinConfirmListener implements  android.content.DialogInterface.OnClickListener {
	private final BaseBallLeagueDetail detail;
	final BaseBallLeagueList list;
	LeagueJoinConfirmListener(BaseBallLeagueList l, BaseBallLeagueDetail d){
		list = l;
		detail = d;
	}
	public void onClick(DialogInterface dialog, int which) {
		// LeagueJoinTask sends this entry's league id, its scorer id (-1 here) and its role R to
		// the server.
		BaseBallLeagueUser user = new BaseBallLeagueUser(
				detail.getLeague().getWebLgID(), -1, -1, "R", "", "");

		LeagueJoinTask task = new LeagueJoinTask(list, user);
		task.execute((String[]) null);
	}
}
