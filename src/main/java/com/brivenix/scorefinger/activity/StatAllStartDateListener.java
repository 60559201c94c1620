/*
 * Date picker callback that passes the chosen start date to the player stats activity. The month
 * arrives zero-based from DatePicker, so March is 2.
 */
package com.brivenix.scorefinger.activity;

import android.widget.DatePicker;

class StatAllStartDateListener implements android.app.DatePickerDialog.OnDateSetListener
{
    final BaseBallPlayerStatAllActivity statActivity;

    StatAllStartDateListener(BaseBallPlayerStatAllActivity baseballplayerstatallactivity)
    {
        statActivity = baseballplayerstatallactivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        statActivity.setFromDate(year, monthOfYear, dayOfMonth);
    }
}
