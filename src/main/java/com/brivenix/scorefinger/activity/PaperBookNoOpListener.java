/*
 * Dialog button listener for the paper book activity with an empty click handler, so a press
 * triggers no app code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PaperBookNoOpListener implements DialogInterface.OnClickListener {

	final BaseBallPaperBookActivity activity;

	PaperBookNoOpListener(BaseBallPaperBookActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
