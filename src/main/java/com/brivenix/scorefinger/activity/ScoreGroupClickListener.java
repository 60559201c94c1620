/*
 * Consumes every group click in the play-by-play list by returning true, so tapping a header does
 * not collapse it.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.ExpandableListView;

class ScoreGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final BaseBallTrackerScore score;
	
	ScoreGroupClickListener(BaseBallTrackerScore score)
	{
		this.score = score;
	}
    
	 /* disabling group collapse */
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		
		return true;
	}
}
