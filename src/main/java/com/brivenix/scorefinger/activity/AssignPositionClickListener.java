/*
 * Turns the position dialog's choices into an assignment request. On click it reads the spinner
 * selection and the fielding position chosen inside the target view. It then hands both to the
 * lineup activity together with the player and the dialog, so confirmation and closing the dialog
 * are left to the activity.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.brivenix.scorefinger.BaseBallPlayer;

class AssignPositionClickListener implements View.OnClickListener
{
    final BaseBallDefaultLineupActivity lineupActivity;
    private final Spinner positionSpinner;
    private final View targetView;
    private final BaseBallPlayer player;
    private final AlertDialog lineupPosnDialog;

    AssignPositionClickListener(BaseBallDefaultLineupActivity lineupActivity, Spinner positionSpinner, View positionView, BaseBallPlayer player, AlertDialog lineupPosnDialog) {
        this.lineupActivity = lineupActivity;
        this.positionSpinner = positionSpinner;
        this.targetView = positionView;
        this.player = player;
        this.lineupPosnDialog = lineupPosnDialog;
    }

    @Override
    public void onClick(View v) {
        // -1 when no position is selected in the spinner
        int selectedPosnID = -1;

        // Index 0 is treated as no choice and leaves -1. Any later index is passed on as the
        // position id, e.g. the third entry (index 2) sends 2.
        if(positionSpinner.getSelectedItemPosition() > 0) {
            selectedPosnID = positionSpinner.getSelectedItemPosition();
        }
        int selectedFldPosnID = lineupActivity.getSelectedFieldingPosition(targetView);
        // The last argument is false here, while PlayerLineupClickListener passes true with -1 for
        // both positions.
        lineupActivity.confirmAndAssignPosition(player, selectedPosnID, selectedFldPosnID,
                lineupPosnDialog, false);
    }
}
