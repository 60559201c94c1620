/*
 * Drives the in-play, edit-plays and spray-chart activities under Robolectric on a game held by
 * the controller, then checks what reaches storage. Each test starts from the game built in
 * startGame and may record balls through the controller. It then opens a screen with the intent
 * extras the scorer sends and works it with touch events, dialog buttons and list clicks. Drag
 * points are read from the panel's own sprites and field diagram through reflection, so each touch
 * lands where the panel draws. Results are read back from the controller's bases, score and
 * lineups and from the actions stored in AppFiles.
 */
package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brivenix.scorefinger.activity.ScreenSteps.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallActionDetail;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallOffenseField;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.animpanel.BatterSprite;
import com.brivenix.scorefinger.animpanel.FieldDiagram;
import com.brivenix.scorefinger.animpanel.FielderSprite;
import com.brivenix.scorefinger.animpanel.InplayPanel;
import com.brivenix.scorefinger.animpanel.InplayView;
import com.brivenix.scorefinger.animpanel.MovableSprite;
import com.brivenix.scorefinger.schema.AppFiles;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The ball in play, play editing and the spray chart, opened with the extras the scorer sends
 * (in-play: PLAYTYPE; edit plays: gameID) on a game in the scorer's state: Alpha bats against
 * Bravo, each with nine in the lineup and a tenth player on the bench (Bravo's is the last made).
 */
@RunWith(RobolectricTestRunner.class)
public class InPlayTest {
	/**
	 * Controller obtained in startGame and released in release; most assertions read its current
	 * offense field, score and lineups.
	 */
	private BaseBallGameController ctrl;
	/**
	 * Storage behind the controller, used to read back the actions each screen saves.
	 */
	private AppFiles files;
	private BaseBallGame game;
	private int alpha;
	private int bravo;
	/**
	 * Id of the Bravo player that the defensive substitution tests expect to come in; it is the
	 * roster player the substitution dialog finds under jersey 10.
	 */
	private int bench;

	@Before
	public void startGame() {
		// Runs AsyncTask work inline on the calling thread, so loads the screens start have
		// finished before the next step reads their result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ctrl = BaseBallGameController.init(RuntimeEnvironment.getApplication());
		files = ctrl.getDbHelper();
		alpha = team("Alpha", "Alp", 10);
		bravo = team("Bravo", "Bra", 10);
		bench = player(bravo, -1);
		game = new BaseBallGame("Opener", alpha, bravo, new Date(), 7, 3, 3, 4, 0L, "N");
		storeAndLoadGame(game);
	}

	@After
	public void release() {
		ctrl.release();
	}

	/**
	 * Passing null asks for the game's current offense field. Passing an open play's id, as the
	 * time-saver test does with screen.playId, gives the field of that unsaved play instead, which
	 * can differ until the play is saved.
	 */
	private BaseBallOffenseField bases() {
		return ctrl.getOffenseFieldFor(null);
	}

	/**
	 * Counts the stored actions of the game by summing the per-inning groups; it is zero when
	 * nothing was saved, which the cancel test relies on.
	 */
	private int actionCount() {
		int n = 0;
		for (ArrayList<BaseBallAction> inning : files.getActionGroups(game.getGameID())) {
			n += inning.size();
		}
		return n;
	}

	/** The in-play screen as the scorer's in-play button opens it. */
	private static BaseBallInPlayActivity inPlay() {
		// PLAYTYPE HIT makes the activity raise the time-saver dialog on start, which every caller
		// has to answer or use.
		Intent hit = new Intent(RuntimeEnvironment.getApplication(), BaseBallInPlayActivity.class).putExtra("PLAYTYPE", "HIT");
		ActivityController<BaseBallInPlayActivity> screen = Robolectric.buildActivity(BaseBallInPlayActivity.class, hit).setup();
		// setup runs the activity through create, start and resume; idle is called before
		// returning so posted work such as the dialog has run.
		idle();
		return screen.get();
	}

	private static InplayPanel panel(BaseBallInPlayActivity screen) {
		// The panel is taken to be the first child of the in-play graph layout, and the cast fails
		// if anything else is placed there first.
		return (InplayPanel) ((ViewGroup) screen.findViewById(R.id.inplaygraphlay)).getChildAt(0);
	}

	/**
	 * The sprites and the diagram live in private fields of InplayPanel, so they are read by
	 * reflection; a renamed field throws NoSuchFieldException and fails the test.
	 */
	private static Object field(InplayPanel panel, String name) throws Exception {
		Field f = InplayPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(panel);
	}

	/** Where the runner's helmet is drawn on the panel. */
	@SuppressWarnings("unchecked")
	private static Point runner(InplayPanel panel, int playerId) throws Exception {
		// Each sprite in the panel's batters list carries a player id as its row index. The first
		// match is returned, and a missing runner fails the test rather than yielding null.
		for (BatterSprite sprite : (ArrayList<BatterSprite>) field(panel, "batters")) {
			if (sprite.getRowIndex() == playerId) {
				return new Point(sprite.getX(), sprite.getY());
			}
		}
		throw new AssertionError("no runner " + playerId);
	}

	private static void drag(InplayPanel panel, Point from, Point to) {
		// A down, a move and an up make one drag. Passing the same point as from and to, as the
		// error tests do, turns the drag into a tap on that spot.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.x, to.y, 0));
		idle();
	}

	/** The in-play screen of a hit with the first batter on first (four balls), scored by hand. */
	private BaseBallInPlayActivity hitWithRunnerOnFirst() {
		// Each recordWalk call is one ball, so four calls walk lineup slot 1 to first and bring
		// slot 2 to the plate.
		for (int i = 0; i < 4; i++) {
			ctrl.recordWalk();
		}
		BaseBallInPlayActivity screen = inPlay();
		// a hit first offers the time savers; this play is scored by hand
		press(AlertDialog.BUTTON_POSITIVE);
		return screen;
	}

	@Test
	public void singleIsSavedOnceTheForcedRunnerMovesAndShowsOnTheSprayChart() throws Exception {
		// Slot 1 drew the walk and stands on first; slot 2 bats in this play.
		int runner = player(alpha, 1);
		int batter = player(alpha, 2);
		BaseBallInPlayActivity screen = hitWithRunnerOnFirst();
		InplayPanel panel = panel(screen);
		FieldDiagram diamond = (FieldDiagram) field(panel, "playField");

		// Only the runner is moved here, so the batter's forced move to first is still open and
		// the save below must be refused.
		drag(panel, runner(panel, runner), diamond.getBase(2));
		// the batter is forced to first and has not run yet
		screen.findViewById(R.id.savebtn).performClick();
		assertFalse(screen.isFinishing());
		assertEquals("Forced plays for the player(s) circled above not completed", ShadowToast.getTextOfLatestToast());

		drag(panel, runner(panel, batter), diamond.getBase(1));
		// the ball lies at home plate until it is dragged to where it was hit
		drag(panel, new Point(diamond.getHome()), new Point(diamond.getHome().x - 40, diamond.getBase(2).y));
		assertEquals("INFIELD_MOVED", ctrl.getStateName(screen.playId));
		screen.findViewById(R.id.savebtn).performClick();
		assertTrue(screen.isFinishing());
		// After the save the bases move on: batter on first, runner on second, and slot 3 at the
		// plate.
		assertEquals(batter, bases().getFirstBasePlayerID());
		assertEquals(runner, bases().getSecondBasePlayerID());
		assertEquals(player(alpha, 3), bases().getHomeBasePlayerID());
		BaseBallAction hit = files.getLastAction(game.getGameID());
		assertEquals("HIT", hit.actionType);
		// An empty ball position here would mean the drag of the ball never reached the stored
		// detail.
		assertNotEquals("", hit.actionDetailList.get(0).getBallPos());

		// The spray chart for that batter is opened on the same game and team to show that the
		// saved hit reaches it as one action list.
		Intent chart = new Intent(RuntimeEnvironment.getApplication(), BaseBallSprayChartActivity.class)
				.putExtra("GAMEID", game.getGameID()).putExtra("TEAMID", alpha).putExtra("PLAYERID", batter);
		BaseBallSprayChartActivity sprayChart = Robolectric.buildActivity(BaseBallSprayChartActivity.class, chart).setup().get();
		idle();
		InplayView view = (InplayView) ((ViewGroup) sprayChart.findViewById(R.id.spraychartgraphlay)).getChildAt(0);
		assertEquals(1, view.getListOfActionList().size());
		// Drawing onto a bitmap the size of the view exercises the chart's drawing path;
		// Bitmap.createBitmap throws if the view was laid out with zero width or height.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void singleIsPlayedByTouchingTheBallTheBatterAndTheRunnerWhereTheyAreDrawn() throws Exception {
		BaseBallInPlayActivity screen = hitWithRunnerOnFirst();
		InplayPanel panel = panel(screen);
		FieldDiagram diamond = (FieldDiagram) field(panel, "playField");
		MovableSprite ball = (MovableSprite) field(panel, "ball");
		// the ball lies at home plate, beside the batter
		drag(panel, new Point(ball.getX(), ball.getY()), new Point(diamond.getHome().x - 40, diamond.getBase(2).y));

		int batter = player(alpha, 2);
		drag(panel, runner(panel, batter), diamond.getBase(1));
		// the batter on first stands beside the runner's spot on the path to second
		int runner = player(alpha, 1);
		drag(panel, runner(panel, runner), diamond.getBase(2));
		screen.findViewById(R.id.savebtn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(batter, bases().getFirstBasePlayerID());
		assertEquals(runner, bases().getSecondBasePlayerID());
		assertNotEquals("", files.getLastAction(game.getGameID()).actionDetailList.get(0).getBallPos());
	}

	@Test
	public void timeSaverAdvancesUndoRevertsAndCancelKeepsTheGame() {
		int batter = player(alpha, 1);
		BaseBallInPlayActivity screen = inPlay();
		// The dialog raised when the screen opened. Its 1B button puts the batter on first, but
		// only in the open play.
		AlertDialog timeSaver = ShadowAlertDialog.getLatestAlertDialog();
		timeSaver.findViewById(R.id.timesaver_1b).performClick();
		idle();
		assertEquals(1, ctrl.getOffenseFieldFor(screen.playId).getBaseOfPlayer(batter));

		// Undo takes the batter off the bases again, shown as -1 for no base, and leaves the play
		// with no actions, so show plays only toasts.
		screen.findViewById(R.id.undolastbtn).performClick();
		assertEquals(-1, ctrl.getOffenseFieldFor(screen.playId).getBaseOfPlayer(batter));
		screen.findViewById(R.id.showplaysbtn).performClick();
		assertEquals("No actions to show in this play!", ShadowToast.getTextOfLatestToast());

		// The same dialog object is used again after the undo. Cancel then drops the play: the
		// game keeps the batter at the plate and stores no action.
		timeSaver.findViewById(R.id.timesaver_1b).performClick();
		screen.findViewById(R.id.cancelbtn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(batter, bases().getHomeBasePlayerID());
		assertEquals(-1, bases().getFirstBasePlayerID());
		assertEquals(0, actionCount());
	}

	@Test
	public void advanceOnErrorIsChargedToTheFielderTapped() throws Exception {
		int batter = player(alpha, 1);
		int shortstop = player(bravo, 6);
		BaseBallInPlayActivity screen = inPlay();
		// Declines the time-saver shortcuts so the play is scored by hand, as hitWithRunnerOnFirst
		// does.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Turns on error scoring and accepts its dialog, so the runner move below is followed by a
		// list asking how he advanced.
		screen.findViewById(R.id.haveError).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		InplayPanel panel = panel(screen);
		drag(panel, runner(panel, batter), ((FieldDiagram) field(panel, "playField")).getBase(1));

		// "On Error", then the fielder who made it
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Fielder sprites are keyed by player id in the panel's table; tapping the shortstop's
		// sprite names him as the fielder who erred.
		FielderSprite fielder = (FielderSprite) ((Hashtable<?, ?>) field(panel, "fielders")).get(shortstop);
		Point at = new Point(fielder.getX(), fielder.getY());
		drag(panel, at, at);
		// The in-play summary then holds exactly one line, and that line ends with the fielder's
		// display name.
		assertEquals(1, ctrl.getInPlaySummary(false).size());
		assertTrue(ctrl.getInPlaySummary(false).get(0).endsWith("advanced on error of " + ctrl.getGame().getPlayer(shortstop).getDisplName()));

		screen.findViewById(R.id.savebtn).performClick();
		assertEquals(batter, bases().getFirstBasePlayerID());
		int chargedTo = -1;
		// Scans the saved details and keeps the fielder of the last detail whose type is an error
		// type; chargedTo stays -1 if none matches.
		for (BaseBallActionDetail detail : files.getLastAction(game.getGameID()).actionDetailList) {
			if (StreamUtils.errorTypes.contains(detail.actionDetailType)) {
				chargedTo = detail.defensePlayerID;
			}
		}
		assertEquals(shortstop, chargedTo);

		// edit plays turns the play into a clean single
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), BaseBallEditPlaysActivity.class).putExtra("gameID", game.getGameID());
		BaseBallEditPlaysActivity plays = Robolectric.buildActivity(BaseBallEditPlaysActivity.class, edit).setup().get();
		((Spinner) plays.findViewById(R.id.editplays_playselector)).setSelection(1);
		idle();
		ExpandableListView list = (ExpandableListView) plays.findViewById(R.id.editplays_pbpexplist);
		list.expandGroup(0);
		// Child 0 of group 0 is the first play of the first half inning. Its packed position is
		// turned into the flat row that performItemClick expects.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		AlertDialog editPlay = ShadowAlertDialog.getLatestAlertDialog();
		Spinner playType = (Spinner) editPlay.findViewById(R.id.playspinner);
		// The spinner index is looked up through the activity's allowedPlayTypes, so it follows
		// that list's order rather than a fixed number.
		playType.setSelection(plays.allowedPlayTypes.indexOf("HITSINGLE"));
		editPlay.findViewById(R.id.editplayactionsavebtn).performClick();
		// Saving the edit rewrites the detail at index 1 of the stored action to a single.
		assertEquals("HITSINGLE", files.getLastAction(game.getGameID()).actionDetailList.get(1).actionDetailType);
	}

	@Test
	public void twoRunnersAdvancingOnErrorsOfOneFielderCountTwoErrors() throws Exception {
		int runner = player(alpha, 1);
		int batter = player(alpha, 2);
		int shortstop = player(bravo, 6);
		BaseBallInPlayActivity screen = hitWithRunnerOnFirst();
		screen.findViewById(R.id.haveError).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		InplayPanel panel = panel(screen);
		FieldDiagram diamond = (FieldDiagram) field(panel, "playField");
		FielderSprite fielder = (FielderSprite) ((Hashtable<?, ?>) field(panel, "fielders")).get(shortstop);
		Point at = new Point(fielder.getX(), fielder.getY());
		// Each pass drags one player to a base, picks On Error and taps the same shortstop. The
		// runner goes to second first, since first base is still taken by him, and then the batter
		// goes to first.
		for (int[] move : new int[][] { { runner, 2 }, { batter, 1 } }) {
			drag(panel, runner(panel, move[0]), diamond.getBase(move[1]));
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			drag(panel, at, at);
		}
		// The ball still has to be placed before the save is accepted.
		drag(panel, new Point(diamond.getHome()), new Point(diamond.getHome().x - 40, diamond.getBase(2).y));
		screen.findViewById(R.id.savebtn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(runner, bases().getSecondBasePlayerID());
		// Errors are counted per fielding team and per advance, so two advances on one fielder
		// make two errors, not one.
		assertEquals(2, ctrl.getScoreFor(null).getErrors(bravo));
	}

	@Test
	public void doublePlayShortcutPutsOutTheRunnerAndTheBatter() {
		for (int i = 0; i < 4; i++) {
			ctrl.recordWalk();
		}
		BaseBallInPlayActivity screen = inPlay();
		AlertDialog timeSaver = ShadowAlertDialog.getLatestAlertDialog();
		// 6-4-3: the shortstop fields the ball, throws to second and the second baseman to first
		((GridView) timeSaver.findViewById(R.id.timesaver_shortcutgrid)).performItemClick(null, 0, 0);
		idle();
		assertEquals(2, ctrl.getScoreFor(screen.playId).getCurrOuts());

		screen.findViewById(R.id.savebtn).performClick();
		assertTrue(screen.isFinishing());
		// Once saved, the outs stand in the game, first base is empty and slot 3 comes up.
		assertEquals(2, ctrl.getScoreFor(null).getCurrOuts());
		assertEquals(-1, bases().getFirstBasePlayerID());
		assertEquals(player(alpha, 3), bases().getHomeBasePlayerID());
	}

	/** Edit plays opened on the substitutions, the first one viewed and deleted. */
	private void deleteFirstSubstitution() {
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), BaseBallEditPlaysActivity.class).putExtra("gameID", game.getGameID());
		ExpandableListView plays = (ExpandableListView) Robolectric.buildActivity(BaseBallEditPlaysActivity.class, edit).setup().get()
				.findViewById(R.id.editplays_pbpexplist);
		plays.expandGroup(0);
		plays.performItemClick(null, plays.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		// Delete asks for confirmation, and the positive button carries it out.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.viewplayactiondeletebtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Deleted Substitution!", ShadowToast.getTextOfLatestToast());
		// A group count of zero means the deleted substitution was the only one listed. Callers
		// must therefore have exactly one substitution in the game before calling this.
		assertEquals(0, plays.getExpandableListAdapter().getGroupCount());
	}

	/**
	 * Edit plays on every play: at the play given, the on-field player (group 0 offense, 1 defense)
	 * is replaced by the roster player with jersey 10, whose id is returned.
	 */
	private int insertSubstitution(int play, int group, int onField, int rosterList) {
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), BaseBallEditPlaysActivity.class).putExtra("gameID", game.getGameID());
		BaseBallEditPlaysActivity screen = Robolectric.buildActivity(BaseBallEditPlaysActivity.class, edit).setup().get();
		((Spinner) screen.findViewById(R.id.editplays_playselector)).setSelection(1);
		idle();
		ExpandableListView plays = (ExpandableListView) screen.findViewById(R.id.editplays_pbpexplist);
		plays.expandGroup(0);
		// A substitution inserted earlier shifts the later plays of that half inning up by one
		// index.
		plays.performItemClick(null, plays.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, play)), 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.viewplayactionsubstbtn).performClick();
		ExpandableListView players = (ExpandableListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.substplayerslist);
		players.expandGroup(group);
		players.performItemClick(null, players.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, onField)), 0);
		// rosterList names the list that holds the candidates: R.id.list when a batter is replaced
		// and defenselodg_list when a fielder is replaced, as the callers pass.
		ListView roster = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(rosterList);
		int row = 0;
		// Scans from row 0 for jersey 10. If no row has it, the scan runs past the listed rows and
		// the test fails.
		while (!((BaseBallPlayer) roster.getItemAtPosition(row)).getJerseyNumber().equals("10")) {
			row++;
		}
		roster.performItemClick(null, row, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Completed Substitution!", ShadowToast.getTextOfLatestToast());
		// The id is read back from the same row after the save.
		return ((BaseBallPlayer) roster.getItemAtPosition(row)).getPlayerID();
	}

	@Test
	public void substitutionsInsertedAtAPastPlayChangeTheLineupFromThatPlayOn() {
		// Six balls: four walk slot 1, and the last two fall on slot 2, whose first pitch is
		// stored at index 4.
		for (int i = 0; i < 6; i++) {
			ctrl.recordWalk();
		}
		int rightFielder = player(bravo, 9);
		// at the second batter's first pitch (the sixth play once the first substitution stands
		// before it) he is replaced at bat, then the right fielder in the field
		int pinchHitter = insertSubstitution(4, 0, 0, R.id.list);
		int fielder = insertSubstitution(5, 1, 8, R.id.defenselodg_list);
		assertEquals(bench, fielder);
		// The pinch hitter takes batting position 2 and is the current batter, and the bench
		// player now plays field position 9.
		assertEquals(2, ctrl.getLineupMgr(alpha).getLineupForPlayer(pinchHitter).getBattingPos());
		assertEquals(pinchHitter, bases().getHomeBasePlayerID());
		assertEquals(bench, ctrl.getDefenseFieldFor(null).getPlayerIDByFieldPos(9));
		// both stand right before that play; the plays before it keep the players they had
		ArrayList<BaseBallAction> plays = files.getActionGroups(game.getGameID()).get(0);
		assertEquals("OFFENSESUBST", plays.get(4).actionType);
		assertEquals("DEFENSESUBST", plays.get(5).actionType);
		assertEquals(pinchHitter, files.getOffenseField(plays.get(6).offenseFieldID).getHomeBasePlayerID());
		assertEquals(bench, files.getDefenseField(plays.get(6).defenseFieldID).getPlayerIDByFieldPos(9));
		// Index 3, the fourth ball to slot 1, still shows the original right fielder.
		assertEquals(rightFielder, files.getDefenseField(plays.get(3).defenseFieldID).getPlayerIDByFieldPos(9));
	}

	@Test
	public void substitutionsInsertedAndDeletedAtAPastPlayLeaveTheScoreAsItWas() {
		// five walks force in two runs
		for (int i = 0; i < 20; i++) {
			ctrl.recordWalk();
		}
		// Each insert is deleted before the next, because deleteFirstSubstitution expects exactly
		// one substitution; the offensive one is tried first, then the defensive one.
		insertSubstitution(4, 0, 0, R.id.list);
		deleteFirstSubstitution();
		insertSubstitution(4, 1, 8, R.id.defenselodg_list);
		deleteFirstSubstitution();
		// Both runs outlast the two round trips, in the live score and in Team1Runs once endGame
		// stores the result.
		assertEquals(2, ctrl.getScoreFor(null).getRuns(alpha));
		ctrl.endGame(0);
		assertEquals(2, files.getGame(game.getGameID()).getTeam1Runs());
	}

	@Test
	public void editPlaysListsByInningAndDeletesSubstitutions() {
		BaseBallPlayer rightFielder = ctrl.getGame().getPlayer(player(bravo, 9));
		// This change is made before any pitch, so it is the first stored action and the only
		// substitution.
		ctrl.changeDefender(9, rightFielder, ctrl.getGame().getPlayer(bench));
		for (int i = 0; i < 4; i++) {
			ctrl.recordWalk();
		}
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), BaseBallEditPlaysActivity.class).putExtra("gameID", game.getGameID());
		BaseBallEditPlaysActivity screen = Robolectric.buildActivity(BaseBallEditPlaysActivity.class, edit).setup().get();
		ExpandableListView plays = (ExpandableListView) screen.findViewById(R.id.editplays_pbpexplist);
		// the first filter shows the substitutions only, the second every play, by half inning
		assertEquals(1, plays.getExpandableListAdapter().getGroupCount());
		assertEquals(1, plays.getExpandableListAdapter().getChildrenCount(0));
		((Spinner) screen.findViewById(R.id.editplays_playselector)).setSelection(1);
		idle();
		// With every play listed, the one substitution plus the four balls make five children of
		// the first half inning.
		assertEquals(5, plays.getExpandableListAdapter().getChildrenCount(0));

		deleteFirstSubstitution();
		// Deleting the change puts the right fielder back at position 9 and leaves the four balls
		// stored.
		assertEquals(rightFielder.getPlayerID(), ctrl.getDefenseFieldFor(null).getPlayerIDByFieldPos(9));
		assertEquals(4, actionCount());

		// the bench player bats for the right fielder, then that is taken back
		ctrl.substitutePlayer(rightFielder, ctrl.getGame().getPlayer(bench), bravo);
		// The bench player takes over the right fielder's ninth batting slot, and the deletion
		// below hands that slot back.
		assertEquals(9, ctrl.getLineupMgr(bravo).getLineupForPlayer(bench).getBattingPos());
		deleteFirstSubstitution();
		assertEquals(9, ctrl.getLineupMgr(bravo).getLineupForPlayer(rightFielder.getPlayerID()).getBattingPos());
		assertEquals(4, actionCount());
	}
}
