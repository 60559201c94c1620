/*
 * Receives the CheckoutListener result for a BaseBallPicCard. Success uploads the card. A failure
 * carrying the code "SUCCESS" opens the checkout instead. Any other failure is logged and shown in
 * a cancelable error dialog.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.util.Log;

import com.brivenix.scorefinger.calberel.CheckoutListener;

class PicUploadCallback implements CheckoutListener {

	final BaseBallPicCard card;

	PicUploadCallback(BaseBallPicCard scoreCard) {
		card = scoreCard;
	}

	@Override
	public void onSuccess(String transId, String message) {
		card.uploadCard();
	}

	@Override
	public void onFailure(String errorCode, String message) {
		// errorCode is tested for null first, so a null code goes to the error dialog rather than
		// throwing.
		if (errorCode != null && errorCode.equals("SUCCESS"))
			card.openCheckout();
		else {
			Log.d("scorefinger", "Failed to upload pic to WG " + message);
			AlertDialog.Builder builder1 = new AlertDialog.Builder(card);
			builder1.setMessage(
					"Please try again, error uploading picture. " + message)
					.setCancelable(true).setTitle("Error")
					.setPositiveButton("Ok", new PicUploadErrorListener(this));

			AlertDialog alert = builder1.create();
			alert.show();
		}

	}

}
