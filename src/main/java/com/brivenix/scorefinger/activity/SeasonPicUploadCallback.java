/*
 * Receives the CheckoutListener result for a BaseBallPicCardSeason. Success uploads the card. A
 * failure carrying the code "SUCCESS" launches launchWgCheckout instead. Any other failure is
 * logged and shown in a cancelable error dialog.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.util.Log;

import com.brivenix.scorefinger.calberel.CheckoutListener;

class SeasonPicUploadCallback implements CheckoutListener {
	
	final BaseBallPicCardSeason card;
	
	SeasonPicUploadCallback(BaseBallPicCardSeason scoreCard) {
		card = scoreCard;
	}
	
	@Override
	public void onSuccess(String transId, String message) {
		card.uploadCard();
	}

	@Override
	public void onFailure(String errorCode, String message) {
		// errorCode is tested for null first, so a null code reaches the error dialog rather than
		// throwing.
		if (errorCode != null && errorCode.equals("SUCCESS"))
			card.launchWgCheckout();
		else {
			Log.d("scorefinger", "Failed to upload pic to WG " + message);
			AlertDialog.Builder builder1 = new AlertDialog.Builder(card);
			builder1.setMessage(
					"Please try again, error uploading picture. " + message)
					.setCancelable(true).setTitle("Error")
					.setPositiveButton("Ok", new SeasonUploadErrorListener(this));

			AlertDialog alert = builder1.create();
			alert.show();
		}

	}

}
