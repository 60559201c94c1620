package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener that ignores every button press; the scorer activity it keeps is never
 * read.
 */
class NoopDialogListener1 implements DialogInterface.OnClickListener {
	final BaseBallGameScorerActivity activity;

	NoopDialogListener1(BaseBallGameScorerActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
        
	}
}
