/*
 * View click handler for a download-screen dialog button that cancels the dialog, which also runs
 * any cancel listener set on it; the activity reference is unused.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener
{
    final BaseBallDownloadGameList downloadList;
    private final AlertDialog dialog;

    DialogCancelClickListener(BaseBallDownloadGameList downloadList, AlertDialog dialog) {
        this.downloadList = downloadList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
