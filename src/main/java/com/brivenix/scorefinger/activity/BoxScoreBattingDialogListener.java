/*
 * Handles a pick from a three-item batting box score dialog. Item 0 shares a screenshot, 1 shares
 * CSV, 2 starts the email PDF report task, and any other index does nothing.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class BoxScoreBattingDialogListener implements DialogInterface.OnClickListener {

	final BaseBallBoxScoreBattingActivity activity;
	
	BoxScoreBattingDialogListener(BaseBallBoxScoreBattingActivity activity)
	{
		this.activity = activity;
	}
	
     public void onClick(DialogInterface dialog, int item) {
    	    // The dialog is dismissed before acting, so it is gone even when a check below stops
    	    // the action.
    	    dialog.dismiss();
        	switch (item) 
        	{
        		case 0: activity.shareScreenshot(); break;
        		case 1: activity.shareCsv(); break;
        		// The PDF task starts only when checkPremium and then ensureNetwork both return
        		// true.
        		case 2: {
        						if(activity.checkPremium())
        						{
        							if(activity.ensureNetwork())
        							{
        								new GenerateBattingPdfTask(activity,"EMAILREPORTS").execute((String[]) null);
        							}
        						}
        				} break;
        		default:break;
        	}
     
  
       }
  }
