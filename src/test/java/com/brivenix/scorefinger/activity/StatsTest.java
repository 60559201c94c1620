/*
 * Each test first plays one game. The launcher is started with AsyncTasks running inline, two
 * nine-player teams are stored, a one-inning game is loaded and scored as four walks and then
 * strikeouts. The fields keep the launcher, the game and the team ids for the test. Each test then
 * reaches standings, batting, pitching and player statistics through the launcher's dialog or a
 * favourite. It opens each screen by hand from the intent the previous one started, since
 * Robolectric starts none. Stats shows Alpha one run up.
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
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StartApp;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Standings and statistics, reached from the launcher's Standings & Stats item, over a game that
 * Alpha (team 1) wins 1-0 against Bravo: four walks force a run, then every batter strikes out.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
	/**
	 * Kept as a controller so a test can pause and resume the launcher to reload its favourites.
	 */
	private ActivityController<? extends Activity> launcher;
	private BaseBallMainActivity main;
	private BaseBallGame game;
	private int alpha;
	private int bravo;

	@Before
	public void playGame() throws Exception {
		// AsyncTasks run inline, so stats the screens compute in the background are ready as soon
		// as they open.
		launcher = launchRunningAsyncTasksAtOnce();
		main = (BaseBallMainActivity) launcher.get();
		alpha = team("Alpha");
		bravo = team("Bravo");
		// Alpha is team 1 and bats first; the 1 limits the game to one inning.
		game = new BaseBallGame("Opener", alpha, bravo, new Date(), 1, 3, 3, 4, 0L, "Y");
		storeAndLoadGame(game);
		walkInARunThenStrikeOutEveryone();
	}

	@After
	public void reset() {
		// Set to false rather than null, so the next launch starts from a known unpaid state.
		BaseBallApp.connected = false;
		releaseController();
	}

	/**
	 * Unlike ScreenSteps.player, this returns the whole player, for his display name and id.
	 */
	private static BaseBallPlayer player(int teamId, int battingPos) {
		return data().getPlayerAtBattingPos(teamId, battingPos);
	}

	/** Taps Standings & Stats on the launcher and answers its dialog. */
	private Intent standingsAndStats(int button) {
		// The menu tap only queues the dialog; running the looper shows it before the button is
		// pressed.
		menu(main, 2);
		idle();
		press(button);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Taps a list row as the user does. */
	private static void tapRow(ListView list, int position) {
		// The row view comes from the adapter, so rows not yet laid out can still be tapped.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		idle();
	}

	private static List<String> row(ListView list, int position) {
		return StartApp.texts(list.getAdapter().getView(position, null, list));
	}

	private static int rowOf(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (row(list, i).contains(text)) {
				return i;
			}
		}
		// -1 when no row holds the text, which makes tapRow or row fail at once.
		return -1;
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		// Searches children in order and returns the first TextView whose whole text matches.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Stats on the launcher's dialog, then a tap on the team's batting totals. */
	private BaseBallBoxScoreBattingActivity teamBoxScore(String teamName) {
		BaseBallStatMainTab tabs = open(standingsAndStats(AlertDialog.BUTTON_NEGATIVE), BaseBallStatMainTab.class);
		BaseBallBattingStatActivity batting = currentTab(tabs, BaseBallBattingStatActivity.class);
		idle();
		ListView teams = batting.getListView();
		// Tapping the team's batting row starts the team's player tabs, whose first tab is the
		// batting box score.
		tapRow(teams, rowOf(teams, teamName));
		BaseBallStatPlayerListTabs team = open(batting, BaseBallStatPlayerListTabs.class);
		return currentTab(team, BaseBallBoxScoreBattingActivity.class);
	}

	@Test
	public void standingsCountWinsAndLossesAndATapListsTheTeamsCompletedGames() throws Exception {
		BaseBallStandings standings = open(standingsAndStats(AlertDialog.BUTTON_POSITIVE), BaseBallStandings.class);
		ListView list = standings.getListView();
		// Alpha won 1-0, so the ALP row reads 1, 1, 0 and the BRA row 1, 0, 1 in the same columns.
		assertEquals(Arrays.asList(" ALP", "1", "1", "0", "0", "0"), row(list, rowOf(list, " ALP")));
		assertEquals(Arrays.asList(" BRA", "1", "0", "1", "0", "0"), row(list, rowOf(list, " BRA")));

		tapRow(list, rowOf(list, " BRA"));
		Intent games = shadowOf(standings).getNextStartedActivity();
		assertEquals(BaseBallGameList.class.getName(), games.getComponent().getClassName());
		assertEquals(bravo, games.getIntExtra("teamID", -1));
		// Tapping a team lists only its completed games.
		assertTrue(games.getBooleanExtra("displayCompletedGamesOnly", false));
	}

	@Test
	public void teamBattingTotalsLeadToTheTeamsBoxScoreSortedByColumn() throws Exception {
		BaseBallStatMainTab tabs = open(standingsAndStats(AlertDialog.BUTTON_NEGATIVE), BaseBallStatMainTab.class);
		BaseBallBattingStatActivity batting = currentTab(tabs, BaseBallBattingStatActivity.class);
		idle();
		ListView teams = batting.getListView();
		// Row 0 of the team list is the header.
		assertEquals(Arrays.asList("Team", "AB", "H", "BB", "SO", "BA"), row(teams, 0));
		// Four walks and three strikeouts: walks are not at-bats, so AB is 3 and BA is 0 hits over
		// 3, 0.0.
		assertEquals(Arrays.asList("Alpha", "3", "0", "4", "3", "0.0"), row(teams, rowOf(teams, "Alpha")));

		tapRow(teams, rowOf(teams, "Alpha"));
		Intent players = shadowOf(batting).getNextStartedActivity();
		// Tab 0 of the player tabs is batting.
		assertEquals(0, players.getIntExtra("selectedTab", -1));
		BaseBallStatPlayerListTabs team = open(players, BaseBallStatPlayerListTabs.class);
		BaseBallBoxScoreBattingActivity box = currentTab(team, BaseBallBoxScoreBattingActivity.class);
		assertEquals("BA : 0.0  SLG : 0.0  AB : 3  H : 0  TB : 0", text(box, R.id.boxscorebattinglist_teamtot));
		ListView list = box.getListView();
		assertEquals(7, list.getAdapter().getCount());

		// a tap on the BB header puts the walkers first
		withText(box.findViewById(R.id.statheader), "BB").performClick();
		// After sorting on BB, the first of the seven rows has Alpha's one walk each and the last
		// has none.
		assertEquals(1, box.players.get(0).getBatterStats().bb);
		assertEquals(0, box.players.get(6).getBatterStats().bb);
	}

	@Test
	public void aPitchersGameStatsRecordTheWinOrTheSave() throws Exception {
		// team() puts batting position 1 at fielding position 1, so this player is the pitcher.
		BaseBallPlayer pitcher = player(alpha, 1);
		Intent fromGameInfo = new Intent(main, BaseBallScoreCentralSubTabActivity.class).putExtra("gameID", game.getGameID())
				.putExtra("defaultTeamID", alpha).putExtra("defaultStatType", "PITCHING");
		BaseBallScoreCentralSubTabActivity central = open(fromGameInfo, BaseBallScoreCentralSubTabActivity.class);
		// PITCHING as defaultStatType opens the second tab, index 1.
		assertEquals(1, central.getTabHost().getCurrentTab());
		BaseBallBoxScorePitchingActivity pitching = currentTab(central, BaseBallBoxScorePitchingActivity.class);
		ListView list = pitching.getListView();
		int row = rowOf(list, pitcher.getShortenedDisplName());
		// Row 0 is the header, so the pitcher's row must come after it.
		assertTrue(row > 0);

		tapRow(list, row);
		BaseBallPlayerStatAllActivity stats = open(pitching, BaseBallPlayerStatAllActivity.class);
		assertEquals(View.VISIBLE, stats.findViewById(R.id.radio_winlosesave).getVisibility());
		stats.findViewById(R.id.radio_win).performClick();
		assertEquals(pitcher.getPlayerID(), data().getGame(game.getGameID()).getWn());
		// Choosing save after win clears the winner to -1 and stores the pitcher as the save.
		stats.findViewById(R.id.radio_save).performClick();
		BaseBallGame saved = data().getGame(game.getGameID());
		assertEquals(-1, saved.getWn());
		assertEquals(pitcher.getPlayerID(), saved.getSv());
	}

	@Test
	public void aFavouritePlayerOpensHisStatsAndHisLinePerGame() throws Exception {
		BaseBallPlayer favourite = player(alpha, 1);
		favourite.setFv("Y");
		data().updatePlayer(favourite);
		// Resuming rebuilds the launcher's favourites from the updated player.
		launcher.pause().resume();
		ListView favourites = (ListView) main.findViewById(R.id.mainscrn_favorites);
		tapRow(favourites, 0);
		BaseBallStatMainTab tabs = open(main, BaseBallStatMainTab.class);
		BaseBallBattingStatActivity batting = currentTab(tabs, BaseBallBattingStatActivity.class);
		idle();

		// the statistics are brought up to date, then the player's own screen takes over
		assertTrue(batting.isFinishing());
		// The batting screen starts the player's screen before it finishes.
		BaseBallPlayerStatAllActivity stats = open(batting, BaseBallPlayerStatAllActivity.class);
		assertEquals("No1", text(stats, R.id.lastName));
		ListView lines = (ListView) stats.findViewById(R.id.playerstat_gameallstatlist);
		// No1 led off with a walk and was forced home by the fourth walk: BB 1 and R 1.
		assertEquals(Arrays.asList("BB  Base on balls", "1"), row(lines, rowOf(lines, "BB  Base on balls")));
		assertEquals(Arrays.asList("R  Runs Scored", "1"), row(lines, rowOf(lines, "R  Runs Scored")));

		stats.findViewById(R.id.showgamesbtn).performClick();
		BaseBallPlayerGamesStat games = open(stats, BaseBallPlayerGamesStat.class);
		ListView perGame = (ListView) games.findViewById(R.id.playerstat_gamesstatlist);
		// Two rows, the header and the one game, whose second text is the opponent's short name.
		assertEquals(2, perGame.getAdapter().getCount());
		assertEquals("BRA", row(perGame, 1).get(1));
	}

	@Test
	public void batterStatsExportAsCsvAndTheSeasonPdfComesOnlyOncePaid() throws Exception {
		BaseBallBoxScoreBattingActivity box = teamBoxScore("Alpha");

		box.findViewById(R.id.sharestatbtn).performClick();
		// Position 1 of the share dialog's list is the choice that mails the CSV read below.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		idle();
		Intent mail = shadowOf(box).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		List<String> csv = Files.readAllLines(new File(files.get(0).getPath()).toPath());
		assertEquals("Jersey #,First Name,Last Name,AB,H,1B,2B,3B,HR,RBI,R,BB,SO,HBP,SF,SB,CS,TB,BA,OBP,SLG,", csv.get(0));
		// No1 batted once, a walk: AB 0, BB 1, R 1, and OBP 1.0 on one time on base in one
		// appearance.
		assertTrue(csv.contains("1,Alpha,No1,0,0,0,0,0,0,0,1,1,0,0,0,0,0,0,0.0,1.0,0.0,"));

		// The unpaid tap shows a dialog, starts nothing and writes no PDF.
		box.findViewById(R.id.getpdf).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNull(shadowOf(box).getNextStartedActivity());
		assertFalse(new File(box.buildPdfPath()).exists());

		// paid: the season's PDF (no game) lists the team's batters
		HttpServer server = startServer();
		try {
			// With the local server up and connected true, the same tap writes the PDF at
			// buildPdfPath, which PDFBox then reads back.
			BaseBallApp.connected = true;
			box.findViewById(R.id.getpdf).performClick();
			idle();
			try (PDDocument pdf = Loader.loadPDF(new File(box.buildPdfPath()))) {
				assertTrue(new PDFTextStripper().getText(pdf).contains("Alpha No1"));
			}
		} finally {
			// Runs even when an assertion fails, so the baseurl property and the server never leak
			// into later tests.
			stopServer(server);
		}
	}

	@Test
	public void aThreeRunHomeRunIsBattedInByTheBatterAndChargedToThePitcher() throws Exception {
		// Harbor Hawks bat first: No1 singles, No2 walks, No3 hits a home run, then everyone strikes out
		storeAndLoadGame(new BaseBallGame("Harbor", team("Harbor Hawks"), team("Otters"), new Date(), 1, 3, 3, 4, 0L, "Y"));
		singleWalkAndThreeRunHomer();
		strikeOutEveryone();

		ListView box = teamBoxScore("Harbor Hawks").getListView();
		// No3's homer scored himself and the two runners, so his line shows one at-bat, one hit
		// and 3 for the runs he drove in, batting 1.0.
		assertEquals(Arrays.asList("#3 H No3", "1", "1", "0", "3", "1.0"), row(box, rowOf(box, "#3 H No3")));
		BaseBallStatMainTab tabs = open(standingsAndStats(AlertDialog.BUTTON_NEGATIVE), BaseBallStatMainTab.class);
		// Tab 1 holds the team pitching totals.
		tabs.getTabHost().setCurrentTab(1);
		BaseBallPitchingStatActivity teamPitching = currentTab(tabs, BaseBallPitchingStatActivity.class);
		ListView teams = teamPitching.getListView();
		assertEquals(Arrays.asList("Otters", "1", "2", "1", "3", "1", "3"), row(teams, rowOf(teams, "Otters")));
		// The Otters pitched to Harbor Hawks, so the three runs are charged to their pitcher.
		tapRow(teams, rowOf(teams, "Otters"));
		BaseBallBoxScorePitchingActivity pitchers = currentTab(open(teamPitching, BaseBallStatPlayerListTabs.class),
				BaseBallBoxScorePitchingActivity.class);
		// Row 0 is the header, so row 1 is the first pitcher.
		tapRow(pitchers.getListView(), 1);
		ListView lines = (ListView) open(pitchers, BaseBallPlayerStatAllActivity.class).findViewById(R.id.playerstat_gameallstatlist);
		assertEquals(Arrays.asList("R  Runs", "3"), row(lines, rowOf(lines, "R  Runs")));
		// All three runs came on a single, a walk and a homer with no errors, so each is earned: R
		// 3 and ER 3.
		assertEquals(Arrays.asList("ER  Earned Run", "3"), row(lines, rowOf(lines, "ER  Earned Run")));
	}
}
