package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.FacebookAuthorizationException (a refused
 * permission); the app only tests for it with instanceof.
 */
public class FacebookAuthorizationException extends RuntimeException {
	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
