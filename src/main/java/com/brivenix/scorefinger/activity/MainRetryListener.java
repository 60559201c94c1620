/*
 * Dialog button that calls the main activity's openBackup, catching and printing any exception so
 * that the click handler returns normally.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainRetryListener implements DialogInterface.OnClickListener {

	final BaseBallMainActivity activity;
		
	MainRetryListener(BaseBallMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.openBackup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
