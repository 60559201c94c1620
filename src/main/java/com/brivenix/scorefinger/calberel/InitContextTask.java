package com.brivenix.scorefinger.calberel;

import android.os.AsyncTask;

/**
 * Sets up the print shop's checkout context for the print screen (the one CheckoutManager started,
 * or a new one), then hands it to the screen for the upload.
 */
class InitContextTask extends AsyncTask<String, Void, String> {

	final BaseBallPrintPic activity;

	InitContextTask(BaseBallPrintPic printPic) {
		activity = printPic;
	}

	@Override
	protected String doInBackground(String... params) {
		// A context from an earlier setup is reused; the empty string tells onPostExecute to go on
		// with the upload.
		if (CheckoutManager.context != null) {
			return "";
		}
		InitCheckoutTask init = new InitCheckoutTask(new CheckoutManager(activity), "SILENT");
		init.initCheckout();
		return init.errorMessage;
	}

	@Override
	protected void onPostExecute(String errorMessage) {
		// An empty message means the context is ready; any other text is shown as the error.
		if (errorMessage.length() == 0) {
			activity.uploadImages(CheckoutManager.context);
		} else {
			activity.showAlert("Error", errorMessage);
		}
	}
}
