/*
 * Scores a short game through the real game controller, the way the scorer screen drives it, and
 * checks each effect twice: in the controller's live state and in the rows it stores. Every test
 * starts from the same game loaded by the setup, with Alpha batting first. The helpers read
 * committed state by passing null where a pending play's id could go. Recorded pitches, steals,
 * plays, substitutions and undos change the count, the bases, the inning and the stored actions.
 * Reading the stored actions through the same database helper the controller writes to shows what
 * a reload would see.
 */
package com.brivenix.scorefinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brivenix.scorefinger.activity.ScreenSteps.player;
import static com.brivenix.scorefinger.activity.ScreenSteps.storeAndLoadGame;
import static com.brivenix.scorefinger.activity.ScreenSteps.team;

import android.content.Context;

import com.brivenix.scorefinger.schema.AppFiles;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Scores a game through the controller the way the scorer screen calls it, on the app's SQLite
 * database: Alpha (team 1, nine players and one on the bench) bats first against Bravo.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseBallGameControllerTest {
	/**
	 * The controller obtained by init in the setup; every test drives it and the teardown releases
	 * it.
	 */
	private BaseBallGameController ctrl;
	/**
	 * The controller's own database helper, so the assertions read exactly the rows the controller
	 * has written.
	 */
	private AppFiles files;
	private BaseBallGame game;
	/**
	 * Alpha is team 1 of the game, so it bats first and its players are player(alpha, n).
	 */
	private int alpha;
	private int bravo;
	/**
	 * The id of Alpha's player made with -1 in place of a batting spot, used only by the
	 * substitution test.
	 */
	private int bench;

	/**
	 * Each test gets fresh teams and a freshly stored and loaded game, so no count or inning
	 * carries over between tests.
	 */
	@Before
	public void startGame() {
		// the history and pitcher stats loads run at once, not after the database is closed
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// init binds the controller to the test application's database, which the teams and the
		// game are then written into.
		Context context = RuntimeEnvironment.getApplication();
		ctrl = BaseBallGameController.init(context);
		files = ctrl.getDbHelper();
		alpha = team("Alpha", "Alp", 10);
		bravo = team("Bravo", "Bra", 9);
		bench = player(alpha, -1);
		// The game is only constructed here; storeAndLoadGame writes it and loads it into the
		// controller before any test step runs.
		game = new BaseBallGame("Opener", alpha, bravo, new Date(), 2, 3, 3, 4, 0L, "Y");
		storeAndLoadGame(game);
	}

	/**
	 * The controller is held as a shared instance, so it is released after every test to keep one
	 * test's game out of the next.
	 */
	@After
	public void release() {
		ctrl.release();
	}

	/**
	 * The name is read from the game loaded in the controller, so it matches the text the in-play
	 * summary builds.
	 */
	private String name(int playerId) {
		return ctrl.getGame().getPlayer(playerId).getDisplName();
	}

	/**
	 * Passing null asks for the committed score; the ball-in-play test passes a play's id to see
	 * that play's pending score instead.
	 */
	private BaseBallScore score() {
		return ctrl.getScoreFor(null);
	}

	/**
	 * Null again selects the committed base occupancy rather than a pending play's.
	 */
	private BaseBallOffenseField bases() {
		return ctrl.getOffenseFieldFor(null);
	}

	/**
	 * Read back from the database, so it shows what was persisted, not just what the controller
	 * holds.
	 */
	private BaseBallAction lastAction() {
		return files.getLastAction(game.getGameID());
	}

	/**
	 * Each recordWalk call records one ball; four in a row make a walk, so n = 4 walks one batter.
	 */
	private void balls(int n) {
		for (int i = 0; i < n; i++) {
			ctrl.recordWalk();
		}
	}

	/**
	 * Three strikes in a row with no balls between them strike out the batter at the plate and
	 * bring up the next one.
	 */
	private void strikeOut() {
		ctrl.recordStrike("KS");
		ctrl.recordStrike("KS");
		ctrl.recordStrike("KS");
	}

	@Test
	public void fourthBallWalksTheBatterAndForcesTheRunners() {
		// Three balls leave the count at 3 with the leadoff batter still at the plate.
		balls(3);
		assertEquals(3, score().getCurrBalls());
		assertEquals(player(alpha, 1), bases().getHomeBasePlayerID());
		ctrl.recordWalk();
		// The fourth ball resets the count, puts batter 1 on first and brings batter 2 up.
		assertEquals(0, score().getCurrBalls());
		assertEquals(player(alpha, 1), bases().getFirstBasePlayerID());
		assertEquals(player(alpha, 2), bases().getHomeBasePlayerID());
		assertEquals("BBA", lastAction().actionType);
		// The first action group holds one entry for each of the four balls thrown to batter 1.
		assertEquals(4, files.getActionGroups(game.getGameID()).get(0).size());

		// three more walks load the bases and force the first runner home
		balls(12);
		assertEquals(1, score().getRuns(alpha));
		// The forced run is the second detail of the last walk's action, and it names the runner
		// who scored.
		BaseBallActionDetail forcedHome = lastAction().actionDetailList.get(1);
		assertEquals("BALLRUNNERADVANCERUN", forcedHome.actionDetailType);
		assertEquals(player(alpha, 1), forcedHome.offensePlayerID);
	}

	@Test
	public void thirdStrikeIsAnOutAndBringsUpTheNextBatter() {
		// Four balls walk batter 1, so batter 2 faces the strikes with a runner on first.
		balls(4);
		ctrl.recordStrike("KL");
		// The stored detail type differs for the first and second strike, so each strike's detail
		// is checked in turn.
		assertEquals("FS", lastAction().actionDetailList.get(0).actionDetailType);
		ctrl.recordStrike("KL");
		assertEquals("S", lastAction().actionDetailList.get(0).actionDetailType);
		// The third strike records the out, resets the count and moves the order to batter 3.
		ctrl.recordStrike("KL");
		assertEquals(1, score().getCurrOuts());
		assertEquals(0, score().getCurrStrikes());
		assertEquals(player(alpha, 3), bases().getHomeBasePlayerID());
		// The action type is the code passed to recordStrike, and btrID keeps batter 2, who struck
		// out, not batter 3, who is now up.
		assertEquals("KL", lastAction().actionType);
		assertEquals(player(alpha, 2), lastAction().btrID);
		// the runner stays where he was
		assertEquals(player(alpha, 1), bases().getFirstBasePlayerID());
		assertEquals(0, score().getRuns(alpha));
	}

	@Test
	public void stolenBasesMoveTheRunnerAndAStealOfHomeScores() {
		// The walk puts batter 1 on first, giving a runner to steal with.
		balls(4);
		int runner = player(alpha, 1);
		// The second argument is the base to steal, so 2 moves the runner from first to second and
		// leaves first empty (-1).
		ctrl.stealBase(runner, 2);
		assertEquals(runner, bases().getSecondBasePlayerID());
		assertEquals(-1, bases().getFirstBasePlayerID());
		assertEquals("SB1", lastAction().actionDetailList.get(0).actionDetailType);
		// Base 0 is home plate: the runner leaves second and Alpha's run count goes from 0 to 1.
		ctrl.stealBase(runner, 0);
		assertEquals(-1, bases().getSecondBasePlayerID());
		assertEquals(1, score().getRuns(alpha));
		assertEquals("SBRUN", lastAction().actionDetailList.get(0).actionDetailType);
	}

	@Test
	public void ballInPlayScoresTheRunnerAndPutsOutTheBatter() {
		balls(4);
		int runner = player(alpha, 1);
		int batter = player(alpha, 2);
		// After the walk, the steal to 3 puts the runner on third, in position to score on the
		// ball in play.
		ctrl.stealBase(runner, 3);
		int shortstop = player(bravo, 6);
		int firstBaseman = player(bravo, 3);

		// startPlay opens a pending play and returns the id that every event of it and every
		// play-scoped lookup use.
		UUID play = ctrl.startPlay("HIT");
		BaseBallPlayEvent fielded = new BaseBallPlayEvent(play, "INPLAYFIELDEDBALL");
		fielded.setRunnerTarget(shortstop, 6);
		ctrl.applyInfieldHit(play, fielded, true);
		BaseBallPlayEvent run = new BaseBallPlayEvent(play, "INPLAYRUN");
		run.setPlay(runner, 3, 0);
		// The run event moves the runner from base 3 to base 0, so he scores within the play.
		ctrl.applyPlayEvent(play, run, true);
		BaseBallPlayEvent out = new BaseBallPlayEvent(play, "OUT");
		// The batter goes from home (0) to first (1) and is put out there by the first baseman;
		// the description sets the stored detail type.
		out.setRunnerAdvance(batter, firstBaseman, 0, 1);
		out.setDescription("HITPUTOUT");
		ctrl.applyForceOut(play, out, true);

		// the play stays apart from the score until it is finished
		assertEquals(0, score().getRuns(alpha));
		// Until finishInPlay, the run appears only in the score scoped to the play; the committed
		// score still reads 0.
		assertEquals(1, ctrl.getScoreFor(play).getRuns(alpha));
		assertTrue(ctrl.isBaseRunner(play, batter));
		// The summary has one line per event, in the order the events were applied.
		ArrayList<String> summary = ctrl.getInPlaySummary(false);
		assertEquals(name(shortstop) + " fielded the ball", summary.get(0));
		assertEquals(name(runner) + " scored", summary.get(1));
		assertEquals(name(batter) + " put out by " + name(firstBaseman), summary.get(2));

		// Finishing the play commits its events: the run, the out, the empty third base and the
		// next batter all become committed state.
		ctrl.finishInPlay(play);
		assertEquals(1, score().getRuns(alpha));
		assertEquals(1, score().getCurrOuts());
		assertEquals(-1, bases().getThirdBasePlayerID());
		assertEquals(player(alpha, 3), bases().getHomeBasePlayerID());
		BaseBallAction stored = lastAction();
		assertEquals("HIT", stored.actionType);
		// Detail 1 is the run and detail 2 is the putout, which keeps the batter, the fielder, the
		// base number given for the out and "6".
		BaseBallActionDetail scored = stored.actionDetailList.get(1);
		assertEquals("HITADVANCERUN", scored.actionDetailType);
		assertEquals(runner, scored.offensePlayerID);
		BaseBallActionDetail putOut = stored.actionDetailList.get(2);
		assertEquals("HITPUTOUT", putOut.actionDetailType);
		assertEquals(batter, putOut.offensePlayerID);
		assertEquals(firstBaseman, putOut.defensePlayerID);
		assertEquals("6", putOut.detDesc);
		assertEquals(1, putOut.outBaseNr);
	}

	@Test
	public void thirdOutSwitchesTheHalfInningAndTheOrderGoesOn() {
		// Nine strikes are three outs on Alpha's batters 1 to 3, which ends the top half.
		strikeOut();
		strikeOut();
		strikeOut();
		// Half 2 is the bottom half: Bravo bats with no outs, and Alpha's player 1 is now the
		// pitcher.
		assertEquals(2, score().getCurrentInningsPartNr());
		assertEquals(bravo, bases().getOffenseTeamID());
		assertEquals(player(bravo, 1), bases().getHomeBasePlayerID());
		assertEquals(0, score().getCurrOuts());
		assertEquals(player(alpha, 1), ctrl.getDefenseFieldFor(null).getPitcher());

		// Three more strikeouts end Bravo's half and start inning 2 with Alpha batting again.
		strikeOut();
		strikeOut();
		strikeOut();
		assertEquals(2, score().getCurrentInningsNr().intValue());
		assertEquals(1, score().getCurrentInningsPartNr());
		// Alpha's order goes on where it stopped: batters 1 to 3 were out in inning 1, so batter 4
		// leads off inning 2.
		assertEquals(player(alpha, 4), bases().getHomeBasePlayerID());
	}

	@Test
	public void undoTakesBackTheThirdOutAndItsHalfInning() throws Exception {
		// The top half's innings id is kept so it can be compared with the game's stored current
		// innings after the undo.
		int top = score().getCurrentInningsID();
		strikeOut();
		strikeOut();
		strikeOut();
		// Undo takes back only the third strike, and with it the switch to the bottom half.
		ctrl.undoLastAction();
		assertEquals(1, score().getCurrentInningsPartNr());
		// Back to 2 outs and a 0-2 count on batter 3, whose second strike is again the last stored
		// action.
		assertEquals(2, score().getCurrOuts());
		assertEquals(2, score().getCurrStrikes());
		assertEquals(alpha, bases().getOffenseTeamID());
		assertEquals(player(alpha, 3), bases().getHomeBasePlayerID());
		assertEquals("S", lastAction().actionType);
		// The stored game points at the top half again, and inning 1 no longer has a bottom-half
		// score row.
		assertEquals(top, files.getGame(game.getGameID()).getCurrInningsID());
		assertNull(files.getInningScores(game.getGameID()).get(1).getBottomHalfScore());
	}

	@Test
	public void undoRemovesOnlyTheLastPitch() throws Exception {
		// Two balls, then one undo: the count is back to 1 and the first group has one entry
		// again.
		balls(2);
		ctrl.undoLastAction();
		assertEquals(1, score().getCurrBalls());
		assertEquals(1, files.getActionGroups(game.getGameID()).get(0).size());
	}

	@Test
	public void undoOfAFoulWithTwoStrikesTakesThePitchBackFromThePitcher() throws Exception {
		// The pitcher is read before any pitch, and the pitch counts are checked in Bravo's lineup
		// because Bravo is fielding.
		int pitcher = ctrl.getDefenseFieldFor(null).getPitcher();
		ctrl.recordStrike("KS");
		ctrl.recordStrike("KS");
		// After two strikes, the foul is stored as its own action and the pitcher's pitch count
		// becomes 3.
		ctrl.foul();
		assertEquals("F", lastAction().actionType);
		assertEquals(3, files.getTeamLineup(game.getGameID(), bravo).get(pitcher).getPitchCount());
		// Undoing the foul takes its pitch back from the pitcher, so the count returns from 3 to
		// 2.
		ctrl.undoLastAction();
		assertEquals(2, files.getTeamLineup(game.getGameID(), bravo).get(pitcher).getPitchCount());
	}

	@Test
	public void substituteTakesTheBattingSlotAndUndoGivesItBack() throws Exception {
		int starter = player(alpha, 1);
		BaseBallTeam team = ctrl.getGame().getTeam(alpha);
		// The bench player replaces the leadoff batter, who is at the plate at this point, while
		// Alpha is batting.
		ctrl.substitutePlayer(team.getPlayerForID(starter), team.getPlayerForID(bench), alpha);
		// The sub takes the starter's batting spot 1 and his place at the plate, and the stored
		// action names the sub.
		assertEquals(bench, ctrl.getLineupMgr(alpha).getPlayerIDForBattingPos(1));
		assertEquals(bench, bases().getHomeBasePlayerID());
		assertEquals("OFFENSESUBST", lastAction().actionType);
		assertEquals(bench, lastAction().actionDetailList.get(0).getSubstID());

		// Undo gives the spot and the plate back to the starter and removes the sub from Alpha's
		// stored lineup.
		ctrl.undoLastAction();
		assertEquals(starter, ctrl.getLineupMgr(alpha).getPlayerIDForBattingPos(1));
		assertEquals(starter, bases().getHomeBasePlayerID());
		assertEquals(starter, files.getTeamLineup(game.getGameID(), alpha).get(starter).getPlayerID());
		assertFalse(files.getTeamLineup(game.getGameID(), alpha).containsKey(bench));
	}

	@Test
	public void endOfGameStoresTheResult() {
		// A walk and a steal of home give Alpha exactly one run before the game ends.
		balls(4);
		ctrl.stealBase(player(alpha, 1), 0);
		// endGame writes the final state to the stored game: over, Alpha's 1 run as team 1, and
		// the stored status checked below.
		ctrl.endGame(0);
		BaseBallGame stored = files.getGame(game.getGameID());
		assertTrue(stored.isGameOver());
		assertEquals(1, stored.getTeam1Runs());
		assertEquals(1, stored.getGmSt());
	}
}
