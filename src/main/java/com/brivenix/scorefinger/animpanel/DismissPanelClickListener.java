/*
 * Closes the panel's tiebreaker dialog when its view is clicked; that dialog must be non-null at
 * that moment.
 */
package com.brivenix.scorefinger.animpanel;

import android.view.View;

/**
 * Click listener that dismisses the panel's dialog.
 */
class DismissPanelClickListener implements View.OnClickListener {
    final AnimPanel panel;

    DismissPanelClickListener(AnimPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.tiebreakerDialog.dismiss();
    }
}
