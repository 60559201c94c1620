/*
 * Handles the result of a billing purchase flow for the IAP activity. A failed or unverified
 * purchase only shows an error status. A verified one-year purchase sets the app-wide connected
 * flag and thanks the user twice, once in an alert and once in the status. Any other product shows
 * advice to cancel it.
 */
package com.brivenix.scorefinger.activity;

import android.util.Log;

import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.util.IabResult;
import com.brivenix.scorefinger.util.Purchase;
import com.brivenix.scorefinger.util.ResultCallback;

class PurchaseResultListener implements ResultCallback {
    final BaseBallIAPActivity activity;

    PurchaseResultListener(BaseBallIAPActivity activity) {
        this.activity = activity;
    }

    public void onResult(IabResult result, Purchase purchase) {
        Log.d("scorefinger", "Purchase finished: " + result + ", purchase: "
                + purchase);
        // With the activity's billingHelper null, the result is dropped without any message.
        if (activity.billingHelper == null) return;
        if (result.isFailure()) {
            activity.showStatus("Error purchasing: " + result.getMessage());
            return;
        }
        // A purchase that acceptPurchase rejects is reported and leaves the connected flag
        // unchanged.
        if (!activity.acceptPurchase(purchase)) {
            activity.showStatus("Error purchasing: Authenticity verification failed.");
            return;
        }

        Log.d("scorefinger", "Purchase successful.");

        // Only the one-year product id grants premium; any other verified product leaves connected
        // as it was.
        if (purchase.getProductId().equals("premium_one_year")) {
            // Set directly here; unlike the inventory listener, this path does not call
            // syncPremiumFlag.
            BaseBallApp.connected = true;
            Log.d("scorefinger", "One year pro subscription purchased.");
            // The same text goes to an alert and to the status view.
            activity.showAlert("Purchase successful.\n\nThank you for purchasing one yer premium subscription. " +
                    "If you find any issues with the premium features, you can cancel the subscription " +
                    "before the trial period ends.");
            activity.showStatus("Purchase successful.\n\nThank you for purchasing one yer premium subscription. " +
                    "If you find any issues with the premium features, you can cancel the subscription " +
                    "before the trial period ends.");

        } else {
            activity.showStatus("There seems to be some issue with the purchase. " +
                    "Please cancel the subscription from Google Play.");
        }
    }
}
