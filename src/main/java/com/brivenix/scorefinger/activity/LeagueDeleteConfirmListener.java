/*
 * Confirmation button handler that, when pressed, passes the league held by the given league
 * detail to the league list's confirmDelete.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallLeagueDetail;

class LeagueDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	private final BaseBallLeagueDetail detail;
	final BaseBallLeagueList list;
	LeagueDeleteConfirmListener(BaseBallLeagueList l, BaseBallLeagueDetail d){
		list = l;
		detail = d;
	}
	public void onClick(DialogInterface dialog, int which) {
		list.confirmDelete(detail.getLeague());
	}
}
