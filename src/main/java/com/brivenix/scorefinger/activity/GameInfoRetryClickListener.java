/*
 * Dialog button handler that, when pressed, calls openIapScreen on the game info screen it was
 * built with.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameInfoRetryClickListener implements DialogInterface.OnClickListener {
	final BaseBallGameInfo info;

	GameInfoRetryClickListener(BaseBallGameInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		info.openIapScreen();
	}
}
