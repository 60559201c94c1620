/*
 * Passes the date picked for the start of the range to setFromDate. DatePicker months are
 * zero-based, so January arrives as 0.
 */
package com.brivenix.scorefinger.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PitchingStartDateListener implements DatePickerDialog.OnDateSetListener {

	final BaseBallBoxScorePitchingActivity activity;
	PitchingStartDateListener(BaseBallBoxScorePitchingActivity activity){
		this.activity = activity;
	}
	

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.setFromDate(year, monthOfYear, dayOfMonth);
	}

}
