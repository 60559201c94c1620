/*
 * Dialog click listener for the default-lineup screen that runs no code of its own when its button
 * is pressed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class LineupIgnoreListener implements
		DialogInterface.OnClickListener {
	final BaseBallDefaultLineupActivity activity;
	LineupIgnoreListener(BaseBallDefaultLineupActivity activity){
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog,
			int which) {

	}
}
