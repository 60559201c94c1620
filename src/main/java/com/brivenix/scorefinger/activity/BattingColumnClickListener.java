/*
 * Sorts the batting players by the stat named in the clicked header's tag and rebinds the batting
 * adapter. It then moves a magenta highlight to that header, keeping it in activity.emptyView so
 * the next click can reset it.
 */
package com.brivenix.scorefinger.activity;

import android.graphics.Color;
import android.view.View;

import com.brivenix.scorefinger.sorting.PlayerStatComparator;

import java.util.Collections;

class BattingColumnClickListener implements View.OnClickListener{

	final BaseBallBoxScoreBattingActivity activity;
	BattingColumnClickListener(BaseBallBoxScoreBattingActivity activity){
		this.activity = activity;
	}
	

	public void onClick(View v) {
		Object sortBy = v.getTag();
		if (sortBy != null){
			String stat = (String)sortBy;
			if (stat.length() > 0){
				if (activity.players != null){
					PlayerStatComparator  comparator = new PlayerStatComparator( "BATTINGSTAT", stat);
			  		Collections.sort(activity.players, comparator);
					activity.setListAdapter(activity.battingAdapter);	
				}
			}
			// Clears the highlight from the header clicked before, so only one header stays
			// marked.
			if (activity.emptyView != null)
				activity.emptyView.setBackgroundColor(Color.TRANSPARENT);
			v.setBackgroundColor(Color.MAGENTA);
			activity.emptyView = v;
		}
	} 
}
