/*
 * Cancels the scorer's dialog on click, which runs any cancel listener set on it; the held
 * activity goes unread.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final BaseBallGameScorerActivity activity;

	CancelDialogListener(BaseBallGameScorerActivity activity) {
		this.activity = activity;
	}

	    public void onClick(DialogInterface dialog, int id) {
	         dialog.cancel();
	    }
	}
