package com.brivenix.scorefinger.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.List;

/**
 * STAND-IN for the client of Google Play's in-app billing service (the store is not part of this
 * project). Setup succeeds; the inventory holds no purchase and a purchase flow ends without one,
 * so the app stays unpaid. Only a test's own call to {@link #setOwnedForTest} makes the store
 * report a product as owned; no app code calls it.
 */
public class BillingHelper {
    private static String ownedProductId;

    volatile boolean disposed;
    private boolean setupDone;
    private volatile boolean asyncInProgress;

    /**
     * Context and key are ignored: no service is bound and no signature checked.
     */
    public BillingHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: the store then reports this subscription as owned (null: nothing owned).
     */
    public static void setOwnedForTest(String productId) {
        ownedProductId = productId;
    }

    public void startSetup(StatusCallback listener) {
        setupDone = true;
        listener.onStatus(new IabResult(0, "Setup successful."));
    }

    /**
     * Always true here; the real helper returns what the store's billing service reported during
     * setup.
     */
    public boolean subscriptionsSupported() {
        return true;
    }

    /**
     * Reads the owned items off the calling thread; the callback runs on the caller's thread.
     */
    public void queryInventoryAsync(InventoryCallback listener) {
        startAsyncOperation();
        new Thread(new InventoryRefreshTask(this, true, null, listener, new Handler())).start();
    }

    Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws InventoryException {
        if (!setupDone || disposed) {
            throw new InventoryException(new IabResult(6, "Billing is not set up."));
        }
        Inventory inventory = new Inventory();
        String owned = ownedProductId;
        if (owned != null) {
            inventory.addPurchase(new Purchase("subs", owned));
        }
        return inventory;
    }

    /**
     * No store screen takes payment here, so the flow ends at once without a purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
            ResultCallback listener, String payload) {
        startAsyncOperation();
        Log.d("scorefinger", "Billing stand-in: no payment taken for " + sku);
        endAsyncOperation();
        listener.onResult(new IabResult(1, "The purchase was not completed; you have not paid."), null);
    }

    /**
     * The stand-in starts no store activity, so no activity result is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    void endAsyncOperation() {
        asyncInProgress = false;
    }

    private void startAsyncOperation() {
        if (asyncInProgress) {
            throw new IllegalStateException("Another billing operation is in progress.");
        }
        asyncInProgress = true;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
    }
}
