/*
 * Timer dialog button that starts the game timer: it stores the current time as tmrVal, sets the
 * timer flag to Y, marks the state RUNNING and saves the game.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brivenix.scorefinger.BaseBallGameController;

class TimerStartClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final BaseBallGameScorerActivity activity;

    TimerStartClickListener(BaseBallGameScorerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // While RUNNING, tmrVal is a start timestamp, so elapsed time is the current time minus
        // tmrVal.
        BaseBallGameController.getInstance().getGame().setTmrVal(System.currentTimeMillis());// starts the timer logger
        BaseBallGameController.getInstance().getGame().setTmr("Y");
        BaseBallGameController.getInstance().getGame().setTmrSt("RUNNING");
        BaseBallGameController.getInstance().getDbHelper().updateGame(BaseBallGameController.getInstance().getGame());
        // Display updates are scheduled only after the new state is saved, and the dialog closes
        // last.
        activity.scheduleTimerUpdates();
        dialog.dismiss();
    }
}
