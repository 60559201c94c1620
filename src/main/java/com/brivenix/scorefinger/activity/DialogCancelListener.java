/*
 * Dialog button handler that cancels its own dialog on any click; the stored activity is never
 * read.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final BaseBallGameScorerActivity activity;

    DialogCancelListener(BaseBallGameScorerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
