/*
 * Reacts to a league spinner choice on the game list screen by storing the chosen id as the league
 * and reloading games with the current team and completed-only filters.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class GameListSelectionListener implements AdapterView.OnItemSelectedListener {
    final BaseBallGameList list;

    GameListSelectionListener(BaseBallGameList list) {
        this.list = list;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The suppress flag swallows exactly one event and is reset, so the next selection reloads
        // normally.
        if (list.suppressSpinnerEvent) {
            list.suppressSpinnerEvent = false;
            return;
        }

        // The id is narrowed to int for leagueID but passed unchanged as a long to loadGames.
        list.leagueID = (int) id;
        list.loadGames(id, list.teamID, list.completedGamesOnly);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
