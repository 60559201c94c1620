/*
 * Checking the button calls the activity's loginToFacebook and then dismisses the supplied dialog,
 * so the login starts before the dialog closes; unchecking does nothing.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.widget.CompoundButton;

class DismissOnCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final BaseBallGameMgmtActivity activity;
	private final AlertDialog dialog;

	DismissOnCheckedListener(BaseBallGameMgmtActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.loginToFacebook();
			dialog.dismiss();
		}
	}
}
