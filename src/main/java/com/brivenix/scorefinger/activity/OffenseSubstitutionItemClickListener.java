/*
 * Validates a player tapped in the offense substitution roster list before asking for an offense
 * swap. The tapped row comes from the CustomRosterAdapter. In order, it is refused if it is the
 * stored player, the entry with ID -100, a courtesy runner, a player with later offense
 * substitutions, a real player already batting while the stored player is temporary, or a
 * temporary player. A player passing every check goes to the activity's confirmOffenseSwap with
 * the stored position, field and team indexes.
 */
package com.brivenix.scorefinger.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallOffenseField;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.adapters.CustomRosterAdapter;

/**
 * Handles the click of a player in the 
 * offense substitution players list.
 *
 */
class OffenseSubstitutionItemClickListener implements AdapterView.OnItemClickListener {

	final BaseBallEditPlaysActivity activity;	
	
	private final CustomRosterAdapter adapter;
	private final BaseBallPlayer player;
	private final BaseBallOffenseField offenseField;
	private final BaseBallAction action; 
	/**
	 * Controller whose lineup manager for teamIndex answers whether the tapped player is in the
	 * batting order.
	 */
	private final BaseBallGameController manager;
	private final int teamIndex;
	/**
	 * Stored position; inside onItemClick the parameter of the same name shadows it, so
	 * this.position must be used to reach it.
	 */
	private final int position;
	private final int fieldIndex;
	
	OffenseSubstitutionItemClickListener(BaseBallEditPlaysActivity activity,
	                                     CustomRosterAdapter adapter,
	                                     BaseBallPlayer player,
	                                     BaseBallOffenseField ofield,
	                                     BaseBallAction action,
	                                     BaseBallGameController manager,
	                                     int teamIndex, int position, int fieldIndex) {
		this.activity = activity;
		this.adapter = adapter;
		this.player = player;
		this.offenseField = ofield;
		this.action = action;
		this.manager = manager;
		this.teamIndex = teamIndex;
		this.position = position;
		this.fieldIndex = fieldIndex;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			                         int position, long id) {

			// Here position is the tapped row in the adapter, not the stored field.
			BaseBallPlayer endPlayer =
				(BaseBallPlayer) adapter.getItem(position);
			
			if (endPlayer.getPlayerID() == player.getPlayerID()) {
				activity.showToast("Cannot select the same player!");
				return;
			}
			if (endPlayer.getPlayerID() == -100) {
				activity.showToast("Currently you cannot create a new "+
				            "player while editing substitutions. You can do it from "+
						  "the Teams menu in the home screen");
				return;
			}
			// check whether the player is a runner and subst only if it is the original player. 
			// Don't allow a subst when a courtesy runner is there. 
			int baseNum = offenseField.getBaseOfPlayer(endPlayer.getPlayerID());
			if (baseNum != -1 && baseNum != 0  &&
					offenseField.getOrigIDForBaseNum(baseNum) != endPlayer.getPlayerID()) {
				activity.showAlert("Cannot Insert Substitution",
									"This player is a courtesy runner at this point of the game and " +
									"currently a runner cannot be substituted using this edit screen. ");
				return;
			}
			// check if the player has already performed some other operation later, don't allow swap 
			// before the later swap
			String status = activity.checkLaterOffenseSubst(endPlayer,action,false);
			if (status.equals("SUBSTEXISTS")) {
				activity.showAlert("Cannot Insert Substitution",
					                "There are already offense substitutions present in the game for " +
						                endPlayer.getFullDisplName() + 
						                 " after this pitch." +
									     "\n\nCannot insert a substitution when there are other substitutions " +
					                       "present after the current pitch. " +
					                       "Please delete those before inserting a substitution. You can locate those " +
									       "substitutions by using the selections available on the top of the current " +
					                       "summary screen." +
					                       "\n\nYou can re-add those substitutions again if required.");
							return ;
			}
			try {
				if (player.isTempPlayer()) {
				  // not allowed if the selected player is already in the offense lineup
				  // as same lineup can not have both temp and real player.
				  BaseBallTeamLineup lup = manager.getLineupMgr(teamIndex).
							                     getLineupForPlayer(endPlayer.getPlayerID());
				  // A found lineup with a batting position other than -1 means the tapped player
				  // is already batting in that lineup.
				  if (lup != null && lup.getBattingPos() != -1) {
				     activity.showAlert("Cannot Insert Substitution",
                                    "Automatically assigned temperory offense player " +
									 "cannot be substituted with another real player "+
									 "who is already in the offense lineup at that point in the game.\n\n" +
                                     "You can delete the substitution for the selected player first and then " +
				            "attempt the substitution again.");				
					return;
               }
        }
        if (endPlayer.isTempPlayer()) {
				activity.showAlert("Cannot Insert Substitution",
                            "Cannot swap positions with automatically assigned temporary players.");
        } else {
				    // Argument order is action, stored player, tapped player, stored position,
				    // field index, team index.
				    activity.confirmOffenseSwap(action,player,endPlayer,this.position,fieldIndex,teamIndex);				 
        }
			} catch (Exception e) {
				Log.e("scorefinger","Error during edit offense substitution " + e.getMessage());
				activity.showToast("Error in offense substitution " + e.getMessage());
				e.printStackTrace();
			}
		

	}

	
}
