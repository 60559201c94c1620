package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    final BaseBallDownloadGameList downloadList;

    EmptyDialogClickListener(BaseBallDownloadGameList downloadList) {
        this.downloadList = downloadList;
    }

    /**
     * This handler does nothing; the click only closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
