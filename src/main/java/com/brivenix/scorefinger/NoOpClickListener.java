/*
 * Dialog click listener that ignores every click, used for the OK button of message dialogs.
 */
package com.brivenix.scorefinger;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	// Do nothing
	}

}//NoOpClickListener
