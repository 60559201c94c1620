/*
 * Wires a dialog button to the game management activity; the click acts at once, so any
 * confirmation must come from the dialog that shows this button.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Deletes the game when the button is pressed.
 */
class GameMgmtReloadClickListener implements DialogInterface.OnClickListener {
	final BaseBallGameMgmtActivity activity;

	GameMgmtReloadClickListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is not closed here; default button handling closes it.
		activity.deleteGame();

	}
}
