/*
 * Drives a BaseBallScore through plays, checks the code getNextPlay returns, and feeds that code
 * back to initNextInnings the way play advances. Across these tests, 5 leaves the half running,
 * and 3 turns to the bottom half with outs back at 0. 4 moves to the next inning's top half, and 2
 * comes once the home team goes ahead in the final inning.
 */
package com.brivenix.scorefinger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Next-play decisions of the score: new game, half and full inning ends, run limit, game end. */
public class ScoreRulesTest {

	private static final int AWAY = 1;
	private static final int HOME = 2;

	private static BaseBallGame game(int innings) {
		return new BaseBallGame("test", AWAY, HOME, null, innings, 3, 3, 4, 0L, "N");
	}

	private static BaseBallScore started(BaseBallGame game) {
		BaseBallScore score = new BaseBallScore(7, AWAY, HOME);
		// Applying the decision a fresh score gets puts it in inning 1, top half, as the first
		// test checks.
		score.initNextInnings(score.getNextPlay(game));
		return score;
	}

	@Test
	public void threeOutsTurnTheHalfAndThenTheInning() {
		BaseBallGame game = game(7);
		BaseBallScore score = started(game);
		assertEquals(Integer.valueOf(1), score.getCurrentInningsNr());
		assertEquals(1, score.getCurrentInningsPartNr());
		score.addOut(2);
		assertEquals(5, score.getNextPlay(game));
		score.addOut(1);
		assertEquals(3, score.getNextPlay(game));
		score.initNextInnings(3);
		assertEquals(2, score.getCurrentInningsPartNr());
		assertEquals(0, score.getOuts());
		score.addOut(3);
		assertEquals(4, score.getNextPlay(game));
		score.initNextInnings(4);
		assertEquals(Integer.valueOf(2), score.getCurrentInningsNr());
		assertEquals(1, score.getCurrentInningsPartNr());
	}

	@Test
	public void runsCountForTheTeamAndTheHalfInning() {
		BaseBallScore score = started(game(7));
		score.addRuns(AWAY, 2);
		score.addRuns(AWAY, 1);
		assertEquals(3, score.getRuns(AWAY));
		assertEquals(0, score.getRuns(HOME));
		assertEquals(3, score.getCurrentInningsHalfSummary().getRuns());
	}

	@Test
	public void runLimitEndsTheHalfOnlyInItsInnings() {
		BaseBallGame game = game(7);
		game.setMaxRuns(5);
		// The five-run limit is set for inning 1: five runs there end the half, while five runs in
		// inning 2 leave play going.
		game.setMaxRunInn(1);
		BaseBallScore score = started(game);
		score.addRuns(AWAY, 5);
		assertEquals(3, score.getNextPlay(game));
		score.initNextInnings(3);
		score.addOut(3);
		score.initNextInnings(score.getNextPlay(game));
		score.addRuns(AWAY, 5);
		assertEquals(5, score.getNextPlay(game));
	}

	@Test
	public void homeTeamAheadInTheLastInningEndsTheGame() {
		BaseBallGame game = game(1);
		BaseBallScore score = started(game);
		score.addRuns(AWAY, 1);
		score.addOut(3);
		score.initNextInnings(score.getNextPlay(game));
		score.addRuns(HOME, 1);
		// A one-inning game tied in its bottom half goes on; the home team's next run puts it
		// ahead and ends the game.
		assertEquals(5, score.getNextPlay(game));
		score.addRuns(HOME, 1);
		assertEquals(2, score.getNextPlay(game));
	}
}
