/*
 * Stores the hour (0 to 23) and minute chosen in a time picker on the game management activity,
 * then has it redraw its date and time buttons.
 */
package com.brivenix.scorefinger.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class GameTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final BaseBallGameMgmtActivity activity;

	GameTimeSetListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.gameHour = hourOfDay;
		activity.gameMinute = minute;
		activity.updateDateTimeButtons();
	}
}
