package com.brivenix.scorefinger.animpanel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.adapters.BattingOrderAdapter;

/**
 * Routes lineup row taps either to substitution or to adding batters.
 */
class LineupItemClickListener implements
OnItemClickListener {
	final AnimPanel lineup;
	LineupItemClickListener(AnimPanel lineup) {
		this.lineup = lineup;
	}
	
    /**
     * This mediates on-click events for lineup rows.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Get the adapter for the batting order.
        BattingOrderAdapter adapter = (BattingOrderAdapter) lineup.lineupList.getAdapter();
        // If the row ID is >= 0, this is an actual
        // player row, and so the current occupant of the
        // slot should be substituted for the player that
        // is clicked. Otherwise, there's an "Add" row,
        // and so we need to add batters according to the
        // team associated with the batting order adapter.
        if (id >= 0) {
            // Non-negative row IDs are player rows; a negative ID marks the "Add" row.
            BaseBallPlayer player = (BaseBallPlayer) adapter.getItem(position);
            if (lineup.canSubstitute(player)) {
                lineup.showOffensePlayerDialog(player.getPlayerID(), adapter.getTeamID());
            }
        }
        else {
            lineup.showAddBattersDialog(adapter.getTeamID());
        }
    }
}
