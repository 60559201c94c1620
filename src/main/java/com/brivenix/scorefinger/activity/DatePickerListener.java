/*
 * Passes the date picked in a DatePickerDialog to the batting box-score activity's setToDate
 * unchanged, so the month stays zero-based as DatePicker reports it.
 */
package com.brivenix.scorefinger.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {

	final BaseBallBoxScoreBattingActivity activity;

	DatePickerListener(BaseBallBoxScoreBattingActivity act) {
		activity = act;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.setToDate(year, monthOfYear, dayOfMonth);
	}

}
