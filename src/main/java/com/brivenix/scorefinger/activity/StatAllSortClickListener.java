/*
 * Click handler that asks the player stats activity to show managed dialog 1; what that dialog
 * offers is decided in the activity.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;

class StatAllSortClickListener implements android.view.View.OnClickListener
{
    final BaseBallPlayerStatAllActivity statActivity;

    StatAllSortClickListener(BaseBallPlayerStatAllActivity baseballplayerstatallactivity)
    {
        statActivity = baseballplayerstatallactivity;
    }

    @Override
    public void onClick(View v)
    {
        statActivity.showDialog(1);
    }
}
