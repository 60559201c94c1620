/*
 * Loads pitcher stats off the UI thread with the controller's database helper, then on the UI
 * thread merges them into the team. The pitchers field links the two phases. If the query throws,
 * pitchers stays null, so the team is left untouched and not marked loaded.
 */
package com.brivenix.scorefinger.stats;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPitcherStats;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;

import java.util.ArrayList;

class PitcherStatsTask extends AsyncTask<String, Void, Void> {
    ArrayList<BaseBallPlayer> pitchers = null;
    int teamIndex;
    BaseBallTeam team;
    int inning;
    final PitcherStatsLoader owner;

    /**
     * Argument order is inning, then team index, matching how PitcherStatsLoader passes them.
     */
    public PitcherStatsTask(PitcherStatsLoader o, int i, int t, BaseBallTeam team){
        owner = o;
        this.team = team;
        inning = i;
        teamIndex = t;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // Runs on a worker thread; any exception is printed and swallowed.
            pitchers = BaseBallGameController.getInstance().getDbHelper().
                    getPitchers(teamIndex, inning);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if(pitchers != null){
            // Resets every member whose stats report pitching data, so members missing from this
            // load keep no old figures.
            for(BaseBallPlayer p: team.getTeamMembers().values()){
                if(p.getPitcherStats() != null &&
                        p.getPitcherStats().pitchingStatsAvailable())
                    p.setPitcherStats(new BaseBallPitcherStats());
            }
            // Set even if the loaded list is empty.
            team.setPtStatLoaded(true);
            for(BaseBallPlayer p: pitchers){
                if(p.getPitcherStats() != null) {
                    // Averages are calculated before the stats are handed over; pitchers with no
                    // matching team ID are skipped.
                    p.getPitcherStats().calcAvgs();
                    if(team.getPlayerForID(p.getPlayerID())!=null)
                        team.getPlayerForID(p.getPlayerID()).setPitcherStats(p.getPitcherStats());
                }
            }
        }
    }
}
