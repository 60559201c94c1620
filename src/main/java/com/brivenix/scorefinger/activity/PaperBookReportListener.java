/*
 * Handles a choice in the paper book report dialog by dismissing the dialog and acting on the
 * chosen index.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PaperBookReportListener implements DialogInterface.OnClickListener {

	final BaseBallPaperBookActivity activity;

	PaperBookReportListener(BaseBallPaperBookActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {			
		dialog.dismiss();
		// Choice 0 shares an image and 1 emails stats. Choice 2, for premium users only, emails
		// PDF reports online or falls back to plain stats offline; without premium it does
		// nothing.
		switch(which){
		case 1: 
			activity.emailStats(false, null);
			break;
		case 2: 
			if(activity.checkPremium()){
				if(activity.isNetworkAvailable()){
					new PaperBookPdfTask(activity, "EMAILREPORTS").execute((String[]) null);							
				}else{
					activity.emailStats(false, null);					
				}						
			}
			break;
		case 0: activity.shareImage(); break;
		}
	}

}
