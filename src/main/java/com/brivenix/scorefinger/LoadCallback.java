/*
 * Receives true when a history fetch produced a list, false otherwise.
 */
package com.brivenix.scorefinger;

public interface LoadCallback {
	public void onResult (boolean result);
}
