/*
 * Records a miscellaneous out when its dialog closes. A description left in the panel's status
 * text by the choice list is passed with the play ID to the game controller. Sprites, the score
 * and the panel are then reloaded and a toast names the result. Any exception is logged and shown
 * in the app's error dialog with the panel's debug string.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;
import android.util.Log;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.ErrorReporter;

/**
 * Listener for the dismissal of the miscellaneous out dialog.
 */
class MiscOutDismissListener implements DialogInterface.OnDismissListener {
    final AnimPanel panel;
    private final int playId;

    MiscOutDismissListener(AnimPanel panel, int playId) {
        this.panel = panel;
        this.playId = playId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // A null or empty status text means no choice was made, so nothing is recorded.
            if ((panel.statusText != null) && (panel.statusText.length() > 0)) {
                String miscDescription = panel.statusText;

                BaseBallGameController.getInstance().recordMiscOut(
                        playId,
                        miscDescription);
                panel.loadOffenseSprites();
                panel.loadDefenseSprites();
                panel.redraw(null);
                panel.scoreListener.refresh();

                AppUtils.showLongToast(panel.context, "Completed "
                        + miscDescription);
            }
            // The status text is cleared on every dismissal so a later dismissal cannot record the
            // same out again.
            panel.statusText = "";
            // Offense sprites are reloaded even when nothing was recorded, which also undoes any
            // unsaved drag.
            panel.loadOffenseSprites();
            panel.redraw(null);
        } catch (Exception e) {
            e.printStackTrace();

            Log.d("scorefinger",
                    "Error in animpanel on dismiss of misc out " + e.getMessage());
            ErrorReporter.showErrorDialog(panel.context, e,
                    "ANIMPANELONDISMISSMISCOUT",
                    panel.getDebugString());
        }
    }
}
