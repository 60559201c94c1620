/*
 * Cancels the remove-team prompt when it is declined, leaving the favorites list unchanged.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class RemoveTeamCancelListener implements
		DialogInterface.OnClickListener {

	final BaseBallTrackerTeamList teamList;
	RemoveTeamCancelListener(
			BaseBallTrackerTeamList teamList) {
		this.teamList = teamList;
	}

	public void onClick(DialogInterface dialog,
			int which) {
		dialog.cancel();
	}
}
