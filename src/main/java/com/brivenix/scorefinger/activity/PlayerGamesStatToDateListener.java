/*
 * Date picker callback that passes the chosen year, month and day to the stat screen's
 * applyToDate.
 */
package com.brivenix.scorefinger.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PlayerGamesStatToDateListener implements DatePickerDialog.OnDateSetListener {
    final BaseBallPlayerGamesStat stat;

    PlayerGamesStatToDateListener(BaseBallPlayerGamesStat stat) {
        this.stat = stat;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear comes from DatePickerDialog, which counts months from 0, so December arrives
        // as 11.
        stat.applyToDate(year, monthOfYear, dayOfMonth);
    }
}
