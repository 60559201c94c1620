/*
 * Undoes an offense substitution when the user confirms its deletion in a dialog. The click asks
 * the shared game controller to reverse the swap of the removed and inserted players at the stored
 * pitch index, then refreshes the plays and shows a toast.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;

/**
 * Handles substitution deletion operation.
 *
 */
class DeleteSubstitutionConfirmListener implements DialogInterface.OnClickListener {

	final BaseBallEditPlaysActivity activity;	
	
	private final BaseBallPlayer player;
	private final BaseBallPlayer otherPlayer;
	private final BaseBallAction action;
	private final int pitchIndex;
	

	DeleteSubstitutionConfirmListener(BaseBallEditPlaysActivity activity,
            BaseBallPlayer removedPlayer,
			BaseBallPlayer insertedPlayer, BaseBallAction action,
			int pitchIndex) {
		this.activity = activity;
		this.player = removedPlayer;
		this.otherPlayer = insertedPlayer;
		this.action = action;
		this.pitchIndex = pitchIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseBallGameController.getInstance().undoOffenseSubstitution(
              player,otherPlayer,
              action,pitchIndex);
         // Passes -1 for both indexes, unlike the apply listeners, which pass the stored pitch and
         // sub indexes.
         activity.refreshPlays(-1,-1);
			activity.showToast("Deleted Substitution!");
	}
	
}
