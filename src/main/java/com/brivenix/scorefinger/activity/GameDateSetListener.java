/*
 * Copies the year, month and day chosen in a date picker into the management activity's game date
 * fields, then asks it to redraw the date and time buttons.
 */
package com.brivenix.scorefinger.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class GameDateSetListener implements DatePickerDialog.OnDateSetListener {
    final BaseBallGameMgmtActivity activity;

    GameDateSetListener(BaseBallGameMgmtActivity activity) {
        this.activity = activity;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        activity.gameYear = year;
        // DatePickerDialog months are zero-based, so January is stored as 0.
        activity.gameMonth = monthOfYear;
        activity.gameDay = dayOfMonth;
        activity.updateDateTimeButtons();
    }

}
