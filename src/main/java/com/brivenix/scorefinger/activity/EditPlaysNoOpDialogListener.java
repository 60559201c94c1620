/*
 * Another dialog button listener for the plays editing screen that does nothing on click and only
 * stores the activity.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Simple generic no-op listener button. 
 * 
 *
 */
class EditPlaysNoOpDialogListener implements DialogInterface.OnClickListener {

final BaseBallEditPlaysActivity activity;	
	
	EditPlaysNoOpDialogListener(BaseBallEditPlaysActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
