/*
 * Handles a league choice on the game management screen: -100 opens league management, and any
 * other choice rebuilds the team spinners and, for an existing game, restores both teams' earlier
 * choices afterwards.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class LeagueSpinnerListener implements AdapterView.OnItemSelectedListener {
	final BaseBallGameMgmtActivity activity;

	LeagueSpinnerListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
            	if(activity.suppressLeagueEvent) {
            		activity.suppressLeagueEvent = false;
            		return;
            	}
				if(id == -100) {
					activity.startLeagueMgmtActivity();
				}
				else {
					if(activity.game != null) {
						// Team ids are captured before refreshTeamSpinners and mapped back to
						// positions afterwards, so each team stays selected even if its place in
						// the rebuilt list changes.
						activity.pendingTeam2Pos = (int) activity.team2Spinner.getSelectedItemId();
						activity.pendingTeam1Pos =  (int) activity.team1Spinner.getSelectedItemId();
					}
					activity.refreshTeamSpinners();
					if(activity.game != null) { 
			            activity.team1Spinner.setSelection(activity.team1Adapter.positionOfTeam(activity.pendingTeam1Pos), true);
			            activity.team2Spinner.setSelection(activity.team2Adapter.positionOfTeam(activity.pendingTeam2Pos), true);
					}
					
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
    }
