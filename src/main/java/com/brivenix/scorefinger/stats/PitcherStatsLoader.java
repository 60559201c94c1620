/*
 * Starts a background load of one team's pitcher stats for an inning.
 */
package com.brivenix.scorefinger.stats;

import com.brivenix.scorefinger.BaseBallTeam;

public class PitcherStatsLoader {

    /**
     * A new task is built on each call because an AsyncTask instance runs only once; execute must
     * be called from the UI thread.
     */
    public void loadPitcherStats(int inning, int teamIndex, BaseBallTeam team){
        new PitcherStatsTask(this, inning, teamIndex, team).execute();
    }
}
