/*
 * Empty click handler for game management dialogs; the press does nothing beyond the dialog's
 * default dismissal.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameMgmtNoOpClickListener implements DialogInterface.OnClickListener {
	final BaseBallGameMgmtActivity activity;

	GameMgmtNoOpClickListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// no-op
	}
}
