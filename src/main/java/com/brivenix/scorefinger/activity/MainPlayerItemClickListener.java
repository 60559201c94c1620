/*
 * List click handler that reads the player at the clicked position from the given list view and
 * opens that player's batting stats through the main activity.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivenix.scorefinger.BaseBallPlayer;

class MainPlayerItemClickListener implements AdapterView.OnItemClickListener {

	final BaseBallMainActivity activity;
	private final ListView listView;
	
	MainPlayerItemClickListener(BaseBallMainActivity activity, ListView listView){
		this.activity = activity;	
		this.listView = listView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires the list's adapter to hold BaseBallPlayer items; any other type throws
		// ClassCastException.
		BaseBallPlayer player = (BaseBallPlayer) listView.getItemAtPosition(position);
		activity.openBattingStats(player.getPlayerID(), player.getTeamID());
	}

}
