/*
 * Original in-play screen dialog button handler with an empty onClick, so pressing it triggers no
 * app action.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class OrigDialogIgnoreListener implements DialogInterface.OnClickListener {
	final BaseBallInPlayActivityOrig activity;
	OrigDialogIgnoreListener(BaseBallInPlayActivityOrig a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {}
}
