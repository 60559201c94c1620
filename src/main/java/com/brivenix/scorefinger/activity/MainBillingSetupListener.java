/*
 * Receives the in-app billing setup result for the main activity. On success, and only while a
 * billing helper is still present, it starts the asynchronous inventory query with the activity's
 * billingListener. A failed setup is only logged.
 */
package com.brivenix.scorefinger.activity;

import android.util.Log;

import com.brivenix.scorefinger.util.IabResult;
import com.brivenix.scorefinger.util.StatusCallback;

class MainBillingSetupListener implements StatusCallback {
	
	final BaseBallMainActivity activity;	
	
	MainBillingSetupListener(BaseBallMainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStatus(IabResult result) {
		Log.d("scorefinger", "Setup finished.");
		if (!result.isSuccess()) {
			Log.d("scorefinger", "Problem setting up in-app billing: " + result);
		} 
		else if (activity.billingHelper != null){
			Log.d("scorefinger", "Setup successful. Querying inventory.");
			activity.billingHelper.queryInventoryAsync(activity.billingListener);		
		}
	}

}
