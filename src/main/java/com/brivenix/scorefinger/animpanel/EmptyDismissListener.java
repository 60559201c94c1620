/*
 * Dismiss listener whose onDismiss does nothing, so closing the dialog triggers no follow-up work.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class EmptyDismissListener implements android.content.DialogInterface.OnDismissListener {
	final AnimPanel lineup;

	EmptyDismissListener(AnimPanel lineup) {
		this.lineup = lineup;
	}
	
    public void onDismiss(DialogInterface dialog) {
        
    }

}
