/*
 * Option list handler that dismisses the dialog, then shares the stats image for item 0 or exports
 * defense stats for item 1. Any other index only closes the menu.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class StatAllSecondaryOptionsListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerStatAllActivity statActivity;

    StatAllSecondaryOptionsListener(BaseBallPlayerStatAllActivity baseballplayerstatallactivity)
    {
        statActivity = baseballplayerstatallactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        dialog.dismiss();
        switch(item)
        {
        case 0:
            statActivity.shareStatsImage();
            break;

        case 1:
            statActivity.exportDefenseStats();
            break;
        }
    }
}
