/*
 * Dialog click listener for the batting screen: whichever button it is attached to calls the
 * activity's openIap.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class BattingPdfDialogListener implements DialogInterface.OnClickListener {
	final BaseBallBoxScoreBattingActivity activity;
	BattingPdfDialogListener(BaseBallBoxScoreBattingActivity activity){
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog,
			int which) {
		activity.openIap();

	}
}
