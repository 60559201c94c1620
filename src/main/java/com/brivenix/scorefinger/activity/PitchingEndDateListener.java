/*
 * Passes the date picked for the end of the range to setToDate. DatePicker months are zero-based,
 * so March arrives as 2.
 */
package com.brivenix.scorefinger.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PitchingEndDateListener implements DatePickerDialog.OnDateSetListener {

	final BaseBallBoxScorePitchingActivity activity;
	PitchingEndDateListener(BaseBallBoxScorePitchingActivity activity){
		this.activity = activity;
	}
	

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.setToDate(year, monthOfYear, dayOfMonth);
	}

}
