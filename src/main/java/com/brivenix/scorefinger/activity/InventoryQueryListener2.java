/*
 * Handles the result of the asynchronous billing inventory query for the main activity. It sets
 * the shared BaseBallApp.connected flag from whether a premium_one_year purchase exists and passes
 * the activity's handleBillingResult check. It then asks the activity to sync its premium state
 * and release billing.
 */
package com.brivenix.scorefinger.activity;

import android.util.Log;

import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.util.IabResult;
import com.brivenix.scorefinger.util.Inventory;
import com.brivenix.scorefinger.util.InventoryCallback;
import com.brivenix.scorefinger.util.Purchase;

class InventoryQueryListener2 implements InventoryCallback {

	final BaseBallMainActivity activity;
	
	InventoryQueryListener2(BaseBallMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onInventoryLoaded(IabResult result, Inventory inventory) {
		Log.d("scorefinger", "Query inventory finished.");
		// If the activity has no billing helper, return before touching the shared flag or the UI.
		if (activity.billingHelper == null){
			return;
		}
		// Is it a failure?
		if (result.isFailure()) {
			Log.d("scorefinger", "Failed to query inventory: " + result);
			return;
		}

		Log.d("scorefinger", "Query inventory was successful.");

		Purchase premiumPurchase = inventory.getPurchase("premium_one_year");
		// A missing purchase short-circuits, so handleBillingResult only ever sees a non-null
		// purchase and connected ends up false.
		BaseBallApp.connected = (premiumPurchase != null && activity.handleBillingResult(premiumPurchase));
		activity.syncPremiumStatus();
		Log.d("scorefinger", "User " + (BaseBallApp.connected ? "HAS" : "DOES NOT HAVE") + "premium_one_year");


		Log.d("scorefinger", "Initial inventory query finished; enabling main UI.");
		activity.releaseBilling();
	}

}
