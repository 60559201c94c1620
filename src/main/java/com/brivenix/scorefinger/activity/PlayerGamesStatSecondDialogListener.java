/*
 * List dialog handler with two actions: item 0 shares the stats image and item 1 shares defense
 * stats.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PlayerGamesStatSecondDialogListener implements DialogInterface.OnClickListener {
    final BaseBallPlayerGamesStat stat;

    PlayerGamesStatSecondDialogListener(BaseBallPlayerGamesStat stat) {
        this.stat = stat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog closes first; an index other than 0 or 1 only closes it.
        dialog.dismiss();
        switch (which) {
            case 0:
                stat.shareStatsImage();
                break;
            case 1:
                stat.shareDefenseStats();
                break;
        }
    }

}
