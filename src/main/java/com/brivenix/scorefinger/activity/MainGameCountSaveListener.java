/*
 * Dialog button that saves the game count captured at construction under LASTGAMECOUNT in the
 * given preferences, then dismisses the dialog.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class MainGameCountSaveListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;	
	private final SharedPreferences preferences;
	/**
	 * Fixed when the listener is built, so the saved value does not reflect any later change to
	 * the count.
	 */
	private final int gameCount;	
	
	MainGameCountSaveListener(BaseBallMainActivity activity,
			SharedPreferences preferences, int gameCount) {
		this.activity = activity;
		this.preferences = preferences;
		this.gameCount = gameCount;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("LASTGAMECOUNT", gameCount);
		editor.commit();
		dialog.dismiss();
	}
}
