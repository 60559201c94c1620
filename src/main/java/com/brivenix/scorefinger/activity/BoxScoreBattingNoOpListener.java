/*
 * Dialog button listener with an empty click handler, so a press runs no app code; it only keeps
 * the activity it was built with.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class BoxScoreBattingNoOpListener implements DialogInterface.OnClickListener {
	
	final BaseBallBoxScoreBattingActivity activity;	
	
	BoxScoreBattingNoOpListener(BaseBallBoxScoreBattingActivity activity){
		this.activity = activity;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
