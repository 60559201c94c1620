/*
 * Dialog button handler that saves a previewed roster into a team through the player list
 * activity, then reloads the list so the new players show.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallTeam;

import java.util.ArrayList;

class RosterImportListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerList playerList;
    private final ArrayList rosterPlayers;
    private final BaseBallTeam team;

    RosterImportListener(BaseBallPlayerList baseballplayerlist, ArrayList arraylist, BaseBallTeam baseballteam)
    {
        playerList = baseballplayerlist;
        // The list and the team are kept as passed and handed straight to savePlayers on click.
        rosterPlayers = arraylist;
        team = baseballteam;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Toast.makeText(playerList.getApplicationContext(), (new StringBuilder("Importing Roster...")).toString(), Toast.LENGTH_LONG).show();
        playerList.savePlayers(rosterPlayers, team);
        Toast.makeText(playerList.getApplicationContext(), (new StringBuilder("Imported Roster!!")).toString(), Toast.LENGTH_LONG).show();
        // The reload comes after the save so the list reflects the imported players.
        playerList.loadPlayers();
    }
}
