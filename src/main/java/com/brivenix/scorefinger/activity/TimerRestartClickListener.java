/*
 * Timer dialog button that starts counting again from now: it stores the current time as tmrVal,
 * marks the state RUNNING, saves the game and shows 00:00.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brivenix.scorefinger.BaseBallGameController;

class TimerRestartClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final BaseBallGameScorerActivity activity;
        TimerRestartClickListener(BaseBallGameScorerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Any elapsed time is discarded; for example, after 5 minutes the display restarts at
        // 00:00.
        BaseBallGameController.getInstance().getGame().setTmrVal(System.currentTimeMillis());// re-starts the timer logger
        BaseBallGameController.getInstance().getGame().setTmrSt("RUNNING");
        BaseBallGameController.getInstance().getDbHelper().updateGame(BaseBallGameController.getInstance().getGame());
        if (activity.timerText != null) {
            activity.timerText.setText("00:00");
        }
        dialog.dismiss();
    }
}
