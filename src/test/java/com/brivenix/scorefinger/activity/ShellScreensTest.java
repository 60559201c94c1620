/*
 * Opens the help, settings and settings-display screens on their own intents under Robolectric and
 * checks what each shows. Help is read by expanding a group and walking the views it lays out.
 * Settings are read from the preference list's adapter. The settings-display screen is read from
 * its one text view after two preferences are written first.
 */
package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

	/**
	 * An explicit intent naming the screen class, the same kind the launcher's menu starts.
	 */
	private static Intent intentFor(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * Depth-first, so texts come out in layout order; a view that is neither a TextView nor a
	 * ViewGroup adds nothing.
	 */
	private static void collectTexts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectTexts(g.getChildAt(i), out);
			}
		}
	}

	@Test
	public void helpShowsItsGroupsAndAnExpandedGroupShowsItsTopics() {
		BaseBallHelpActivity help = Robolectric.buildActivity(BaseBallHelpActivity.class,
				intentFor(BaseBallHelpActivity.class)).setup().get();
		ExpandableListView list = help.getExpandableListView();
		// Nine help groups before anything is expanded.
		assertEquals(9, list.getExpandableListAdapter().getGroupCount());

		list.expandGroup(0);
		// Expanding only queues the new rows; running the looper lays them out before the walk.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> shown = new ArrayList<String>();
		collectTexts(list, shown);
		// The group title comes first, then the first topic's title and the start of its body.
		assertEquals("Scoring", shown.get(0));
		assertEquals("Pitches", shown.get(1));
		assertTrue(shown.get(2).startsWith("Press Ball, Strike or Foul"));
	}

	@Test
	public void settingsShowsTheKeysTheCodeReadsWithTheirDefaults() {
		BaseBallPreferencesActivity settings = Robolectric.buildActivity(BaseBallPreferencesActivity.class,
				intentFor(BaseBallPreferencesActivity.class)).setup().get();
		ListAdapter shown = settings.getListView().getAdapter();
		Map<String, Boolean> checked = new HashMap<String, Boolean>();
		for (int i = 0; i < shown.getCount(); i++) {
			// The adapter also holds other preference types; only checkboxes are recorded, keyed
			// by preference key.
			if (shown.getItem(i) instanceof CheckBoxPreference) {
				CheckBoxPreference p = (CheckBoxPreference) shown.getItem(i);
				checked.put(p.getKey(), p.isChecked());
			}
		}
		Map<String, Boolean> expected = new HashMap<String, Boolean>();
		expected.put("scoring_autotimesaverprompt", true);
		expected.put("kickball_setting", false);
		expected.put("gamedet_usergamenr", false);
		expected.put("gamedet_umpirename", false);
		expected.put("publish_score", false);
		expected.put("publish_towebapp", false);
		// Whole-map equality, so a checkbox key added or dropped fails as surely as a wrong
		// default.
		assertEquals(expected, checked);
		// The read falls back to false, so true proves the screen stored its default on open.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings)
				.getBoolean("scoring_autotimesaverprompt", false));
	}

	@Test
	public void showSettingsPrintsThePrefsItReads() {
		// commit writes synchronously, so the values are in place before the screen reads them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("perform_updates", true).putString("updates_interval", "15").commit();
		BaseBallShowSettingsActivity show = Robolectric.buildActivity(BaseBallShowSettingsActivity.class,
				intentFor(BaseBallShowSettingsActivity.class)).setup().get();
		TextView text = (TextView) show.findViewById(R.id.settings_text_view);
		// After a leading newline come the two stored values, then NULL for the value this test
		// never wrote.
		assertEquals("\ntrue\n15\nNULL", text.getText().toString());
	}
}
