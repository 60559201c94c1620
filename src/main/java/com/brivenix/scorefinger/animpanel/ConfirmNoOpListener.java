/*
 * Supplies a dialog click listener that ignores every click, leaving the dialog's default
 * handling; the stored panel is never read.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
class ConfirmNoOpListener implements DialogInterface.OnClickListener {
    final AnimPanel panel;

    ConfirmNoOpListener(AnimPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
