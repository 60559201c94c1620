/*
 * Updates the spray chart when a batter is picked in the spinner. Position 0 picks the player
 * whose ID the offense field reports as on home base. Any other position picks the controller's
 * next batter. The player is looked up in the offense team and set on the spray chart, which is
 * then redrawn.
 */
package com.brivenix.scorefinger.animpanel;

import android.view.View;
import android.widget.AdapterView;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;

/**
 * Listener for the batter spinner, showing the selected batter in the spray
 * chart. The first selection event is skipped.
 */
class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    final AnimPanel panel;
    /**
     * Starts true so the first event is ignored and only clears the flag; Android spinners usually
     * fire one selection as soon as they are laid out.
     */
    boolean skipFirst;

    ItemSelectionListener(AnimPanel panel) {
        this.panel = panel;
        this.skipFirst = true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        if (!skipFirst) {
            int playerId;
            // Every position other than 0 gives the same next batter, whatever entry was chosen.
            if (position == 0) {
                playerId = BaseBallGameController.getInstance()
                        .getOffenseFieldFor(null).getHomeBasePlayerID();
            } else {
                playerId = BaseBallGameController.getInstance()
                        .getNextBatter().getPlayerID();
            }

            // getOffenseFieldFor(null) is asked twice, once for the player ID and once for the
            // team ID, so both reads must describe the same offense side.
            BaseBallPlayer player = BaseBallGameController.getInstance()
                    .getGame()
                    .getTeam(
                            BaseBallGameController.getInstance()
                            .getOffenseFieldFor(null)
                            .getOffenseTeamID())
                    .getPlayerForID(playerId);
            panel.sprayChartView.setPlayer(player);
            panel.sprayChartView.invalidate();
        } else {
            skipFirst = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }
}
