/*
 * Checks the scorecard and scorebook screens reached from the game info screen. It covers the
 * per-team paper scorecards drawn to PNG files, their WebView display, the share choices and
 * mailed attachments, and the PDFs fetched from a server once the app counts as connected. Setup
 * scores a one-inning game through the controller and opens the info screen on it. Several tests
 * store a second game and reopen the info screen on that one. Teardown clears the connected flag
 * and releases the controller so no state crosses tests.
 */
package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brivenix.scorefinger.activity.ScreenSteps.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Scorecards, the scorebook and their exports, opened from the game info screen (as the scorer
 * opens it) over a one-inning game scored through the controller: Alpha walks in a run, then
 * every batter strikes out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScorecardsTest {
	/**
	 * The screen every test starts from. Some tests replace it with one opened on a second game.
	 */
	private BaseBallGameInfo info;
	private BaseBallGame game;
	private int alpha;
	private int bravo;

	@Before
	public void playGame() throws Exception {
		Activity main = launchRunningAsyncTasksAtOnce().get();
		alpha = team("Alpha");
		bravo = team("Bravo");
		game = new BaseBallGame("Opener", alpha, bravo, new Date(), 1, 3, 3, 4, 0L, "Y");
		// a game made on the game screen carries the app's version code
		game.setAppVerCd(main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionCode);
		storeAndLoadGame(game);
		walkInARunThenStrikeOutEveryone();
		// setup runs create, start and resume, so the info screen is live on the stored game.
		info = Robolectric.buildActivity(BaseBallGameInfo.class,
				new Intent(main, BaseBallGameInfo.class).putExtra("gameID", game.getGameID())).setup().get();
	}

	@After
	public void reset() {
		// Undoes the true the PDF test sets, so later tests meet the premium notice again.
		BaseBallApp.connected = null;
		releaseController();
	}

	/** The screen of a tab, once that tab is chosen. */
	private static <T extends Activity> T tab(BaseBallScoreCardTabs tabs, int index, String tag, Class<T> screen) {
		// Choosing the tab creates its activity. The tag check catches a changed tab order before
		// currentTab returns that activity.
		tabs.getTabHost().setCurrentTab(index);
		assertEquals(tag, tabs.getTabHost().getCurrentTabTag());
		return currentTab(tabs, screen);
	}

	private static void choose(int item) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The row view, its position and its id are all the item index.
		dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
		idle();
	}

	private File exported(String name) {
		return new File(AppUtils.getExportDirectory(info), name);
	}

	private static Bitmap png(File file) {
		// Asserts existence first, so a missing export fails with the file's name rather than a
		// read error.
		assertTrue(file + " written", file.exists());
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (java.io.IOException e) {
			// Wrapped so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** The intent inside the chooser the screen started last. */
	private static Intent chosen(Activity screen) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// Every share goes through a chooser, and the real intent travels in its EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The files of the e-mail the screen started last. */
	private static ArrayList<Uri> mailed(Activity screen) {
		Intent mail = chosen(screen);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		// EXTRA_STREAM holds the attachment URIs in the order the screen added them.
		return mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void gameReportTabsShowEachTeamsDiamondCard() {
		click(info, R.id.gamereport);
		BaseBallScoreCardTabs tabs = open(info, BaseBallScoreCardTabs.class);
		// The Summary tab is current when the tabs open.
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		tab(tabs, 0, "Summary", BaseBallEditPlaysActivity.class);

		BaseBallPaperScoreCard alphaCard = tab(tabs, 1, "ALPBatting", BaseBallPaperScoreCard.class);
		assertEquals(alpha, alphaCard.teamID);
		// Alpha's card is exported as paperscorecard_1 and Bravo's as paperscorecard_2.
		Bitmap card = png(exported("scorefinger_paperscorecard_1.png"));
		// a row under the header for each of the seven batters who came up
		assertEquals(100 + 7 * 100, card.getHeight());
		// The WebView shows the exported PNG from its file URL.
		assertEquals("file://" + exported("scorefinger_paperscorecard_1.png").getAbsolutePath(),
				shadowOf((WebView) alphaCard.findViewById(R.id.paperscorecardwebview)).getLastLoadedUrl());

		assertEquals(bravo, tab(tabs, 2, "BRABatting", BaseBallPaperScoreCard.class).teamID);
		assertNotNull(png(exported("scorefinger_paperscorecard_2.png")));

		// share option 0: the image itself
		click(alphaCard, R.id.sharebtn);
		choose(0);
		Intent sent = chosen(alphaCard);
		// Option 0 sends a single PNG with ACTION_SEND.
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/png", sent.getType());

		tab(tabs, 3, "Book", BaseBallPaperBookActivity.class);
	}

	@Test
	public void gameScreensOpenedWithoutAGameCloseAtOnce() {
		for (Class<? extends Activity> screen : java.util.Arrays.asList(BaseBallGameInfo.class,
				BaseBallScoreCardTabs.class, BaseBallEditPlaysActivity.class)) {
			// Opened with no gameID extra, each of these screens finishes during setup.
			assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen, new Intent(info, screen)).setup().get().isFinishing());
		}
	}

	@Test
	public void runnersWhoScoreOnAHomeRunAreDrawnHome() {
		// a second game: Alpha's first batter singles, the second walks, the third hits a home run
		BaseBallGame homeRun = new BaseBallGame("Homer", alpha, bravo, new Date(), 1, 3, 3, 4, 0L, "Y");
		homeRun.setAppVerCd(game.getAppVerCd());
		storeAndLoadGame(homeRun);
		singleWalkAndThreeRunHomer();
		// A single, a walk and then a home run with two on score three runs.
		assertEquals(3, BaseBallGameController.getInstance().getScoreFor(null).getRuns(alpha));
		info = Robolectric.buildActivity(BaseBallGameInfo.class,
				new Intent(info, BaseBallGameInfo.class).putExtra("gameID", homeRun.getGameID())).setup().get();
		click(info, R.id.gamereport);
		BaseBallPaperScoreCard card = tab(open(info, BaseBallScoreCardTabs.class), 1, "ALPBatting", BaseBallPaperScoreCard.class);
		Bitmap drawn = png(exported("scorefinger_paperscorecard_1.png"));
		// only a run draws the lower left side of a runner's diamond (rows 1 and 2, first column)
		int quarter = (card.lineHeight - 50) / 4;
		for (int row = 1; row <= 2; row++) {
			assertEquals(Color.BLACK, drawn.getPixel(card.playerColumnWidth + 2 * card.statColumnWidth + card.inningColumnWidth / 2 - quarter,
					card.headerHeight + card.lineHeight * row - 10 - quarter));
		}
	}

	@Test
	public void cardIsDrawnWhenTheTeamsFirstHalfWasEndedWithoutAPlay() {
		// a two-inning game: Alpha's first half is ended by hand, Bravo strikes out, Alpha walks in a run
		BaseBallGame skipped = new BaseBallGame("Skipped", alpha, bravo, new Date(), 2, 3, 3, 4, 0L, "Y");
		skipped.setAppVerCd(game.getAppVerCd());
		storeAndLoadGame(skipped);
		BaseBallGameController ctrl = BaseBallGameController.getInstance();
		ctrl.advanceInningsHalf(7);
		for (int i = 0; i < 9; i++) {
			// Nine strike calls make three strikeouts, which end Bravo's first half.
			ctrl.recordStrike("KS");
		}
		for (int i = 0; i < 16; i++) {
			// Sixteen calls make four walks, as the single run asserted below shows, and the
			// fourth walk forces a run in with the bases loaded.
			ctrl.recordWalk();
		}
		assertEquals(1, ctrl.getScoreFor(null).getRuns(alpha));
		info = Robolectric.buildActivity(BaseBallGameInfo.class,
				new Intent(info, BaseBallGameInfo.class).putExtra("gameID", skipped.getGameID())).setup().get();
		click(info, R.id.gamereport);
		tab(open(info, BaseBallScoreCardTabs.class), 1, "ALPBatting", BaseBallPaperScoreCard.class);
		assertNotNull(png(exported("scorefinger_paperscorecard_1.png")));
		// Sharing image scorecards still exports Alpha's card, although Alpha's first half had no
		// play.
		click(info, R.id.shareimagescorecards);
		choose(0);
		assertNotNull(png(exported("SF_" + skipped.getGameID() + "_ALP_scorecard.png")));
	}

	@Test
	public void sharedScorebookIsEmailedWithTheFourStatsFiles() {
		click(info, R.id.sharegamereports);
		BaseBallPaperBookActivity book = open(info, BaseBallPaperBookActivity.class);
		// Sharing the game reports exports the scorebook image as SF_<gameID>_sb.png before the
		// share choices appear.
		assertNotNull(png(exported("SF_" + game.getGameID() + "_sb.png")));
		// PROMPTSHARE opened the share choices; 1 is the image with the stats spreadsheets
		choose(1);
		ArrayList<Uri> files = mailed(book);
		// Five attachments: the four stats files, then the scorebook image last.
		assertEquals(5, files.size());
		assertTrue(files.get(4).getPath().endsWith("_sb.png"));
		for (Uri file : files) {
			assertTrue(file.getPath(), new File(file.getPath()).exists());
		}
	}

	@Test
	public void imageScorecardsOfBothTeamsAreBuiltAndEmailed() {
		// as after a restart of the app: the controller holds no current game, the cards load theirs
		BaseBallGameController.getInstance().release();
		click(info, R.id.shareimagescorecards);
		choose(0);
		// Built from the stored game, the card is again 800 pixels tall: 100 for the header plus
		// 100 for each of seven batters.
		assertEquals(100 + 7 * 100, png(exported("SF_" + game.getGameID() + "_ALP_scorecard.png")).getHeight());
		assertNotNull(png(exported("SF_" + game.getGameID() + "_BRA_scorecard.png")));
		// Both teams' PNGs go in one mail.
		assertEquals(2, mailed(info).size());
	}

	@Test
	public void pdfsAreRefusedUntilPremiumThenComeFromTheServer() throws Exception {
		// The PDFs come from this server. It is stopped in finally even when an assertion fails.
		HttpServer server = startServer();
		try {
			click(info, R.id.gamereport);
			BaseBallScoreCardTabs tabs = open(info, BaseBallScoreCardTabs.class);
			BaseBallPaperScoreCard card = tab(tabs, 1, "ALPBatting", BaseBallPaperScoreCard.class);
			BaseBallPaperBookActivity book = tab(tabs, 3, "Book", BaseBallPaperBookActivity.class);
			// unpaid, and not installed from the store: the premium notice, and no PDF is asked for
			for (Activity screen : new Activity[] { card, book }) {
				ShadowAlertDialog.reset();
				click(screen, R.id.getpdf);
				assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
						.contains("premium in-app subscription feature"));
				assertNull(shadowOf(screen).getNextStartedActivity());
			}
			// Neither refusal leaves a file in the PDF directory.
			assertEquals(0, AppUtils.getScorebookPdfDirectory(card).list().length);

			BaseBallApp.connected = true;
			// Once connected is true, the PDF is fetched and opened through a chooser as an
			// ACTION_VIEW of application/pdf.
			click(card, R.id.getpdf);
			Intent view = chosen(card);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("application/pdf", view.getType());
			assertTrue(pdfText(new File(view.getData().getPath())).contains("Diamonds: ALP vs BRA"));

			click(book, R.id.getpdf);
			// The book asks before generating, and its positive button starts the fetch.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			File scorebook = new File(chosen(book).getData().getPath());
			assertTrue(pdfText(scorebook).contains("Scorebook: ALP vs BRA"));
			// made before: asked whether to view it, and Yes opens that file
			click(book, R.id.getpdf);
			assertEquals("View previously generated PDF ?",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(scorebook.getPath(), chosen(book).getData().getPath());

			// the game info screen's PDF scorecard of team 2, emailed
			click(info, R.id.sharepdfscorecards);
			// Item 1 picks Bravo's PDF scorecard, which is attached first.
			choose(1);
			ArrayList<Uri> files = mailed(info);
			assertTrue(files.get(0).getPath().endsWith("_BRA_scorecard.pdf"));
			assertTrue(pdfText(new File(files.get(0).getPath())).contains("Team: Bravo (BRA)"));
		} finally {
			stopServer(server);
		}
	}

	private static String pdfText(File pdf) throws Exception {
		// try-with-resources closes the loaded PDF after its text is pulled out.
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(doc);
		}
	}
}
