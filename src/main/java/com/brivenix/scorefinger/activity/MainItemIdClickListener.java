/*
 * List click handler that opens a game through the main activity using the clicked row's adapter
 * id, not its position.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class MainItemIdClickListener implements AdapterView.OnItemClickListener {
	
	final BaseBallMainActivity activity;		
	
	MainItemIdClickListener(BaseBallMainActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.openGameById(id);
	}

}
