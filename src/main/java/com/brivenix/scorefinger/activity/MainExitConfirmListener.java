/*
 * Dialog button whose press calls the main activity's sendSuggestionEmail and does nothing else.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainExitConfirmListener implements DialogInterface.OnClickListener{
	
	final BaseBallMainActivity activity;	
	
	MainExitConfirmListener(BaseBallMainActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendSuggestionEmail();
	}
}
