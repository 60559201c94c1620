package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

/**
 * Passes the index fixed when the dialog was built to the host's one int callback, setMode.
 */
class RemoveRowClickListener implements android.content.DialogInterface.OnClickListener {
	final AnimPanel lineup;
	private final int rowIndex;

	RemoveRowClickListener(AnimPanel lineup, int rowIndex) {
		this.lineup = lineup;
		this.rowIndex = rowIndex;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        lineup.scoreListener.setMode(rowIndex);
    }

}
