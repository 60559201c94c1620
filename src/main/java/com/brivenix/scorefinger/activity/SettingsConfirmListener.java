/*
 * Dialog button handler on the settings screen that opens the in-app purchase screen on any click.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class SettingsConfirmListener implements DialogInterface.OnClickListener{
    final BaseBallGameSettingsMgmtActivity activity;

    SettingsConfirmListener(BaseBallGameSettingsMgmtActivity activity){
        this.activity = activity;
    }
    public void onClick(DialogInterface  dialog, int id) {
        activity.openIAP();
    }
}
