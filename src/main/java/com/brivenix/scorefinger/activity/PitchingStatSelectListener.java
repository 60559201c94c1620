/*
 * Selection handler that stores the selected row id as the activity's leagueId and reloads teams
 * for that id.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class PitchingStatSelectListener implements AdapterView.OnItemSelectedListener {
    final BaseBallPitchingStatActivity activity;

    PitchingStatSelectListener(BaseBallPitchingStatActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // While activity.ready is true, one selection is skipped and the flag is cleared, so that
        // call changes nothing else.
        if (activity.ready) {
            activity.ready = false;
            return;
        }

        activity.leagueId = (int) id;

        activity.loadTeams(activity.leagueId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
