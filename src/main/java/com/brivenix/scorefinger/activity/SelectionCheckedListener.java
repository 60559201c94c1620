/*
 * When the button turns on, calls reauthorizeFacebook on the download screen and then dismisses
 * the dialog. Turning it off does nothing.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.widget.CompoundButton;

class SelectionCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final BaseBallDownloadGameList downloadList;
    private final AlertDialog dialog;

    SelectionCheckedListener(BaseBallDownloadGameList downloadList, AlertDialog dialog) {
        this.downloadList = downloadList;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            downloadList.reauthorizeFacebook();
            dialog.dismiss();
        }
    }
}
