/*
 * Dialog button whose press calls the main activity's sendIssueReport and does nothing else.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainUpdateConfirmListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;	
	
	MainUpdateConfirmListener(BaseBallMainActivity activity){
		this.activity = activity;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendIssueReport();
	}

}
