/*
 * Checkbox handler for tie breaker rules on game management: checking calls showTieBreakerDialog
 * with true, while unchecking shows a toast and hides the show-rules button, the same end state
 * the cancel handler leaves.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.brivenix.scorefinger.R;

class TieBreakerToggleListener implements CompoundButton.OnCheckedChangeListener {
	final BaseBallGameMgmtActivity activity;

	TieBreakerToggleListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.showTieBreakerDialog(true);
		} else {
			Toast toast = Toast.makeText(activity.getApplicationContext(), "Turning off Tie Breaker rules",
					Toast.LENGTH_SHORT);
			toast.show();
			Button showTBRule = (Button) activity.findViewById(R.id.gamemanagement_showtbrules);
			showTBRule.setVisibility(View.INVISIBLE);
		}
	}
}
