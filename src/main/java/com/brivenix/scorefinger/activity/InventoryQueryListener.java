/*
 * Handles the result of the billing inventory query for the IAP activity. On success it sets the
 * app-wide connected flag from whether an accepted one-year purchase exists and syncs the premium
 * flag. It then either tells the user the subscription is already owned or starts the purchase
 * flow. A failed query only shows a status message and changes no flag.
 */
package com.brivenix.scorefinger.activity;

import android.util.Log;

import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.util.IabResult;
import com.brivenix.scorefinger.util.Inventory;
import com.brivenix.scorefinger.util.InventoryCallback;
import com.brivenix.scorefinger.util.Purchase;

class InventoryQueryListener implements InventoryCallback {
    final BaseBallIAPActivity activity;

    InventoryQueryListener(BaseBallIAPActivity activity) {
        this.activity = activity;
    }

    public void onInventoryLoaded(IabResult result, Inventory inventory) {

        Log.d("scorefinger", "Query inventory finished.");
        // With the activity's billingHelper null, the result is dropped before any state or
        // message changes.
        if (activity.billingHelper == null) return;

        if (result.isFailure()) {
            Log.d("scorefinger", "Failed to query inventory: " + result.getMessage());
            activity.showStatus("Sorry! Failed to check if you have already purchased the yearly subscription.\n\n"
                    + result.getMessage());
            return;
        }

        Log.d("scorefinger", "Query inventory was successful.");
        Purchase oneYearPurchase = inventory.getPurchase("premium_one_year");
        // True only when the purchase exists and acceptPurchase approves it; a purchase that fails
        // that check counts as not owned.
        BaseBallApp.connected = (oneYearPurchase != null && activity.acceptPurchase(oneYearPurchase));
        activity.syncPremiumFlag();
        Log.d("scorefinger", "User " + (BaseBallApp.connected ? "HAS" : "DOES NOT HAVE")
                + "premium_one_year");

        Log.d("scorefinger", "Initial inventory query finished; enabling main UI.");
        if (BaseBallApp.connected) {
            activity.showStatus("You have already purchased the premium subscription.\n\n" +
                    "Please try to access the premium feature again. ");

        } else {
            activity.showStatus("You currently do not have the one year subscription.\n\n" +
                    "Opening Google Play, please wait...");
            // Only the not-owned case opens the purchase flow; its outcome comes back through the
            // purchase callback, not here.
            activity.launchPremiumPurchase();
        }
    }

}
