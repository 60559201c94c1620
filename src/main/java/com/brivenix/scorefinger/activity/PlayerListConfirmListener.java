/*
 * Confirm button handler that hands off to the player list's roster file import; the listener
 * keeps no state beyond that activity.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PlayerListConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerList playerList;

    PlayerListConfirmListener(BaseBallPlayerList baseballplayerlist)
    {
        playerList = baseballplayerlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        playerList.importRosterFile();
    }
}
