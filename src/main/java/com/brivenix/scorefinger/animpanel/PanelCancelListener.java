package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

/**
 * Cancel listener for the panel dialog - reloads sprites on cancel.
 */
class PanelCancelListener implements DialogInterface.OnCancelListener {
    final AnimPanel panel;

    PanelCancelListener(AnimPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // On cancel nothing is recorded; only offense sprites are reloaded so any dragged runner
        // snaps back to its recorded base.
        panel.loadOffenseSprites();
        panel.redraw(null);
    }
}
