package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

/**
 * Removes the score row whose index was fixed when the dialog was built.
 */
class RemoveRowClickListener implements android.content.DialogInterface.OnClickListener {
	final AnimPanel lineup;
	private final int rowIndex;

	RemoveRowClickListener(AnimPanel lineup, int rowIndex) {
		this.lineup = lineup;
		this.rowIndex = rowIndex;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        lineup.scoreListener.removeRow(rowIndex);
    }

}
