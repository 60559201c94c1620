/*
 * Dialog button listener that cancels the dialog, which runs the dialog's cancel listener, if any,
 * before the dialog is dismissed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Generic cancel event listener alert/dialog
 * box cancel event.
 * 
 *
 */
class EditPlaysCancelAlertListener implements DialogInterface.OnClickListener {

	final BaseBallEditPlaysActivity activity;
	
	EditPlaysCancelAlertListener(BaseBallEditPlaysActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 dialog.cancel();
	}
	
}
