/*
 * Cancels the dialog this listener is attached to when its button is clicked.
 */
package com.brivenix.scorefinger;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
