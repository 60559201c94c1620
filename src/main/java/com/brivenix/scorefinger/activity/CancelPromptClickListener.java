/*
 * Dialog button handler for the download screen that cancels its prompt, ignoring which button
 * fired; the activity reference is not read.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class CancelPromptClickListener implements DialogInterface.OnClickListener
{
    final BaseBallDownloadGameList downloadList;

    CancelPromptClickListener(BaseBallDownloadGameList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Close the dialog.
        dialog.cancel();
    }
}
