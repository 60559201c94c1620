package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.brivenix.scorefinger.R;

/**
 * This activity displays the user's
 * current application preferences for
 * this application.
 */
public class BaseBallShowSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate the View
		setContentView(R.layout.showsettings);

		// Get the preferences from the default shared preferences manager.
		SharedPreferences preferences;
		// Preferences come from the default shared-preferences file, so keys must match the ones
		// the settings screen writes.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Read "perform_updates", "updates_interval" and "welcome_message". If a key hasn't been set,
		// the defaults false, "-1" and "NULL" are used respectively
		String prefs = "";
		boolean updatePref = preferences.getBoolean("perform_updates", false);
		prefs += "\n" + updatePref;
		// The interval is read as a string, so it must be stored as one; any other stored type
		// would make this read fail.
		String intervalPref = preferences.getString("updates_interval", "-1");
		prefs += "\n" + intervalPref;

		String welcomeMsg = preferences.getString("welcome_message", "NULL");
		prefs += "\n" + welcomeMsg;
		// Show the collected preference values
		final TextView prefsTextView = (TextView) findViewById(R.id.settings_text_view);
		prefsTextView.setText(prefs);
	}

}
