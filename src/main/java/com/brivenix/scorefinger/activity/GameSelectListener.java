/*
 * Reacts to a pick in the second team spinner on the game management screen: it may preset that
 * team's batter count from a template game, shows the batter count row, opens team management for
 * the -100 entry, and prompts to add the team to the selected league when they are not linked.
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

/** Update state based on the second team's selection */
class GameSelectListener implements AdapterView.OnItemSelectedListener {
	final BaseBallGameMgmtActivity activity;

	GameSelectListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

            public void onItemSelected(AdapterView<?> parent, View view,
                    int pos, long id) {
            	// A set flag swallows exactly one event and is cleared here, so the next selection
            	// is handled normally.
            	if(activity.suppressTeam2Event) {
            		activity.suppressTeam2Event = false;
            		return;
            	}
            	if(activity.templateGameId > 0) {            		
            		BaseBallGame game = BaseBallGameController.getInstance().getDbHelper().getGame(activity.templateGameId);
            		if(game != null && (id == game.getTeam1ID() || id == game.getTeam2ID())) {
                    	// The spinner position is max batters minus 9: a template team with 11
                    	// batters selects position 2.
                    	activity.batter2CountSpinner.setSelection(game.getMaxBatters((int) id) -9);
            		}
            	}

                ViewGroup topLayout = (ViewGroup) activity.findViewById(R.id.layoutbatter2count);
                topLayout.setVisibility(View.VISIBLE);
            	
                // No return follows, so after team management starts the code below still runs;
                // the id > 0 test then keeps -100 out of the league check.
                if(id == -100) {
                	activity.startTeamMgmtActivity(2);
                }
                int leagueId = (int) activity.leagueSpinner.getSelectedItemId();
                if(id > 0 && leagueId > 0) {
                	int rel = BaseBallGameController.getInstance().getDbHelper().getTeamLeagueCount(leagueId, (int)id);
                	if(rel <= 0) {
                		BaseBallTeam team2Selected = (BaseBallTeam) activity.team2Adapter.getItem(pos);
                		BaseBallLeague league = (BaseBallLeague) activity.leagueSpinner.getSelectedItem();
                		activity.showAddTeamToLeaguePrompt(team2Selected, league);
                	}
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
              // Do nothing.
            }
    }
