/*
 * Reacts to league spinner selections on the batting stats screen by reloading the stats for the
 * chosen league id.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class BattingStatSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BaseBallBattingStatActivity activity;

    BattingStatSpinnerListener(BaseBallBattingStatActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // While the activity's ready flag is set, one selection is swallowed and the flag cleared;
        // only later selections store the row id as leagueId and reload.
        if (activity.ready) {
            activity.ready = false;
        } else {
            activity.leagueId = (int) id;
            activity.loadStats(activity.leagueId);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
