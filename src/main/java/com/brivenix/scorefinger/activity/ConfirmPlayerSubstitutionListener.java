/*
 * Applies a confirmed defense substitution from a dialog button. The click hands the stored values
 * to the shared game controller and reloads pitcher stats for the team of the stored player, not
 * the new one. It then refreshes the plays at the stored indexes, closes the player dialog when
 * present and shows a toast.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;

/**
 * Confirms the player to be used for this substitution.
 * 
 *
 */
class ConfirmPlayerSubstitutionListener implements DialogInterface.OnClickListener {

	final BaseBallEditPlaysActivity activity;	
	
	/**
	 * Holds the constructor's position argument and is passed as the first argument of
	 * applyDefenseSubstitution.
	 */
	private final int playerId;
	private final BaseBallPlayer player;
	private final BaseBallPlayer newPlayer;
	private final BaseBallAction action;
	private final int pitchIndex;
	private final int subIndex;

	ConfirmPlayerSubstitutionListener(BaseBallEditPlaysActivity activity,
			                                 int position, BaseBallPlayer player,
			                                 BaseBallPlayer newPlayer,
			                                 BaseBallAction action,
			                                 int pitchIndex, int subIndex) {
		this.activity = activity;
		this.playerId = position;
		this.player = player;
		this.newPlayer = newPlayer;
		this.action = action;
		this.pitchIndex = pitchIndex;
		this.subIndex = subIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			BaseBallGameController.getInstance().applyDefenseSubstitution(playerId, player,
					newPlayer, action);
			// Reloaded after the substitution so the stats are read for that team's changed
			// defense.
			BaseBallGameController.getInstance().
				             loadPitcherStats(player.getTeamID());
			activity.refreshPlays(
					pitchIndex, subIndex);
			if (activity.playerDialog != null) {
				activity.playerDialog.dismiss();
			}
			 activity.showToast("Completed Substitution!");
	}
	
}
