/*
 * Handles the result of in-app billing setup for the purchase screen. On failure it shows the
 * error message and stops. On success it reports the connection and starts an asynchronous
 * inventory query, reusing the activity's setupListener as that query's callback.
 */
package com.brivenix.scorefinger.activity;

import android.util.Log;

import com.brivenix.scorefinger.util.IabResult;
import com.brivenix.scorefinger.util.StatusCallback;

class BillingSetupListener implements
		StatusCallback {
	final BaseBallIAPActivity activity;
	BillingSetupListener(BaseBallIAPActivity a){
		activity = a;
	}
	@Override
	public void onStatus(IabResult result) {
		Log.d("scorefinger", "Setup finished.");            
    	if (!result.isSuccess()) {
    		Log.d("scorefinger", "Problem setting up in-app billing: " + result);
    		activity.showStatus("Sorry, issues in connecting to Google Play..\n\n" + result.getMessage());
    		return;
    	}
    	// Have we been disposed of in the meantime? If so, quit.
    	if (activity.billingHelper == null) return;
    	activity.showStatus("Connected to Google Play.\n\nPlease wait while we check "
    						+ "if you already purchased the yearly subscription...");
    	Log.d("scorefinger", "Setup successful. Querying inventory.");
    	// This is reached only after a successful setup, with the helper still present, so the
    	// inventory query never runs on a failed connection.
    	activity.billingHelper.queryInventoryAsync(activity.setupListener);
	}
}
