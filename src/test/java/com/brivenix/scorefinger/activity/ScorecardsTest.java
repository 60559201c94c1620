package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.brivenix.scorefinger.AppUtils;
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

import java.io.File;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Scorecards, the scorebook and their exports, opened from the game info screen (as the scorer
 * opens it) over a one-inning game scored through the controller: Alpha walks in a run, then
 * every batter strikes out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScorecardsTest {
	private BaseBallGameInfo info;
	private BaseBallGame game;
	private int alpha;
	private int bravo;

	@Before
	public void playGame() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity main = StartApp.launch().get();
		BaseBallGameController ctrl = BaseBallGameController.getInstance();
		alpha = team("Alpha");
		bravo = team("Bravo");
		game = new BaseBallGame("Opener", alpha, bravo, new Date(), 1, 3, 3, 4, 0L, "Y");
		// a game made on the game screen carries the app's version code
		game.setAppVerCd(main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionCode);
		data().insertGame(game);
		for (int teamId : new int[] { alpha, bravo }) {
			for (int pos = 1; pos <= 9; pos++) {
				data().insertLineup(new BaseBallTeamLineup(teamId, game.getGameID(),
						data().getPlayerAtBattingPos(teamId, pos).getPlayerID(), pos, pos, -1, "N"));
			}
		}
		BaseBallGameController.startNewInnings(game.getGameID(), alpha, bravo, 1, 1);
		ctrl.loadGame(game.getGameID());
		for (int i = 0; i < 16; i++) {
			ctrl.recordWalk();
		}
		for (int i = 0; i < 18; i++) {
			ctrl.recordStrike("KS");
		}
		ctrl.endGame(0);
		info = Robolectric.buildActivity(BaseBallGameInfo.class,
				new Intent(main, BaseBallGameInfo.class).putExtra("gameID", game.getGameID())).setup().get();
	}

	@After
	public void reset() {
		BaseBallApp.connected = null;
		if (!BaseBallGameController.isUninitialized()) {
			BaseBallGameController.getInstance().release();
		}
	}

	private static AppFiles data() {
		return BaseBallGameController.getInstance().getDbHelper();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int team(String name) {
		BaseBallTeam team = new BaseBallTeam(name, name.substring(0, 3).toUpperCase(), -1);
		data().insertTeam(team);
		for (int pos = 1; pos <= 9; pos++) {
			BaseBallPlayer p = new BaseBallPlayer(name, "No" + pos, String.valueOf(pos), -1, pos, team.getTeamID());
			p.setFieldingPosition(pos);
			data().insertPlayer(p);
		}
		return team.getTeamID();
	}

	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return opened;
	}

	private void tap(Activity on, int id) {
		on.findViewById(id).performClick();
		idle();
	}

	private static void choose(int item) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
		idle();
	}

	private File exported(String name) {
		return new File(AppUtils.getExportDirectory(info), name);
	}

	private static Bitmap png(File file) {
		assertTrue(file + " written", file.exists());
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** The intent inside the chooser the screen started last. */
	private static Intent chosen(Activity screen) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void gameReportTabsShowEachTeamsDiamondCard() {
		tap(info, R.id.gamereport);
		BaseBallScoreCardTabs tabs = open(info, BaseBallScoreCardTabs.class);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(tabs.getCurrentActivity() instanceof BaseBallEditPlaysActivity);

		tabs.getTabHost().setCurrentTab(1);
		idle();
		BaseBallPaperScoreCard alphaCard = (BaseBallPaperScoreCard) tabs.getCurrentActivity();
		assertEquals(alpha, alphaCard.teamID);
		Bitmap card = png(exported("scorefinger_paperscorecard_1.png"));
		// a row under the header for each of the seven batters who came up
		assertEquals(100 + 7 * 100, card.getHeight());
		assertEquals("file://" + exported("scorefinger_paperscorecard_1.png").getAbsolutePath(),
				shadowOf((WebView) alphaCard.findViewById(R.id.paperscorecardwebview)).getLastLoadedUrl());

		tabs.getTabHost().setCurrentTab(2);
		idle();
		assertEquals(bravo, ((BaseBallPaperScoreCard) tabs.getCurrentActivity()).teamID);
		assertNotNull(png(exported("scorefinger_paperscorecard_2.png")));

		// share option 0: the image itself
		tap(alphaCard, R.id.sharebtn);
		choose(0);
		Intent share = shadowOf(alphaCard).getNextStartedActivity();
		Intent sent = Intent.ACTION_CHOOSER.equals(share.getAction()) ? (Intent) share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/png", sent.getType());

		tabs.getTabHost().setCurrentTab(3);
		idle();
		assertTrue(tabs.getCurrentActivity() instanceof BaseBallPaperBookActivity);
	}

	@Test
	public void sharedScorebookIsEmailedWithTheFourStatsFiles() {
		tap(info, R.id.sharegamereports);
		BaseBallPaperBookActivity book = open(info, BaseBallPaperBookActivity.class);
		Bitmap image = png(exported("SF_" + game.getGameID() + "_sb.png"));
		assertTrue(image.getWidth() > 0);
		// PROMPTSHARE opened the share choices; 1 is the image with the stats spreadsheets
		choose(1);
		Intent mail = shadowOf(book).getNextStartedActivity();
		if (Intent.ACTION_CHOOSER.equals(mail.getAction())) {
			mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(5, files.size());
		assertTrue(files.get(4).getPath().endsWith("_sb.png"));
		for (Uri file : files) {
			assertTrue(file.getPath(), new File(file.getPath()).exists());
		}
	}

	@Test
	public void imageScorecardsOfBothTeamsAreBuiltAndEmailed() {
		tap(info, R.id.shareimagescorecards);
		choose(0);
		File alphaPng = exported("SF_" + game.getGameID() + "_ALP_scorecard.png");
		File bravoPng = exported("SF_" + game.getGameID() + "_BRA_scorecard.png");
		assertEquals(100 + 7 * 100, png(alphaPng).getHeight());
		assertNotNull(png(bravoPng));
		Intent mail = shadowOf(info).getNextStartedActivity();
		if (Intent.ACTION_CHOOSER.equals(mail.getAction())) {
			mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
	}

	@Test
	public void pdfsAreRefusedUntilPremium() {
		tap(info, R.id.gamereport);
		BaseBallScoreCardTabs tabs = open(info, BaseBallScoreCardTabs.class);
		tabs.getTabHost().setCurrentTab(1);
		idle();
		Activity card = tabs.getCurrentActivity();
		tap(card, R.id.getpdf);
		// not installed from the store: the premium notice, and no PDF is asked for
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("premium in-app subscription feature"));
		assertNull(shadowOf(card).getNextStartedActivity());
		assertFalse(AppUtils.getScorebookPdfDirectory(card).list().length > 0);

		tabs.getTabHost().setCurrentTab(3);
		idle();
		BaseBallPaperBookActivity book = (BaseBallPaperBookActivity) tabs.getCurrentActivity();
		ShadowAlertDialog.reset();
		tap(book, R.id.getpdf);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("premium in-app subscription feature"));
	}
	@Test
	public void premiumPdfsComeFromTheServerAndArePromptedForReuse() throws Exception {
		HttpServer server = ScoreFingerServer.start(0);
		System.setProperty("scorefinger.baseurl", ScoreFingerServer.baseUrl(server));
		try {
			tap(info, R.id.gamereport);
			BaseBallScoreCardTabs tabs = open(info, BaseBallScoreCardTabs.class);
			tabs.getTabHost().setCurrentTab(1);
			idle();
			BaseBallPaperScoreCard card = (BaseBallPaperScoreCard) tabs.getCurrentActivity();
			tap(card, R.id.getpdf);
			assertNull(shadowOf(card).getNextStartedActivity());

			BaseBallApp.connected = true;
			tap(card, R.id.getpdf);
			Intent view = chosen(card);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("application/pdf", view.getType());
			assertTrue(pdfText(new File(view.getData().getPath())).contains("Diamonds: ALP vs BRA"));

			tabs.getTabHost().setCurrentTab(3);
			idle();
			BaseBallPaperBookActivity book = (BaseBallPaperBookActivity) tabs.getCurrentActivity();
			tap(book, R.id.getpdf);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			File scorebook = new File(chosen(book).getData().getPath());
			assertTrue(pdfText(scorebook).contains("Scorebook: ALP vs BRA"));
			// made before: asked whether to view it, and Yes opens that file
			tap(book, R.id.getpdf);
			assertEquals("View previously generated PDF ?",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(scorebook.getPath(), chosen(book).getData().getPath());

			// the game info screen's PDF scorecard of team 2, emailed
			tap(info, R.id.sharepdfscorecards);
			choose(1);
			Intent mail = shadowOf(info).getNextStartedActivity();
			if (Intent.ACTION_CHOOSER.equals(mail.getAction())) {
				mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
			}
			ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			assertTrue(files.get(0).getPath().endsWith("_BRA_scorecard.pdf"));
			assertTrue(pdfText(new File(files.get(0).getPath())).contains("Team: Bravo (BRA)"));
		} finally {
			System.clearProperty("scorefinger.baseurl");
			server.stop(0);
		}
	}

	private static String pdfText(File pdf) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(doc);
		}
	}
}
