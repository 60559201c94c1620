/*
 * Handles the save button of an add-player dialog. It reads the jersey and name fields and rejects
 * an all-blank entry, or a jersey number another player of the team already holds. It then builds
 * and inserts a new BaseBallPlayer and hands the returned ID to the AnimPanel to place it. On the
 * offense side, actionType picks subBatter for "CR", replaceBatter for "CRR" and swapBatters for
 * any other value; on the defense side, replaceDefensePlayer is called. Either validation failure
 * shows a Toast and keeps the dialog open.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;

class AddPlayerListener implements android.view.View.OnClickListener {

	final AnimPanel lineup;
	private final TextView jerseyField;
	private final TextView firstNameField;
	private final TextView lastNameField;
	private final int teamId;
	private final ToggleButton SxToggle;
	private final boolean offenseSide;
	private final String actionType;
	private final int slot;
	private final AlertDialog dialog;
	
	AddPlayerListener(AnimPanel lineup, TextView jerseyField, TextView firstNameField, TextView lastNameField,
		int teamId, ToggleButton SxToggle, boolean offenseSide, String actionType, int slot, AlertDialog dialog) {
	
		this.lineup = lineup;
		this.jerseyField = jerseyField;
		this.firstNameField = firstNameField;
		this.lastNameField = lastNameField;
		this.teamId = teamId;
		this.SxToggle = SxToggle;
		this.offenseSide = offenseSide;
		this.actionType = actionType;
		this.slot = slot;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
    	  String jerseyNumber = jerseyField.getText().toString();
          
          String firstName = firstNameField.getText().toString();
          String lastName = lastNameField.getText().toString();
          // Only the jersey is trimmed in place, so the names are stored as typed, though a name
          // of only spaces still counts as blank in the check below.
          jerseyNumber =jerseyNumber.trim();

          if(firstName.trim().equals("") && lastName.trim().equals("") && jerseyNumber.trim().equals(""))
          {
        	  Toast nameJnumError = Toast.makeText(lineup.context, "Enter atleast one of first/last name or Jersey number", Toast.LENGTH_SHORT);
  	    	nameJnumError.show();
          
          }
          
          else
          {
          	// An empty jersey skips the duplicate lookup, so several players can be added without
          	// a number.
          	if(jerseyNumber.length() > 0)
          	{
          		BaseBallPlayer existingPlayer = BaseBallGameController.getInstance().getGame().getTeam(this.teamId).getPlayerForJersey(jerseyNumber);
          		
          		if(existingPlayer != null)
          		{
          			Toast.makeText(lineup.context, "Another player "+existingPlayer.getFullDisplName()+" already exists with the Jersey Number "
          							+jerseyNumber, Toast.LENGTH_SHORT).show(); 
          			// Returning here leaves the dialog open so the user can change the number.
          			return;
          		}
          	}

        	// The -1 and 0 arguments are passed as given; the real ID comes back from insertPlayer.
        	BaseBallPlayer player1 = new BaseBallPlayer(firstName, lastName, jerseyNumber, -1, 0, teamId);
        	
        	 if(SxToggle.isChecked()){ player1.setSx("M"); }
        	    else { player1.setSx("F"); }
        	
        	// The ID from this insert is the one used for placement, narrowed to int for the
        	// AnimPanel calls.
        	long playerid = BaseBallGameController.getInstance().calculator.insertPlayer(player1);
        
          	 // A placement exception is printed and swallowed, so the dialog below is still
          	 // dismissed and the inserted player stays in the database.
          	 try{
          		 if(offenseSide)
          		 {
          			 if(actionType.equals("CR"))
          			{
          				lineup.subBatter((int) playerid, slot, teamId);
          			}
          			else if(actionType.equals("CRR"))
          			 {	
          				lineup.replaceBatter((int) playerid, slot, teamId);
          			 }
          			else
          			{	lineup.swapBatters((int) playerid, slot, teamId);	}
          		 }
          		 else
          		 {	lineup.replaceDefensePlayer((int) playerid);	}
            	}
          	 	catch(Exception ex)
          	 	{
          	 		ex.printStackTrace();   	 	
          	 	}
          	
          	dialog.dismiss();
          }
		
        }
	
}
