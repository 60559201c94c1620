package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.brivenix.scorefinger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

	private static Intent intentFor(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void showSettingsPrintsThePrefsItReads() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("perform_updates", true).putString("updates_interval", "15").commit();
		BaseBallShowSettingsActivity show = Robolectric.buildActivity(BaseBallShowSettingsActivity.class,
				intentFor(BaseBallShowSettingsActivity.class)).setup().get();
		TextView text = (TextView) show.findViewById(R.id.settings_text_view);
		assertEquals("\ntrue\n15\nNULL", text.getText().toString());
	}
}
