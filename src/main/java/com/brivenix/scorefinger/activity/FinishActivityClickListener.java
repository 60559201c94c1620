package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener
{
    final BaseBallDownloadGameList downloadList;

    FinishActivityClickListener(BaseBallDownloadGameList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the whole download activity, not just the dialog.
        downloadList.finish();
    }
}
