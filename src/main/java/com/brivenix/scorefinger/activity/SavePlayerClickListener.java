/*
 * Saves edits from the player edit dialog. On click it reads the first name, last name and jersey
 * fields, checks them, copies them onto the player, updates the player through the game
 * controller's calculator, refreshes the lineup, and closes the edit and lineup dialogs. A failed
 * check shows a toast and leaves both dialogs open for correction.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;

	class SavePlayerClickListener implements View.OnClickListener 
	{
		final BaseBallDefaultLineupActivity activity;
		private final TextView firstNameView;
		private final TextView lastNameView;
		private final TextView jerseyView;
		private final Context context;
		private final BaseBallTeam team;
		private final BaseBallPlayer player;
		private final ToggleButton sexToggle;
		private final AlertDialog editDialog;
		private final AlertDialog lineupDialog;
		
		SavePlayerClickListener(BaseBallDefaultLineupActivity activity, TextView jerseyNumber, TextView firstName, TextView lastName, 
				Context context, BaseBallTeam team, BaseBallPlayer player, ToggleButton sexToggle, AlertDialog editDialog, AlertDialog lineupDialog)
		{
			this.activity = activity;
			firstNameView = firstName;
			lastNameView = lastName;
			jerseyView = jerseyNumber;
			this.context = context;
			this.team = team;
			this.player = player;
			this.sexToggle = sexToggle;
			this.editDialog = editDialog;
			this.lineupDialog = lineupDialog;
		}
		
		@Override
		public void onClick(View v) 
		{
			String firstName = firstNameView.getText().toString();
			String lastName = lastNameView.getText().toString();
			String jerseyNumber = jerseyView.getText().toString();
			
			// Trimmed copies are used only for the checks and the stored jersey; both names are
			// saved untrimmed further down.
			String fName = firstName.trim();
			String lName = lastName.trim();
			String jNumber = jerseyNumber.trim();
			
			//validate if first name or last name or jersey number is provided
			if(fName.equals("") && lName.equals("") && jNumber.equals(""))
			{
				Toast.makeText(context, "Enter atleast one of first/last name or Jersey number", Toast.LENGTH_SHORT).show();
			}
			else
			{
				//Validate if jersey number is unique
				if(jNumber.length() > 0)
				{
					BaseBallPlayer existPlayer = team.getPlayerForJersey(jNumber);
					// A jersey match with the same player ID is the player being edited, so
					// re-saving an unchanged number passes; jersey "7" held by another ID is
					// rejected and nothing is saved.
					if(existPlayer != null && existPlayer.getPlayerID() != player.getPlayerID())
					{
						Toast.makeText(context, "Another player " + existPlayer.getFullDisplName() 
								+ " already exists with the Jersey Number " + jNumber, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// A checked toggle stores "M" and an unchecked one stores "F".
				if(sexToggle.isChecked())
				{
					player.setSx("M");
				}
				else
				{
					player.setSx("F");
				}
				player.setFirstName(firstName);
				player.setLastName(lastName);
				player.setJerseyNumber(jNumber);
				
				// The calculator update comes before the lineup refresh and before either dialog
				// is dismissed.
				BaseBallGameController.getInstance().calculator.updatePlayer(player);
																			
				activity.refreshLineup();
				
				editDialog.dismiss();				
				lineupDialog.dismiss();
			}
		}
	}
