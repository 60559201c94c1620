package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

import com.brivenix.scorefinger.activity.BaseBallGameScorerActivity;

/**
 * "Review Default" of the import dialog: the scorer opens the team's default lineup for import,
 * and resets the team's lineup when the import comes back.
 */
class ImportLineupListener2 implements DialogInterface.OnClickListener {
	final AnimPanel lineup;
	private final int teamId;

	ImportLineupListener2(AnimPanel lineup, int teamId) {
		this.lineup = lineup;
		this.teamId = teamId;
	}

	/**
	 * The cast holds only while the panel's context is a BaseBallGameScorerActivity; any other
	 * host throws ClassCastException here.
	 */
	public void onClick(DialogInterface dialog, int which) {
		((BaseBallGameScorerActivity) lineup.context).openImportLineup(teamId);
	}
}
