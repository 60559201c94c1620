/*
 * League management dialog button handler whose onClick body is empty, so pressing it runs no app
 * code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MgmtDialogDismissListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueMgmtActivity activity;
	MgmtDialogDismissListener(BaseBallLeagueMgmtActivity a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
