/*
 * Checks that the comparators order players and teams as the app expects: a numeric stat puts the
 * highest value first, and a text field sorts in ascending order.
 */
package com.brivenix.scorefinger.sorting;

import static org.junit.Assert.assertEquals;

import com.brivenix.scorefinger.BaseBallBatterStats;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/** Stat lists sort best first; names sort alphabetically. */
public class ComparatorsTest {

	/**
	 * Builds a player whose batting stats hold only a batting average; every other stat keeps its
	 * default.
	 */
	private static BaseBallPlayer batter(float ba) {
		BaseBallPlayer player = new BaseBallPlayer();
		BaseBallBatterStats stats = new BaseBallBatterStats();
		stats.ba = ba;
		player.setBatterStats(stats);
		return player;
	}

	@Test
	public void playersSortByStatHighestFirst() {
		BaseBallPlayer low = batter(0.2f);
		BaseBallPlayer high = batter(0.35f);
		List<BaseBallPlayer> players = new ArrayList<BaseBallPlayer>(Arrays.asList(low, high));
		// With the batting stat "ba", 0.35 sorts ahead of 0.2 even though the list starts
		// low-first.
		Collections.sort(players, new PlayerStatComparator("BATTINGSTAT", "ba"));
		assertEquals(Arrays.asList(high, low), players);
	}

	@Test
	public void teamsSortByGameCountThenShortName() {
		BaseBallTeam bears = new BaseBallTeam("Bears", "BRS", 1);
		BaseBallTeam ants = new BaseBallTeam("Ants", "ANT", 2);
		BaseBallTeam cubs = new BaseBallTeam("Cubs", "CUB", 3);
		HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
		counts.put(1, 4);
		counts.put(2, 4);
		counts.put(3, 9);
		List<BaseBallTeam> teams = new ArrayList<BaseBallTeam>(Arrays.asList(bears, ants, cubs));
		// Team ids map to game counts. Cubs, with 9 games, come first. Bears and Ants tie at 4, so
		// the short names break the tie and ANT sorts before BRS.
		Collections.sort(teams, new TeamStatComparator("GAMECOUNT", counts));
		assertEquals(Arrays.asList(cubs, ants, bears), teams);
	}

	@Test
	public void teamNamesSortUpAndNumbersDown() {
		BaseBallTeam bears = new BaseBallTeam("Bears", "BRS", 1);
		BaseBallTeam ants = new BaseBallTeam("Ants", "ANT", 2);
		bears.played = 3;
		ants.played = 1;
		List<BaseBallTeam> teams = new ArrayList<BaseBallTeam>(Arrays.asList(bears, ants));
		// FullName is text and sorts up (Ants, Bears). The played field is numeric and sorts down
		// (3 before 1), which reverses the same list.
		Collections.sort(teams, new TeamFieldComparator("", "FullName"));
		assertEquals(Arrays.asList(ants, bears), teams);
		Collections.sort(teams, new TeamFieldComparator("", "played"));
		assertEquals(Arrays.asList(bears, ants), teams);
	}
}
