/*
 * Receives an inventory query's result; the inventory is null when the query failed.
 */
package com.brivenix.scorefinger.util;

public abstract interface InventoryCallback
{
  public abstract void onInventoryLoaded(IabResult paramIabResult, Inventory paramInventory);
}
