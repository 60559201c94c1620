/*
 * Dialog button listener for the plays editing screen whose onClick does nothing; only the
 * activity reference is stored.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Generic no-op (do nothing) click listener.
 *
 */
class EditPlaysNoOpClickListener implements DialogInterface.OnClickListener {

	final BaseBallEditPlaysActivity activity;	
	
	EditPlaysNoOpClickListener(BaseBallEditPlaysActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
