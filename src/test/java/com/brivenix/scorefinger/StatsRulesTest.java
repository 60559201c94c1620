/*
 * Checks the batting, pitching and fielding lines that BaseBallStatsCalculator builds from tallies
 * of play codes, and the averages calcAvgs derives. It also covers innings pitched as
 * RationalNumber thirds, error bases per runner and a PitchTracker round trip. Every float is
 * compared with delta 0, so each average must come out rounded to exactly the expected float.
 */
package com.brivenix.scorefinger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brivenix.scorefinger.util.RationalNumber;

import java.util.HashMap;
import java.util.UUID;

import org.junit.Test;

/** Batting, pitching and fielding formulas, innings as fractions, and the in-play geometry. */
public class StatsRulesTest {

	/**
	 * Reads the arguments as code and count pairs. An odd count throws
	 * ArrayIndexOutOfBoundsException, a wrong type throws ClassCastException, and a repeated code
	 * keeps its last count.
	 */
	private static HashMap<String, Integer> tallies(Object... codeAndCount) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < codeAndCount.length; i += 2) {
			map.put((String) codeAndCount[i], (Integer) codeAndCount[i + 1]);
		}
		return map;
	}

	@Test
	public void battingLineCountsAtBatsHitsAndBases() {
		BaseBallBatterStats s = BaseBallStatsCalculator.buildBatterStats(tallies("HITSINGLE", 2, "HITDOUBLE", 1,
				"BATTERHOMERUN", 1, "KS", 3, "HITFLYOUT", 2, "BBA", 1, "HITSACFLYOUT", 1, "HITBYPITCHBATTERADVANCE", 1), 0);
		// Walk, sacrifice fly and hit-by-pitch stay out of the 9 at-bats. The 8 total bases are 2
		// singles, 2 for the double and 4 for the homer, and 4/9 and 8/9 round to .444 and .889.
		assertEquals(9, s.atBat);
		assertEquals(4, s.hits);
		assertEquals(8, s.tb);
		assertEquals(1, s.hr);
		assertEquals(1, s.rbi);
		assertEquals(0.444f, s.ba, 0f);
		assertEquals(0.889f, s.slg, 0f);
		// (4 hits + 1 walk + 1 HBP) / (9 AB + 1 + 1 + 1 SF)
		assertEquals(0.5f, s.obp, 0f);
	}

	@Test
	public void batterAveragesRoundToThreePlaces() {
		BaseBallBatterStats s = new BaseBallBatterStats();
		s.hits = 8;
		s.hr = 1;
		s.atBat = 20;
		s.so = 4;
		s.sf = 2;
		s.bb = 3;
		s.hbp = 1;
		s.tb = 12;
		s.calcAvgs();
		assertEquals(0.4f, s.ba, 0f);
		assertEquals(0.6f, s.slg, 0f);
		assertEquals(0.462f, s.obp, 0f); // 12 / 26
		assertEquals(0.412f, s.babip, 0f); // 7 / 17
		// ops is obp plus slg, 0.462 + 0.6; iso is slg minus ba, 0.6 - 0.4.
		assertEquals(1.062f, s.ops, 0f);
		assertEquals(0.2f, s.iso, 0f);
	}

	@Test
	public void pitchingLineCountsOutsPitchesAndEra() {
		BaseBallPitcherStats p = BaseBallStatsCalculator.buildPitcherStats(tallies("KS", 2, "HITFLYOUT", 1,
				"HITSINGLE", 1, "BBA", 1, "B", 5, "S", 4, "FS", 1, "BALLMOVED", 1), 3, 9, 0, 0, 0, 1, 2);
		assertEquals(3, p.outs);
		assertEquals(1, p.ip);
		assertEquals(13, p.pc);
		assertEquals(7, p.sc);
		assertEquals(5, p.bc);
		assertEquals(1, p.fpsc);
		assertEquals(2f, p.so2bb, 0f);
		assertEquals(9f, p.era, 0f);
	}

	@Test
	public void pitcherTotalsAddInningsAsThirds() {
		HashMap<Integer, HashMap<String, Integer>> byInning = new HashMap<Integer, HashMap<String, Integer>>();
		byInning.put(1, tallies("KS", 2));
		byInning.put(2, tallies("HITFLYOUT", 2, "KL", 1));
		// Outs of 2 and 3 add to 5, kept as 5/3, which RationalNumber splits into 1 whole and a
		// remainder of 2 over 3.
		BaseBallPitcherStats p = BaseBallStatsCalculator.buildPitcherTotals(byInning, 3, 9, 0, 0, 0, 2, 2);
		assertEquals(5, p.outs);
		assertEquals(1, p.innPitched.getComplexWholeNumber());
		assertEquals(2, p.innPitched.getComplexNumerator());
		assertEquals(3, p.innPitched.getComplexDenominator());
		assertEquals(10.8f, p.era, 0f);
	}

	@Test
	public void pitcherRatiosFallBackWithoutInningsOrWalks() {
		BaseBallPitcherStats p = new BaseBallPitcherStats();
		p.hits = 3;
		p.so = 4;
		p.sc = 20;
		p.bc = 7;
		p.era = 1.5f;
		p.calcAvgs();
		// With no innings and no walks, whip and so2bb fall back to 0 instead of dividing by zero.
		// sc2bc is 20/7 rounded to 2.857, and the preset era is left alone.
		assertEquals(0f, p.whip, 0f);
		assertEquals(0f, p.so2bb, 0f);
		assertEquals(2.857f, p.sc2bc, 0f);
		assertEquals(1.5f, p.era, 0f);
		p.bb = 1;
		p.innPitched = new RationalNumber(7, 3);
		p.er = 1;
		p.MinInnings = 7;
		p.calcAvgs();
		// whip is (3 + 1) / (7/3) = 12/7, kept to four places. era 1 × 7 / (7/3) = 3 follows
		// MinInnings; nine would give 3.857.
		assertEquals(1.7143f, p.whip, 0f);
		assertEquals(3f, p.era, 0f);
	}

	@Test
	public void fieldingCreditsComeFromSupportCodes() {
		BaseBallPitcherStats f = BaseBallStatsCalculator.buildFieldingStats(tallies("CSPO", 1, "POPO", 1, "HITFLYOUT", 1,
				"INPLAYASSIST", 2, "DEFENSERROR", 1, "PBB", 1, "CI", 1));
		assertEquals(3, f.po);
		assertEquals(1, f.cf);
		assertEquals(2, f.ast);
		assertEquals(1, f.err);
		assertEquals(1, f.pb);
		assertEquals(1, f.ci);
	}

	@Test
	public void inningsPitchedAddUpFromNothing() {
		BaseBallPitcherStats total = new BaseBallPitcherStats();
		// Taken before adding, so the asserts pass only if addStats grows this same RationalNumber
		// in place.
		RationalNumber innings = total.innPitched;
		assertEquals(0f, innings.getFraction(), 0f);
		assertEquals(0, innings.getComplexWholeNumber());
		for (int outs : new int[] { 5, 4 }) {
			BaseBallPitcherStats game = new BaseBallPitcherStats();
			game.innPitched = new RationalNumber(outs, 3);
			total.addStats(game);
		}
		// 5/3 and then 4/3 share the denominator 3, so the sum is 9/3: 3 whole with a remainder of
		// 0.
		assertEquals(3, innings.getComplexWholeNumber());
		assertEquals(0, innings.getComplexNumerator());
		assertEquals(3f, innings.getFraction(), 0f);
	}

	@Test
	public void errorBasesPerRunnerCountHomeAsFour() {
		BaseBallPlateAppearance pa = new BaseBallPlateAppearance(UUID.randomUUID(), null, null, null, "HIT", null);
		BaseBallPlayEvent toHome = new BaseBallPlayEvent(pa.gameKey, "INPLAYRUN");
		toHome.setPlay(17, 1, 0);
		toHome.setDescription("DEFENSERROR");
		BaseBallPlayEvent toThird = new BaseBallPlayEvent(pa.gameKey, "OFFENSEADVANCE");
		toThird.setPlay(18, 2, 3);
		toThird.setDescription("DEFENSERROR");
		pa.addEvent(toHome);
		pa.addEvent(toThird);
		// Going by the results, 0 as the end base counts as home, base 4. Key 17 gains 4 − 1 = 3,
		// and key 18 gains 3 − 2 = 1.
		assertEquals(Integer.valueOf(3), pa.getDefenseErrorRuns().get(17));
		assertEquals(Integer.valueOf(1), pa.getDefenseErrorRuns().get(18));
	}

	@Test
	public void ballPositionSurvivesSerializing() {
		PlayerStatLine hit = new PlayerStatLine("INFIELD");
		hit.setRuns(300);
		hit.setHits(200);
		hit.setStrikeouts(240);
		hit.setSteals(700);
		hit.setPutouts(800);
		hit.setAssists(480);
		// Given the same four values set through setStrikeouts, setSteals, setPutouts and
		// setAssists, the parsed tracker gives back the values set through setRuns and setHits.
		String stored = new PitchTracker(hit).serialize();
		Integer[] spot = new PitchTracker(stored, 240, 700, 800, 480).computeSpot(240, 700, 800, 480);
		assertArrayEquals(new Integer[] { 300, 200 }, spot);
	}
}
