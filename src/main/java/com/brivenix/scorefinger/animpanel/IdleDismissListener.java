/*
 * Dismiss listener with an empty onDismiss; dismissing the dialog it is attached to runs no extra
 * code.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class IdleDismissListener implements android.content.DialogInterface.OnDismissListener {
	final AnimPanel lineup;

	IdleDismissListener(AnimPanel lineup) {
		this.lineup = lineup;
	}
	
    public void onDismiss(DialogInterface dialog) {
        
    }

}
