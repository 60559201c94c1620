/*
 * Dialog button handler for game management that cancels the dialog when pressed, so any
 * OnCancelListener set on that dialog also runs.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameMgmtCancelClickListener implements DialogInterface.OnClickListener {
	final BaseBallGameMgmtActivity activity;

	GameMgmtCancelClickListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
