/*
 * Button handler for a download-screen dialog that cancels that dialog and nothing more; the
 * activity reference goes unused here.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class CancelDownloadClickListener implements DialogInterface.OnClickListener
{
    final BaseBallDownloadGameList downloadList;

    CancelDownloadClickListener(BaseBallDownloadGameList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
