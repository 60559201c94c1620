package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Dialog button that asks the activity to confirm a refresh.
 */
class StatAllRefreshListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerStatAllActivity statActivity;

    StatAllRefreshListener(BaseBallPlayerStatAllActivity baseballplayerstatallactivity)
    {
        statActivity = baseballplayerstatallactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        statActivity.confirmRefresh();
    }
}
