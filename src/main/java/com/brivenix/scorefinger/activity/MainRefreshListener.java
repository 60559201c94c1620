/*
 * Dialog button that asks the main activity to open its stats screen when pressed, with no other
 * work.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainRefreshListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;
	
	MainRefreshListener(BaseBallMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openStats();			
	}

}
