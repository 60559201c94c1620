/*
 * Ok-button handler for the upload error dialog in PicUploadCallback; it holds the callback but
 * ignores the click.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PicUploadErrorListener implements DialogInterface.OnClickListener {

	final PicUploadCallback callback;

	PicUploadErrorListener(PicUploadCallback cb) {
		callback = cb;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
	}

}
