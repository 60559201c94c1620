/*
 * Dialog click handler for the player list whose onClick is empty, so a click changes no state in
 * the activity.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class RosterItemClickListener implements DialogInterface.OnClickListener
{
    final BaseBallPlayerList playerList;

    RosterItemClickListener(BaseBallPlayerList baseballplayerlist)
    {
        playerList = baseballplayerlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
