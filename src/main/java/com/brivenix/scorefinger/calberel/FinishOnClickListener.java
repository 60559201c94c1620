package com.brivenix.scorefinger.calberel;

import android.content.DialogInterface;

/**
 * OK of the print screen's alerts: closes the screen.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {

	final BaseBallPrintPic activity;

	FinishOnClickListener(BaseBallPrintPic printPic) {
		activity = printPic;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Ends the whole print screen, not only the dialog.
		activity.finish();
	}
}
