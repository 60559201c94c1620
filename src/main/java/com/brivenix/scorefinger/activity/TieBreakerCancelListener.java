/*
 * When its dialog is cancelled, reports that tie breaker rules were not set, unchecks the tie
 * breaker checkbox and hides the show-rules button, undoing what the OK handler reveals.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.brivenix.scorefinger.R;

class TieBreakerCancelListener implements DialogInterface.OnCancelListener {
	final BaseBallGameMgmtActivity activity;

	TieBreakerCancelListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Toast toast = Toast.makeText(activity.getApplicationContext(), "Tie Breaker Rules not set",
				Toast.LENGTH_SHORT);
		toast.show();
		activity.tieBreakerCheckBox.setChecked(false);
		Button showTBRule = (Button) activity.findViewById(R.id.gamemanagement_showtbrules);
		showTBRule.setVisibility(View.INVISIBLE);
	}
}
