/*
 * Dialog button handler for the game info screen whose click does nothing, so a press only lets
 * the dialog close through its default button handling.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameInfoIgnoreClickListener implements DialogInterface.OnClickListener {
	final BaseBallGameInfo info;

	GameInfoIgnoreClickListener(BaseBallGameInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This button doesn't do anything.
	}
}
