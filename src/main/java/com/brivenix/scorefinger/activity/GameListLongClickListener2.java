/*
 * Long-pressing a game row asks the list to confirm deleting it by position and row id. Returning
 * true marks the long press as consumed.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class GameListLongClickListener2 implements AdapterView.OnItemLongClickListener {

	final BaseBallTrackerGameList list;
	
	GameListLongClickListener2(BaseBallTrackerGameList list)
	{
		this.list = list;
	}
   
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, final long id) {
		
	    list.confirmDeleteGame(position, id);

		return true;
	}

}
