/*
 * When removal is confirmed, starts a RemoveTeamTask for the stored team id. A null argument array
 * is passed because the task reads the id from its own field.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class RemoveTeamConfirmListener implements
		DialogInterface.OnClickListener {

	final BaseBallTrackerTeamList teamList;
	private final int teamId;
	RemoveTeamConfirmListener(
			BaseBallTrackerTeamList teamList, int teamId) {
		this.teamList = teamList;
		this.teamId = teamId;
	}

	public void onClick(DialogInterface dialog,
			int which) {
		 new RemoveTeamTask(teamList, teamId).execute((String[])null);	
	}
}
