/*
 * Dialog click listener for the batting screen that runs no code of its own when its button is
 * pressed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class BattingIgnoreListener implements
		DialogInterface.OnClickListener {
	
	final BaseBallBoxScoreBattingActivity activity;
	BattingIgnoreListener(BaseBallBoxScoreBattingActivity activity){
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog,
			int which) {

	}
}
