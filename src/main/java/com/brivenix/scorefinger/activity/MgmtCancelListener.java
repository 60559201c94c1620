/*
 * Dialog button handler for league management that cancels its dialog, which fires any cancel
 * listener set on it.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MgmtCancelListener implements DialogInterface.OnClickListener {
	final BaseBallLeagueMgmtActivity activity;
	MgmtCancelListener(BaseBallLeagueMgmtActivity a){
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
