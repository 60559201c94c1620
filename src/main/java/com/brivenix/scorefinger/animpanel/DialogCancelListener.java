/*
 * Dialog button handler that cancels the clicked dialog, so any cancel listener set on it runs.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final AnimPanel lineup;

	DialogCancelListener(AnimPanel lineup) {
		this.lineup = lineup;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
