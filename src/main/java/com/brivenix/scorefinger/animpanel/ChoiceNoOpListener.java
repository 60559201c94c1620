/*
 * Supplies a dialog button listener whose onClick does nothing with the dialog or index; the
 * stored panel is never read.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
class ChoiceNoOpListener implements DialogInterface.OnClickListener {
    final AnimPanel panel;

    ChoiceNoOpListener(AnimPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
