/*
 * Receives the outcome of a Facebook SDK dialog for the post screen and only logs it under the tag
 * HelloFacebook: the error's toString on failure, a fixed success line on completion.
 */
package com.brivenix.scorefinger.activity;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog.Callback;
import com.facebook.widget.FacebookDialog.PendingCall;

class FacebookDialogCallback implements Callback {
	final BaseBallFBPost post;

	FacebookDialogCallback(BaseBallFBPost post) {
		this.post = post;
	}

	@Override
	public void onError(PendingCall pendingCall, Exception error, Bundle data) {
		String errorMessage = String.format("Error: %s", error.toString());
		Log.d("HelloFacebook", errorMessage);
	}

	@Override
	public void onComplete(PendingCall pendingCall, Bundle data) {
		Log.d("HelloFacebook", "Success!");
	}
}
