/*
 * Empty dialog click listener: any which value is accepted and the panel is left unchanged.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final InplayPanel panel;

	NoOpDialogListener(InplayPanel panel) {
		this.panel = panel;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
