/*
 * Receives only an IabResult, for operations with no purchase or inventory to return.
 */
package com.brivenix.scorefinger.util;

public abstract interface StatusCallback
{
  public abstract void onStatus(IabResult paramIabResult);
}
