/*
 * Dialog button handler that tells the player management activity to delete its player; the dialog
 * then closes through the framework's default button behaviour.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MgmtDeleteListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerMgmtActivity mgmtActivity;

    MgmtDeleteListener(BaseBallPlayerMgmtActivity baseballplayermgmtactivity)
    {
        mgmtActivity = baseballplayermgmtactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        mgmtActivity.deletePlayer();
    }
}
