/*
 * Opens the edit-player dialog on the lineup screen for the stored player and the activity's
 * current teamId. It passes false and the dialog this button belongs to, and does not dismiss that
 * dialog here.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brivenix.scorefinger.BaseBallPlayer;

class PlayerConfirmClickListener implements View.OnClickListener
{
    final BaseBallDefaultLineupActivity lineupActivity;
    private final BaseBallPlayer player;
    private final AlertDialog dialog;

    PlayerConfirmClickListener(BaseBallDefaultLineupActivity lineupActivity, BaseBallPlayer player, AlertDialog dialog) {
        this.lineupActivity = lineupActivity;
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        lineupActivity.showEditPlayerDialog(lineupActivity.teamId, player, false, this.dialog);
    }
}
