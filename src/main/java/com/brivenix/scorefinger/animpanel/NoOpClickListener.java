/*
 * Dialog click listener with an empty onClick, so choosing its button or item changes nothing.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final InplayPanel panel;

	NoOpClickListener(InplayPanel panel_i) {
		panel = panel_i;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
