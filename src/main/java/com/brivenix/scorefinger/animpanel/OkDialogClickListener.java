package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
class OkDialogClickListener implements DialogInterface.OnClickListener {
    final AnimPanel panel;

    OkDialogClickListener(AnimPanel panel) {
        this.panel = panel;
    }

    /**
     * Exists only so the dialog button closes the dialog without further action.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
