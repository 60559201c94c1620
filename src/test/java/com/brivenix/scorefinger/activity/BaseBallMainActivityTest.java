/*
 * Drives the launcher screen under Robolectric as a user would: it launches it, taps grid items
 * and dialog buttons, then checks the intents started, the BaseBallApp statics and the data read
 * back through the controller. Some tests seed the LIVE database through their own AppFiles before
 * launch. Others write through the controller's database after launch. The controller and the
 * BaseBallApp statics outlive each test, so reset releases the controller and puts gameStatus and
 * connected back after every test.
 */
package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brivenix.scorefinger.activity.ScreenSteps.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StartApp;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.schema.AppFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseBallMainActivityTest {
	/**
	 * The Robolectric application, used to seed the database and read preferences before any
	 * activity exists.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void reset() {
		// Releasing the controller makes the next launch open its database afresh, so the test
		// that reads teams after leaving the trial game sees an empty list.
		releaseController();
		// Trial Game switches gameStatus to DEMO, so LIVE is restored here.
		BaseBallApp.gameStatus = "LIVE";
		// Cleared to null because the launch test polls until the billing check moves connected
		// away from null.
		BaseBallApp.connected = null;
	}

	/** Taps a menu item as the user does and returns what it started. */
	private static Intent tap(BaseBallMainActivity main, int position) {
		// getNextStartedActivity hands back the next intent not yet read and null when there is
		// none, so an item that only opens a dialog returns null.
		menu(main, position);
		return shadowOf(main).getNextStartedActivity();
	}

	private static List<String> teamNames() {
		List<String> names = new ArrayList<String>();
		// Reads whichever database the controller holds, so the same helper shows demo teams while
		// gameStatus is DEMO and user teams after the way back.
		for (BaseBallTeam team : data().getTeams(0)) {
			names.add(team.getTeamFullName());
		}
		return names;
	}

	private static BaseBallTeam team(AppFiles files, String name) {
		// The short name is the name's first three characters, so every name passed here needs at
		// least three; callers read the team's id from the returned object after the insert.
		BaseBallTeam team = new BaseBallTeam(name, name.substring(0, 3), -1);
		files.insertTeam(team);
		return team;
	}

	@Test
	public void launchIntentShowsTheTwelveMenuItemsAndEndsTheBillingCheckUnpaid() throws Exception {
		BaseBallMainActivity main = launcher();
		// The billing check answers from the background; this polls up to 500 times with 10 ms
		// sleeps, about five seconds, running the main looper each pass until connected is set.
		for (int i = 0; i < 500 && BaseBallApp.connected == null; i++) {
			Thread.sleep(10);
			idle();
		}

		// Grid order matters: the tests tap by position, so 2 is Standings & Stats, 5 Trial Game,
		// 7 Video Tutorials, 8 Data Backup, 10 Suggestions and 11 Report Issues.
		assertEquals(Arrays.asList("Score Games", "Teams", "Standings & Stats", "Leagues", "Follow Games",
				"Trial Game", "Help", "Video Tutorials", "Data Backup", "Settings", "Suggestions", "Report Issues"),
				StartApp.texts(main.findViewById(R.id.mainscrn_grid)));
		assertEquals(Boolean.FALSE, BaseBallApp.connected);
		// The read's default is true, so false here shows the unpaid result was written to the
		// preferences.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("ONEYEARPREMIUM", true));
		assertNull(main.billingHelper);
	}

	@Test
	public void eachMenuItemStartsTheScreenItNames() throws Exception {
		BaseBallMainActivity main = launcher();
		// A null marks a position checked another way below or in its own test. The loop covers
		// positions 0 to 9 only.
		String[] screens = { "BaseBallGameList", "BaseBallTeamList", null, "BaseBallLeagueList",
				"BaseBallTrackerMainTab", null, "BaseBallHelpActivity", null, "BaseBallBackupMgmtActivity",
				"BaseBallPreferencesActivity" };
		for (int position = 0; position < screens.length; position++) {
			if (screens[position] != null) {
				Intent started = tap(main, position);
				assertEquals("com.brivenix.scorefinger.activity." + screens[position],
						started.getComponent().getClassName());
			}
		}

		// The screens already in the build start from the menu's intents.
		for (int position : new int[] { 6, 8, 9 }) {
			Intent started = tap(main, position);
			// Builds the exact class the intent names and runs it through setup, so an extra the
			// screen needs but does not get would show as the screen finishing itself.
			Activity screen = Robolectric.buildActivity(
					Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
			assertFalse(screen.isFinishing());
		}

		// Standings & Stats asks first: the positive button leads to BaseBallStandings, the
		// negative one to BaseBallStatMainTab.
		tap(main, 2);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("BaseBallStandings"));
		tap(main, 2);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("BaseBallStatMainTab"));

		// Video Tutorials opens a web page through ACTION_VIEW rather than an app screen.
		Intent video = tap(main, 7);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("www.youtube.com", video.getData().getHost());

		// Suggestions starts a chooser; the mail intent it wraps travels as EXTRA_INTENT.
		Intent suggestion = tap(main, 10).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@mail.example", suggestion.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void reportIssuesAsksFirstThenMailsTheDatabaseAndTheErrorFile() throws Exception {
		BaseBallMainActivity main = launcher();
		// Nothing starts until the confirmation dialog is accepted.
		assertNull(tap(main, 11));
		press(AlertDialog.BUTTON_POSITIVE);

		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Attachment 0 must be the live database under the scorefinger directory, and attachment 1
		// the error file, which must not be empty.
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertTrue(files.get(0).getPath().endsWith("/scorefinger/" + AppFiles.LIVE_DATABASE_NAME));
		File error = new File(files.get(1).getPath());
		assertTrue(error.getName(), error.length() > 0);
	}

	@Test
	public void trialGameOpensTheDemoGameAndTheWayBackReturnsToTheUsersData() throws Exception {
		// The controller is kept rather than only the activity, so the test can pause and resume
		// the launcher later.
		ActivityController<? extends Activity> started = StartApp.launch();
		BaseBallMainActivity main = (BaseBallMainActivity) started.get();

		Intent scorer = tap(main, 5);
		assertEquals("com.brivenix.scorefinger.activity.BaseBallGameScorerActivity",
				scorer.getComponent().getClassName());
		assertEquals("DEMO", BaseBallApp.gameStatus);
		// The scorer gets the game id as a string extra, so it is parsed before the lookup.
		BaseBallGame demo = data().getGame(Integer.parseInt(scorer.getStringExtra("gameID")));
		assertFalse(teamNames().isEmpty());
		assertTrue(teamNames().contains(demo.getTeam1().getTeamFullName()));

		// Resuming the launcher while in DEMO brings up the dialog whose positive button returns
		// to LIVE, whose empty database holds no teams.
		started.pause().resume();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("LIVE", BaseBallApp.gameStatus);
		assertTrue(teamNames().isEmpty());
	}

	@Test
	public void favouritePlayersShowOnTheHomeScreenAndOpenTheirStats() throws Exception {
		// Seeded before launch and closed so the launcher opens the database itself.
		AppFiles live = new AppFiles(context, "LIVE");
		BaseBallTeam team = team(live, "Alpha Club");
		BaseBallPlayer favourite = new BaseBallPlayer("Ann", "Able", "7", -1, 1, team.getTeamID());
		// Only Ann is a favourite, so the list has one row of two texts: "#" plus her jersey
		// number, then her full name.
		favourite.setFv("Y");
		live.insertPlayer(favourite);
		live.insertPlayer(new BaseBallPlayer("Bob", "Baker", "8", -1, 2, team.getTeamID()));
		live.close();

		BaseBallMainActivity main = launcher();
		ListView favorites = (ListView) main.findViewById(R.id.mainscrn_favorites);
		assertEquals(Arrays.asList("#7", "Ann Able"), StartApp.texts(favorites));

		// Tapping the favourite opens the stats tabs with both her player id and her team id.
		favorites.performItemClick(favorites.getChildAt(0), 0, 0);
		Intent stats = shadowOf(main).getNextStartedActivity();
		assertTrue(stats.getComponent().getClassName().endsWith("BaseBallStatMainTab"));
		assertEquals(favourite.getPlayerID(), stats.getIntExtra("favPlayerID", -1));
		assertEquals(team.getTeamID(), stats.getIntExtra("favTeamID", -1));
	}

	@Test
	public void rateQuestionComesWithNewGamesUntilLaterOrDontAsk() throws Exception {
		// One stored game is what prompts the rate question on launch.
		AppFiles live = new AppFiles(context, "LIVE");
		live.insertGame(new BaseBallGame("Opener", team(live, "Alpha Club").getTeamID(),
				team(live, "Bravo Club").getTeamID(), new Date(), 7, 3, 3, 4, 0L, "Y"));
		live.close();

		launcher();
		// The neutral answer stores the game count at that moment, 1, as LASTGAMECOUNT.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("LASTGAMECOUNT", 0));
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		// With the count unchanged, a second launch asks nothing, so the latest dialog is still
		// the first one.
		launcher();
		assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backupWritesTheFileAndOnlyTheWordRestoreBringsItBack() throws Exception {
		// Launching first gives the controller a database for data() to write to.
		BaseBallMainActivity main = launcher();
		team(data(), "Alpha Club");
		Intent backupIntent = tap(main, 8);
		BaseBallBackupMgmtActivity backup = Robolectric.buildActivity(BaseBallBackupMgmtActivity.class, backupIntent)
				.setup().get();

		// The local backup must write a non-empty file under the app's backup directory.
		backup.findViewById(R.id.localbackupbutton).performClick();
		File saved = new File(AppUtils.getDbBackupDirectory(backup), StreamUtils.BACKUP_FILE_NAME);
		assertTrue(saved.length() > 0);
		// Bravo exists only after the backup, so the team list shows whether a restore replaced
		// the data.
		team(data(), "Bravo Club");

		for (String word : new String[] { "Restore", "restore" }) {
			backup.findViewById(R.id.restorebutton).performClick();
			((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(word);
			press(AlertDialog.BUTTON_POSITIVE);
			// After the capitalised word both teams are still there; only after the lowercase word
			// does the list match the backup taken before Bravo.
			if (word.equals("Restore")) {
				assertEquals(Arrays.asList("Alpha Club", "Bravo Club"), teamNames());
			}
		}
		assertEquals(Arrays.asList("Alpha Club"), teamNames());
	}
}
