/*
 * Dialog button that stores DONTASK as true in the given preferences, then dismisses the dialog.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class MainDontAskListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;	
	private final SharedPreferences preferences;	
	
	MainDontAskListener(BaseBallMainActivity activity, SharedPreferences preferences){
		this.activity = activity;	
		this.preferences = preferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("DONTASK", true);
		// commit writes synchronously, so the flag is saved before the dismiss.
		editor.commit();
		dialog.dismiss();
	}

}
