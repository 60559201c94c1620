/*
 * Dialog button handler for league management that calls the activity's openSettings when pressed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MgmtActionListener implements DialogInterface.OnClickListener {
	final BaseBallLeagueMgmtActivity activity;
	MgmtActionListener(BaseBallLeagueMgmtActivity a){
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.openSettings();
	}
};
