/*
 * Dialog button that stores DONTASK as true, opens the app's store page through a market URI view
 * intent, and then dismisses the dialog.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class MainRateMarketListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;	
	private final SharedPreferences preferences ;
	
	MainRateMarketListener(BaseBallMainActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("DONTASK", true);
		// Saved before the intent starts, so the choice is kept even if starting the activity
		// throws.
		editor.commit();					
		activity.startActivity(new Intent(Intent.ACTION_VIEW, 
				Uri.parse("market://details?id=com.brivenix.scorefinger")));
		dialog.dismiss();
	}

}
