package com.brivenix.scorefinger.calberel;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the upload progress dialog up when back is pressed.
 */
class PicDialogKeyListener implements DialogInterface.OnKeyListener {

	final ProgressUpdater updater;

	PicDialogKeyListener(ProgressUpdater progressUpdater) {
		updater = progressUpdater;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consuming back keeps the dialog open; every other key goes on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
