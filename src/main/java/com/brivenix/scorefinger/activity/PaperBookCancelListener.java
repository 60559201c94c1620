/*
 * Dialog button for the paper book activity that cancels its dialog, firing any cancel listener,
 * and does nothing else.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PaperBookCancelListener implements DialogInterface.OnClickListener {

	final BaseBallPaperBookActivity activity;

	PaperBookCancelListener(BaseBallPaperBookActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
