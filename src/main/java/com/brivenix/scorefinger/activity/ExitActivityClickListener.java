package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class ExitActivityClickListener implements DialogInterface.OnClickListener
{
    final BaseBallDownloadGameList downloadList;

    ExitActivityClickListener(BaseBallDownloadGameList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Close the dialog and return back to the parent.
        downloadList.finish();
    }
}
