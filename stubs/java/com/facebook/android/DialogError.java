package com.facebook.android;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.android.DialogError: a failure of the login
 * dialog itself; the app reads only getMessage().
 */
public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
