/*
 * Reloads the standings whenever the league spinner selection changes, using the selected row id
 * as the league id.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class StandingsSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener
{
    final BaseBallStandings standings;

    StandingsSpinnerListener(BaseBallStandings baseballstandings)
    {
        standings = baseballstandings;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
    {
        // The first selection event is skipped
        if(standings.loaded)
        {
            // Clearing the flag means only one event is swallowed each time loaded is set true,
            // such as a spinner's automatic first selection.
            standings.loaded = false;
        } else
        {
            // The long row id is cast to int before it is stored.
            standings.selectedLeagueId = (int)id;
            standings.loadStandings(standings.selectedLeagueId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView)
    {
    }
}
