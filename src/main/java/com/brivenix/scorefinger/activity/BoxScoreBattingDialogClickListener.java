/*
 * Click handler that asks the batting box score activity to show its dialog with id 0, whatever
 * view was clicked.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;

class BoxScoreBattingDialogClickListener implements View.OnClickListener {
    final BaseBallBoxScoreBattingActivity activity;

    BoxScoreBattingDialogClickListener(BaseBallBoxScoreBattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(0);

    }
}
