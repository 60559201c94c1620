/*
 * Forwards every shared preference change, with the preferences object and the changed key, to the
 * main activity's handlePrefChange; it does no filtering itself.
 */
package com.brivenix.scorefinger.activity;

import android.content.SharedPreferences;

class MainPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final BaseBallMainActivity activity;	
	
	MainPreferenceChangeListener(BaseBallMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		activity.handlePrefChange(sharedPreferences, key);
	}
}
