package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brivenix.scorefinger.BaseBallGameController;

class TimerResetClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final BaseBallGameScorerActivity activity;

    TimerResetClickListener(BaseBallGameScorerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Zeroes the stored timer and clears its state, saves the game, stops the display updates and
     * shows 00:00.
     */
    public void onClick(View v) {
        BaseBallGameController.getInstance().getGame().setTmrVal(0L);// resets the timer logger
        // An empty state string marks the timer as neither running nor paused.
        BaseBallGameController.getInstance().getGame().setTmrSt("");
        BaseBallGameController.getInstance().getDbHelper().updateGame(BaseBallGameController.getInstance().getGame());
        activity.stopTimerUpdates();
        if (activity.timerText != null) {
            activity.timerText.setText("00:00");
        }
        dialog.dismiss();
    }
}
