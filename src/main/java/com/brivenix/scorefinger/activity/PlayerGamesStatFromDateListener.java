/*
 * Date picker callback that passes the chosen year, month and day to the stat screen's
 * applyFromDate.
 */
package com.brivenix.scorefinger.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PlayerGamesStatFromDateListener implements DatePickerDialog.OnDateSetListener {
    final BaseBallPlayerGamesStat stat;

    PlayerGamesStatFromDateListener(BaseBallPlayerGamesStat stat) {
        this.stat = stat;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear comes from DatePickerDialog, which counts months from 0, so January arrives
        // as 0.
        stat.applyFromDate(year, monthOfYear, dayOfMonth);
    }
}
