package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.SessionState: the states the Session stand-in
 * reports.
 */
public enum SessionState {
	OPENED, OPENED_TOKEN_UPDATED
}
