/*
 * Reloads the plays list for the filter picked in a spinner. When the activity's initialized flag
 * is set, one selection is skipped and the flag is cleared, so only later selections rebuild the
 * list.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles event generated when a play is selected
 * from the spinner.
 *
 */
class PlaySelectorItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final BaseBallEditPlaysActivity activity;	
	
	PlaySelectorItemSelectedListener(BaseBallEditPlaysActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
	            int position, long id) {
		if (activity.initialized) {
			activity.initialized = false;
		} else {
		     activity.populatePlaysList(position);
		}
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
