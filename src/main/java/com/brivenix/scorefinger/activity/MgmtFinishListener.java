/*
 * League management dialog button handler that finishes the activity when pressed, whichever
 * button index arrives.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MgmtFinishListener implements DialogInterface.OnClickListener {
	final BaseBallLeagueMgmtActivity activity;
	MgmtFinishListener(BaseBallLeagueMgmtActivity a){
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
};
