/*
 * Dialog click listener for the team-search screen that runs no code of its own on a click.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class SearchTeamIgnoreListener implements
		DialogInterface.OnClickListener {
	
	final BaseBallTrackerSearchTeam team;
	SearchTeamIgnoreListener(BaseBallTrackerSearchTeam team){
		this.team = team;
	}

	public void onClick(DialogInterface dialog,
			int which) {

	}
}
