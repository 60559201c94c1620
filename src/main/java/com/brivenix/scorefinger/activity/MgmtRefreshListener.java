/*
 * League management dialog button handler that calls the activity's openIap when pressed, whatever
 * index it receives.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

final class MgmtRefreshListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueMgmtActivity activity;
	MgmtRefreshListener(BaseBallLeagueMgmtActivity a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {
		activity.openIap();
	}
}
