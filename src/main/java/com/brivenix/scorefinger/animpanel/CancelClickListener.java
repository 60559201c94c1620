/*
 * Dialog button handler that cancels its dialog, whichever button index is passed.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final AnimPanel owner;
	
	CancelClickListener(AnimPanel owner) {
		this.owner = owner;
	}
	
    public void onClick(DialogInterface dialog, int which) {
         dialog.cancel();
    }
}
