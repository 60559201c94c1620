/*
 * List dialog handler for batting stat options: item 0 shares the stats image, item 1 shares
 * batting stats, item 2 exports a batting CSV with true passed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PlayerGamesStatOptionsDialogListener implements DialogInterface.OnClickListener {
    final BaseBallPlayerGamesStat stat;

    PlayerGamesStatOptionsDialogListener(BaseBallPlayerGamesStat stat) {
        this.stat = stat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog closes before the chosen action runs; any other index only closes it.
        dialog.dismiss();
        switch (which) {
            case 0:
                stat.shareStatsImage();
                break;
            case 1:
                stat.shareBattingStats();
                break;
            case 2:
                stat.exportBattingCsv(true);
                break;
        }
    }

}
