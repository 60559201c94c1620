/*
 * Dialog button handler for the original in-play screen whose onClick body is empty, so pressing
 * it runs no app code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class OrigDialogCloseListener implements DialogInterface.OnClickListener {
	final BaseBallInPlayActivityOrig activity;
	OrigDialogCloseListener(BaseBallInPlayActivityOrig a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {}
}
