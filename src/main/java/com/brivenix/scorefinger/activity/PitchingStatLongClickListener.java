/*
 * Long-press handler for a pitching stat list that hands the pressed position and row id to the
 * activity's onTeamLongClick.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class PitchingStatLongClickListener implements AdapterView.OnItemLongClickListener {
    final BaseBallPitchingStatActivity activity;

    PitchingStatLongClickListener(BaseBallPitchingStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long rowid) {
        activity.onTeamLongClick(position, rowid);
        // Returning true marks the long press as consumed, so no normal item click follows it.
        return true;
    }
}
