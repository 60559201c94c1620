/*
 * Confirmation button for linking a team to a league on game management: it keeps the team and
 * league captured when the prompt was built and, on click, passes them to addTeamToLeague.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallTeam;

class TeamLeagueConfirmListener implements DialogInterface.OnClickListener {
	final BaseBallGameMgmtActivity activity;
	private final BaseBallTeam team;
	private final BaseBallLeague league;

	TeamLeagueConfirmListener(BaseBallGameMgmtActivity activity, BaseBallTeam team, BaseBallLeague league) {
		this.activity = activity;
		this.team = team;
		this.league = league;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		activity.addTeamToLeague(team, league);
	}
}
