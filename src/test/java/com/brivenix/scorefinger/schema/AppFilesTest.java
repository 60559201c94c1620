/*
 * Checks AppFiles, the app's SQLite store, end to end under Robolectric. It covers games with
 * their innings, actions, lineups and fields; players, teams and leagues; statistics;
 * substitutions that rewrite past plays; the demo database; and upgrades from an older schema.
 * Most tests build a Scored fixture: two teams of temporary players, a game, its lineups and one
 * top half inning with its fields, then plays saved through saveAction. Upgrade tests first write
 * an old-version database file derived from the bundled asset's schema, then let AppFiles or
 * DatabaseHelper upgrade it.
 */
package com.brivenix.scorefinger.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallActionDetail;
import com.brivenix.scorefinger.BaseBallActionSupport;
import com.brivenix.scorefinger.BaseBallBatterStats;
import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallHalfInningScore;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallOffenseField;
import com.brivenix.scorefinger.BaseBallPitcherStats;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLeague;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppFilesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void backToLive() {
		// The demo test switches the static status to DEMO, which selects the database name.
		// Resetting it keeps every later test on the live database.
		BaseBallApp.gameStatus = "LIVE";
	}

	/** A scored half inning: teams A and B of nine placeholder players each, A batting. */
	private static class Scored {
		AppFiles files;
		BaseBallGame game;
		BaseBallTeam a;
		BaseBallTeam b;
		BaseBallHalfInningScore top;
		BaseBallOffenseField offense;
		BaseBallDefenseField defense;

		/**
		 * The order of steps matters here. The half inning is inserted before its fields because
		 * each field takes its innings id, and it is updated afterwards with the ids the field
		 * saves assign. The game is updated last so that it points at that half inning.
		 */
		Scored(Context context) {
			files = new AppFiles(context, "LIVE");
			a = team("Alpha Club", "ALP");
			b = team("Bravo Club", "BRV");
			game = new BaseBallGame("Opener", a.getTeamID(), b.getTeamID(), new Date(114, 3, 10), 7, 3, 3, 4,
					1397152800L, "Y");
			files.insertGame(game);
			for (BaseBallTeam t : new BaseBallTeam[] { a, b }) {
				// Each temporary player's own batting and fielding positions become his lineup
				// slot, all in lineup group 0. The first test checks that group 1 comes back
				// empty.
				for (BaseBallPlayer p : files.getPlayers(t.getTeamID(), "T")) {
					BaseBallTeamLineup lineup = new BaseBallTeamLineup(t.getTeamID(), game.getGameID(), p.getPlayerID(),
							p.getBattingPosition(), p.getFieldingPosition(), -1, "N");
					lineup.setLineupGroupID(0);
					files.insertLineup(lineup);
				}
			}
			top = new BaseBallHalfInningScore(game.getGameID(), a.getTeamID(), b.getTeamID(), 1, 1, -1, -1);
			files.insertHalfInning(top);
			offense = new BaseBallOffenseField(top.getInningsID());
			offense.setOffenseTeamID(a.getTeamID());
			// The player in slot 1 starts at the plate.
			offense.setHomeBasePlayerID(batter(1));
			files.saveOffenseField(offense);
			defense = new BaseBallDefenseField(top.getInningsID());
			defense.setDefenseTeamID(b.getTeamID());
			// Bravo's slot-n player plays field position n, so fielder(1) is the pitcher and
			// fielder(2) the catcher.
			for (int pos = 1; pos <= 9; pos++) {
				defense.setPlayerIDForFieldingPos(pos, fielder(pos));
			}
			files.saveDefenseField(defense);
			top.setOffenseFieldID(offense.getOffenseFieldID());
			top.setDefenseFieldID(defense.getDefenseFieldID());
			files.updateHalfInning(top);
			game.setCurrInningsID(top.getInningsID());
			files.updateGame(game);
		}

		private BaseBallTeam team(String name, String shortName) {
			BaseBallTeam team = new BaseBallTeam(name, shortName, -1);
			files.insertTeam(team);
			// As playersTeamsAndLeagues shows, addTempPlayers with 0 and n adds n placeholders
			// whose batting and fielding positions run from 1 to n.
			files.addTempPlayers(team, 0, 9);
			return team;
		}

		/**
		 * Players are looked up by batting slot, so batter(n) and fielder(n) are slot n of team A
		 * and team B.
		 */
		int batter(int pos) {
			return files.getPlayerAtBattingPos(a.getTeamID(), pos).getPlayerID();
		}

		int fielder(int pos) {
			return files.getPlayerAtBattingPos(b.getTeamID(), pos).getPlayerID();
		}

		/** A play of A's batter at pos against B's pitcher, as the controller builds it. */
		BaseBallAction action(int pos, String actionType) {
			// fielder(1) is passed as the pitcher, and the half inning is passed as the play's
			// score context.
			return new BaseBallAction(top.getInningsID(), offense.getOffenseFieldID(), defense.getDefenseFieldID(),
					fielder(1), actionType, top, batter(pos));
		}

		/** Records a play whose details are all the batter's. */
		BaseBallAction play(int pos, String actionType, String... detailTypes) {
			BaseBallAction action = action(pos, actionType);
			for (String type : detailTypes) {
				// Details are added before saveAction so that they are stored together with the
				// action.
				action.actionDetailList.add(new BaseBallActionDetail(batter(pos), fielder(1), type, 0));
			}
			files.saveAction(action);
			return action;
		}

		/**
		 * Sets the final score, status and over flag. The period statistics below count a game
		 * only once it has been finished this way.
		 */
		void finish(int team1Runs) {
			game.setTeam1Runs(team1Runs);
			game.setGmSt(1);
			game.setGameOver(true);
			files.updateGame(game);
		}
	}

	@Test
	public void gameWithInningsActionsLineupsAndFieldsReadsBack() {
		Scored s = new Scored(context);
		// Runs and outs are written before the plays, so the action read back later reports the
		// half inning's one out.
		s.top.setRuns(2);
		s.top.setOuts(1);
		s.files.updateHalfInning(s.top);
		BaseBallAction hit = s.play(1, "HIT", "HITSINGLE");
		// Only the hit gets a ball position, and the spray chart query later returns one action
		// for team A.
		hit.actionDetailList.get(0).setBallPos("120:80");
		s.files.saveActionDetail(hit.actionDetailList.get(0));
		BaseBallActionDetail fly = new BaseBallActionDetail(s.batter(2), s.fielder(8), "HITFLYOUT", 0);
		// The assist is stored as a support row whose value is the shortstop's id as text.
		fly.actionSupportList.add(new BaseBallActionSupport("INPLAYASSIST", String.valueOf(s.fielder(6))));
		BaseBallAction out = s.action(2, "HIT");
		out.actionDetailList.add(fly);
		s.files.saveAction(out);

		BaseBallGame game = s.files.getGame(s.game.getGameID());
		assertEquals("BRV", game.getTeam2().getTeamShortName());
		assertEquals(9, game.getTeam1().getTeamMembers().size());
		assertNotNull(game.getPlayer(s.fielder(6)));
		assertEquals(s.top.getInningsID(), game.getCurrInningsID());
		assertEquals(1397152800L, game.getGmTmSec());
		assertFalse(game.isGameOver());

		// getGames filtered on team A and sorted newest first gives one row map of string values.
		// The same query with the last flag set returns nothing for this unfinished game.
		HashMap<String, Object> row = s.files.getGames(null, null, s.a.getTeamID(), 0, "DESC", false).get(0);
		// The deprecated Date constructor counts years from 1900 and months from zero; the row
		// formats the stored date as month/day/two-digit year.
		assertEquals("04/10/14", row.get("GameDate"));
		assertEquals(String.valueOf(s.game.getGameID()), row.get("GameID"));
		assertEquals("ALP", row.get("Team1ShortName"));
		assertEquals("0", row.get("GameStatus"));
		assertTrue(s.files.getGames(null, null, s.a.getTeamID(), 0, "ASC", true).isEmpty());

		// Inning scores are keyed by inning number; the bottom half is null because it was never
		// inserted.
		Hashtable<Integer, BaseBallFullInningScore> innings = s.files.getInningScores(s.game.getGameID());
		assertEquals(2, innings.get(1).getTopHalfScore().getRuns());
		assertEquals(s.defense.getDefenseFieldID(), innings.get(1).getTopHalfScore().getDefenseFieldID());
		assertNull(innings.get(1).getBottomHalfScore());

		ArrayList<ArrayList<BaseBallAction>> groups = s.files.getActionGroups(s.game.getGameID());
		assertEquals(1, groups.size());
		assertEquals(2, groups.get(0).size());
		BaseBallAction stored = groups.get(0).get(1);
		// Sequence numbers grow in save order, which is why the fly out comes after the hit.
		assertTrue(stored.sqNr > groups.get(0).get(0).sqNr);
		assertEquals(1, stored.bbHalfInnings.getOuts());
		assertEquals(s.batter(2), stored.btrID);
		assertEquals("HITFLYOUT", stored.actionDetailList.get(0).actionDetailType);
		assertEquals(String.valueOf(s.fielder(6)), stored.actionDetailList.get(0).actionSupportList.get(0).value);
		assertEquals(out.actionID, s.files.getLastAction(s.game.getGameID()).actionID);
		assertEquals(hit.actionID, s.files.getGameStart(s.game.getGameID()).actionID);
		assertEquals(1, s.files.getSprayChartActions(s.game.getGameID(), 0, s.a.getTeamID()).get(0).size());

		Hashtable<Integer, BaseBallTeamLineup> lineup = s.files.getTeamLineup(s.game.getGameID(), s.b.getTeamID());
		assertEquals(9, lineup.size());
		assertEquals(6, lineup.get(s.fielder(6)).getFieldingPos());
		assertTrue(s.files.getTeamLineup(s.game.getGameID(), s.b.getTeamID(), 1).isEmpty());
		assertEquals(s.batter(1), s.files.getOffenseField(s.offense.getOffenseFieldID()).getHomeBasePlayerID());
		assertEquals(s.fielder(2), s.files.getDefenseField(s.defense.getDefenseFieldID()).getCatcher());

		// Deleting the last action moves getLastAction back to the hit. deleteGame then removes
		// the game along with its actions, fields and lineups, as the four checks after it show.
		s.files.deleteAction(out.actionID);
		assertEquals(hit.actionID, s.files.getLastAction(s.game.getGameID()).actionID);
		s.files.deleteGame(s.game);
		assertNull(s.files.getGame(s.game.getGameID()));
		assertNull(s.files.getAction(hit.actionID));
		assertNull(s.files.getOffenseField(s.offense.getOffenseFieldID()));
		assertTrue(s.files.getTeamLineup(s.game.getGameID(), s.b.getTeamID()).isEmpty());
		s.files.close();
	}

	@Test
	public void playersTeamsAndLeagues() {
		AppFiles files = new AppFiles(context, "LIVE");
		// The league is found again below by getLeague(-1, 77), matching the last id given here;
		// getLeague(-1, -1) matches nothing.
		BaseBallLeague league = new BaseBallLeague("Spring", "Spring league", "ST", "Town", -1, 77, "Y");
		files.insertLeague(league);
		BaseBallTeam team = new BaseBallTeam("Comets", "COM", -1);
		team.setCoRecTeam(true);
		team.setWebTeamID(501);
		files.insertTeam(team);
		files.insertTeam(new BaseBallTeam("Drifters", "DRI", -1));
		files.insertTeamLeague(new BaseBallTeamLeague(team.getTeamID(), league.getLgID(), -1));
		BaseBallPlayer roster = new BaseBallPlayer("Ann", "Lee", "11", -1, 3, team.getTeamID());
		roster.setSt("I");
		files.insertPlayer(roster);
		files.addTempPlayers(team, 0, 2);

		assertEquals(league.getLgID(), files.getLeague(-1, 77).getLgID());
		assertNull(files.getLeague(-1, -1));
		assertEquals(1, files.getTeams(league.getLgID()).size());
		// League 0 returns both teams here, not only the one linked to the league.
		assertEquals(2, files.getTeams(0).size());
		assertEquals(1, files.getTeamLeagueCount(league.getLgID(), team.getTeamID()));
		BaseBallTeam found = files.getTeam(-1, 501);
		assertEquals("Comets", found.getTeamFullName());
		assertTrue(found.isCoRecTeam());
		// Three members: the roster player plus the two temporary players.
		assertEquals(3, found.getTeamMembers().size());
		assertNull(files.getTeam(0));

		assertEquals(1, files.getPlayers(team.getTeamID(), "R").size());
		assertTrue(files.getPlayers(team.getTeamID(), "R", "A").isEmpty());
		List<BaseBallPlayer> temps = files.getPlayers(team.getTeamID(), "T");
		assertEquals(2, temps.size());
		assertEquals(2, temps.get(1).getBattingPosition());
		assertEquals(2, temps.get(1).getFieldingPosition());
		assertTrue(files.getPlayerAtBattingPos(team.getTeamID(), 2).isTempPlayer());

		roster.setFv("Y");
		roster.setLastName("Lee-Park");
		files.updatePlayer(roster);
		BaseBallPlayer reread = files.getPlayer(roster.getPlayerID());
		assertEquals("Y", reread.getFv());
		assertEquals("Lee-Park", reread.getLastName());

		// Deleting the team also removes its players and its league link.
		files.deleteTeam(team.getTeamID());
		assertNull(files.getPlayer(roster.getPlayerID()));
		assertEquals(0, files.getTeamLeagueCount(league.getLgID(), team.getTeamID()));
		files.deleteLeague(league.getLgID());
		assertTrue(files.getLeagues().isEmpty());
		files.close();
	}

	@Test
	public void statisticsOfAScoredGame() {
		Scored s = new Scored(context);
		// The plays: slot 1 singles, slot 2 strikes out, slot 3 homers and drives in slot 1, and
		// slot 4 flies out to position 8 with the shortstop assisting.
		s.play(1, "HIT", "HITSINGLE");
		s.play(2, "KS", "S", "KS");
		BaseBallAction homer = s.action(3, "HOMERUN");
		homer.actionDetailList.add(new BaseBallActionDetail(s.batter(3), s.fielder(1), "BATTERHOMERUN", 0));
		homer.actionDetailList.add(new BaseBallActionDetail(s.batter(1), s.fielder(1), "RUNNERHOMERUN", 1));
		s.files.saveAction(homer);
		BaseBallAction fly = s.action(4, "HIT");
		BaseBallActionDetail out = new BaseBallActionDetail(s.batter(4), s.fielder(8), "HITFLYOUT", 0);
		out.actionSupportList.add(new BaseBallActionSupport("INPLAYASSIST", String.valueOf(s.fielder(6))));
		fly.actionDetailList.add(out);
		s.files.saveAction(fly);

		ArrayList<BaseBallPlayer> batters = s.files.getBatters(s.game.getGameID(), s.a.getTeamID());
		assertEquals(9, batters.size());
		BaseBallBatterStats first = batters.get(0).getBatterStats();
		// Slot 1 has one hit in one at bat and scored one run, on slot 3's homer.
		assertEquals(1, first.hits);
		assertEquals(1, first.atBat);
		assertEquals(1, first.rn);
		assertEquals(1, batters.get(1).getBatterStats().so);
		assertEquals(1, batters.get(2).getBatterStats().hr);
		// Slot 3's homer counts two runs batted in: his own run and slot 1's.
		assertEquals(2, batters.get(2).getBatterStats().rbi);

		BaseBallPitcherStats pitcher = s.files.getPitchers(s.game.getGameID(), s.b.getTeamID()).get(0).getPitcherStats();
		// Against the pitcher, the single and the homer make two hits and two runs, and the
		// strikeout and the fly out make two outs.
		assertEquals(2, pitcher.hits);
		assertEquals(1, pitcher.so);
		assertEquals(2, pitcher.runs);
		assertEquals(2, pitcher.outs);
		assertEquals(s.batter(4), s.files.getLastOutPlayerID(s.top.getInningsID()));

		for (BaseBallPlayer fielder : s.files.getGameFieldingStats(s.game.getGameID(), s.b.getTeamID(), -1)) {
			BaseBallPitcherStats f = fielder.getPitcherStats();
			// Only the player at position 8 has a putout and only the shortstop an assist; every
			// other fielder shows zero.
			assertEquals(fielder.getPlayerID() == s.fielder(8) ? 1 : 0, f.po);
			assertEquals(fielder.getPlayerID() == s.fielder(6) ? 1 : 0, f.ast);
		}

		// Only finished games count over a period, and a game marked updated is counted again.
		assertTrue(s.files.getBatterStatsForPeriod(null, null, s.a.getTeamID(), 0).isEmpty());
		s.finish(2);
		// After finish the team has two hits over one game.
		assertEquals(2, s.files.getTeamBattingStats(null, null, 0).get(0).getBtStat().hits);
		assertEquals(1, s.files.getTeamBattingStats(null, null, 0).get(0).getBtStat().gc);
		// This double is saved after the game was finished, so the hits stay at 2 until
		// markUpdated flags the game. After that the period totals include the double and the
		// fifth batter.
		s.play(5, "HIT", "HITDOUBLE");
		assertEquals(2, s.files.getTeamBattingStats(null, null, 0).get(0).getBtStat().hits);
		s.files.markUpdated(s.game.getGameID(), 0);
		ArrayList<BaseBallPlayer> season = s.files.getBatterStatsForPeriod(null, new Date(114, 3, 10), s.a.getTeamID(), 0);
		assertEquals(5, season.size());
		assertEquals(1, season.get(4).getBatterStats().b2);
		// A start date after the game's date leaves the game out of the period.
		assertTrue(s.files.getBatterStatsForPeriod(new Date(114, 3, 11), null, s.a.getTeamID(), 0).isEmpty());
		ArrayList<BaseBallPlayer> pitchers = s.files.getStatsForDateRange(null, null, s.b.getTeamID(), "P");
		assertEquals(1, pitchers.size());
		// The pitcher's period totals now include the double, which makes three hits, while the
		// outs stay at two.
		assertEquals(3, pitchers.get(0).getPitcherStats().hits);
		assertEquals(2, pitchers.get(0).getPitcherStats().outs);
		s.files.close();
	}

	@Test
	public void substitutionRewritesTheRecordedPlays() {
		Scored s = new Scored(context);
		BaseBallAction before = s.play(1, "HIT", "HITSINGLE");
		BaseBallAction after = s.play(2, "KS", "KS");
		int pinch = (int) s.files.insertPlayer(new BaseBallPlayer("Pia", "Ng", "5", -1, 0, s.a.getTeamID()));
		int reliever = (int) s.files.insertPlayer(new BaseBallPlayer("Rex", "Oh", "9", -1, 0, s.b.getTeamID()));

		// The pinch hitter replaces slot 2 from the strikeout's sequence number on. That play's
		// detail now names him, while the earlier single keeps slot 1 as batter.
		s.files.recordSubstitution(s.game.getGameID(), s.batter(2), pinch, s.a.getTeamID(), after.sqNr, -1L, false,
				s.offense.getOffenseFieldID());
		assertEquals(pinch, s.files.getAction(after.actionID).actionDetailList.get(0).offensePlayerID);
		assertEquals(s.batter(1), s.files.getAction(before.actionID).btrID);
		// The reliever pitches from the same play on: the earlier single keeps the starter as
		// pitcher, and the strikeout names the reliever.
		s.files.recordPitchingSubstitution(s.game.getGameID(), s.fielder(1), reliever, s.b.getTeamID(), after.sqNr,
				-1L, false, 0, 0);
		assertEquals(s.fielder(1), s.files.getAction(before.actionID).pitcherID);
		assertEquals(reliever, s.files.getAction(after.actionID).pitcherID);
		// A fielding change on column idPitcher writes the reliever into the stored defense field.
		s.files.recordFieldingChange(s.game.getGameID(), s.fielder(1), reliever, s.b.getTeamID(), 0L, -1L,
				"idPitcher", s.defense.getDefenseFieldID());
		assertEquals(reliever, s.files.getDefenseField(s.defense.getDefenseFieldID()).getPitcher());

		// Unlike the substitutions above, replacePlayerInGame swaps the player across the whole
		// game: batter, detail and offense field.
		s.files.replacePlayerInGame(s.game.getGameID(), s.batter(1), pinch);
		assertEquals(pinch, s.files.getAction(before.actionID).btrID);
		assertEquals(pinch, s.files.getAction(before.actionID).actionDetailList.get(0).offensePlayerID);
		assertEquals(pinch, s.files.getOffenseField(s.offense.getOffenseFieldID()).getHomeBasePlayerID());
		s.files.close();
	}

	@Test
	public void demoDatabaseOpensWithItsTrialGame() {
		BaseBallApp.gameStatus = "DEMO";
		// The database name follows the static status.
		assertEquals("scorefingerhrundemo.db", AppFiles.getDatabaseName());
		AppFiles files = new AppFiles(context, BaseBallApp.gameStatus);
		// Opening in demo mode creates only the demo file and leaves the live file absent.
		assertTrue(context.getDatabasePath("scorefingerhrundemo.db").exists());
		assertFalse(context.getDatabasePath("scorefinger.db").exists());
		// Game 1 is the bundled trial game; it has no current half inning yet (0) and is not over.
		BaseBallGame trial = files.getGame(1);
		assertEquals(0, trial.getCurrInningsID());
		assertFalse(trial.isGameOver());
		assertEquals(9, files.getTeamLineup(1, trial.getTeam1ID(), 0).size());
		assertEquals(9, files.getTeamLineup(1, trial.getTeam2ID(), 0).size());
		assertTrue(trial.getTeam1().getTeamMembers().size() > 9);
		assertEquals("Trial", files.getLeague(trial.getLgID(), -1).getLgNm());
		assertEquals(2, files.getTeams(trial.getLgID()).size());
		assertTrue(files.getTeam(trial.getTeam2ID()).getPlayerForID(
				files.getPlayerAtBattingPos(trial.getTeam2ID(), 1).getPlayerID()).isTempPlayer());
		files.checkIntegrity(0);
		files.close();
	}

	/**
	 * A database of an older version: the tables and columns it had then, taken from the bundled
	 * schema less what later upgrade steps create.
	 */
	private File oldDatabase(String name, int version) throws Exception {
		// The bundled live database asset is copied to the cache so that SQLite can open it and
		// read its schema.
		File template = new File(context.getCacheDir(), "template.db");
		try (InputStream in = context.getAssets().open(AppFiles.LIVE_DATABASE_NAME);
				OutputStream out = new FileOutputStream(template)) {
			in.transferTo(out);
		}
		SQLiteDatabase schema = SQLiteDatabase.openDatabase(template.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		File file = context.getDatabasePath(name);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// The five listed tables are left out so that the upgrade has to create them.
		Cursor tables = schema.rawQuery("select name from sqlite_master where type = 'table' and name like 'BaseBall%'"
				+ " and name not in ('BaseBallLeague', 'BaseBallTeamLeague', 'BaseBallConfig', 'BaseBallUndoAction',"
				+ " 'BaseBallUndoActionDetail')", null);
		while (tables.moveToNext()) {
			String table = tables.getString(0);
			StringBuilder columns = new StringBuilder();
			Cursor info = schema.rawQuery("PRAGMA table_info(" + table + ")", null);
			while (info.moveToNext()) {
				boolean later = false;
				// A column is dropped when TableSchema lists it at a position above the target
				// version, so each old table keeps only the columns it had by then.
				for (ColumnDef col : TableSchema.tableColumns.getOrDefault(table, new ArrayList<ColumnDef>())) {
					later |= col.name.equalsIgnoreCase(info.getString(1)) && col.position > version;
				}
				if (!later) {
					// Each kept column keeps its declared type. Column 5 of table_info is the
					// primary-key flag, and it becomes PRIMARY KEY AUTOINCREMENT.
					columns.append(columns.length() == 0 ? "" : ", ").append(info.getString(1)).append(' ')
							.append(info.getString(2)).append(info.getInt(5) == 1 ? " PRIMARY KEY AUTOINCREMENT" : "");
				}
			}
			info.close();
			old.execSQL("CREATE TABLE " + table + " (" + columns + ")");
		}
		tables.close();
		schema.close();
		// One team, id 5, and a game with that team on both sides give the upgrade rows to
		// convert.
		old.execSQL("insert into BaseBallTeam (_id, TeamName, TeamShortName) values (5, 'Old Sox', 'OLD')");
		old.execSQL("insert into BaseBallGame (GameName, GameDate, idTeam1, idTeam2, MinInnings, GameStatus, Team1Runs,"
				+ " Team2Runs) values ('Old game', '2015-06-01', 5, 5, 7, 0, 4, 2)");
		// setVersion writes the database's user version, which the helper compares with its own on
		// open to decide whether to upgrade.
		old.setVersion(version);
		old.close();
		return file;
	}

	@Test
	public void olderDatabaseIsUpgraded() throws Exception {
		oldDatabase(AppFiles.LIVE_DATABASE_NAME, 41);
		AppFiles files = new AppFiles(context, "LIVE");
		BaseBallGame game = files.getGame(1);
		// GAMETIME holds seconds: 2015-06-01 00:00 UTC.
		assertEquals(1433116800L, game.getGmTmSec());
		// The old row stored GameStatus 0; after the upgrade the game reads back status 1.
		assertEquals(1, game.getGmSt());
		// Writing a setting and a player's Fv value goes through the upgraded schema, and the Fv
		// value reads back.
		files.saveSetting("DVCD", "42", "");
		BaseBallPlayer player = new BaseBallPlayer("New", "Player", "1", -1, 1, 5);
		player.setFv("Y");
		files.insertPlayer(player);
		assertEquals("Y", files.getPlayer(player.getPlayerID()).getFv());
		files.close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(AppFiles.LIVE_DATABASE_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(82, db.getVersion());
		db.close();
	}

	@Test
	public void upgradeMergesADuplicateTemporaryPlayerAndKeepsOneWithoutItsSlotHolder() throws Exception {
		File file = oldDatabase(AppFiles.LIVE_DATABASE_NAME, 41);
		SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// slots 1 to 14 held, a second "3" (the duplicate) and a "15" whose slot nobody holds
		for (int slot = 1; slot <= 16; slot++) {
			// Rows 1 to 14 are named after their own slot. Row 15 is a second "3" with slot 0, and
			// row 16 is named "15" with slot 0.
			String name = slot <= 14 ? String.valueOf(slot) : slot == 15 ? "3" : "15";
			old.execSQL("insert into BaseBallPlayer (_id, idBaseBallTeam, FirstName, LastName, JerseyNumber, BattingPos,"
					+ " FieldingPos, PlayerType) values (?, 5, 'Tmp', ?, '', ?, 0, 'T')",
					new Object[] { slot, name, slot <= 14 ? slot : 0 });
		}
		// The lineup points at the duplicate, row 15.
		old.execSQL("insert into BaseBallTeamLineup (idBaseBallGame, idBaseBallTeam, idBaseBallPlayer, BattingPos)"
				+ " values (1, 5, 15, 3)");
		old.close();
		AppFiles files = new AppFiles(context, "LIVE");
		Hashtable<Integer, BaseBallPlayer> players = files.getTeam(5).getTeamMembers();
		// Row 15 is merged away, while row 16 stays because no row holds slot 15.
		assertNull(players.get(15));
		assertNotNull(players.get(16));
		// The lineup table is keyed by player id, as the first test's lookup shows, so the row
		// that named player 15 now names player 3.
		assertTrue(files.getTeamLineup(1, 5).containsKey(3));
		files.close();
	}

	@Test
	public void demoUpgradeLinksTeamsToTheTrialLeague() throws Exception {
		File file = oldDatabase("old-demo.db", 41);
		SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// A helper built for the demo database name is run directly on the old file, from version
		// 41 to the current version.
		DatabaseHelper helper = new DatabaseHelper(context, AppFiles.DEMO_DATABASE_NAME, AppFiles.DATABASE_VERSION);
		helper.onUpgrade(old, 41, AppFiles.DATABASE_VERSION);
		Cursor c = old.rawQuery("select idBaseBallTeam, idBaseBallLeague from BaseBallTeamLeague", null);
		// The upgrade links the only team, id 5, to league 1.
		assertTrue(c.moveToFirst());
		assertEquals(5, c.getInt(0));
		assertEquals(1, c.getInt(1));
		c.close();
		old.close();
		helper.close();
	}
}
