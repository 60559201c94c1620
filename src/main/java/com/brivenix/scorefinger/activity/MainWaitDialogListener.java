/*
 * Dialog button that shows a wait toast and then calls the main activity's openFacebookPage; an
 * exception from either call is printed and not rethrown.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainWaitDialogListener implements DialogInterface.OnClickListener {

	final BaseBallMainActivity activity;
	
	MainWaitDialogListener(BaseBallMainActivity activity){
		this.activity = activity;	
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.showToast("Please wait...");
			activity.openFacebookPage();
		} catch (Exception e1) {
			e1.printStackTrace();
		}			
	}

}
