/*
 * Dialog button handler for the download screen that performs no action; as an AlertDialog button,
 * the dialog still closes through the platform's default handling.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener2 implements DialogInterface.OnClickListener
{
    final BaseBallDownloadGameList downloadList;

    NoOpDialogClickListener2(BaseBallDownloadGameList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
