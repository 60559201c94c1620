/*
 * Dialog button handler that calls the player stats activity's openPhotoCard when pressed;
 * afterwards the dialog closes through default button behaviour.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Dialog button that creates the photo card.
 */
class StatAllRefreshListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerStatAllActivity statActivity;

    StatAllRefreshListener(BaseBallPlayerStatAllActivity baseballplayerstatallactivity)
    {
        statActivity = baseballplayerstatallactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        statActivity.openPhotoCard();
    }
}
