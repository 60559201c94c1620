/*
 * Dialog button handler for the player stats screen with an empty onClick, so a click only closes
 * the dialog through default button behaviour.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class StatAllNoopListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerStatAllActivity statActivity;

    StatAllNoopListener(BaseBallPlayerStatAllActivity baseballplayerstatallactivity)
    {
        statActivity = baseballplayerstatallactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
