/*
 * View click listener that dismisses the stored AlertDialog whenever its view is clicked; the
 * activity passed in is only stored.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the given dialog on click.
 *
 */
class DialogDismissClickListener implements View.OnClickListener {

	final BaseBallEditPlaysActivity activity;	
	
	private final AlertDialog dialog;

	
	DialogDismissClickListener(BaseBallEditPlaysActivity activity, AlertDialog dialog) {
				this.activity = activity;
				this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
