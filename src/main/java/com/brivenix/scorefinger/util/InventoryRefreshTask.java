/*
 * Queries the store's inventory and hands the outcome to a callback through a Handler. An
 * InventoryException is turned into its own IabResult with a null inventory instead of
 * propagating.
 */
package com.brivenix.scorefinger.util;

import android.os.Handler;

import java.util.List;

class InventoryRefreshTask
        implements Runnable {
    private final List productIds;
    final BillingHelper store;
    private final InventoryCallback callback;
    private final Handler handler;
    private final boolean includeDetails;

    InventoryRefreshTask(BillingHelper paramStore, boolean paramBoolean, List paramList, InventoryCallback paramInventoryCallback, Handler paramHandler) {
        this.store = paramStore;
        this.productIds = paramList;
        this.callback = paramInventoryCallback;
        this.handler = paramHandler;
        this.includeDetails = paramBoolean;
    }

    public void run() {
        // Code 0 with a success message, kept unless the query throws.
        IabResult localIabResult = new IabResult(0, "Inventory refresh successful.");
        Inventory localInventory = null;
        try {
            localInventory = this.store.queryInventory(this.includeDetails, this.productIds);
        } catch (InventoryException localInventoryException) {
            localIabResult = localInventoryException.getResult();
        }
        // Ends the async operation whether the query succeeded or failed, before any callback is
        // posted. Nothing is delivered once the store is disposed, or when there is no callback.
        this.store.endAsyncOperation();
        if (!this.store.disposed && this.callback != null) {
            this.handler.post(new InventoryCallbackRunnable(this, this.callback, localIabResult, localInventory));
        }
    }
}
