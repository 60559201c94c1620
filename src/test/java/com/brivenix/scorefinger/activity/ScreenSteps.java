package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StartApp;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.schema.AppFiles;
import com.brivenix.stubserver.ScoreFingerServer;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The steps the tests share: the app's screens, data, server stand-in and a scored game. */
public class ScreenSteps {

	/**
	 * Only static steps live here; tests reach them through a static import.
	 */
	private ScreenSteps() {
	}

	/** A test class that extends this one has the server stand-in running for it. */
	public abstract static class ServerStandIn {
		private static HttpServer server;

		/** Starts the server stand-in before the class's tests. */
		@BeforeClass
		public static void startServerStandIn() throws Exception {
			server = startServer();
		}

		/** Stops the server stand-in after the class's tests. */
		@AfterClass
		public static void stopServerStandIn() {
			stopServer(server);
		}
	}

	/** Starts the server stand-in and points the scorefinger.baseurl property at it. */
	static HttpServer startServer() throws Exception {
		// Port 0 lets the system pick a free port, so the URL is read back from the server rather
		// than fixed.
		HttpServer server = ScoreFingerServer.start(0);
		System.setProperty("scorefinger.baseurl", ScoreFingerServer.baseUrl(server));
		return server;
	}

	/** Clears the scorefinger.baseurl property and stops the server stand-in. */
	static void stopServer(HttpServer server) {
		// The property is cleared before the server stops, so no later test is pointed at a closed
		// port.
		System.clearProperty("scorefinger.baseurl");
		// A delay of 0 stops at once without waiting for exchanges still open.
		server.stop(0);
	}

	/** Signs the app out of the server: no session and no device code. */
	static void signOut() {
		// These are static fields, so they outlive a single test unless reset here.
		BaseBallApp.active = false;
		BaseBallApp.ready = false;
		BaseBallApp.sessionToken = null;
		BaseBallApp.serverUrl = null;
	}

	/** Releases the controller if a test started it. */
	static void releaseController() {
		// A test that never used the controller leaves it uninitialized and has nothing to
		// release.
		if (!BaseBallGameController.isUninitialized()) {
			BaseBallGameController.getInstance().release();
		}
	}

	/** The controller's database. */
	static AppFiles data() {
		return BaseBallGameController.getInstance().getDbHelper();
	}

	/** Runs what is queued on the main looper. */
	static void idle() {
		// Under Robolectric's paused looper, posted work runs only when the looper is idled, so
		// each step that clicks idles afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the background work has answered. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms, about ten seconds, before the final check fails the test
		// rather than hanging it.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(25);
		}
		// One more idle runs any answer that arrived during the last sleep.
		idle();
		assertTrue(done.getAsBoolean());
	}

	/** Clicks a button of the latest alert dialog. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Clicks a view of the screen. */
	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** The text of a text view of the screen. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The launcher, started as the host starts it. */
	static BaseBallMainActivity launcher() throws Exception {
		return (BaseBallMainActivity) StartApp.launch().get();
	}

	/** The launcher, started with AsyncTasks run at once rather than on a background thread. */
	static ActivityController<? extends Activity> launchRunningAsyncTasksAtOnce() throws Exception {
		// Each AsyncTask runs on the calling thread, so its result is ready when the call returns
		// and no waitFor is needed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return StartApp.launch();
	}

	/** Taps an item of the launcher's menu. */
	static void menu(BaseBallMainActivity main, int item) {
		GridView grid = (GridView) main.findViewById(R.id.mainscrn_grid);
		// The child index matches the item only while the grid shows its items from the first; the
		// item number also serves as the id.
		grid.performItemClick(grid.getChildAt(item), item, item);
	}

	/** Starts the launcher and the screen its menu item starts, which the test goes on driving. */
	static <T extends Activity> ActivityController<T> openFromMenu(int item, Class<T> screen) throws Exception {
		BaseBallMainActivity main = launcher();
		menu(main, item);
		// Robolectric records the started intent rather than starting the screen, so the test
		// builds the screen from it; getNextStartedActivity also takes it off the queue.
		ActivityController<T> opened = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
		idle();
		return opened;
	}

	/** Starts the screen the intent names, which must be the one expected. */
	static <T extends Activity> T open(Intent intent, Class<T> screen) {
		// Fails before building anything when a different screen was started.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return opened;
	}

	/** Starts the screen that the other one started last. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		return open(shadowOf(from).getNextStartedActivity(), screen);
	}

	/** The current tab's screen, started from its intent: Robolectric's TabHost starts none. */
	static <T extends Activity> T currentTab(TabActivity tabs, Class<T> screen) {
		return open(shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent(), screen);
	}

	/** The texts of all the list's rows. */
	static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes every row fresh, rows that would be off screen included.
			texts.addAll(StartApp.texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	/** A team whose short name is its name's first three letters in capitals. */
	static int team(String name) {
		// Names shorter than three letters throw here. "Alpha" gives ALP, "Harbor Hawks" gives
		// HAR.
		return team(name, name.substring(0, 3).toUpperCase());
	}

	/** A team of nine players, each batting and fielding at his jersey number. */
	static int team(String name, String shortName) {
		return team(name, shortName, 9);
	}

	/** A team of players No1 to No<players>: the first nine bat and field at their number, the others sit on the bench. */
	public static int team(String name, String shortName, int players) {
		BaseBallTeam team = new BaseBallTeam(name, shortName, -1);
		// The id is read from the team object after insertTeam, so the insert must come before the
		// players are added.
		data().insertTeam(team);
		for (int pos = 1; pos <= players; pos++) {
			// Jersey and batting position both follow the number: with 11 players, No10 and No11
			// get batting position -1 and fielding position 0.
			BaseBallPlayer p = new BaseBallPlayer(name, "No" + pos, String.valueOf(pos), -1, pos <= 9 ? pos : -1, team.getTeamID());
			p.setFieldingPosition(pos <= 9 ? pos : 0);
			data().insertPlayer(p);
		}
		return team.getTeamID();
	}

	/** The id of the team's player at the batting position. */
	public static int player(int teamId, int battingPos) {
		return data().getPlayerAtBattingPos(teamId, battingPos).getPlayerID();
	}

	/** Stores the game with each team's batters 1 to 9 in order, starts its first inning and loads it. */
	public static void storeAndLoadGame(BaseBallGame game) {
		int team1 = game.getTeam1ID();
		int team2 = game.getTeam2ID();
		data().insertGame(game);
		for (int teamId : new int[] { team1, team2 }) {
			for (int pos = 1; pos <= 9; pos++) {
				// Needs a player at each batting position 1 to 9 of both teams, as team(...)
				// gives.
				data().insertLineup(new BaseBallTeamLineup(teamId, game.getGameID(),
						data().getPlayerAtBattingPos(teamId, pos).getPlayerID(), pos, pos, -1, "N"));
			}
		}
		// The inning is started before loadGame so the loaded game has one to score in.
		BaseBallGameController.startNewInnings(game.getGameID(), team1, team2, 1, 1);
		BaseBallGameController.getInstance().loadGame(game.getGameID());
	}

	/** Scores the loaded one-inning game: four walks force a run, then every batter strikes out. */
	static void walkInARunThenStrikeOutEveryone() {
		BaseBallGameController ctrl = BaseBallGameController.getInstance();
		// Four calls make one walk, as in singleWalkAndThreeRunHomer, so 16 are four walks; the
		// fourth forces the first batter home.
		for (int i = 0; i < 16; i++) {
			ctrl.recordWalk();
		}
		strikeOutEveryone();
	}

	/** In the loaded game the first batter singles, the second walks and the third hits a home run: three runs. */
	static void singleWalkAndThreeRunHomer() {
		BaseBallGameController ctrl = BaseBallGameController.getInstance();
		UUID single = ctrl.startPlay("HIT");
		// The single puts the batter on first; with the walk after it, the homer scores three.
		ctrl.advanceAllRunners(single);
		ctrl.finishInPlay(single);
		for (int i = 0; i < 4; i++) {
			ctrl.recordWalk();
		}
		ctrl.homeRun(null);
	}

	/** Ends the loaded one-inning game: every batter left strikes out. */
	static void strikeOutEveryone() {
		BaseBallGameController ctrl = BaseBallGameController.getInstance();
		// 18 calls are six strikeouts of three strikes each: three outs in each half of the one
		// inning.
		for (int i = 0; i < 18; i++) {
			ctrl.recordStrike("KS");
		}
		ctrl.endGame(0);
	}
}
