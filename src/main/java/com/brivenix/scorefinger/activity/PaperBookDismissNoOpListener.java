/*
 * Dialog button listener for the paper book activity whose handler is empty, so a press runs no
 * app code.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PaperBookDismissNoOpListener implements DialogInterface.OnClickListener {

	final BaseBallPaperBookActivity activity;

	PaperBookDismissNoOpListener(BaseBallPaperBookActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
