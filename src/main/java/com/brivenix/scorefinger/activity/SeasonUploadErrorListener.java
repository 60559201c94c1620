/*
 * Ok-button handler for the upload error dialog in SeasonPicUploadCallback; it holds the callback
 * but does nothing on click.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class SeasonUploadErrorListener implements DialogInterface.OnClickListener {

	final SeasonPicUploadCallback callback;

	SeasonUploadErrorListener(SeasonPicUploadCallback cb) {
		callback = cb;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
	}

}
