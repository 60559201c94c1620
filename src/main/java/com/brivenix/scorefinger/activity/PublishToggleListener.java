/*
 * Checkbox handler for publishing scores on game management: checking opens the publish settings
 * dialog, while unchecking only shows a short toast and changes no other state here.
 */
package com.brivenix.scorefinger.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

class PublishToggleListener implements CompoundButton.OnCheckedChangeListener {
	final BaseBallGameMgmtActivity activity;

	PublishToggleListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.showPublishSettingsDialog();
		} else {
			Toast toast = Toast.makeText(activity.getApplicationContext(),
					"Turning off Publishing Score to ScoreFinger Server",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
