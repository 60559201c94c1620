/*
 * Date picker callback that passes the chosen end date to the player stats activity. DatePicker
 * reports monthOfYear zero-based, so January arrives as 0.
 */
package com.brivenix.scorefinger.activity;

import android.widget.DatePicker;

class StatAllEndDateListener implements android.app.DatePickerDialog.OnDateSetListener
{
    final BaseBallPlayerStatAllActivity statActivity;

    StatAllEndDateListener(BaseBallPlayerStatAllActivity baseballplayerstatallactivity)
    {
        statActivity = baseballplayerstatallactivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        statActivity.setToDate(year, monthOfYear, dayOfMonth);
    }
}
