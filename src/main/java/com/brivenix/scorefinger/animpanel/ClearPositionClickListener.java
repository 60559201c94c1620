/*
 * Dialog button handler that passes the position fixed at construction to the AnimPanel's
 * showRecentGamesDialog, whichever button was pressed.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class ClearPositionClickListener implements DialogInterface.OnClickListener {
	final AnimPanel lineup;
	private final int position;

	ClearPositionClickListener(AnimPanel lineup, int position) {
		this.lineup = lineup;
		this.position = position;
	}
	
	public void onClick(DialogInterface dialog, int which) {
        lineup.showRecentGamesDialog(position);
    }


}
