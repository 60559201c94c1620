/*
 * Ok-button handler for the upload error dialog in OrigPicUploadCallback; it keeps the callback
 * but does nothing on click.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class OrigUploadErrorListener implements DialogInterface.OnClickListener {

	final OrigPicUploadCallback callback;

	OrigUploadErrorListener(OrigPicUploadCallback cb) {
		callback = cb;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
	}

}
