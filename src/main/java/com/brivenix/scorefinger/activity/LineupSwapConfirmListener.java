/*
 * Confirms a lineup swap. The stored dialog is closed, then the activity's assignPositions moves
 * the player from slotIndex to newSlot, using the values captured at construction.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallPlayer;

class LineupSwapConfirmListener implements
		DialogInterface.OnClickListener {
	final BaseBallDefaultLineupActivity activity;
	private final AlertDialog dialog;
	private final BaseBallPlayer player;
	private final int slotIndex;
	private final int newSlot;

	LineupSwapConfirmListener(BaseBallDefaultLineupActivity activity, AlertDialog dialog, BaseBallPlayer player, int slotIndex, int newSlot) {
		this.activity = activity;
		this.dialog = dialog;
		this.player = player;
		this.slotIndex = slotIndex;
		this.newSlot = newSlot;
	}
	/**
	 * The dialog parameter hides the field of the same name, so this.dialog is needed to reach the
	 * stored dialog.
	 */
	public void onClick(DialogInterface dialog, int which) {
        if (this.dialog != null)
          this.dialog.dismiss();
	      activity.assignPositions(player, slotIndex, newSlot);
	}
}
