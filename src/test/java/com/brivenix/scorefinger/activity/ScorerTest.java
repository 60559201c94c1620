/*
 * Drives the trial-game scorer under Robolectric as a user would. Each test opens it from the
 * launcher, then presses buttons, answers dialogs or sends touch events to the field panel. It
 * then checks both the screen's text and the game state held by the BaseBallGameController
 * singleton. The controller and the static BaseBallApp fields outlive a single test, so reset puts
 * them back after each one. The touch and menu helpers end with idle, so work the screen posts to
 * the main looper has run before anything is asserted.
 */
package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brivenix.scorefinger.activity.ScreenSteps.*;

import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallOffenseField;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallScore;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.animpanel.AnimPanel;
import com.brivenix.scorefinger.animpanel.FieldDiagram;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.schema.AppFiles;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The scorer, reached from the launcher's Trial Game item: pitches, undo, the action menu, the
 * field panel, the end of the game, the premium gates of the upload and the game timer, and the
 * import of a team's default lineup.
 */
@RunWith(RobolectricTestRunner.class)
public class ScorerTest {

	@After
	public void reset() {
		// connected and gameStatus are static and survive from one test to the next. The premium
		// tests set connected to true, so clearing it here keeps later tests on the refused path.
		BaseBallApp.connected = null;
		BaseBallApp.gameStatus = "LIVE";
		// Releases the controller singleton that score() and offense() read, since it is shared
		// across tests.
		releaseController();
	}

	private static BaseBallScore score() {
		// Both helpers read the singleton's live objects, so their values follow each pitch the
		// screen records. null is passed as the argument in every call here.
		return BaseBallGameController.getInstance().getScoreFor(null);
	}

	private static BaseBallOffenseField offense() {
		return BaseBallGameController.getInstance().getOffenseFieldFor(null);
	}

	/** The launcher, its Trial Game item, and the scorer it opens for the trial game. */
	private static BaseBallGameScorerActivity trialScorer() throws Exception {
		BaseBallMainActivity main = launcher();
		menu(main, 5);
		return open(main, BaseBallGameScorerActivity.class);
	}

	/** Opens the action menu and picks one of its items. */
	private static void action(BaseBallGameScorerActivity scorer, int item) {
		// The gamescorer_hrbtn button opens the action menu as an alert dialog, and item is a row
		// index in that list. idle lets the chosen action's posted work finish before the caller
		// asserts.
		click(scorer, R.id.gamescorer_hrbtn);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private static FieldDiagram field(BaseBallGameScorerActivity scorer) {
		// fieldDiagram is a private field of the panel, read by reflection. It supplies the base
		// and mound coordinates that the touch helpers aim at.
		return ReflectionHelpers.getField(scorer.scoreGraphView, "fieldDiagram");
	}

	/** A finger put down at one point of the field panel and lifted at another. */
	private static void drag(AnimPanel panel, Point from, Point to) {
		// One timestamp serves as both down time and event time for all three events, so the
		// gesture has no duration. The move jumps straight to the target, and the lift happens
		// there.
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to.x, to.y, 0));
		idle();
	}

	private static void tap(AnimPanel panel, Point at) {
		// A down and an up at the same point with no move between them, unlike drag, which moves
		// before lifting.
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at.x, at.y, 0));
		idle();
	}

	@Test
	public void ballsWalkTheBatterStrikesStrikeHimOutAndUndoTakesTheLastPitchBack() throws Exception {
		BaseBallGameScorerActivity scorer = trialScorer();
		assertNotNull("the field panel was drawn", field(scorer));
		// The player at home plate before any pitch; the fourth ball below must put exactly this
		// ID on base 1.
		int batter = offense().getHomeBasePlayerID();
		for (int ball = 1; ball <= 3; ball++) {
			click(scorer, R.id.ballbtn);
			assertEquals(ball, score().getCurrBalls());
			assertEquals(String.valueOf(ball), text(scorer, R.id.gamescorer_txtViewBallsVal));
		}
		// The fourth ball walks him: the ball count goes back to 0 on the score and on screen, and
		// he stands on base 1.
		click(scorer, R.id.ballbtn);
		assertEquals(batter, offense().getPlayerIDForBaseNum(1));
		assertEquals(0, score().getCurrBalls());
		assertEquals("0", text(scorer, R.id.gamescorer_txtViewBallsVal));

		// After the walk a different player is at bat, and the strikeout and undo below are
		// measured against him.
		int next = offense().getHomeBasePlayerID();
		assertNotEquals(batter, next);
		// Two strikes leave the count at one short of an out.
		click(scorer, R.id.strikebtn);
		click(scorer, R.id.strikebtn);
		assertEquals("2", text(scorer, R.id.gamescorer_txtViewStrikeVal));
		// on the last strike the strike button gives way to looking / swinging
		assertEquals(View.GONE, scorer.findViewById(R.id.strikebtn).getVisibility());
		click(scorer, R.id.strikelookingbtn);
		assertEquals(1, score().getCurrOuts());
		assertEquals("1", text(scorer, R.id.gamescorer_outval));
		assertEquals("0", text(scorer, R.id.gamescorer_txtViewStrikeVal));
		assertNotEquals(next, offense().getHomeBasePlayerID());

		// Undo takes back only the strikeout pitch: outs return to 0, the count returns to two
		// strikes, and next is at bat again.
		click(scorer, R.id.gamescorer_undobtn);
		assertEquals(0, score().getCurrOuts());
		assertEquals(2, score().getCurrStrikes());
		assertEquals(next, offense().getHomeBasePlayerID());
		assertEquals("0", text(scorer, R.id.gamescorer_outval));
	}

	@Test
	public void hitByPitchFromTheActionMenuAndARunnerDraggedToSecondSteals() throws Exception {
		BaseBallGameScorerActivity scorer = trialScorer();
		int batter = offense().getHomeBasePlayerID();
		// Row 1 of the action menu sends the batter to first base, as the assertion checks.
		action(scorer, 1);
		assertEquals(batter, offense().getPlayerIDForBaseNum(1));

		FieldDiagram field = field(scorer);
		// Dragging the runner from base 1 to base 2 records a steal with a toast. Base 1 then
		// reads -1, the value for an empty base.
		drag(scorer.scoreGraphView, field.getBase(1), field.getBase(2));
		assertEquals(batter, offense().getPlayerIDForBaseNum(2));
		assertEquals(-1, offense().getPlayerIDForBaseNum(1));
		assertEquals("Base Stolen!!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingTheBatterOffersTheRosterAndAPickSubstitutesHim() throws Exception {
		BaseBallGameScorerActivity scorer = trialScorer();
		int batter = offense().getHomeBasePlayerID();
		// Base 0 is home plate; tapping the batter there opens a roster dialog listing players to
		// substitute.
		tap(scorer.scoreGraphView, field(scorer).getBase(0));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView roster = (ListView) dialog.findViewById(R.id.list);
		int pick = -1;
		// Takes the first row whose player ID is positive and differs from the batter, so the pick
		// is someone else. Rows with an ID of zero or less are skipped.
		for (int i = 0; i < roster.getAdapter().getCount() && pick < 0; i++) {
			BaseBallPlayer player = (BaseBallPlayer) roster.getAdapter().getItem(i);
			if (player.getPlayerID() > 0 && player.getPlayerID() != batter) {
				pick = i;
			}
		}
		BaseBallPlayer substitute = (BaseBallPlayer) roster.getAdapter().getItem(pick);
		shadowOf(roster).performItemClick(pick);
		idle();
		assertEquals(substitute.getPlayerID(), offense().getHomeBasePlayerID());
		// Picking a row both puts that player at bat and closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theTiebreakerOffersTheBatterWhoIsUp() throws Exception {
		BaseBallGameScorerActivity scorer = trialScorer();
		int batter = offense().getHomeBasePlayerID();
		// After beginInProgress on the controller, the next ball click brings up a dialog whose
		// hitter spinner must already show the current batter.
		BaseBallGameController.getInstance().beginInProgress();
		click(scorer, R.id.ballbtn);
		Spinner hitter = (Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tbspinnerhitter);
		assertEquals(batter, ((BaseBallPlayer) hitter.getSelectedItem()).getPlayerID());
	}

	@Test
	public void editingTheLastNameOfAManSubstitutedAtBatKeepsHimAMan() throws Exception {
		BaseBallGameScorerActivity scorer = trialScorer();
		tap(scorer.scoreGraphView, field(scorer).getBase(0));
		ListView roster = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
		int pick = 0;
		// Scans for the first roster row with sex M. The loop has no bound, so the roster must
		// hold such a player.
		while (!((BaseBallPlayer) roster.getAdapter().getItem(pick)).getSx().equals("M")) {
			pick++;
		}
		shadowOf(roster).performItemClick(pick);
		idle();
		int man = offense().getHomeBasePlayerID();
		tap(scorer.scoreGraphView, field(scorer).getBase(0));
		// A second tap on home plate reopens the roster dialog, and its edit button opens the
		// player form for the man now at bat.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.offenselodg_editplayer).performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) edit.findViewById(R.id.playermanagement_txtLastName)).setText("Quint");
		edit.findViewById(R.id.playermanagement_buttonSave).performClick();
		assertEquals("Quint", data().getPlayer(man).getLastName());
		// Saving the form with only the last name changed must leave the stored sex at M.
		assertEquals("M", data().getPlayer(man).getSx());
	}

	@Test
	public void endingTheGameShowsTheRecapAndClosesTheWaitBox() throws Exception {
		BaseBallGameScorerActivity scorer = trialScorer();
		// One pitch is recorded, then the game is ended through row 11 of the action menu and the
		// confirmation's positive button.
		click(scorer, R.id.ballbtn);
		action(scorer, 11);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(BaseBallGameController.getInstance().getGame().isGameOver());
		// Once the game is over the upload button shows and the ball button is hidden.
		assertEquals(View.VISIBLE, scorer.findViewById(R.id.uploadBtn).getVisibility());
		assertEquals(View.GONE, scorer.findViewById(R.id.ballbtn).getVisibility());

		// the recap button sits on the mound once the game is over
		FieldDiagram field = field(scorer);
		Point mound = field.getPitcherMound();
		// The tap lands 10 pixels right of the mound point, still on the recap button.
		tap(scorer.scoreGraphView, new Point(mound.x + 10, mound.y));
		assertEquals(View.VISIBLE, scorer.findViewById(R.id.papergamerecap).getVisibility());
		assertEquals(View.VISIBLE, scorer.findViewById(R.id.shareRecapBtn).getVisibility());
		// The recap is written to the export directory under recapFileName. The wait box shown
		// while it is made must be closed afterwards.
		assertTrue(new File(AppUtils.getExportDirectory(scorer), scorer.recapFileName).length() > 0);
		assertFalse(scorer.progressDialog.isShowing());
	}

	@Test
	public void uploadIsRefusedUntilPremiumIsPaid() throws Exception {
		BaseBallGameScorerActivity scorer = trialScorer();
		// Row 15 of the action menu is upload. Without premium it only shows the refusal message.
		action(scorer, 15);
		assertEquals("This is a premium in-app subscription feature.\n\n"
				+ "Currently we do not support in-app subscription feature in Amazon",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Setting the installer package changes the branch the gate takes: it now offers the
		// purchase, and confirming starts BaseBallIAPActivity.
		scorer.getPackageManager().setInstallerPackageName(scorer.getPackageName(), "com.android.vending");
		action(scorer, 15);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(BaseBallIAPActivity.class.getName(),
				shadowOf(scorer).getNextStartedActivity().getComponent().getClassName());

		// With connected true the premium gate passes, and the upload is refused for another
		// reason: the game is a trial.
		BaseBallApp.connected = true;
		action(scorer, 15);
		assertEquals("Cannot upload trial game.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameTimerIsRefusedUntilPremiumIsPaidThenStartsAndTicksEveryMinute() throws Exception {
		BaseBallGameScorerActivity scorer = trialScorer();
		// The timer button goes through the same premium gate as upload.
		click(scorer, R.id.gamescorer_timer);
		assertEquals("This is a premium in-app subscription feature.\n\n"
				+ "Currently we do not support in-app subscription feature in Amazon",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		BaseBallApp.connected = true;
		click(scorer, R.id.gamescorer_timer);
		AlertDialog timer = ShadowAlertDialog.getLatestAlertDialog();
		// Before the timer starts only the start button is offered; the pause button is hidden.
		assertEquals(View.GONE, timer.findViewById(R.id.pausebutton).getVisibility());
		timer.findViewById(R.id.startbutton).performClick();
		idle();
		int gameId = BaseBallGameController.getInstance().getGame().getGameID();
		// Starting stores RUNNING as the timer state in the game's stored row, and the display
		// begins at 0:00.
		assertEquals("RUNNING", BaseBallGameController.getInstance().getDbHelper().getGame(gameId).getTmrSt());
		assertEquals("0:00", text(scorer, R.id.gamescorer_timer));

		// started 75 minutes ago: the next tick, a minute on, shows it
		BaseBallGameController.getInstance().getGame().setTmrVal(System.currentTimeMillis() - 75 * 60000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("0:00", text(scorer, R.id.gamescorer_timer));
		// The start is 75 × 60000 = 4,500,000 ms back. The 60th second brings the tick, and 75
		// minutes shows as 1:15, hours then minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("1:15", text(scorer, R.id.gamescorer_timer));
	}

	@Test
	public void importingTheTeamsDefaultLineupGivesTheGameItsBattingOrder() throws Exception {
		BaseBallGameScorerActivity scorer = trialScorer();
		BaseBallGameController ctrl = BaseBallGameController.getInstance();
		// Team 2 of the trial game; its players and lineup are read from the store through the
		// controller's AppFiles.
		int team = ctrl.getGame().getTeam2ID();
		AppFiles data = ctrl.getDbHelper();
		// the trial lineup of team 2 holds placeholders; its own players are made its default order
		ArrayList<BaseBallPlayer> roster = data.getPlayers(team, "R", "A");
		// Positions run from 1 to n in list order, and updatePlayer stores each one; this is the
		// order the import must reproduce.
		for (int pos = 1; pos <= roster.size(); pos++) {
			roster.get(pos - 1).setBattingPosition(pos);
			data.updatePlayer(roster.get(pos - 1));
		}
		assertTrue(ctrl.getGame().getPlayer(ctrl.getLineupMgr(team).getLineupForPos(1).getPlayerID()).isTempPlayer());

		click(scorer, R.id.gamescorer_lineup);
		// Row 1 of the lineup menu leads to the dialog with the import button. Confirming its
		// prompt starts the default lineup screen for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.importlineup).performClick();
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult started = shadowOf(scorer).getNextStartedActivityForResult();
		assertEquals(BaseBallDefaultLineupActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("IMPORT", started.intent.getStringExtra("transType"));
		assertEquals(team, started.intent.getIntExtra("teamID", -1));

		// The started intent is replayed into a real BaseBallDefaultLineupActivity. Its import
		// button sets the result, which is handed back to the scorer as if the screen had
		// returned.
		BaseBallDefaultLineupActivity lineup = Robolectric.buildActivity(BaseBallDefaultLineupActivity.class,
				started.intent).setup().get();
		lineup.findViewById(R.id.importbutton).performClick();
		shadowOf(scorer).receiveResult(started.intent, shadowOf(lineup).getResultCode(),
				shadowOf(lineup).getResultIntent());
		idle();
		// After the result, every batting slot holds the roster player given that position above,
		// from 1 to n.
		for (int pos = 1; pos <= roster.size(); pos++) {
			assertEquals(roster.get(pos - 1).getPlayerID(), ctrl.getLineupMgr(team).getLineupForPos(pos).getPlayerID());
		}
	}
}
