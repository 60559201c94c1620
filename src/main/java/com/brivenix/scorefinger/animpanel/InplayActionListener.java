package com.brivenix.scorefinger.animpanel;

/**
 * Listener interface with no methods; a set listener is only stored.
 */
public interface InplayActionListener
{
}
