package com.brivenix.scorefinger.animpanel;

/**
 * Marker interface with no methods.
 */
public interface Marker
{
}
