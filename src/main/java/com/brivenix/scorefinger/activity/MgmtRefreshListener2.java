package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Dialog button that disables the player held by the management activity.
 */
class MgmtRefreshListener2 implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerMgmtActivity mgmtActivity;

    MgmtRefreshListener2(BaseBallPlayerMgmtActivity baseballplayermgmtactivity)
    {
        mgmtActivity = baseballplayermgmtactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        mgmtActivity.disablePlayer();
    }
}
