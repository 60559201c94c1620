package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * An empty click handler for a scorer dialog; no game state or screen is touched on press.
 */
class NoopDialogListener4 implements DialogInterface.OnClickListener {
	final BaseBallGameScorerActivity activity;

	NoopDialogListener4(BaseBallGameScorerActivity activity) {
		this.activity = activity;
	}

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
