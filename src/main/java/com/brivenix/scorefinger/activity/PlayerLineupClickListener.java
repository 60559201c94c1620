/*
 * Sends the stored player and dialog to confirmAndAssignPosition with -1 for both position
 * arguments and true as the last flag. The -1 is the same value AssignPositionClickListener uses
 * when nothing is selected.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brivenix.scorefinger.BaseBallPlayer;

class PlayerLineupClickListener implements View.OnClickListener
{
    final BaseBallDefaultLineupActivity lineupActivity;
    private final BaseBallPlayer player;
    private final AlertDialog dlg;

    PlayerLineupClickListener(BaseBallDefaultLineupActivity lineupActivity, BaseBallPlayer player, AlertDialog dlg) {
        this.lineupActivity = lineupActivity;
        this.player = player;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        lineupActivity.confirmAndAssignPosition(player, -1, -1, dlg, true);
    }
}
