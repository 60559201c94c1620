/*
 * Passes the date picked in a DatePickerDialog to the box-score batting activity's setFromDate,
 * with the month still zero-based as the picker supplies it.
 */
package com.brivenix.scorefinger.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BoxScoreDateSetListener implements DatePickerDialog.OnDateSetListener {
	final BaseBallBoxScoreBattingActivity activity;
	BoxScoreDateSetListener(BaseBallBoxScoreBattingActivity a){
		activity = a;
	}
	public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.setFromDate(year, month, day);
	}
}
