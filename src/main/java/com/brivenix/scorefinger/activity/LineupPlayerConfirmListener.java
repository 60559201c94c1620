/*
 * On confirmation, closes the stored lineup dialog and has the activity assign the player from
 * slotIndex to newSlot. All values are captured when the listener is built.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallPlayer;

class LineupPlayerConfirmListener implements
		DialogInterface.OnClickListener {
	final BaseBallDefaultLineupActivity activity;
	private final AlertDialog dialog;
	private final BaseBallPlayer player;
	private final int slotIndex;
	private final int newSlot;

	LineupPlayerConfirmListener(BaseBallDefaultLineupActivity activity, AlertDialog dialog, BaseBallPlayer player, int slotIndex, int newSlot) {
		this.activity = activity;
		this.dialog =dialog;
		this.player = player;
		this.slotIndex = slotIndex;
		this.newSlot = newSlot;
	}

	public void onClick(DialogInterface dlg,
			int which) {
		// The stored dialog may be null and is separate from dlg, the dialog whose button was
		// clicked.
		if (dialog != null)
			dialog.dismiss();
		activity.assignPositions(player, slotIndex, newSlot);

	}
}
