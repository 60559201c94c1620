/*
 * Dialog button whose press calls the paper book activity's openIapActivity and performs no other
 * work.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PaperBookConfirmListener implements DialogInterface.OnClickListener {

	final BaseBallPaperBookActivity activity;

	PaperBookConfirmListener(BaseBallPaperBookActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openIapActivity();			

	}

}
