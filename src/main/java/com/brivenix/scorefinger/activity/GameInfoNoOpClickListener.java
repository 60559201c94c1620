/*
 * Another click handler for game info dialogs with an empty body; the press leads only to the
 * dialog's default dismissal.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameInfoNoOpClickListener implements DialogInterface.OnClickListener {
	final BaseBallGameInfo info;

	GameInfoNoOpClickListener(BaseBallGameInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// no-op
	}
}
