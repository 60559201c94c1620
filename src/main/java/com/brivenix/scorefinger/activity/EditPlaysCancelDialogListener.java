package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Generic cancel event listener for all dialog
 * cancel events.
 * 
 *
 */
class EditPlaysCancelDialogListener implements DialogInterface.OnClickListener {

	final BaseBallEditPlaysActivity activity;

	EditPlaysCancelDialogListener(BaseBallEditPlaysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancels rather than dismisses, so any cancel listener on the dialog also runs.
		dialog.cancel();
	}

}
