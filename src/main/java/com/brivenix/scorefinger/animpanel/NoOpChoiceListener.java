/*
 * Dialog click listener that takes no action for any button or item index passed to it.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class NoOpChoiceListener implements
		DialogInterface.OnClickListener {
	final InplayPanel panel;
	
	NoOpChoiceListener(InplayPanel panel_i) {
		panel = panel_i;
	}
    public void onClick(DialogInterface dialog, int which) {
    }
}
