/*
 * Dialog button handler for the team list with an empty onClick, so a click only closes the dialog
 * by default.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class TeamListNoopListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallTeamList teamList;

    TeamListNoopListener(BaseBallTeamList baseballteamlist)
    {
        teamList = baseballteamlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
    }
}
