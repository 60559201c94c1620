/*
 * Receives the result of the Facebook authorize call started by FacebookLogin.login. On success it
 * sets BaseBallApp.active, currentDate and sessionToken, then asks the owner to make sure the
 * device is registered. On either error callback it clears BaseBallApp.active and shows an OK
 * alert with the error text. On cancel it hands off to the owner's onAuthCancelled.
 */
package com.brivenix.scorefinger.facebook;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.brivenix.scorefinger.app.BaseBallApp;

class FacebookDialogListener implements DialogListener {
	final FacebookLogin owner;

	FacebookDialogListener(FacebookLogin activity) {
		this.owner = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		Log.d("scorefinger", "Got access token from FB");
		BaseBallApp.active = true;
		BaseBallApp.currentDate = "FB";

		// Reads the token from the static FacebookLogin.facebook. This is the instance that ran
		// authorize, unless another FacebookLogin was constructed in between.
		BaseBallApp.sessionToken = FacebookLogin.facebook.getAccessToken();
		
		// The device code is fetched after a successful login. This call reuses a stored DVCD or
		// starts a DeviceRegistrationTask.
		owner.ensureDeviceRegistered();
		
	}

	@Override
	public void onFacebookError(FacebookError e) {
		Log.e("scorefinger", "Error login to Facebook :" + e.getMessage());
		
		BaseBallApp.active = false;
		
		// The dialog is built on the owner's activity. The OK button's listener does nothing, so
		// the alert only informs.
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(owner.activity);
		alertBuilder.setMessage("Failed connecting scorefinger to facebook. \n\n Error Message : " + e.getMessage() + "\n\nScore updates will not be published on scorefinger facebook application")
		       .setCancelable(true)
		       .setPositiveButton("OK", new FacebookErrorOkListener(this));
		  	
		
		AlertDialog alert = alertBuilder.create();
		alert.show();
		
		
	}

	@Override
	public void onError(DialogError e) {
		Log.e("scorefinger", "Error login to Facebook because of :" + e.getMessage());

		// This has the same effect as onFacebookError, but it is reached through a DialogError
		// instead.
		BaseBallApp.active = false;
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(owner.activity);
		alertBuilder.setMessage("Failed connecting scorefinger to facebook. \n\n Error Message : " + e.getMessage() + "\n\nScore updates will not be published on scorefinger facebook application")
		       .setCancelable(true)
		       .setPositiveButton("OK", new DialogErrorOkListener(this));
		  	
		
		AlertDialog alert = alertBuilder.create();
		alert.show();
		
		
	}

	@Override
	public void onCancel() {
		Log.d("scorefinger", "User pressed cancel on auth");
		
		// The owner decides which preference to turn off from FacebookLogin.pendingPermission.
		owner.onAuthCancelled();
	}

}
