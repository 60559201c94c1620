/*
 * Handles a pick in a list of past games. It reads the chosen game's "GameID" and refuses the
 * current game with a Toast. For any other game, it imports that game's lineup for the stored
 * team, then refreshes the lineup list, both sprite sets and the canvas.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;

import java.util.ArrayList;
import java.util.HashMap;

class ImportLineupFromGameListener implements android.content.DialogInterface.OnClickListener {
	final AnimPanel lineup;
	private final ArrayList gameList;
	private final int teamId;

	ImportLineupFromGameListener(AnimPanel lineup, ArrayList gameList, int teamId) {
		this.lineup = lineup;
		this.gameList = gameList;
		this.teamId = teamId;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        
    	// which is the clicked row index, so gameList must be in the same order as the dialog
    	// items and hold string maps with a "GameID" entry.
    	HashMap<String, String> game = (HashMap<String, String>) gameList.get(which);
		// A missing or non-numeric GameID throws NumberFormatException here.
		int gameID = new Integer(game.get("GameID")).intValue();
		
		//trying to import currentGame id lineup into itself, then throw a message, not the error
		if(gameID == BaseBallGameController.getInstance().getGame().getGameID())	
		{	
			Toast.makeText(lineup.context, "Cannot import lineup from the current game!", Toast.LENGTH_LONG).show();	
		}
		else
		{	
			BaseBallGameController.getInstance().importLineup(teamId, gameID);	    	    	   
    	    if(lineup.lineupList != null)
    	    lineup.lineupList.invalidateViews();
    	    // Both sprite sets reload because the imported team may be the one batting or the one
    	    // fielding.
    	    lineup.loadOffenseSprites();
    	    lineup.loadDefenseSprites();
			lineup.redraw(null);
		}
		
	
    	   
    }

}
