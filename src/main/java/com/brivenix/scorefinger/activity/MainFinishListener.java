/*
 * Dialog button that tells the main activity to reset its trial statistics; the press does no
 * other work.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainFinishListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;	
	
	MainFinishListener(BaseBallMainActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resetTrialStats();
	}
}
