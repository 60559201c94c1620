/*
 * Timer dialog button that resumes a paused timer by turning the stored elapsed time back into a
 * shifted start time, then saves the game and restarts the display updates.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brivenix.scorefinger.BaseBallGameController;

class TimerResumeClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final BaseBallGameScorerActivity activity;

    TimerResumeClickListener(BaseBallGameScorerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Assumes tmrVal holds elapsed milliseconds. For example, 60000 elapsed and a resume at
        // 100000 store 40000, so now minus tmrVal continues from 60000.
        BaseBallGameController.getInstance().getGame().setTmrVal(System.currentTimeMillis() - BaseBallGameController.getInstance().getGame().getTmrVal());// re-starts the timer logger
        BaseBallGameController.getInstance().getGame().setTmrSt("RUNNING");
        BaseBallGameController.getInstance().getDbHelper().updateGame(BaseBallGameController.getInstance().getGame());
        activity.scheduleTimerUpdates();
        dialog.dismiss();
    }
}
