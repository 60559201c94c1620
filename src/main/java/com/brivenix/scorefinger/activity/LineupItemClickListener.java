/*
 * Handles taps on lineup rows. The add row opens the add-to-lineup dialog for the activity's team,
 * and any other row opens the position dialog for its player.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.adapters.LineupComboAdapter;

class LineupItemClickListener implements AdapterView.OnItemClickListener {
	final BaseBallDefaultLineupActivity activity;
	LineupItemClickListener(BaseBallDefaultLineupActivity activity){
		this.activity = activity;
	}
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
    	// id -100 is the row for adding a player to the lineup
    	if (id == -100)
    		activity.showAddToLineupDialog(activity.teamId);
    	else{
	    	// The cast requires the list's adapter to be a LineupComboAdapter whose items are
	    	// BaseBallPlayer objects.
	    	final BaseBallPlayer p = (BaseBallPlayer) ((LineupComboAdapter) parent.getAdapter()).getItem(position);
	    	activity.showLineupPositionDialog(p, false);
    	}
    }
}
