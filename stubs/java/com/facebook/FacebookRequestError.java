package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.FacebookRequestError: why a Graph request failed.
 */
public class FacebookRequestError {
	private final String errorMessage;

	public FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
