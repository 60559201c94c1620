/*
 * Dialog button listener for the main activity whose click handler is empty, so the press runs no
 * app code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainNeutralNoOpListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;	
	
	MainNeutralNoOpListener(BaseBallMainActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
