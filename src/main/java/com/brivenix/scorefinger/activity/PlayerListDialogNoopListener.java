/*
 * Dialog button handler for the player list with an empty onClick, so pressing it only closes the
 * dialog through default behaviour.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PlayerListDialogNoopListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerList playerList;

    PlayerListDialogNoopListener(BaseBallPlayerList baseballplayerlist)
    {
        playerList = baseballplayerlist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
