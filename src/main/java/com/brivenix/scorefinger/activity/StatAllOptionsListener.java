/*
 * Option list handler for the player stats screen that runs the picked action: 0 shares the stats
 * image, 1 exports batting stats, and 2 opens the photo card dialog.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class StatAllOptionsListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerStatAllActivity statActivity;

    StatAllOptionsListener(BaseBallPlayerStatAllActivity baseballplayerstatallactivity)
    {
        statActivity = baseballplayerstatallactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        // The menu is dismissed before the action runs, so any index outside 0 to 2 just closes
        // it.
        dialog.dismiss();
        switch(item)
        {
        case 0:
            statActivity.shareStatsImage();
            break;

        case 1:
            statActivity.exportBattingStats();
            break;

        case 2:
            statActivity.showPhotoCardDialog();
            break;
        }
    }
}
