/*
 * Validates a player tapped in the defense substitution roster list before asking for a defense
 * swap. The tapped row is read from the DefenseRosterAdapter. It is rejected with a toast or alert
 * if it is the stored player, the entry with ID -100, a player with later defense substitutions, a
 * real player already fielding while the stored player is temporary, or a temporary player. Only a
 * player passing every check reaches the activity's confirmDefenseSwap with the stored slot,
 * lineup and pitch indexes.
 */
package com.brivenix.scorefinger.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.adapters.DefenseRosterAdapter;

/**
 * Handles the click of a player in the 
 * defense substitution players list.
 *
 */
class DefenseSubstitutionItemClickListener implements AdapterView.OnItemClickListener {

	final BaseBallEditPlaysActivity activity;	
	
	private final DefenseRosterAdapter adapter;
	/**
	 * Player the list was opened for; a tapped entry with the same ID is refused.
	 */
	private final BaseBallPlayer player;
	private final BaseBallAction action;
	private final BaseBallDefenseField defenseField;
	/**
	 * slot, lineupIndex and pitchIndex are only passed through to confirmDefenseSwap.
	 */
	private final int slot;
	private final int lineupIndex;
	private final int pitchIndex;

	
	DefenseSubstitutionItemClickListener(BaseBallEditPlaysActivity activity,
	                                     DefenseRosterAdapter adapter,
	                                     BaseBallPlayer player,
                                         BaseBallAction action,
                                         BaseBallDefenseField defenseField,
                                         int slot, int linupIndex, int pitchIndex) {
		this.activity = activity;
		this.adapter = adapter;
		this.player = player;
		this.action = action;
		this.defenseField = defenseField;
		this.slot = slot;
		this.lineupIndex = linupIndex;
		this.pitchIndex = pitchIndex;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

			BaseBallPlayer sourcePlayer =
				(BaseBallPlayer) adapter.getItem(position);
			if (sourcePlayer.getPlayerID() == player.getPlayerID()) {
					activity.showToast("Cannot select the same player!");
				return;
			}
			if (sourcePlayer.getPlayerID() == -100) {
					activity.showToast("Currently you cannot create a new "+
                            "player while editing substitutions. You can do it from "+
						    "the Teams menu in the home screen");
				return;
			}
			// check if the player has already performed some other operation later, don't allow swap 
			// before the later swap
			String status = activity.checkLaterDefenseSubst(sourcePlayer, action, false);
			if (status.equals("SUBSTEXISTS")) {
					activity.showAlert("Cannot Insert Substitution",
							"There are already defense substitutions present in the game for " +
							        sourcePlayer.getFullDisplName() + 
									 " after this pitch." +
									 "\n\nCannot insert a substitution when there are other substitutions " +
			                           "present after the current pitch. " +
			                           "Please delete those before inserting a substitution. "+
					              "You can locate those " +
									   "substitutions by using the selections available on the top of the current " +
			                           "summary screen." +
			                           "\n\nYou can re-add those substitutions again if required.");
					return;
			}
			try {
				if (player.isTempPlayer()) {
				  // Not allowed if the selected player is currently
				  // in the defensive lineup as the same lineup
				  // can not have both temp and real player.
				  int pos = defenseField.getFieldingPosOfPlayer(sourcePlayer.getPlayerID());
				  // Any fielding position other than -1 means the tapped player is already in the
				  // defensive lineup at this point.
				  if (pos != -1) {
				     activity.showAlert("Cannot Insert Substitution",
                               "Automatically assigned temperory defense player " +
									 "cannot be substituted with another real player "+
									 "who is already in the defense lineup at that point in the game.\n\n" +
                                     "You can delete the substitution for the selected player first and then " +
				            "attempt the substitution again.");				
					return;
               }
        }
        // Reached when the stored player is real, or when it is temporary and the tapped one is
        // not fielding.
        if (sourcePlayer.isTempPlayer()) {
				activity.showAlert("Cannot Insert Substitution",
                            "Cannot swap positions with an automatically assigned temporary player. ");
        } else {
				// Argument order is slot, stored player, tapped player, action, lineup index,
				// pitch index.
				activity.confirmDefenseSwap(slot,player,sourcePlayer,action,lineupIndex,pitchIndex);
        }
			} catch (Exception e) {
				Log.e("scorefinger","Error during edit defense substitution " + e.getMessage());
				activity.showToast("Error in defense substitution " + e.getMessage());
				e.printStackTrace();
			}
		

	}

	
}
