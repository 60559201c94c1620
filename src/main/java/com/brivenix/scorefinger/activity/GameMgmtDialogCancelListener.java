/*
 * Pressing the button calls cancel rather than dismiss on the dialog, so the dialog closes and its
 * OnCancelListener, if one is set, runs.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameMgmtDialogCancelListener implements DialogInterface.OnClickListener {
	final BaseBallGameMgmtActivity activity;

	GameMgmtDialogCancelListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
