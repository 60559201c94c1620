/*
 * Button handler for the dialog that FacebookDialogListener.onError shows; its onClick does
 * nothing.
 */
package com.brivenix.scorefinger.facebook;

import android.content.DialogInterface;

class DialogErrorOkListener implements DialogInterface.OnClickListener {
	final FacebookDialogListener owner;
	DialogErrorOkListener(FacebookDialogListener activity){
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
