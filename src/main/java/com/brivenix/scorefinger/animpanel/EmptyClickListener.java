/*
 * Dialog button handler whose onClick does nothing, giving a button that triggers no AnimPanel
 * action when pressed.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class EmptyClickListener implements android.content.DialogInterface.OnClickListener {
	final AnimPanel lineup;

	EmptyClickListener(AnimPanel lineup) {
		this.lineup = lineup;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        //we don't do any thing here
    }

}
