package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Handles child (play) click on the expandable list
 * view to edit the selected play.
 *
 */
class EditPlaysChildClickListener implements ExpandableListView.OnChildClickListener {

	final BaseBallEditPlaysActivity activity;	
	
	EditPlaysChildClickListener(BaseBallEditPlaysActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returning false leaves the click unconsumed, so the list view still applies its default
	 * child-click handling after the edit starts.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			                       int inningPos, int playPos, long id) {
		// Passes the group position as the inning and the child position as the play index.
		activity.editPlay(inningPos, playPos, id);
		return false;
	}
	
}
