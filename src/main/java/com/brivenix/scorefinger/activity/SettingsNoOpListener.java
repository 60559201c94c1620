/*
 * Settings dialog button handler whose click does nothing; the held activity is never read.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class SettingsNoOpListener implements DialogInterface.OnClickListener{
    final BaseBallGameSettingsMgmtActivity activity;

    SettingsNoOpListener(BaseBallGameSettingsMgmtActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {

    }
}
