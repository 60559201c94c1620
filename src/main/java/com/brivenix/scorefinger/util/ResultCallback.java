/*
 * Receives an operation's result together with the Purchase it concerns.
 */
package com.brivenix.scorefinger.util;

public abstract interface ResultCallback
{
  public abstract void onResult(IabResult paramIabResult, Purchase paramPurchase);
}
