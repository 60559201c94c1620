/*
 * Dialog button handler for the team management screen with an empty onClick, so pressing it only
 * closes the dialog by default.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class TeamMgmtNoopListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallTeamMgmtActivity teamMgmtActivity;

    TeamMgmtNoopListener(BaseBallTeamMgmtActivity baseballteammgmtactivity)
    {
        teamMgmtActivity = baseballteammgmtactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
