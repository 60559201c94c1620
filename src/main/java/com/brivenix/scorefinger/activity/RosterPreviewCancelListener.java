/*
 * Cancel button handler for the roster preview dialog that only shows a short toast saying the
 * import was cancelled. Nothing is saved and the player list is not reloaded.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class RosterPreviewCancelListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerList playerList;

    RosterPreviewCancelListener(BaseBallPlayerList baseballplayerlist)
    {
        playerList = baseballplayerlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Toast.makeText(playerList.getApplicationContext(), (new StringBuilder("Cancelled Roster Import!")).toString(), Toast.LENGTH_SHORT).show();
    }
}
