/*
 * Button handler for the lineup screen that dismisses its dialog; dismiss, unlike cancel, does not
 * run the dialog's cancel listener.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener
{
    final BaseBallDefaultLineupActivity lineupActivity;
    private final AlertDialog dialog;

    DismissDialogClickListener2(BaseBallDefaultLineupActivity lineupActivity, AlertDialog dialog) {
        this.lineupActivity = lineupActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
