/*
 * Dialog button handler for the in-play screen whose onClick body is empty, so pressing it runs no
 * app code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class InPlayDialogCloseListener implements DialogInterface.OnClickListener {
	final BaseBallInPlayActivity activity;
	InPlayDialogCloseListener(BaseBallInPlayActivity a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {}
}
