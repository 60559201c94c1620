/*
 * Handles changes to the first team spinner on the game management screen. Unless a one-shot
 * suppress flag is set, it copies the batter count from a template game the chosen team played in,
 * shows the batter count row, opens team management for the new-team entry, and offers to add the
 * team to the selected league when the database holds no link between them.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.R;

class GameMgmtSelectionListener implements AdapterView.OnItemSelectedListener {
	final BaseBallGameMgmtActivity activity;

	GameMgmtSelectionListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The flag swallows one event and is reset, so the next selection is handled normally.
		if (activity.suppressTeam1Event) {
			activity.suppressTeam1Event = false;
		} else {
            if (activity.templateGameId > 0) {
                BaseBallGame bbGame = BaseBallGameController.getInstance().getDbHelper()
						.getGame(activity.templateGameId);
                if ((bbGame != null) && ((id == bbGame.getTeam1ID()) || (id == bbGame.getTeam2ID()))) {
                    // Batter count entries start at nine, so a template maximum of 11 batters
                    // selects position 2.
                    activity.batter1CountSpinner.setSelection(
							bbGame.getMaxBatters((int) id) - 9);
                }
            }
			ViewGroup viewCnt = (ViewGroup) activity.findViewById(R.id.layoutbatter1count);
			viewCnt.setVisibility(View.VISIBLE);
			// -100 marks the entry for creating a new team
			if (id == -100) {
				activity.startTeamMgmtActivity(1);
			}
			int leagueID = (int) activity.leagueSpinner.getSelectedItemId();
			// Only ids above zero are checked, so the new-team entry (-100) or an unset league
			// never reaches the league prompt.
			if ((id > 0) && (leagueID > 0)) {
                int association = BaseBallGameController.getInstance().getDbHelper().
						getTeamLeagueCount(leagueID, (int) id);
				if (association <= 0) {
					// The adapter item at the same position supplies the team object for the
					// prompt.
					BaseBallTeam seltm = (BaseBallTeam) activity.team1Adapter.getItem(position);
					BaseBallLeague leag = (BaseBallLeague) activity.leagueSpinner.getSelectedItem();
					activity.showAddTeamToLeaguePrompt(seltm, leag);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
