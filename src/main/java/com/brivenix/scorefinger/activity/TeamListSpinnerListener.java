/*
 * Reloads the team list for the league picked in the spinner, storing the row id as the league id
 * first.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class TeamListSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener
{
    final BaseBallTeamList teamList;

    TeamListSpinnerListener(BaseBallTeamList baseballteamlist)
    {
        teamList = baseballteamlist;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
    {
        // The first selection event is skipped
        if(teamList.ready)
        {
            // Only one event is skipped each time ready is set true, such as the spinner's
            // automatic first selection.
            teamList.ready = false;
        } else
        {
            teamList.leagueId = (int)id;
            teamList.loadTeams(teamList.leagueId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView)
    {
    }
}
