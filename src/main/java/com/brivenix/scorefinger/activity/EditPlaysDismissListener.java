/*
 * Dismiss listener for the plays editing screen's dialogs that takes no action when a dialog
 * closes.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Generic no-op dismiss event listener.
 *
 */
class EditPlaysDismissListener implements DialogInterface.OnDismissListener {

	final BaseBallEditPlaysActivity activity;	
	
	EditPlaysDismissListener(BaseBallEditPlaysActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
	}
	
}
