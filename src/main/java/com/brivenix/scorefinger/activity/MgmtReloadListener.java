/*
 * League management dialog button handler that calls the activity's deleteLeague when pressed,
 * whatever index it receives.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MgmtReloadListener implements DialogInterface.OnClickListener {
	final BaseBallLeagueMgmtActivity activity;
	MgmtReloadListener(BaseBallLeagueMgmtActivity a){
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.deleteLeague();
	}
};
