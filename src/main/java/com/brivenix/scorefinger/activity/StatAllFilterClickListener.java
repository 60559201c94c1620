/*
 * Click handler that asks the player stats activity to show managed dialog 0; the activity decides
 * what that dialog contains.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;

class StatAllFilterClickListener implements android.view.View.OnClickListener
{

    final BaseBallPlayerStatAllActivity statActivity;

    StatAllFilterClickListener(BaseBallPlayerStatAllActivity baseballplayerstatallactivity)
    {
        statActivity = baseballplayerstatallactivity;
    }

    @Override
    public void onClick(View v)
    {
        statActivity.showDialog(0);
    }
}
