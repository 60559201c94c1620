/*
 * Dialog button handler that tells the team management activity to delete its team; the dialog
 * then closes through default button behaviour.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class TeamMgmtDeleteListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallTeamMgmtActivity teamMgmtActivity;

    TeamMgmtDeleteListener(BaseBallTeamMgmtActivity baseballteammgmtactivity)
    {
        teamMgmtActivity = baseballteammgmtactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        teamMgmtActivity.deleteTeam();
    }
}
