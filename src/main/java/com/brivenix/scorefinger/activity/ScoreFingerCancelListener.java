/*
 * When its dialog is cancelled, shows a toast and unchecks the publish checkbox so the toggle no
 * longer shows publishing as on.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class ScoreFingerCancelListener implements DialogInterface.OnCancelListener {
	final BaseBallGameMgmtActivity activity;

	ScoreFingerCancelListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Toast toast = Toast.makeText(activity.getApplicationContext(), "Cancelling ScoreFinger Connection",
				Toast.LENGTH_SHORT);
		toast.show();
		activity.publishCheckBox.setChecked(false);

	}
}
