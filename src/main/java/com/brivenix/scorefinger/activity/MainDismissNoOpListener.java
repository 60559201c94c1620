/*
 * Dialog button listener for the main activity with an empty handler, so pressing the button runs
 * no app code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainDismissNoOpListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;	
	
	MainDismissNoOpListener(BaseBallMainActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
