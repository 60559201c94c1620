/*
 * Dialog click listener for the favorites list screen that runs no code of its own on a click.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class TeamListIgnoreListener implements
		DialogInterface.OnClickListener {
	
	final BaseBallTrackerTeamList teamList;
	TeamListIgnoreListener(BaseBallTrackerTeamList teamList){
		this.teamList = teamList;
	}

	public void onClick(DialogInterface dialog,
			int which) {

	}
}
