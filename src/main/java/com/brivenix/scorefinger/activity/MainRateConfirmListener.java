/*
 * Dialog button whose press calls the main activity's sendIssueReport and performs no other work.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainRateConfirmListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;
	
	MainRateConfirmListener(BaseBallMainActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendIssueReport();			
	}

}
