/*
 * Timer dialog button that pauses the game timer. It turns tmrVal from the running start time into
 * elapsed milliseconds, marks the state PAUSED and saves the game. It then stops the display
 * updates, shows "paused" and closes the dialog.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brivenix.scorefinger.BaseBallGameController;

class TimerPauseClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final BaseBallGameScorerActivity activity;

    TimerPauseClickListener(BaseBallGameScorerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Assumes tmrVal holds a start time. For example, a start at 1000 paused at 61000 stores
        // 60000, which resume later reads as elapsed time.
        BaseBallGameController.getInstance().getGame().setTmrVal(System.currentTimeMillis() - BaseBallGameController.getInstance().getGame().getTmrVal());// pauses the timer logger
        BaseBallGameController.getInstance().getGame().setTmrSt("PAUSED");
        BaseBallGameController.getInstance().getDbHelper().updateGame(BaseBallGameController.getInstance().getGame());
        // Updates are stopped after the game is saved, so the label written below is not
        // overwritten.
        activity.stopTimerUpdates();
        if (activity.timerText != null) {
            activity.timerText.setText("paused");
        }
        dialog.dismiss();
    }
}
