/*
 * Dialog button handler for the in-play screen with an empty onClick, so pressing it triggers no
 * app action.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class InPlayDialogIgnoreListener implements DialogInterface.OnClickListener {
	final BaseBallInPlayActivity activity;
	InPlayDialogIgnoreListener(BaseBallInPlayActivity a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {}
}
