/*
 * Runs when the connection dialog of the game download screen is cancelled. It shows a short toast
 * and finishes the download activity, closing that screen.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class CancelConnectionListener implements DialogInterface.OnCancelListener
{
    final BaseBallDownloadGameList downloadList;

    CancelConnectionListener(BaseBallDownloadGameList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Toast.makeText(downloadList.getApplicationContext(), "Cancelling ScoreFinger Connection",
                Toast.LENGTH_SHORT).show();
        // User cancelled the dialog
        downloadList.finish();
    }
}
