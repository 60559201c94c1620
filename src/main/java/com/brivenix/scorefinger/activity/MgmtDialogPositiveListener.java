/*
 * League management dialog button handler whose onClick is empty, so pressing it triggers no app
 * action.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

final class MgmtDialogPositiveListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueMgmtActivity activity;
	MgmtDialogPositiveListener(BaseBallLeagueMgmtActivity a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
