/*
 * Dialog button handler for the download screen that only cancels its dialog; the stored activity
 * reference is not read by the click.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    final BaseBallDownloadGameList downloadList;

    CancelDialogClickListener(BaseBallDownloadGameList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
