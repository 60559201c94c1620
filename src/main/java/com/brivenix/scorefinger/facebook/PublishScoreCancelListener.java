/*
 * Button handler for the alert shown when a cancelled login disables score posting; its onClick
 * does nothing.
 */
package com.brivenix.scorefinger.facebook;

import android.content.DialogInterface;

class PublishScoreCancelListener implements DialogInterface.OnClickListener {
	final FacebookLogin owner;
	PublishScoreCancelListener(FacebookLogin activity){
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
