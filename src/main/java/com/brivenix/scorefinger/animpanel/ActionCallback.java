/*
 * Callback type with one no-argument method for code to run later.
 */
package com.brivenix.scorefinger.animpanel;

public interface ActionCallback
{
    void onAction();
}
