/*
 * Button listener that opens the start-date picker through showDialog with id 0.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;

class PitchingStartDateButtonListener implements View.OnClickListener {

	final BaseBallBoxScorePitchingActivity activity;
	PitchingStartDateButtonListener(BaseBallBoxScorePitchingActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		// dialog id 0: start date picker
		activity.showDialog(0);
	}
}
