/*
 * Routes a player tapped in the substitution dialog's expandable list to the matching player
 * picker. Group 0 is handled as offense and any other group as defense. Each branch refuses the
 * tap with an alert when its checks fail. Otherwise it opens the offense or defense picker with
 * the stored index and subIndex and dismisses the activity's substDialog. Every path returns true,
 * so the list never applies its own child click handling.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallOffenseField;
import com.brivenix.scorefinger.BaseBallPlayer;

import java.util.ArrayList;

/**
 * Handles click on the player (for substitution) on
 * the player list of the substitution dialog.
 *
 */
class SubstitutionPlayerClickListener implements ExpandableListView.OnChildClickListener {

	final BaseBallEditPlaysActivity activity;	
	
	/**
	 * List of groups, each itself an ArrayList of players; groupPos picks the inner list and
	 * playerPos the player in it.
	 */
	private final ArrayList playerList;
	private final BaseBallAction action; 
	private final BaseBallOffenseField offenseField;
	private final int index;
	private final int subIndex;
	/**
	 * Used only in the defense branch to look up the tapped player's fielding position for the
	 * picker.
	 */
	private final BaseBallDefenseField defenseField;
	
	SubstitutionPlayerClickListener(BaseBallEditPlaysActivity activity,
	                     ArrayList players,
	                     BaseBallAction action,
	                     BaseBallOffenseField ofield, int index, 
	                     int sindex, 
	                     BaseBallDefenseField defenseField) {
		this.activity = activity;
		this.playerList = players;
		this.action = action;
		this.offenseField = ofield;
		this.index = index;
		this.subIndex = sindex;
		this.defenseField = defenseField;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean onChildClick(ExpandableListView parent,
                                    View view, int groupPos, int playerPos,
                                    long resourceId) {

		if (groupPos == 0) {
			BaseBallPlayer player = (BaseBallPlayer) ((ArrayList)
					                        playerList.get(groupPos)).get(playerPos);
			// Computed before the runner check but only used after it, so a courtesy runner is
			// refused before the substitution status is looked at.
			String status = activity.checkLaterOffenseSubst(player,action,false);
         // check if the player has already performed some other operation later, don't allow swap 
		   // before the later swap
			// check whether the player is a runner and subst only if it is the original player. 
			// Don't allow a subst when a courtesy runner is there. 
			int baseNum = offenseField.getBaseOfPlayer(player.getPlayerID());
			// Base numbers -1 and 0 pass. On any other base, a recorded original ID different from
			// the player's means a courtesy runner; for example, a player on base 1 whose recorded
			// original ID is another player's is refused.
			if (baseNum != -1 && baseNum != 0  && offenseField.getOrigIDForBaseNum(baseNum) != player.getPlayerID()) {
				activity.showAlert("Cannot Insert Substitution",
									"This player is a courtesy runner at this point of the game and " +
									"currently a runner cannot be substituted using this edit screen. ");
				return true;
			}
			if (status.equals("SUBSTEXISTS")) {
				activity.showAlert("Cannot Insert Substitution",
						"There are already offense substitutions present in the game for " + 
				            player.getFullDisplName() + " after this pitch." +
						    "\n\nCannot insert a substitution when there are other offense " +
						    "substitutions present for the same " +
						    "player later in the game after this pitch. " +
						    "Please delete those substitutions before " +
						    "inserting this substitution. You can locate those " + 
				            "substitutions by using the offense substitutions filter available on this screen." +
						    "\n\nYou can re-add those substitutions again if required.");
				return true;
			}
         activity.showOffensePlayerPicker(action, player, index, subIndex);
		   activity.substDialog.dismiss();
		} else {
			BaseBallPlayer player = (BaseBallPlayer) ((ArrayList)
						playerList.get(groupPos)).get(playerPos);
			// Temporary players may only be swapped while action.cTmPC is at most 1; for example,
			// a value of 2 is refused.
			if (player.isTempPlayer() && action.cTmPC > 1) {
				activity.showAlert("Cannot Insert Substitution",
						"Automatically assigned temp players cannot be substituted in the middle of the game.\n\n" +
						 "Please go to the first pitch of this team to insert the substitution");
				return true;
			}
			String status = activity.checkLaterDefenseSubst(player, action, false);
			// check if the player has already played a defense position, don't allow swap before that one. 
         if (status.equals("SUBSTEXISTS")) {
				activity.showAlert("Cannot Insert Substitution",
						"There are already defense substitutions present in the game for " + player.getFullDisplName() + 
						  " after this pitch." +
						    "\n\nCannot insert a substitution when there are other defense " +
						    "substitutions present for the same " +
						    "player later in the game after this pitch. "+
				            "Please delete those substitutions before " + 
						    "inserting this substitution. You can locate those " + 
						    "substitutions by using the defensive substitutions filter " +
						    "available on this screen." +
					        "\n\nYou can re-add those substitutions again if required.");
				return true;
         }
		   // The field position comes from defenseField for the tapped player and is passed along
		   // with the stored indexes.
		   activity.showDefensePlayerPicker(action, player, defenseField.getFieldingPosOfPlayer(player.getPlayerID()),index, subIndex);
		   activity.substDialog.dismiss();
		}
		
		// Returning true marks the child click as handled.
		return true;
	}
	
}
