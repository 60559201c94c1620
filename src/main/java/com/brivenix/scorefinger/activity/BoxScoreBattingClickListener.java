/*
 * Click handler that asks the box-score batting activity it was built with to show its managed
 * dialog with id 1 through showDialog.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;

class BoxScoreBattingClickListener implements android.view.View.OnClickListener
{
    final BaseBallBoxScoreBattingActivity battingActivity;

    BoxScoreBattingClickListener(BaseBallBoxScoreBattingActivity baseballboxscorebattingactivity)
    {
        battingActivity = baseballboxscorebattingactivity;
    }

    @Override
    public void onClick(View v)
    {
        battingActivity.showDialog(1);
    }
}
