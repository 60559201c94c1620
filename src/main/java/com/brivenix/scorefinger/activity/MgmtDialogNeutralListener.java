/*
 * Neutral-style button handler for league management dialogs with an empty onClick, so pressing it
 * triggers nothing.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

final class MgmtDialogNeutralListener implements  DialogInterface.OnClickListener {
	final BaseBallLeagueMgmtActivity activity;
	MgmtDialogNeutralListener(BaseBallLeagueMgmtActivity a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
