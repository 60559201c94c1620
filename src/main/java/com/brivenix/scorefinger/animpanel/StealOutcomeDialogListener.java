/*
 * Records the outcome picked in the steal dialog as an out at the given sequence, credited to the
 * tapped fielder's position number. It then reloads the offense and defense sprites, redraws the
 * panel and refreshes the score. Failures are printed, logged and shown in an error dialog with
 * the panel's debug string.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;
import android.util.Log;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.ErrorReporter;

/**
 * Click listener for the steal/caught-stealing outcome dialog.
 */
class StealOutcomeDialogListener implements DialogInterface.OnClickListener {
    final AnimPanel panel;
    private final int sequenceId;
    private final FielderSprite fielder;

    StealOutcomeDialogListener(AnimPanel panel, int sequenceId,
            FielderSprite fielder) {
        this.panel = panel;
        this.sequenceId = sequenceId;
        this.fielder = fielder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The dialog is dismissed first, so it closes even if recording the out throws.
            dialog.dismiss();
            BaseBallGameController bbgc = BaseBallGameController.getInstance();
            // List indices 0, 1 and 2 map to three out codes; any other index records nothing,
            // though sprites and score are still reloaded.
            switch (which) {
                case 0:
                    bbgc.recordPlayOut(sequenceId, fielder.getPositionNumber(),
                            "CAUGHTSTEALINGOUT");
                    break;
                case 1:
                    bbgc.recordPlayOut(sequenceId, fielder.getPositionNumber(),
                            "POO");
                    break;
                case 2:
                    bbgc.recordPlayOut(sequenceId, fielder.getPositionNumber(),
                            "POCO");
                    break;
                default:
                    break;
            }

            // Both sprite sets are reloaded after recording so runner and fielder positions match
            // the controller's new state.
            panel.loadOffenseSprites();
            panel.loadDefenseSprites();
            panel.redraw(null);
            panel.scoreListener.refresh();
        } catch (Exception e) {
            e.printStackTrace();

            Log.d("scorefinger",
                    "Error in animpanel on tuoch " + e.getMessage());
            // The tag passed here names the dialog in error reports, so it must stay distinct from
            // the other panel handlers.
            ErrorReporter.showErrorDialog(panel.context, e,
                    "ANIMPANELPROMPTCAUGHTSTEALING",
                    panel.getDebugString());
        }
    }
}
