/*
 * Carries the result and inventory from InventoryRefreshTask. Posting it to a Handler runs
 * onInventoryLoaded on that handler's thread, with the values captured at construction.
 */
package com.brivenix.scorefinger.util;

class InventoryCallbackRunnable
        implements Runnable {
    private final InventoryCallback callback;
    private final Inventory inventory;
    private final IabResult result;
    final InventoryRefreshTask refreshTask;

    InventoryCallbackRunnable(InventoryRefreshTask paramInventoryRefreshTask, InventoryCallback paramInventoryCallback, IabResult paramIabResult, Inventory paramInventory) {
        this.refreshTask = paramInventoryRefreshTask;
        this.callback = paramInventoryCallback;
        this.result = paramIabResult;
        this.inventory = paramInventory;
    }

    public void run() {
        this.callback.onInventoryLoaded(this.result, this.inventory);
    }
}
