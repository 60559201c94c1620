/*
 * Button handler for the dialog shown when Facebook login is cancelled with no matching pending
 * permission; its onClick does nothing.
 */
package com.brivenix.scorefinger.facebook;

import android.content.DialogInterface;

class ConnectionCancelListener implements DialogInterface.OnClickListener {
	final FacebookLogin owner;
	ConnectionCancelListener(FacebookLogin activity){
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
