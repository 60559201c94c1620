/*
 * Button handler for the alert shown when a cancelled login disables the web app connection; its
 * onClick does nothing.
 */
package com.brivenix.scorefinger.facebook;

import android.content.DialogInterface;

class PublishWebAppCancelListener implements DialogInterface.OnClickListener {
	final FacebookLogin owner;
	PublishWebAppCancelListener(FacebookLogin activity){
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
