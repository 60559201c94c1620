/*
 * Button listener that opens the end-date picker through showDialog with id 1.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;

class PitchingEndDateButtonListener implements View.OnClickListener {
	final BaseBallBoxScorePitchingActivity activity;
	PitchingEndDateButtonListener(BaseBallBoxScorePitchingActivity activity){
		this.activity = activity;
	}
	

	public void onClick(View v) {
		// dialog id 1: end date picker
		activity.showDialog(1);
	}
}
