/*
 * Dialog button handler for game management with an empty body, so pressing it only lets the
 * dialog close through default button handling.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameMgmtIgnoreClickListener implements DialogInterface.OnClickListener {
	final BaseBallGameMgmtActivity activity;

	GameMgmtIgnoreClickListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This button doesn't do anything.
	}
}
