/*
 * Dialog button listener that holds a chosen player, position number and slot number; when pressed
 * it dismisses the stored confirmation dialog, if any, then passes the three values to the
 * activity's assignPositions.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallPlayer;

	class ConfirmPlayerClickListener implements android.content.DialogInterface.OnClickListener
	{
		final BaseBallDefaultLineupActivity activity;
		private final BaseBallPlayer player;
		private final int position;
		private final int slot;
		private final AlertDialog dialog;

		ConfirmPlayerClickListener(BaseBallDefaultLineupActivity activity, AlertDialog confirmDialog, 
				BaseBallPlayer selPlayer, int positionNr, int slotNr)
		{
			this.activity = activity;
			this.dialog = confirmDialog;
			player = selPlayer;
			position = positionNr;
			slot = slotNr;
		}
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The stored dialog may be null, and then only the assignment runs.
			if(this.dialog != null)
			{
				this.dialog.dismiss();
			}
			activity.assignPositions(player, position, slot);								
		}
	}
