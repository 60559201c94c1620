/*
 * Empty click handler for a main activity dialog button whose press should trigger no code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

//no action
class MainDialogNoOpListener implements DialogInterface.OnClickListener {

	final BaseBallMainActivity activity;	
	
	MainDialogNoOpListener(BaseBallMainActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
