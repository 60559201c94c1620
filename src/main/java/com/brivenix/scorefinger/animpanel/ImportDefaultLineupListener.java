/*
 * Click handler that opens the AnimPanel's import-lineup dialog for the stored team, but only
 * while the current game has no start record. Once getGameStart returns non-null, it shows a long
 * Toast refusing the import instead.
 */
package com.brivenix.scorefinger.animpanel;

import android.view.View;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;

class ImportDefaultLineupListener implements android.view.View.OnClickListener {
	final AnimPanel lineup;
	private final int teamId;
	
	ImportDefaultLineupListener(AnimPanel lineup, int teamId) {
		this.lineup = lineup;
		this.teamId = teamId;
	}
	
    public void onClick(View v) {
    	// A non-null start record for the current game ID is what blocks the import.
    	if(BaseBallGameController.getInstance().getDbHelper().getGameStart(BaseBallGameController.getInstance().getGame().getGameID()) != null)
    	{
    		Toast.makeText(lineup.context, "Cannot import default lineup or lineup of a previous game after starting the game!", Toast.LENGTH_LONG).show();
    		Toast.makeText(lineup.context, "Cannot import default lineup or lineup of a previous game after starting the game!", Toast.LENGTH_LONG).show();
    	}
    	else
    	{	lineup.showImportLineupDialog(teamId)	;}
    }
}
