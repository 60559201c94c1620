/*
 * Dialog button handler for the player list screen that cancels the dialog, which also triggers
 * any cancel listener registered on it.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PlayerListCancelListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerList playerList;

    PlayerListCancelListener(BaseBallPlayerList baseballplayerlist)
    {
        playerList = baseballplayerlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}
