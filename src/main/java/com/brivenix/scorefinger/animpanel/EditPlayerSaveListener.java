/*
 * Saves edits to an existing player from a dialog. It validates the fields, writes Sx, the names
 * and the jersey onto the given BaseBallPlayer, persists it with updatePlayer, then refreshes the
 * AnimPanel views that show the player. For offense edits, the lineup list's player map is
 * updated, and offense sprites reload only if this team is the one batting. For defense edits,
 * defense sprites reload only if this team is fielding. A validation failure shows a Toast and
 * leaves the dialogs open.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.adapters.BattingOrderAdapter;

import java.util.UUID;

class EditPlayerSaveListener implements android.view.View.OnClickListener {

	final AnimPanel lineup;
	private final TextView jerseyField;
	private final TextView firstNameField;
	private final TextView lastNameField;
	private final int teamId;
	private final int playerId;
	private final BaseBallPlayer player;
	private final boolean offense;
	private final AlertDialog dialog;
	private final ToggleButton SxToggle;
	
	EditPlayerSaveListener(AnimPanel lineup, TextView jerseyField, TextView firstNameField, TextView lastNameField,
		int teamId, int playerId, ToggleButton SxToggle, BaseBallPlayer player, boolean offense, AlertDialog dialog) {
	
		this.lineup = lineup;
		this.jerseyField = jerseyField;
		this.firstNameField = firstNameField;
		this.lastNameField = lastNameField;
		this.teamId = teamId;
		this.playerId = playerId;
		this.SxToggle = SxToggle;
		this.player = player;
		this.offense = offense;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
        String jerseyNumber = this.jerseyField.getText().toString();
        String firstName = this.firstNameField.getText().toString();
        String lastName = this.lastNameField.getText().toString();
        
        // Only the jersey is trimmed; the names are saved as typed.
        jerseyNumber =jerseyNumber.trim();

        if(firstName.trim().equals("") && lastName.trim().equals("") && jerseyNumber.trim().equals(""))
        {
	    	Toast nameJnumError = Toast.makeText(lineup.context, "Enter atleast one of first/last name or Jersey number", Toast.LENGTH_SHORT);
	    	nameJnumError.show();
        
        }
        
        else
        {
        	if(jerseyNumber.length() > 0)
        	{
        		BaseBallPlayer existingPlayer = BaseBallGameController.getInstance().getGame().getTeam(this.teamId).getPlayerForJersey(jerseyNumber);
        		
        		// A match on the player's own ID is allowed, so saving with an unchanged jersey
        		// does not clash with the player itself.
        		if(existingPlayer != null && existingPlayer.getPlayerID() != playerId)
        		{
        			Toast.makeText(lineup.context, "Another player "+existingPlayer.getFullDisplName()+" already exists with the Jersey Number "
        							+jerseyNumber, Toast.LENGTH_SHORT).show(); 
        			return;
        		}
        	}

        	// The fields are written onto the passed player object before it is handed to
        	// updatePlayer.
        	if(SxToggle.isChecked()){ player.setSx("M"); }
        	else { player.setSx("F"); }
        	
        	player.setFirstName(firstName);
        	player.setLastName(lastName);
        	
        	player.setJerseyNumber(jerseyNumber);
        	//modify the player in database
        	BaseBallGameController.getInstance().calculator.updatePlayer(player);
        	
        	// This closes the AnimPanel's offenseDialog; this listener's own dialog is dismissed
        	// after the redraw below.
        	lineup.offenseDialog.dismiss();
        	
        	if(offense)
        	 {
        	  
        	 if(lineup.lineupList != null)
        	 { 
        		 ( (BattingOrderAdapter) lineup.lineupList.getAdapter()).getPlayers().put(player.getPlayerID(), player);
        		 lineup.lineupList.invalidateViews();
        	 }
        	 // Sprites reload only when the edited team is the current offense; null is passed as
        	 // the UUID.
        	 if(BaseBallGameController.getInstance().getOffenseFieldFor((UUID) null).getOffenseTeamID() == teamId)
        	 {	lineup.loadOffenseSprites();	}
        	 
        	}
        	else
        	{
        		if(BaseBallGameController.getInstance().getDefenseFieldFor((UUID) null).getDefenseTeamID() == teamId)
        		{	
        			lineup.loadDefenseSprites();
        		}
        	}
        		
          
        	// The redraw follows the sprite reloads so the canvas shows the edited name and
        	// jersey.
        	lineup.redraw(null);
        	dialog.dismiss();
        }
	}

}
