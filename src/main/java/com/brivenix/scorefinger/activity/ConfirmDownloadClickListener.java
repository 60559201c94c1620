/*
 * Confirms the player mappings for a downloaded game. The dialog closes and mapped players are
 * saved only when validateActions on the download screen passes; otherwise the dialog stays open
 * for corrections.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDownloadClickListener implements View.OnClickListener
{
    final BaseBallDownloadGameList downloadList;
    private final AlertDialog dialog;

    ConfirmDownloadClickListener(BaseBallDownloadGameList downloadList, AlertDialog dialog) {
        this.downloadList = downloadList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean mappingsValid = downloadList.validateActions();
        if(mappingsValid) {
            dialog.cancel();
            downloadList.saveMappedPlayers();
        }
    }
}
