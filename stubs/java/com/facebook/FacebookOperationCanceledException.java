package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.FacebookOperationCanceledException (the user
 * cancelled a Facebook screen); the app only tests for it with instanceof.
 */
public class FacebookOperationCanceledException extends RuntimeException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
