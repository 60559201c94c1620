package com.brivenix.scorefinger.calberel;

import android.util.Log;

import com.calberel.quickprint.sdk.UploadStatus;
import com.calberel.quickprint.sdk.UploadStatusListener;
import com.calberel.quickprint.sdk.WagCheckoutContextException;

import java.io.File;
import java.util.ArrayList;

/**
 * Passes the upload result of a CheckoutManager upload to its listener: "SUCCESS" once the batch
 * ends with the picture uploaded, "ERROR" with the message of any failure.
 */
class CheckoutUploadListener implements UploadStatusListener {

	final CheckoutManager owner;

	CheckoutUploadListener(CheckoutManager manager) {
		owner = manager;
	}

	@Override
	public void onComplete(ArrayList<UploadStatus> uploadStatusList) {
		// Only the first uploaded file is reported, and success goes through onFailure with the
		// code "SUCCESS"; a batch with nothing uploaded reports nothing here.
		for (UploadStatus status : uploadStatusList) {
			if (status.getStatusCode() == UploadStatus.STATUS_UPLOADED && owner.listener != null) {
				owner.listener.onFailure("SUCCESS", status.getFile().getName());
				return;
			}
		}
	}

	@Override
	public void onSuccess(File file) {
		// A single file's success is only logged; the listener hears from onComplete.
		Log.d("scorefinger", "uploaded " + file.getPath());
	}

	@Override
	public void onError(WagCheckoutContextException error, File file) {
		if (owner.listener != null) {
			owner.listener.onFailure("ERROR", error.getMessage());
		}
	}

	@Override
	public void onCancelUpload() {
		if (owner.listener != null) {
			owner.listener.onFailure("ERROR", "Upload canceled");
		}
	}
}
