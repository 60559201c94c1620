package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Generic no-op (do nothing) click listener for
 * an alert/dialog box.
 * 
 *
 */
class EditPlaysNoOpAlertListener implements DialogInterface.OnClickListener {

	final BaseBallEditPlaysActivity activity;

	EditPlaysNoOpAlertListener(BaseBallEditPlaysActivity activity) {
		this.activity = activity;
	}

	/**
	 * Intentionally empty, so the alert button only closes the alert.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
