/*
 * Dialog button that cancels its dialog, which also fires any cancel listener set on it, and does
 * nothing else.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainExitCancelListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;

	MainExitCancelListener(BaseBallMainActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
