package com.facebook.android;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.android.FacebookError: an error answered by
 * Facebook during authorize; the app reads only getMessage().
 */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
