/*
 * Finishes an offense substitution once the user confirms it in a dialog. The click applies the
 * swap of the stored old player for the new one through the shared game controller, using the
 * stored inning. It then refreshes the activity's plays at the stored pitch and sub indexes,
 * closes the player dialog if one is open and shows a toast.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;

/**
 * Completes the swap operation initiated from the 
 * select player screen.
 * 
 *
 */
class CompleteSubstitutionConfirmListener implements DialogInterface.OnClickListener {

	final BaseBallEditPlaysActivity activity;	
	
    /**
     * Player leaving the lineup, taken from the constructor's oldPlayer argument.
     */
    private final BaseBallPlayer player; 
	private final BaseBallPlayer newPlayer; 
	private final BaseBallAction action;
	private final int inning; 
	private final int pitchIndex;
	private final int subIndex;

	
	CompleteSubstitutionConfirmListener(BaseBallEditPlaysActivity activity,
	                                    BaseBallPlayer oldPlayer,
	                                    BaseBallPlayer newPlayer,
	                                    BaseBallAction action,
                                        int inning,
                                        int pitchIndex,
                                        int subIndex) {
		this.activity = activity;
		this.player = oldPlayer;
		this.newPlayer = newPlayer;
		this.action = action;
		this.inning = inning;
		this.pitchIndex = pitchIndex;
		this.subIndex = subIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Applies the change before the refresh so the rebuilt plays include it.
		BaseBallGameController.getInstance().
		            applyOffenseSubstitution(player, newPlayer, action,inning);
		activity.refreshPlays(pitchIndex,subIndex);
		if (activity.playerDialog != null) {
			activity.playerDialog.dismiss();
		}
		activity.showToast("Completed Substitution!");
	}
	
}
