/*
 * League management dialog button handler that cancels the dialog, which invokes any cancel
 * listener registered on it.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

final class MgmtDialogCancelListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueMgmtActivity activity;
	MgmtDialogCancelListener(BaseBallLeagueMgmtActivity a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
