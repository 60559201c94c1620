/*
 * Button handler for the dialog that FacebookDialogListener.onFacebookError shows; its onClick
 * does nothing.
 */
package com.brivenix.scorefinger.facebook;

import android.content.DialogInterface;

class FacebookErrorOkListener implements DialogInterface.OnClickListener {
	final FacebookDialogListener owner;
	FacebookErrorOkListener(FacebookDialogListener activity){
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
