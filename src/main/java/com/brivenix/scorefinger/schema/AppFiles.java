package com.brivenix.scorefinger.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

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
import com.brivenix.scorefinger.BaseBallStatsCalculator;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLeague;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.PlayerAction;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.util.RationalNumber;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's data access: every read and write of games, half innings, actions, fields, lineups,
 * players, teams, leagues and statistics. It wraps DatabaseHelper, which opens the database file,
 * copies it from the assets when it is missing and upgrades it.
 * <p>
 * Game statistics are counted from the actions (ActionDetailType, and the support Name for
 * fielding credits) and built with BaseBallStatsCalculator. Statistics over a period read
 * BaseBallOffenseStats/BaseBallDefenseStats, per game and player, which updateSeasonStats and
 * updatePlayerStats rebuild for finished games whose StatFlag lacks their bit (1 batting,
 * 2 pitching and fielding); markUpdated(gameId, 0) has a game counted again.
 */
public class AppFiles {
	public static final String LIVE_DATABASE_NAME = "scorefinger.db";
	public static final String DEMO_DATABASE_NAME = "scorefingerhrundemo.db";
	/** The version of the bundled databases; DatabaseHelper upgrades older files to it. */
	static final int DATABASE_VERSION = 82;

	/** BaseBallDefenseField columns by fielding position 1 to 10. */
	static final String[] DEFENSE_COLUMNS = { "idPitcher", "idCatcher", "idFirstBaseman",
			"idSecondBaseman", "idThirdBaseman", "idShortStop", "idLeftOutfielder",
			"idCenterOutfielder", "idRightOutfielder", "idRover" };
	/**
	 * Index 0 is the batter at home, 1 to 3 the runners on first to third, 4 to 6 the original
	 * runners of those bases; readOffenseFields reads base + 3 for the original, so this order
	 * must stay.
	 */
	static final String[] OFFENSE_COLUMNS = { "idHomeBasePlayer", "idFirstBasePlayer",
			"idSecondBasePlayer", "idThirdBasePlayer", "idFirstBaseOriginal",
			"idSecondBaseOriginal", "idThirdBaseOriginal" };
	/**
	 * Action types that getSubstitutionsForPlayer treats as substitutions.
	 */
	static final List<String> SUBSTITUTION_ACTIONS = Arrays.asList("OFFENSESUBST", "OFFENSESWAP",
			"DEFENSESUBST", "DEFENSESWAP");
	/**
	 * Detail types that bring a player in; getSubs takes their idSubstPlayer as the substitutes.
	 */
	static final List<String> SUBSTITUTE_DETAILS = Arrays.asList("OFFENSESUBST",
			"OFFENSETMPSUBST", "DEFENSESUBST", "DEFENSETMPSUBST");

	/** BaseBallOffenseStats columns and the BaseBallBatterStats fields they hold. */
	static final String[][] BATTING_COLUMNS = { { "SO", "so" }, { "BB", "bb" }, { "Hits", "hits" },
			{ "AB", "atBat" }, { "RBI", "rbi" }, { "DOUBLE", "b2" }, { "TRIPlE", "b3" }, { "HR", "hr" },
			{ "Single", "b1" }, { "TotalBases", "tb" }, { "HBPitch", "hbp" }, { "SFly", "sf" }, { "PBall", "pb" },
			{ "WPitch", "wp" }, { "Runs", "rn" }, { "SB", "sb" }, { "PF", "pf" }, { "ASB", "asb" } };
	/** BaseBallDefenseStats columns and the BaseBallPitcherStats fields they hold. */
	static final String[][] PITCHING_COLUMNS = { { "SO", "so" }, { "BB", "bb" }, { "Hits", "hits" },
			{ "HR", "hr" }, { "BC", "bc" }, { "SC", "sc" }, { "PC", "pc" }, { "IP", "ip" }, { "Runs", "runs" },
			{ "ERuns", "er" }, { "FPSC", "fpsc" }, { "PO", "po" }, { "AST", "ast" }, { "ERR", "err" },
			{ "CS", "cs" }, { "PIK", "pik" }, { "CF", "cf" }, { "PB", "pb" }, { "UTS", "uts" }, { "HBP", "hbp" },
			{ "BF", "bf" }, { "OUT", "outs" }, { "CI", "ci" }, { "b1", "b1" }, { "b2", "b2" }, { "b3", "b3" },
			{ "blk", "blk" }, { "wn", "wn" }, { "ls", "ls" }, { "sv", "sv" } };
	/** The BaseBallPitcherStats fields that hold fielding. */
	static final String[][] FIELDING_FIELDS = { { "po", "po" }, { "ast", "ast" }, { "err", "err" },
			{ "cs", "cs" }, { "pik", "pik" }, { "cf", "cf" }, { "pb", "pb" }, { "uts", "uts" }, { "ci", "ci" } };

	/**
	 * Actions reach their game only through the half inning; queries built on this name the action
	 * a and the half inning i.
	 */
	private static final String ACTION_JOIN = " from BaseBallAction a join BaseBallInnings i"
			+ " on i._id = a.idBaseBallInnings";
	/**
	 * Takes the game id as its one parameter, also when nested in GAME_DETAILS and the deletes.
	 */
	private static final String GAME_ACTIONS = "select a._id" + ACTION_JOIN
			+ " where i.idBaseBallGame = ?";
	private static final String GAME_DETAILS = "select d._id from BaseBallActionDetail d"
			+ " where d.idBaseBallAction in (" + GAME_ACTIONS + ")";
	/**
	 * Takes the game id as its one parameter.
	 */
	private static final String GAME_INNINGS = "select _id from BaseBallInnings where idBaseBallGame = ?";
	/**
	 * Takes fromSeq, toSeq, toSeq; a toSeq below 0 leaves the top open. From 12 to -1 matches
	 * every ActionSeq from 12 on, and from 12 to 20 matches 12 through 20.
	 */
	private static final String SEQ_RANGE = " and ActionSeq >= ? and (? < 0 or ActionSeq <= ?)";

	private final Context context;
	private final String databaseName;
	/**
	 * Both are replaced by open, so a db handle taken before refresh is closed afterwards.
	 */
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	/**
	 * Opens the trial database for "DEMO" and the live one otherwise.
	 */
	public AppFiles(Context ctx, String gameStatus) {
		this.context = ctx;
		// equals on the literal also takes null, which opens the live file.
		this.databaseName = "DEMO".equals(gameStatus) ? DEMO_DATABASE_NAME : LIVE_DATABASE_NAME;
		open();
	}

	private void open() {
		// Opening the writable database lets DatabaseHelper copy or upgrade the file before the
		// first query.
		helper = new DatabaseHelper(context, databaseName, DATABASE_VERSION);
		db = helper.getWritableDatabase();
	}

	/**
	 * The file name of the database that BaseBallApp.gameStatus selects.
	 */
	public static String getDatabaseName() {
		// This follows the current app-wide status, which can differ from the file an open
		// instance was made for.
		return "DEMO".equals(BaseBallApp.gameStatus) ? DEMO_DATABASE_NAME : LIVE_DATABASE_NAME;
	}

	/**
	 * Shows progress text, such as the upgrade steps, as a toast. It may be called off the main
	 * thread, so the toast is posted to the main looper.
	 */
	public static void showStatusMessage(final Context ctx, final String message) {
		Log.i("scorefinger", message);
		// Toasts need a looper thread; posting to the main one lets worker threads call this.
		new Handler(Looper.getMainLooper()).post(
				() -> Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show());
	}

	// ---------------------------------------------------------------- maintenance

	public void close() {
		// Closing the helper closes db as well; no query may run until refresh opens it again.
		helper.close();
	}

	/**
	 * Closes the database and opens it again, so a file replaced underneath is read afresh.
	 */
	public void refresh() {
		// The old handle is closed first, so the new one reads the file as it now is.
		close();
		open();
	}

	/**
	 * Throws when SQLite finds the database damaged. maxErrors limits the problems listed (0 takes
	 * SQLite's default).
	 */
	public void checkIntegrity(int maxErrors) {
		// With maxErrors above 0 the check stops after that many problems, for example
		// integrity_check(10).
		Cursor c = db.rawQuery("PRAGMA integrity_check" + (maxErrors > 0 ? "(" + maxErrors + ")" : ""), null);
		StringBuilder result = new StringBuilder();
		while (c.moveToNext()) {
			result.append(c.getString(0)).append('\n');
		}
		c.close();
		// A sound database answers one row, "ok"; anything else, such as several problem rows, is
		// thrown with every row joined.
		if (!result.toString().trim().equals("ok")) {
			throw new SQLiteException("Database integrity check failed: " + result);
		}
	}

	/**
	 * Copies the database file into dir under the given name.
	 */
	public boolean backupDatabase(File dir, String fileName) {
		try {
			// If the directory cannot be made, the copy below fails with an IOException and false
			// comes back.
			dir.mkdirs();
			// REPLACE_EXISTING overwrites an earlier backup of the same name instead of failing.
			Files.copy(context.getDatabasePath(databaseName).toPath(), new File(dir, fileName).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			Log.e("scorefinger", "Error backing up database " + databaseName + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * Stores one value under key in BaseBallConfig, replacing an earlier one.
	 */
	public void saveSetting(String key, String value, String appVer) {
		// Deleting first keeps one row per key as long as every write goes through here.
		db.delete("BaseBallConfig", "KEY = ?", args(key));
		ContentValues v = new ContentValues();
		v.put("KEY", key);
		v.put("VALUE", value);
		v.put("APPVER", appVer);
		db.insert("BaseBallConfig", null, v);
	}

	// ---------------------------------------------------------------- games

	/**
	 * The game with both teams and their players, or null.
	 */
	public BaseBallGame getGame(int gameId) {
		BaseBallGame game = null;
		Cursor c = query("select * from BaseBallGame where _id = ?", gameId);
		if (c.moveToFirst()) {
			game = readGame(c);
		}
		c.close();
		if (game != null) {
			// loadTeams gives every team; only the two of this game are attached to it.
			for (BaseBallTeam team : helper.loadTeams(db)) {
				if (team.getTeamID() == game.getTeam1ID() || team.getTeamID() == game.getTeam2ID()) {
					game.setTeam(team.getTeamID(), team);
				}
			}
			// The web team ids come from the team rows, not from the game row.
			game.setWebTeam1ID(game.getTeam1().getWebTeamID());
			game.setWebTeam2ID(game.getTeam2().getWebTeamID());
		}
		return game;
	}

	public long insertGame(BaseBallGame game) {
		long id = db.insert("BaseBallGame", null, gameValues(game));
		game.setGameID((int) id);
		return id;
	}

	public int updateGame(BaseBallGame game) {
		return db.update("BaseBallGame", gameValues(game), "_id = ?", args(game.getGameID()));
	}

	/**
	 * Deletes the game with its half innings, actions and their details and supports, undo log,
	 * fields, lineups and statistics.
	 */
	public void deleteGame(BaseBallGame game) {
		Object[] id = { game.getGameID() };
		// One transaction, so the game goes entirely or not at all.
		db.beginTransaction();
		try {
			// Order matters: supports, details, fields and undo rows are found through the actions
			// and half innings, so those must still exist when they go; the half innings go after
			// everything that refers to them, and the game goes last.
			db.execSQL("delete from BaseBallActionSupport where idBaseBallActionDetail in (" + GAME_DETAILS + ")", id);
			db.execSQL("delete from BaseBallActionDetail where idBaseBallAction in (" + GAME_ACTIONS + ")", id);
			// gameFields takes the game id twice.
			Object[] twice = { game.getGameID(), game.getGameID() };
			db.execSQL("delete from BaseBallOffenseField where " + gameFields("idOffenseField"), twice);
			db.execSQL("delete from BaseBallDefenseField where " + gameFields("idDefenseField"), twice);
			db.execSQL("delete from BaseBallUndoActionDetail where idBaseBallUndoAction in (select _id"
					+ " from BaseBallUndoAction where idBaseBallInnings in (" + GAME_INNINGS + "))", id);
			db.execSQL("delete from BaseBallUndoAction where idBaseBallInnings in (" + GAME_INNINGS + ")", id);
			db.execSQL("delete from BaseBallAction where idBaseBallInnings in (" + GAME_INNINGS + ")", id);
			db.execSQL("delete from BaseBallInnings where idBaseBallGame = ?", id);
			db.execSQL("delete from BaseBallTeamLineup where idBaseBallGame = ?", id);
			db.execSQL("delete from BaseBallOffenseStats where idBaseBallGame = ?", id);
			db.execSQL("delete from BaseBallDefenseStats where idBaseBallGame = ?", id);
			db.execSQL("delete from BaseBallGame where _id = ?", id);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<HashMap<String, Object>> getGames(Date from, Date to, int teamId) {
		return getGames(from, to, teamId, 0, "ASC", false);
	}

	public ArrayList<HashMap<String, Object>> getGames(Date from, Date to, int teamId, int leagueId, String order) {
		return getGames(from, to, teamId, leagueId, order, false);
	}

	/**
	 * One row of Strings per game, dated from..to (null: open), of teamId and leagueId (0 or less:
	 * any), ordered by date and time ("DESC" or ascending). GameDate is MM/dd/yy, GameTime h:mm a.
	 */
	public ArrayList<HashMap<String, Object>> getGames(Date from, Date to, int teamId, int leagueId,
			String order, boolean completedOnly) {
		// where 1 = 1 lets every filter start with " and "; the left joins keep a game whose team
		// row is gone, with empty names.
		StringBuilder sql = new StringBuilder("select g.*, t1.TeamName Team1Name, t1.TeamShortName Team1ShortName,"
				+ " t2.TeamName Team2Name, t2.TeamShortName Team2ShortName from BaseBallGame g"
				+ " left join BaseBallTeam t1 on t1._id = g.idTeam1 left join BaseBallTeam t2 on t2._id = g.idTeam2"
				+ " where 1 = 1");
		ArrayList<String> params = new ArrayList<String>();
		// Each filter adds its SQL and its values together, so the ? marks and params stay in
		// step.
		dateRange(sql, params, from, to);
		if (teamId > 0) {
			sql.append(" and (g.idTeam1 = ? or g.idTeam2 = ?)");
			params.add(String.valueOf(teamId));
			params.add(String.valueOf(teamId));
		}
		if (leagueId > 0) {
			sql.append(" and g.idBaseBallLeague = ?");
			params.add(String.valueOf(leagueId));
		}
		if (completedOnly) {
			// GameStatus above 0 marks a finished game, as readGame and gamesToCount also read it.
			sql.append(" and g.GameStatus > 0");
		}
		// Anything but "DESC", in any case, sorts ascending.
		String direction = "DESC".equalsIgnoreCase(order) ? " desc" : " asc";
		// _id breaks ties, so games with the same date and time keep a stable order.
		sql.append(" order by g.GameDate").append(direction).append(", g.GAMETIME").append(direction)
				.append(", g._id").append(direction);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
		SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
		ArrayList<HashMap<String, Object>> games = new ArrayList<HashMap<String, Object>>();
		Cursor c = db.rawQuery(sql.toString(), params.toArray(new String[0]));
		while (c.moveToNext()) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			// GameDate is stored as yyyy-MM-dd; an empty or unreadable one shows as an empty
			// string.
			Date date = parseDate(str(c, "GameDate"));
			long seconds = lng(c, "GAMETIME");
			row.put("GameID", str(c, "_id"));
			row.put("GameDate", date == null ? "" : dateFormat.format(date));
			// GAMETIME is in seconds and is shown in the device's time zone: 64800 shows 6:00 PM
			// only under UTC. 0 or less shows no time.
			row.put("GameTime", seconds > 0 ? timeFormat.format(new Date(seconds * 1000)) : "");
			// These pass through as Strings; a missing or null column becomes an empty string.
			for (String[] key : new String[][] { { "Team1ID", "idTeam1" }, { "Team2ID", "idTeam2" },
					{ "Team1Name", "Team1Name" }, { "Team2Name", "Team2Name" },
					{ "Team1ShortName", "Team1ShortName" }, { "Team2ShortName", "Team2ShortName" },
					{ "GameStatus", "GameStatus" }, { "Team1Runs", "Team1Runs" },
					{ "Team2Runs", "Team2Runs" }, { "UserGameNr", "USERGAMENR" },
					{ "GameNote", "GAMENOTE" } }) {
				row.put(key[0], str(c, key[1]));
			}
			games.add(row);
		}
		c.close();
		return games;
	}

	/**
	 * Games per team id, counting each game a team plays in.
	 */
	public HashMap<Integer, Integer> getTeamGameCounts() {
		HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
		// union all keeps both sides, so a game counts once for each of its teams; a team without
		// games is absent from the map.
		Cursor c = query("select teamId, count(*) from (select idTeam1 teamId from BaseBallGame"
				+ " union all select idTeam2 from BaseBallGame) group by teamId");
		while (c.moveToNext()) {
			counts.put(c.getInt(0), c.getInt(1));
		}
		c.close();
		return counts;
	}

	public int getGameCount(int leagueId) {
		return queryInt("select count(*) from BaseBallGame where idBaseBallLeague = ?", leagueId);
	}

	/**
	 * Games in which the player has a lineup entry.
	 */
	public int getGameCountForPlayer(int playerId) {
		// distinct, so several lineup rows of the player in one game count that game once.
		return queryInt("select count(distinct idBaseBallGame) from BaseBallTeamLineup where idBaseBallPlayer = ?", playerId);
	}

	public int countGamesWithWebId(int webGameId) {
		return queryInt("select count(*) from BaseBallGame where WEBGAMEID = ?", webGameId);
	}

	/**
	 * When the game with this web id was last uploaded (ms), 0 if never.
	 */
	public long getLastUploadMs(int webGameId) {
		// With no such game the max is null, which queryLong reads as 0.
		return queryLong("select max(UPLOADMS) from BaseBallGame where WEBGAMEID = ?", webGameId);
	}

	public void updateGameUpload(int gameId, int webGameId, long uploadMs, int webLeagueId) {
		ContentValues v = new ContentValues();
		v.put("WEBGAMEID", webGameId);
		v.put("UPLOADMS", uploadMs);
		v.put("WEBLEAGUEID", webLeagueId);
		db.update("BaseBallGame", v, "_id = ?", args(gameId));
	}

	/**
	 * Sets the game's StatFlag; 0 has its statistics counted again.
	 */
	public void markUpdated(int gameId, int statFlag) {
		ContentValues v = new ContentValues();
		v.put("StatFlag", statFlag);
		db.update("BaseBallGame", v, "_id = ?", args(gameId));
	}

	/**
	 * The game's first action, or null while nothing has been recorded.
	 */
	public BaseBallAction getGameStart(int gameId) {
		// Ordered by sequence number, with _id deciding between equal ones; queryInt gives 0 when
		// nothing is recorded.
		int actionId = queryInt("select a._id" + ACTION_JOIN + " where i.idBaseBallGame = ?"
				+ " order by a.ActionSeq, a._id limit 1", gameId);
		return actionId > 0 ? getAction(actionId) : null;
	}

	// ---------------------------------------------------------------- half innings

	/**
	 * The game's half innings as full innings, keyed by inning number.
	 */
	public Hashtable<Integer, BaseBallFullInningScore> getInningScores(int gameId) {
		Hashtable<Integer, BaseBallFullInningScore> innings = new Hashtable<Integer, BaseBallFullInningScore>();
		// Ordered so each inning's top half (1) is read before its bottom half.
		Cursor c = query("select * from BaseBallInnings where idBaseBallGame = ? order by InningsNr, InningsHalfNr", gameId);
		while (c.moveToNext()) {
			BaseBallHalfInningScore half = readHalfInning(c);
			BaseBallFullInningScore full = innings.get(half.getInningsNr());
			if (full == null) {
				// The full inning's first team is always the top half's offense: a top half gives
				// its offense, and a bottom half read first gives its defense, which is the same
				// team.
				full = half.getInningsHalfNr() == 1
						? new BaseBallFullInningScore(gameId, half.getOffenseTeamID(), half.getDefenseTeamID(), half.getInningsNr())
						: new BaseBallFullInningScore(gameId, half.getDefenseTeamID(), half.getOffenseTeamID(), half.getInningsNr());
				innings.put(half.getInningsNr(), full);
			}
			if (half.getInningsHalfNr() == 1) {
				full.setTopHalfScore(half);
			} else {
				full.setBottomHalfScore(half);
			}
		}
		c.close();
		return innings;
	}

	/**
	 * Stores a new half inning and gives it its id.
	 */
	public long insertHalfInning(BaseBallHalfInningScore half) {
		long id = db.insert("BaseBallInnings", null, inningsValues(half));
		half.setInningsID((int) id);
		return id;
	}

	public int updateHalfInning(BaseBallHalfInningScore half) {
		return db.update("BaseBallInnings", inningsValues(half), "_id = ?", args(half.getInningsID()));
	}

	public void deleteInnings(int inningsId) {
		db.delete("BaseBallInnings", "_id = ?", args(inningsId));
	}

	/**
	 * The next batting position stored for the given half inning, 0 if there is none.
	 */
	public int getInningsCalc(int gameId, int inningsNr, int inningsHalfNr) {
		// queryInt gives 0 when the half inning has no row or no stored value.
		return queryInt("select NextBatPos from BaseBallInnings where idBaseBallGame = ? and InningsNr = ?"
				+ " and InningsHalfNr = ?", gameId, inningsNr, inningsHalfNr);
	}

	public void updateNextBatPos(int inningsId, int nextBatPos) {
		ContentValues v = new ContentValues();
		v.put("NextBatPos", nextBatPos);
		db.update("BaseBallInnings", v, "_id = ?", args(inningsId));
	}

	public void updateLineupPrompt(int inningsId, String flag) {
		ContentValues v = new ContentValues();
		v.put("LineupPrompt", flag);
		db.update("BaseBallInnings", v, "_id = ?", args(inningsId));
	}

	/**
	 * The offense player of the half inning's last detail that counts as an out, 0 if none.
	 */
	public int getLastOutPlayerID(int inningsId) {
		ArrayList<String> params = new ArrayList<String>();
		// The innings id goes in before placeholders adds the out types, matching the order of the
		// ? marks in the SQL.
		params.add(String.valueOf(inningsId));
		// Newest action first, then its last detail. An empty OUT_STATS gives "in (null)", which
		// matches nothing, so the result is 0.
		String sql = "select d.idOffensePlayer from BaseBallActionDetail d join BaseBallAction a"
				+ " on a._id = d.idBaseBallAction where a.idBaseBallInnings = ? and d.ActionDetailType in ("
				+ placeholders(StreamUtils.OUT_STATS, params) + ") order by a.ActionSeq desc, a._id desc, d._id desc limit 1";
		Cursor c = db.rawQuery(sql, params.toArray(new String[0]));
		int playerId = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return playerId;
	}

	public void replaceDefenseFieldID(int gameId, int oldFieldId, int newFieldId) {
		db.execSQL("update BaseBallInnings set idDefenseField = ? where idDefenseField = ? and idBaseBallGame = ?",
				new Object[] { newFieldId, oldFieldId, gameId });
	}

	public void replaceOffenseFieldRef(int gameId, int oldFieldId, int newFieldId) {
		db.execSQL("update BaseBallInnings set idOffenseField = ? where idOffenseField = ? and idBaseBallGame = ?",
				new Object[] { newFieldId, oldFieldId, gameId });
	}

	// ---------------------------------------------------------------- actions

	/**
	 * Stores the action as a new row with its details and their supports, numbering it after every
	 * stored action unless it carries a sequence number of its own.
	 */
	public long saveAction(BaseBallAction action) {
		// The action, its details and their supports are stored together or not at all.
		db.beginTransaction();
		try {
			// A sequence number above 0 is kept; otherwise the action follows the highest number
			// in any game, so a highest of 41 gives 42. Numbers grow across games, not per game.
			if (action.sqNr <= 0) {
				action.sqNr = queryLong("select ifnull(max(ActionSeq), 0) + 1 from BaseBallAction");
			}
			// The new id is written back before the details, which point at it; each detail's id
			// goes to its supports the same way.
			action.actionID = (int) db.insert("BaseBallAction", null, actionValues(action));
			for (BaseBallActionDetail detail : action.actionDetailList) {
				detail.setActionID(action.actionID);
				detail.setActionDetailID((int) db.insert("BaseBallActionDetail", null, detailValues(detail)));
				for (BaseBallActionSupport support : detail.getActionSupportList()) {
					support.actionDetailID = detail.getActionDetailID();
					ContentValues v = new ContentValues();
					v.put("idBaseBallActionDetail", support.actionDetailID);
					v.put("Name", support.name);
					v.put("Value", support.value);
					db.insert("BaseBallActionSupport", null, v);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return action.actionID;
	}

	/**
	 * Rewrites a stored detail (its supports stay).
	 */
	public int saveActionDetail(BaseBallActionDetail detail) {
		return db.update("BaseBallActionDetail", detailValues(detail), "_id = ?", args(detail.getActionDetailID()));
	}

	public void deleteAction(int actionId) {
		Object[] id = { actionId };
		db.beginTransaction();
		try {
			// Supports are found through the details, so they go first, then the details, then the
			// action.
			db.execSQL("delete from BaseBallActionSupport where idBaseBallActionDetail in"
					+ " (select _id from BaseBallActionDetail where idBaseBallAction = ?)", id);
			db.execSQL("delete from BaseBallActionDetail where idBaseBallAction = ?", id);
			db.execSQL("delete from BaseBallAction where _id = ?", id);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The action with its details and supports, or null.
	 */
	public BaseBallAction getAction(int actionId) {
		ArrayList<BaseBallAction> actions = loadActions("a._id = ?", args(actionId), "a._id");
		return actions.isEmpty() ? null : actions.get(0);
	}

	/**
	 * The game's most recent action, or null.
	 */
	public BaseBallAction getLastAction(int gameId) {
		int actionId = queryInt("select a._id" + ACTION_JOIN + " where i.idBaseBallGame = ?"
				+ " order by a.ActionSeq desc, a._id desc limit 1", gameId);
		return actionId > 0 ? getAction(actionId) : null;
	}

	/**
	 * Copies the action and its details into the undo log, marked with undoType ("UND", "DEL").
	 */
	public void saveActionHistory(BaseBallAction action, String undoType) {
		ContentValues v = actionValues(action);
		// These counters stay out of the undo row; the rest of the action row is copied as it is.
		for (String column : new String[] { "CurrTeamPC", "CurrPitcherPC", "TeamPC", "PitcherPC", "KBFoul" }) {
			v.remove(column);
		}
		// The live action's id goes with the entry so it can be matched to that action.
		v.put("idBaseBallAction", action.actionID);
		v.put("UndoType", undoType);
		db.beginTransaction();
		try {
			long undoId = db.insert("BaseBallUndoAction", null, v);
			for (BaseBallActionDetail detail : action.actionDetailList) {
				ContentValues d = detailValues(detail);
				d.put("idBaseBallUndoAction", undoId);
				d.put("idBaseBallActionDetail", detail.getActionDetailID());
				db.insert("BaseBallUndoActionDetail", null, d);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The game's actions with their details, one list per half inning, in recorded order.
	 */
	public ArrayList<ArrayList<BaseBallAction>> getActionGroups(int gameId) {
		return groupByInnings(loadActions("i.idBaseBallGame = ?", args(gameId), null));
	}

	/**
	 * Actions that put a ball in play (a detail with a ball position), per half inning: of the
	 * game (0 or less: every game), of the batter (0 or less: every batter) of the team.
	 */
	public ArrayList<ArrayList<BaseBallAction>> getSprayChartActions(int gameId, int playerId, int teamId) {
		ArrayList<String> params = new ArrayList<String>();
		// Java evaluates arguments left to right, so ballInPlayWhere has filled params before
		// toArray copies them.
		return groupByInnings(loadActions(ballInPlayWhere(gameId, playerId, teamId, params),
				params.toArray(new String[0]), null));
	}

	/**
	 * The game's substitution actions in which the player comes or goes, per half inning.
	 */
	public ArrayList<ArrayList<BaseBallAction>> getSubstitutionsForPlayer(int gameId, int playerId) {
		ArrayList<String> params = new ArrayList<String>();
		params.add(String.valueOf(gameId));
		String where = "i.idBaseBallGame = ? and a.ActionType in (" + placeholders(SUBSTITUTION_ACTIONS, params)
				+ ") and a._id in (select idBaseBallAction from BaseBallActionDetail"
				+ " where idOffensePlayer = ? or idSubstPlayer = ?)";
		// The player id goes in twice after the action types, in the order of the ? marks.
		params.add(String.valueOf(playerId));
		params.add(String.valueOf(playerId));
		return groupByInnings(loadActions(where, params.toArray(new String[0]), null));
	}

	/**
	 * Actions of the game in which the player bats or appears as an offense player.
	 */
	public int countPlayerActions(int gameId, int playerId) {
		return queryInt("select count(*)" + ACTION_JOIN + " where i.idBaseBallGame = ? and (a.idBatter = ? or a._id in"
				+ " (select idBaseBallAction from BaseBallActionDetail where idOffensePlayer = ?))", gameId, playerId, playerId);
	}

	/**
	 * The balls the player put in play as the team's batter, in one game (-1: all games) and
	 * dated from..to (null: open), oldest first.
	 */
	public ArrayList<PlayerAction> getBatterHistory(int gameId, int playerId, int teamId, Date from, Date to) {
		ArrayList<String> params = new ArrayList<String>();
		StringBuilder where = new StringBuilder(ballInPlayWhere(gameId, playerId, teamId, params));
		where.append(" and i.idBaseBallGame in (select g._id from BaseBallGame g where 1 = 1");
		// The date range sits inside the subquery that names the game g; its values follow those
		// of ballInPlayWhere, as the ? marks do.
		dateRange(where, params, from, to);
		where.append(")");
		ArrayList<PlayerAction> history = new ArrayList<PlayerAction>();
		// The action join has no game alias, so the game date is fetched by subquery; the oldest
		// game comes first, then recorded order.
		for (BaseBallAction action : loadActions(where.toString(), params.toArray(new String[0]),
				"(select GameDate from BaseBallGame where _id = i.idBaseBallGame), a.ActionSeq, a._id")) {
			history.add(new PlayerAction(action));
		}
		return history;
	}

	public void replaceActionDefenseFieldID(int gameId, int oldFieldId, int newFieldId, long fromSeq) {
		// Values in ? order: new id, old id, fromSeq, game id. Actions before fromSeq keep the old
		// field.
		db.execSQL("update BaseBallAction set idDefenseField = ? where idDefenseField = ? and ActionSeq >= ?"
				+ " and idBaseBallInnings in (" + GAME_INNINGS + ")", new Object[] { newFieldId, oldFieldId, fromSeq, gameId });
	}

	public void replaceActionOffenseField(int gameId, int oldFieldId, int newFieldId, long fromSeq) {
		db.execSQL("update BaseBallAction set idOffenseField = ? where idOffenseField = ? and ActionSeq >= ?"
				+ " and idBaseBallInnings in (" + GAME_INNINGS + ")", new Object[] { newFieldId, oldFieldId, fromSeq, gameId });
	}

	// ---------------------------------------------------------------- fields

	public BaseBallOffenseField getOffenseField(int offenseFieldId) {
		ArrayList<BaseBallOffenseField> fields = readOffenseFields("_id = ?", args(offenseFieldId));
		return fields.isEmpty() ? null : fields.get(0);
	}

	/**
	 * Stores the field as a new row (each action keeps the field it saw) and gives it its id.
	 */
	public long saveOffenseField(BaseBallOffenseField field) {
		ContentValues v = new ContentValues();
		v.put("idBaseBallInnings", field.getInningsID());
		v.put("idOffenseTeam", field.getOffenseTeamID());
		v.put("CurrBattingPos", field.getCurrBattingPos());
		// This order must match OFFENSE_COLUMNS.
		int[] players = { field.getHomeBasePlayerID(), field.getFirstBasePlayerID(), field.getSecondBasePlayerID(),
				field.getThirdBasePlayerID(), field.getFirstBaseOrigID(), field.getSecondBaseOrigID(),
				field.getThirdBaseOrigID() };
		for (int i = 0; i < OFFENSE_COLUMNS.length; i++) {
			v.put(OFFENSE_COLUMNS[i], players[i]);
		}
		long id = db.insert("BaseBallOffenseField", null, v);
		field.setOffenseFieldID((int) id);
		return id;
	}

	public BaseBallDefenseField getDefenseField(int defenseFieldId) {
		ArrayList<BaseBallDefenseField> fields = readDefenseFields("_id = ?", args(defenseFieldId));
		return fields.isEmpty() ? null : fields.get(0);
	}

	/**
	 * Stores the field as a new row and gives it its id.
	 */
	public long saveDefenseField(BaseBallDefenseField field) {
		ContentValues v = new ContentValues();
		v.put("idBaseBallInnings", field.getInningsID());
		v.put("idDefenseTeam", field.getDefenseTeamID());
		// Position pos goes to column pos - 1, so the 10 positions fill the 10 columns.
		for (int pos = 1; pos <= DEFENSE_COLUMNS.length; pos++) {
			v.put(DEFENSE_COLUMNS[pos - 1], field.getPlayerIDByFieldPos(pos));
		}
		long id = db.insert("BaseBallDefenseField", null, v);
		field.setDefenseFieldID((int) id);
		return id;
	}

	/**
	 * The team's newest defense field among those the half inning and its actions from seqNr on
	 * refer to, or null.
	 */
	public BaseBallDefenseField findDefenseField(int teamId, long seqNr, int gameId, int inningsId) {
		int id = latestField("idDefenseField", "BaseBallDefenseField", "idDefenseTeam", teamId, seqNr, gameId, inningsId);
		return id > 0 ? getDefenseField(id) : null;
	}

	/**
	 * The offense twin of findDefenseField.
	 */
	public BaseBallOffenseField getLatestOffenseField(int teamId, long seqNr, int gameId, int inningsId) {
		int id = latestField("idOffenseField", "BaseBallOffenseField", "idOffenseTeam", teamId, seqNr, gameId, inningsId);
		return id > 0 ? getOffenseField(id) : null;
	}

	/**
	 * The listed defense fields and every one the game's actions refer to.
	 */
	public ArrayList<BaseBallDefenseField> loadDefenseFields(int gameId, ArrayList<Integer> ids) {
		ArrayList<String> params = new ArrayList<String>();
		// An empty ids list gives "_id in (null)", which matches nothing and leaves only the
		// fields the actions refer to.
		String where = "_id in (" + placeholders(ids, params) + ") or _id in (select a.idDefenseField" + ACTION_JOIN
				+ " where i.idBaseBallGame = ?)";
		params.add(String.valueOf(gameId));
		return readDefenseFields(where, params.toArray(new String[0]));
	}

	/**
	 * The listed offense fields and every one the game's actions after fromSeq refer to.
	 */
	public ArrayList<BaseBallOffenseField> loadOffenseFields(int gameId, ArrayList<Integer> ids, long fromSeq) {
		ArrayList<String> params = new ArrayList<String>();
		String where = "_id in (" + placeholders(ids, params) + ") or _id in (select a.idOffenseField" + ACTION_JOIN
				+ " where i.idBaseBallGame = ? and a.ActionSeq > ?)";
		params.add(String.valueOf(gameId));
		params.add(String.valueOf(fromSeq));
		return readOffenseFields(where, params.toArray(new String[0]));
	}

	// ---------------------------------------------------------------- lineups

	public Hashtable<Integer, BaseBallTeamLineup> getTeamLineup(int gameId, int teamId) {
		return getTeamLineup(gameId, teamId, -1);
	}

	/**
	 * The team's lineup entries in the game keyed by player id, of one lineup group (-1: all).
	 */
	public Hashtable<Integer, BaseBallTeamLineup> getTeamLineup(int gameId, int teamId, int lineupGroup) {
		Hashtable<Integer, BaseBallTeamLineup> lineups = new Hashtable<Integer, BaseBallTeamLineup>();
		Cursor c = lineupGroup < 0
				? query("select * from BaseBallTeamLineup where idBaseBallGame = ? and idBaseBallTeam = ? order by _id", gameId, teamId)
				: query("select * from BaseBallTeamLineup where idBaseBallGame = ? and idBaseBallTeam = ? and idLineupGroup = ?"
						+ " order by _id", gameId, teamId, lineupGroup);
		while (c.moveToNext()) {
			BaseBallTeamLineup lineup = new BaseBallTeamLineup(num(c, "idBaseBallTeam"), num(c, "idBaseBallGame"),
					num(c, "idBaseBallPlayer"), num(c, "BattingPos"), num(c, "FieldingPos"), num(c, "_id"),
					num(c, "idRunner"), str(c, "SkipBatter"));
			lineup.setLineupGroupID(num(c, "idLineupGroup"));
			lineup.setPitchCount(num(c, "PitchCount"));
			// Keyed by player and read in _id order: with several rows for one player, for
			// instance across lineup groups (-1), the later row replaces the earlier one.
			lineups.put(lineup.getPlayerID(), lineup);
		}
		c.close();
		return lineups;
	}

	public long insertLineup(BaseBallTeamLineup lineup) {
		long id = db.insert("BaseBallTeamLineup", null, lineupValues(lineup));
		lineup.setLineupID((int) id);
		return id;
	}

	/**
	 * Rewrites the lineup entry; one without an id yet is inserted.
	 */
	public long updateLineup(BaseBallTeamLineup lineup) {
		// Returns the new row id after an insert, but the number of updated rows otherwise.
		if (lineup.getLineupID() <= 0) {
			return insertLineup(lineup);
		}
		return db.update("BaseBallTeamLineup", lineupValues(lineup), "_id = ?", args(lineup.getLineupID()));
	}

	public void deleteLineup(int lineupId) {
		db.delete("BaseBallTeamLineup", "_id = ?", args(lineupId));
	}

	public void deleteLineups(int gameId, int teamId) {
		db.delete("BaseBallTeamLineup", "idBaseBallGame = ? and idBaseBallTeam = ?", args(gameId, teamId));
	}

	// ---------------------------------------------------------------- players

	/**
	 * The player, or null.
	 */
	public BaseBallPlayer getPlayer(int playerId) {
		// Read through the team's roster, so the player comes back as loadPlayers builds him.
		int teamId = queryInt("select idBaseBallTeam from BaseBallPlayer where _id = ?", playerId);
		return getTeamRoster(teamId).get(playerId);
	}

	public long insertPlayer(BaseBallPlayer player) {
		long id = db.insert("BaseBallPlayer", null, playerValues(player));
		player.setPlayerID((int) id);
		return id;
	}

	public int updatePlayer(BaseBallPlayer player) {
		return db.update("BaseBallPlayer", playerValues(player), "_id = ?", args(player.getPlayerID()));
	}

	public void deletePlayer(int playerId) {
		db.delete("BaseBallPlayer", "_id = ?", args(playerId));
	}

	public ArrayList<BaseBallPlayer> getPlayers(int teamId, String playerType) {
		return getPlayers(teamId, playerType, null);
	}

	/**
	 * The team's players of a type ("T" placeholders, "R" the roster, that is every other player)
	 * and, unless null, of a status, in batting order.
	 */
	public ArrayList<BaseBallPlayer> getPlayers(int teamId, String playerType, String status) {
		ArrayList<BaseBallPlayer> players = new ArrayList<BaseBallPlayer>();
		for (BaseBallPlayer player : getTeamRoster(teamId).values()) {
			// isTempPlayer() is compared with the type test: "T" picks placeholders, and any other
			// type, null too, picks everyone else.
			if (player.isTempPlayer() == "T".equals(playerType) && (status == null || status.equals(player.getSt()))) {
				players.add(player);
			}
		}
		Collections.sort(players);
		return players;
	}

	/**
	 * Every player of the team keyed by id.
	 */
	public Hashtable<Integer, BaseBallPlayer> getTeamRoster(int teamId) {
		return helper.loadPlayers(teamId, db);
	}

	/**
	 * The players marked as favourites (FavPlayer "Y"), of every team, by name.
	 */
	public ArrayList<BaseBallPlayer> getFavoritePlayers() {
		ArrayList<BaseBallPlayer> players = new ArrayList<BaseBallPlayer>();
		Cursor c = query("select _id, idBaseBallTeam from BaseBallPlayer where FavPlayer = ?"
				+ " order by LastName, FirstName", "Y");
		while (c.moveToNext()) {
			players.add(getTeamRoster(num(c, "idBaseBallTeam")).get(num(c, "_id")));
		}
		c.close();
		return players;
	}

	/**
	 * The team's player at a batting position, placeholders first, or null.
	 */
	public BaseBallPlayer getPlayerAtBattingPos(int teamId, int battingPos) {
		int playerId = queryInt("select _id from BaseBallPlayer where idBaseBallTeam = ? and BattingPos = ?"
				+ " order by PlayerType = 'T' desc, _id limit 1", teamId, battingPos);
		return playerId > 0 ? getPlayer(playerId) : null;
	}

	/**
	 * Adds placeholder players to the team for the batting positions after fromCount up to toCount;
	 * each fields at its batting position (1 to 10).
	 */
	public void addTempPlayers(BaseBallTeam team, int fromCount, int toCount) {
		// fromCount 9 and toCount 11 add placeholders for positions 10 and 11; 10 fields at
		// position 10, and 11 gets 0 as there is no eleventh column.
		for (int pos = fromCount + 1; pos <= toCount; pos++) {
			BaseBallPlayer player = new BaseBallPlayer("Player", String.valueOf(pos), "", -1, pos, team.getTeamID());
			player.setFieldingPosition(pos <= DEFENSE_COLUMNS.length ? pos : 0);
			player.setPlayerType("T");
			player.setSx("M");
			// Inserted first, so the team's map is keyed by the new id.
			insertPlayer(player);
			team.addPlayer(player.getPlayerID(), player);
		}
	}

	/**
	 * Replaces a player by another in everything the game has recorded: actions, details,
	 * supports, fields, the pitcher decisions and statistics.
	 */
	public void replacePlayerInGame(int gameId, int oldPlayerId, int newPlayerId) {
		String gameActions = "_id in (" + GAME_ACTIONS + ")";
		String gameDetails = "idBaseBallAction in (" + GAME_ACTIONS + ")";
		// All or nothing, so a half-done change never mixes both players in one game.
		db.beginTransaction();
		try {
			for (String column : new String[] { "idBatter", "idPitcher" }) {
				remap("BaseBallAction", column, oldPlayerId, newPlayerId, false, gameActions, gameId);
			}
			for (String column : new String[] { "idOffensePlayer", "idDefensePlayer", "idSubstPlayer" }) {
				remap("BaseBallActionDetail", column, oldPlayerId, newPlayerId, false, gameDetails, gameId);
			}
			// Support values are text, so the ids are compared as strings; any support of the
			// game's details holding that value changes, whatever its Name.
			db.execSQL("update BaseBallActionSupport set Value = ? where Value = ? and idBaseBallActionDetail in ("
					+ GAME_DETAILS + ")", new Object[] { String.valueOf(newPlayerId), String.valueOf(oldPlayerId), gameId });
			for (String column : OFFENSE_COLUMNS) {
				remap("BaseBallOffenseField", column, oldPlayerId, newPlayerId, false, gameFields("idOffenseField"), gameId, gameId);
			}
			for (String column : DEFENSE_COLUMNS) {
				remap("BaseBallDefenseField", column, oldPlayerId, newPlayerId, false, gameFields("idDefenseField"), gameId, gameId);
			}
			for (String column : new String[] { "idWnPt", "idLsPt", "idSvPt" }) {
				remap("BaseBallGame", column, oldPlayerId, newPlayerId, false, "_id = ?", gameId);
			}
			for (String table : new String[] { "BaseBallOffenseStats", "BaseBallDefenseStats" }) {
				remap(table, "idBaseBallPlayer", oldPlayerId, newPlayerId, false, "idBaseBallGame = ?", gameId);
			}
			// Clearing StatFlag has both counts redone with the new player.
			markUpdated(gameId, 0);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Puts player b where player a batted or ran (both ways when swap) in the team's actions from
	 * fromSeq to toSeq (-1: on).
	 */
	public void updateSubstitutionIndex(int gameId, int a, int b, int teamId, long fromSeq, long toSeq, boolean swap) {
		String actions = "idBaseBallInnings in (select _id from BaseBallInnings where idBaseBallGame = ?"
				+ " and idOffenseTeam = ?)" + SEQ_RANGE;
		// SEQ_RANGE adds fromSeq, toSeq and toSeq after the game and team. Without swap, rows of b
		// keep b.
		remap("BaseBallAction", "idBatter", a, b, swap, actions, gameId, teamId, fromSeq, toSeq, toSeq);
		remap("BaseBallActionDetail", "idOffensePlayer", a, b, swap, "idBaseBallAction in (select _id from BaseBallAction where "
				+ actions + ")", gameId, teamId, fromSeq, toSeq, toSeq);
		markUpdated(gameId, 0);
	}

	/**
	 * updateSubstitutionIndex, and the same change on the bases of the team's offense fields that
	 * those actions refer to and of offenseFieldId.
	 */
	public void recordSubstitution(int gameId, int a, int b, int teamId, long fromSeq, long toSeq, boolean swap,
			int offenseFieldId) {
		updateSubstitutionIndex(gameId, a, b, teamId, fromSeq, toSeq, swap);
		String fields = "idOffenseTeam = ? and (_id = ? or _id in (select idOffenseField from BaseBallAction"
				+ " where idBaseBallInnings in (" + GAME_INNINGS + ")" + SEQ_RANGE + "))";
		for (String column : OFFENSE_COLUMNS) {
			// Values in ? order: team, offenseFieldId, game, then the range. Every base column
			// changes, originals included.
			remap("BaseBallOffenseField", column, a, b, swap, fields, teamId, offenseFieldId, gameId, fromSeq, toSeq, toSeq);
		}
	}

	/**
	 * Puts player b at the fielding position (a BaseBallDefenseField column, as
	 * StreamUtils.fieldingPosCode gives it) where player a stood, in the team's defense fields that
	 * the game's actions from fromSeq to toSeq (-1: on) refer to and in defenseFieldId. Without a
	 * position (null) there is nothing to change.
	 */
	public void recordFieldingChange(int gameId, int a, int b, int teamId, long fromSeq, long toSeq,
			String positionColumn, int defenseFieldId) {
		// The column name goes into the SQL text, so only DEFENSE_COLUMNS names pass; null or
		// anything else is only logged.
		if (!Arrays.asList(DEFENSE_COLUMNS).contains(positionColumn)) {
			Log.w("scorefinger", "No fielding position " + positionColumn + " to change");
			return;
		}
		String fields = "idDefenseTeam = ? and (_id = ? or _id in (select idDefenseField from BaseBallAction"
				+ " where idBaseBallInnings in (" + GAME_INNINGS + ")" + SEQ_RANGE + "))";
		// No swap: b takes a's place at this one position, and no other column changes.
		remap("BaseBallDefenseField", positionColumn, a, b, false, fields, teamId, defenseFieldId, gameId, fromSeq,
				toSeq, toSeq);
		markUpdated(gameId, 0);
	}

	/**
	 * Makes player b the pitcher of the team's actions from fromSeq to toSeq (-1: on) that player a
	 * pitched, and a of those b pitched when swap. The moved actions' pitcher counts lose the
	 * counts at the change: pitcherCount from the action's count, inningsPitcherCount from the
	 * half inning's (negative values give them back).
	 */
	public void recordPitchingSubstitution(int gameId, int a, int b, int teamId, long fromSeq, long toSeq,
			boolean swap, int pitcherCount, int inningsPitcherCount) {
		// SQLite evaluates every SET expression on the old row, so the count cases still see a as
		// pitcher while idPitcher changes. With a 7, b 9 and pitcherCount 30, an action of 7 at
		// CurrPitcherPC 45 becomes 9's at 15. With swap, b's actions go to a with their counts
		// unchanged.
		db.execSQL("update BaseBallAction set CurrPitcherPC = case when idPitcher = ? then CurrPitcherPC - ?"
				+ " else CurrPitcherPC end, PitcherPC = case when idPitcher = ? then PitcherPC - ? else PitcherPC end,"
				+ " idPitcher = case idPitcher when ? then ? when ? then ? else idPitcher end where idPitcher in (?, ?)"
				+ " and idBaseBallInnings in (select _id from BaseBallInnings where idBaseBallGame = ? and idDefenseTeam = ?)"
				+ SEQ_RANGE, new Object[] { a, pitcherCount, a, inningsPitcherCount, a, b, b, swap ? a : b, a, b,
				gameId, teamId, fromSeq, toSeq, toSeq });
		markUpdated(gameId, 0);
	}

	// ---------------------------------------------------------------- teams and leagues

	/**
	 * The team with its players, or null.
	 */
	public BaseBallTeam getTeam(int teamId) {
		return getTeam(teamId, -1);
	}

	/**
	 * The team with this id, or when teamId is 0 or less the one with this web id (above 0); null
	 * if none.
	 */
	public BaseBallTeam getTeam(int teamId, int webTeamId) {
		for (BaseBallTeam team : helper.loadTeams(db)) {
			// A teamId above 0 decides alone; a web id of 0 or less then matches nothing.
			if (teamId > 0 ? team.getTeamID() == teamId : webTeamId > 0 && team.getWebTeamID() == webTeamId) {
				return team;
			}
		}
		return null;
	}

	/**
	 * Every team (leagueId 0 or less) or the league's, with players, by name.
	 */
	public ArrayList<BaseBallTeam> getTeams(int leagueId) {
		ArrayList<BaseBallTeam> teams = helper.loadTeams(db);
		if (leagueId > 0) {
			ArrayList<Integer> ids = getTeamIdsInLeague(leagueId);
			for (Iterator<BaseBallTeam> it = teams.iterator(); it.hasNext();) {
				if (!ids.contains(it.next().getTeamID())) {
					it.remove();
				}
			}
		}
		return teams;
	}

	public long insertTeam(BaseBallTeam team) {
		long id = db.insert("BaseBallTeam", null, teamValues(team));
		team.setTeamID((int) id);
		return id;
	}

	/**
	 * Stores the team as a new one and, with withPlayers, its players under it.
	 */
	public long saveTeam(BaseBallTeam team, boolean withPlayers) {
		long id = insertTeam(team);
		if (withPlayers) {
			for (BaseBallPlayer player : team.getTeamMembers().values()) {
				// The players take the new team's id first, so they are stored under it.
				player.setTeamID(team.getTeamID());
				insertPlayer(player);
			}
		}
		return id;
	}

	public int updateTeam(BaseBallTeam team) {
		return db.update("BaseBallTeam", teamValues(team), "_id = ?", args(team.getTeamID()));
	}

	/**
	 * Deletes the team with its players and league memberships.
	 */
	public void deleteTeam(int teamId) {
		db.delete("BaseBallPlayer", "idBaseBallTeam = ?", args(teamId));
		db.delete("BaseBallTeamLeague", "idBaseBallTeam = ?", args(teamId));
		db.delete("BaseBallTeam", "_id = ?", args(teamId));
	}

	public ArrayList<BaseBallLeague> getLeagues() {
		return readLeagues("1 = 1");
	}

	/**
	 * The league with this id, or when leagueId is 0 or less the one with this web id (above 0);
	 * null if none.
	 */
	public BaseBallLeague getLeague(int leagueId, int webLeagueId) {
		ArrayList<BaseBallLeague> leagues = leagueId > 0 ? readLeagues("_id = ?", leagueId)
				: readLeagues("WEBLEAGUEID = ? and WEBLEAGUEID > 0", webLeagueId);
		return leagues.isEmpty() ? null : leagues.get(0);
	}

	public long insertLeague(BaseBallLeague league) {
		long id = db.insert("BaseBallLeague", null, leagueValues(league));
		league.setLgID((int) id);
		return id;
	}

	public int updateLeague(BaseBallLeague league) {
		return db.update("BaseBallLeague", leagueValues(league), "_id = ?", args(league.getLgID()));
	}

	public void deleteLeague(int leagueId) {
		db.delete("BaseBallTeamLeague", "idBaseBallLeague = ?", args(leagueId));
		db.delete("BaseBallLeague", "_id = ?", args(leagueId));
	}

	public long insertTeamLeague(BaseBallTeamLeague teamLeague) {
		ContentValues v = new ContentValues();
		v.put("idBaseBallTeam", teamLeague.getTmID());
		v.put("idBaseBallLeague", teamLeague.getLgID());
		long id = db.insert("BaseBallTeamLeague", null, v);
		teamLeague.setMapperID((int) id);
		return id;
	}

	public int getTeamLeagueCount(int leagueId, int teamId) {
		return queryInt("select count(*) from BaseBallTeamLeague where idBaseBallLeague = ? and idBaseBallTeam = ?",
				leagueId, teamId);
	}

	public ArrayList<Integer> getTeamIdsInLeague(int leagueId) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor c = query("select idBaseBallTeam from BaseBallTeamLeague where idBaseBallLeague = ?", leagueId);
		while (c.moveToNext()) {
			ids.add(c.getInt(0));
		}
		c.close();
		return ids;
	}

	// ---------------------------------------------------------------- game statistics

	public ArrayList<BaseBallPlayer> getBatters(int gameId, int teamId) {
		return getBatters(gameId, teamId, -1);
	}

	/**
	 * The team's batters in the game (lineup batting positions and whoever batted or ran), each
	 * with the game's batting stats, in batting order; one player only when playerId is above 0.
	 */
	public ArrayList<BaseBallPlayer> getBatters(int gameId, int teamId, int playerId) {
		HashMap<Integer, HashMap<String, Integer>> tallies = flatten(tally("d.idOffensePlayer", "d.ActionDetailType",
				"count(*)", "i.idOffenseTeam", gameId, teamId));
		// the details of each batter's own plays, whose runners' runs he batted in
		HashMap<Integer, HashMap<String, Integer>> onOwnPlays = flatten(tally("a.idBatter", "d.ActionDetailType",
				"count(*)", "i.idOffenseTeam", gameId, teamId));
		Hashtable<Integer, BaseBallTeamLineup> lineups = getTeamLineup(gameId, teamId);
		HashSet<Integer> ids = new HashSet<Integer>(tallies.keySet());
		for (BaseBallTeamLineup lineup : lineups.values()) {
			// Lineup batters count even without a single detail, so they appear with zero stats.
			if (lineup.getBattingPos() > 0) {
				ids.add(lineup.getPlayerID());
			}
		}
		ArrayList<BaseBallPlayer> batters = new ArrayList<BaseBallPlayer>();
		Hashtable<Integer, BaseBallPlayer> roster = getTeamRoster(teamId);
		for (int id : ids) {
			BaseBallPlayer player = roster.get(id);
			// Players not on this team's roster are left out, as is everyone else when one player
			// was asked for.
			if (player == null || (playerId > 0 && id != playerId)) {
				continue;
			}
			HashMap<String, Integer> counts = tallies.get(id);
			int rbi = 0;
			// RBI are the runs of RUNNER_RBI_STATS types on his own plays: two such details on his
			// plays give rbi 2.
			for (String type : StreamUtils.RUNNER_RBI_STATS) {
				Integer runs = onOwnPlays.containsKey(id) ? onOwnPlays.get(id).get(type) : null;
				rbi += runs == null ? 0 : runs;
			}
			BaseBallBatterStats stats = BaseBallStatsCalculator.buildBatterStats(
					counts == null ? new HashMap<String, Integer>() : counts, rbi);
			stats.playerID = id;
			stats.gameID = gameId;
			// Each row covers one game.
			stats.gc = 1;
			stats.calcAvgs();
			player.setBatterStats(stats);
			BaseBallTeamLineup lineup = lineups.get(id);
			// -1 when he has no lineup entry.
			player.setBattingPosition(lineup == null ? -1 : lineup.getBattingPos());
			batters.add(player);
		}
		Collections.sort(batters);
		return batters;
	}

	/**
	 * The team's pitchers in the game, in the order they came in, each with the game's pitching
	 * stats by inning.
	 */
	public ArrayList<BaseBallPlayer> getPitchers(int gameId, int teamId) {
		BaseBallGame game = getGame(gameId);
		HashMap<Integer, HashMap<Integer, HashMap<String, Integer>>> tallies = tally("a.idPitcher",
				"d.ActionDetailType", "count(*)", "i.idDefenseTeam", gameId, teamId);
		ArrayList<BaseBallPlayer> pitchers = new ArrayList<BaseBallPlayer>();
		// Ordered by each pitcher's first action, the order in which they came in.
		Cursor c = query("select a.idPitcher" + ACTION_JOIN + " where i.idBaseBallGame = ? and i.idDefenseTeam = ?"
				+ " group by a.idPitcher order by min(a.ActionSeq)", gameId, teamId);
		while (c.moveToNext()) {
			// Taken from the game's team, so the stats are set on those player objects.
			BaseBallPlayer pitcher = game.getTeam(teamId).getPlayerForID(c.getInt(0));
			if (pitcher != null) {
				pitcher.setPitcherStats(pitcherStats(game, pitcher.getPlayerID(), tallies.get(pitcher.getPlayerID())));
				pitchers.add(pitcher);
			}
		}
		c.close();
		return pitchers;
	}

	/**
	 * The player's pitching in the game, as a one-element list (empty if he did not pitch).
	 */
	public ArrayList<BaseBallPlayer> getGamePitcherStats(int gameId, int teamId, int playerId) {
		ArrayList<BaseBallPlayer> pitchers = getPitchers(gameId, teamId);
		for (Iterator<BaseBallPlayer> it = pitchers.iterator(); it.hasNext();) {
			if (it.next().getPlayerID() != playerId) {
				it.remove();
			}
		}
		return pitchers;
	}

	/**
	 * The team's fielders in the game (lineup fielding positions and whoever got a fielding
	 * credit), each with the game's fielding stats in getPitcherStats(); one player only when
	 * playerId is above 0.
	 */
	public ArrayList<BaseBallPlayer> getGameFieldingStats(int gameId, int teamId, int playerId) {
		HashMap<Integer, HashMap<String, Integer>> tallies = flatten(tally("d.idDefensePlayer", "d.ActionDetailType",
				"count(*)", "i.idDefenseTeam", gameId, teamId));
		// A support's Value holds a player id; cast to integer it becomes the key, and its Name
		// becomes the stat type. These counts are added to the detail counts.
		HashMap<Integer, HashMap<String, Integer>> supports = flatten(tally("cast(s.Value as integer)", "s.Name",
				"count(*)", "i.idDefenseTeam", gameId, teamId));
		for (Map.Entry<Integer, HashMap<String, Integer>> entry : supports.entrySet()) {
			addCounts(tallies, entry.getKey(), entry.getValue());
		}
		HashSet<Integer> ids = new HashSet<Integer>(tallies.keySet());
		for (BaseBallTeamLineup lineup : getTeamLineup(gameId, teamId).values()) {
			if (lineup.getFieldingPos() > 0) {
				ids.add(lineup.getPlayerID());
			}
		}
		ArrayList<BaseBallPlayer> fielders = new ArrayList<BaseBallPlayer>();
		Hashtable<Integer, BaseBallPlayer> roster = getTeamRoster(teamId);
		for (int id : ids) {
			BaseBallPlayer player = roster.get(id);
			if (player != null && (playerId <= 0 || id == playerId)) {
				HashMap<String, Integer> counts = tallies.get(id);
				BaseBallPitcherStats stats = BaseBallStatsCalculator.buildFieldingStats(
						counts == null ? new HashMap<String, Integer>() : counts);
				stats.gameID = gameId;
				player.setPitcherStats(stats);
				fielders.add(player);
			}
		}
		Collections.sort(fielders);
		return fielders;
	}

	/**
	 * The team's players who came into the game as substitutes, with the game's batting stats, in
	 * batting order; one player only when playerId is above 0.
	 */
	public ArrayList<BaseBallPlayer> getSubs(int gameId, int teamId, int playerId) {
		ArrayList<String> params = new ArrayList<String>();
		params.add(String.valueOf(gameId));
		// This picks substitutes of both teams; getBatters below keeps only this team's.
		String sql = "select distinct d.idSubstPlayer from BaseBallActionDetail d where d.idBaseBallAction in ("
				+ GAME_ACTIONS + ") and d.ActionDetailType in (" + placeholders(SUBSTITUTE_DETAILS, params) + ")";
		HashSet<Integer> subs = new HashSet<Integer>();
		Cursor c = db.rawQuery(sql, params.toArray(new String[0]));
		while (c.moveToNext()) {
			subs.add(c.getInt(0));
		}
		c.close();
		ArrayList<BaseBallPlayer> players = getBatters(gameId, teamId, playerId);
		for (Iterator<BaseBallPlayer> it = players.iterator(); it.hasNext();) {
			if (!subs.contains(it.next().getPlayerID())) {
				it.remove();
			}
		}
		return players;
	}

	// ---------------------------------------------------------------- statistics over a period

	/**
	 * Counts the batting of every finished game that lacks it into BaseBallOffenseStats.
	 */
	public void updateSeasonStats() {
		for (int[] game : gamesToCount(1)) {
			// Old rows go first, so a recount after markUpdated(gameId, 0) replaces them instead
			// of doubling them.
			db.delete("BaseBallOffenseStats", "idBaseBallGame = ?", args(game[0]));
			for (int team = 1; team <= 2; team++) {
				for (BaseBallPlayer player : getBatters(game[0], game[team])) {
					BaseBallBatterStats s = player.getBatterStats();
					// A batter with no batting stats and no rbi, sb, cs or pf gets no row.
					if (!s.battingStatsAvailable() && s.rbi + s.sb + s.cs + s.pf == 0) {
						continue;
					}
					ContentValues v = statsKeys(game[0], player.getPlayerID(), game[team]);
					copyFields(s, v, BATTING_COLUMNS);
					db.insert("BaseBallOffenseStats", null, v);
				}
			}
			// The bit is set after both teams are written; ifnull treats a null flag as 0.
			db.execSQL("update BaseBallGame set StatFlag = ifnull(StatFlag, 0) | 1 where _id = ?", new Object[] { game[0] });
		}
	}

	/**
	 * Counts the pitching and fielding of every finished game that lacks it into
	 * BaseBallDefenseStats.
	 */
	public void updatePlayerStats() {
		for (int[] game : gamesToCount(2)) {
			db.delete("BaseBallDefenseStats", "idBaseBallGame = ?", args(game[0]));
			// Outs per inning become IPDEN below.
			int outsPerInning = getGame(game[0]).getMaxOuts();
			for (int team = 1; team <= 2; team++) {
				// Insertion order: pitchers as they came in, then the fielders who did not pitch.
				HashMap<Integer, BaseBallPitcherStats> rows = new LinkedHashMap<Integer, BaseBallPitcherStats>();
				for (BaseBallPlayer pitcher : getPitchers(game[0], game[team])) {
					rows.put(pitcher.getPlayerID(), pitcher.getPitcherStats());
				}
				for (BaseBallPlayer fielder : getGameFieldingStats(game[0], game[team], -1)) {
					BaseBallPitcherStats f = fielder.getPitcherStats();
					BaseBallPitcherStats row = rows.get(fielder.getPlayerID());
					if (row == null) {
						rows.put(fielder.getPlayerID(), f);
					} else {
						// A pitcher who also has fielding credits gets them in his pitching row,
						// so one row holds both.
						copyFields(f, row, FIELDING_FIELDS);
					}
				}
				for (Map.Entry<Integer, BaseBallPitcherStats> entry : rows.entrySet()) {
					BaseBallPitcherStats s = entry.getValue();
					// Players with neither pitching nor fielding and no ci are not stored.
					if (!s.defenseStatsAvailable() && s.ci == 0) {
						continue;
					}
					ContentValues v = statsKeys(game[0], entry.getKey(), game[team]);
					copyFields(s, v, PITCHING_COLUMNS);
					// Innings pitched are stored as outs over outs per inning: 14 outs with 3 per
					// inning store 14 and 3, which are read back as a RationalNumber.
					v.put("IPNUM", s.outs);
					v.put("IPDEN", outsPerInning);
					v.put("ERA", s.era);
					db.insert("BaseBallDefenseStats", null, v);
				}
			}
			db.execSQL("update BaseBallGame set StatFlag = ifnull(StatFlag, 0) | 2 where _id = ?", new Object[] { game[0] });
		}
	}

	/**
	 * The team's batters with their batting over the finished games dated from..to (null: open);
	 * one player only when playerId is above 0.
	 */
	public ArrayList<BaseBallPlayer> getBatterStatsForPeriod(Date from, Date to, int teamId, int playerId) {
		ArrayList<BaseBallPlayer> players = new ArrayList<BaseBallPlayer>();
		Hashtable<Integer, BaseBallPlayer> roster = getTeamRoster(teamId);
		for (Map.Entry<Integer, BaseBallBatterStats> entry : sumBatting(periodBatting(from, to, teamId, playerId)).entrySet()) {
			BaseBallPlayer player = roster.get(entry.getKey());
			if (player != null) {
				player.setBatterStats(entry.getValue());
				players.add(player);
			}
		}
		Collections.sort(players);
		return players;
	}

	/**
	 * The player's batting per finished game dated from..to (null: open), by game date, newest
	 * first when newestFirst.
	 */
	public ArrayList<BaseBallBatterStats> getBatterStats(Date from, Date to, int teamId, int playerId, boolean newestFirst) {
		ArrayList<BaseBallBatterStats> rows = periodBatting(from, to, teamId, playerId);
		if (newestFirst) {
			// periodBatting returns the oldest game first, so reversing gives newest first.
			Collections.reverse(rows);
		}
		return rows;
	}

	/**
	 * The player's pitching per finished game dated from..to (null: open), by game date.
	 */
	public ArrayList<BaseBallPitcherStats> getPitcherStats(Date from, Date to, int playerId) {
		ArrayList<BaseBallPitcherStats> rows = new ArrayList<BaseBallPitcherStats>();
		// PC above 0 keeps only the games he pitched in.
		for (Object[] row : periodDefense(from, to, "s.idBaseBallPlayer = ? and s.PC > 0", playerId)) {
			rows.add((BaseBallPitcherStats) row[2]);
		}
		return rows;
	}

	/**
	 * The team's players with their pitching ("P": those who pitched) or fielding (any other type)
	 * summed over the finished games dated from..to (null: open).
	 */
	public ArrayList<BaseBallPlayer> getStatsForDateRange(Date from, Date to, int teamId, String statType) {
		// Without "P" every player with a row counts, whether he pitched or not.
		String where = "s.idBaseBallTeam = ?" + ("P".equals(statType) ? " and s.PC > 0" : "");
		LinkedHashMap<Integer, BaseBallPitcherStats> sums = new LinkedHashMap<Integer, BaseBallPitcherStats>();
		for (Object[] row : periodDefense(from, to, where, teamId)) {
			BaseBallPitcherStats sum = sums.get(row[0]);
			if (sum == null) {
				sum = emptyTotal(row);
				sums.put((Integer) row[0], sum);
			}
			sum.addStats((BaseBallPitcherStats) row[2]);
		}
		ArrayList<BaseBallPlayer> players = new ArrayList<BaseBallPlayer>();
		Hashtable<Integer, BaseBallPlayer> roster = getTeamRoster(teamId);
		for (Map.Entry<Integer, BaseBallPitcherStats> entry : sums.entrySet()) {
			BaseBallPlayer player = roster.get(entry.getKey());
			if (player != null) {
				entry.getValue().calcAvgs();
				player.setPitcherStats(entry.getValue());
				players.add(player);
			}
		}
		return players;
	}

	/**
	 * The league's teams (leagueId 0 or less: every team), each with its batting summed over the
	 * finished games dated from..to (null: open) in getBtStat(); gc counts the games.
	 */
	public ArrayList<BaseBallTeam> getTeamBattingStats(Date from, Date to, int leagueId) {
		ArrayList<BaseBallTeam> teams = getTeams(leagueId);
		for (BaseBallTeam team : teams) {
			BaseBallBatterStats total = new BaseBallBatterStats();
			HashSet<Integer> games = new HashSet<Integer>();
			for (BaseBallBatterStats row : periodBatting(from, to, team.getTeamID(), 0)) {
				// The first row of a game gets gc 1 and its other rows 0, so gc counts games: 9
				// batters over 2 games give gc 2.
				row.gc = games.add(row.gameID) ? 1 : 0;
				total.addStats(row);
			}
			total.calcAvgs();
			team.setBtStat(total);
		}
		return teams;
	}

	/**
	 * The league's teams (leagueId 0 or less: every team), each with its pitching summed over the
	 * finished games dated from..to (null: open) in getPtStat(); gc counts the games.
	 */
	public ArrayList<BaseBallTeam> getTeamStats(Date from, Date to, int leagueId) {
		ArrayList<BaseBallTeam> teams = getTeams(leagueId);
		for (BaseBallTeam team : teams) {
			BaseBallPitcherStats total = null;
			HashSet<Integer> games = new HashSet<Integer>();
			for (Object[] row : periodDefense(from, to, "s.idBaseBallTeam = ?", team.getTeamID())) {
				if (total == null) {
					// MinInnings comes from the team's first row only.
					total = emptyTotal(row);
				}
				total.addStats((BaseBallPitcherStats) row[2]);
				games.add((Integer) row[1]);
			}
			// With no rows in the period the team gets zero stats.
			if (total == null) {
				total = new BaseBallPitcherStats();
			}
			total.gc = games.size();
			total.calcAvgs();
			team.setPtStat(total);
		}
		return teams;
	}

	// ---------------------------------------------------------------- statistics helpers

	/**
	 * Zero stats to sum rows like this one into.
	 */
	private static BaseBallPitcherStats emptyTotal(Object[] row) {
		BaseBallPitcherStats total = new BaseBallPitcherStats();
		// Only MinInnings is carried over; every count starts at 0 for addStats.
		total.MinInnings = ((BaseBallPitcherStats) row[2]).MinInnings;
		return total;
	}

	/**
	 * Finished games whose StatFlag lacks the bit, as { game id, team 1 id, team 2 id }.
	 */
	private ArrayList<int[]> gamesToCount(int flagBit) {
		ArrayList<int[]> games = new ArrayList<int[]>();
		// The bit test: StatFlag 2 is still due for bit 1 but not for bit 2, 3 is due for neither,
		// and null counts as 0.
		Cursor c = query("select _id, idTeam1, idTeam2 from BaseBallGame where GameStatus > 0"
				+ " and (ifnull(StatFlag, 0) & ?) = 0", flagBit);
		while (c.moveToNext()) {
			games.add(new int[] { c.getInt(0), c.getInt(1), c.getInt(2) });
		}
		c.close();
		return games;
	}

	private ContentValues statsKeys(int gameId, int playerId, int teamId) {
		ContentValues v = new ContentValues();
		v.put("idBaseBallGame", gameId);
		v.put("idBaseBallPlayer", playerId);
		v.put("idBaseBallTeam", teamId);
		return v;
	}

	/**
	 * Counts per player and inning number: { player id (playerColumn) -> { inning -> { type ->
	 * count } } } over the game's actions in which teamColumn is the team. A type column of the
	 * supports (s.) counts the supports of the details.
	 */
	private HashMap<Integer, HashMap<Integer, HashMap<String, Integer>>> tally(String playerColumn, String typeColumn,
			String count, String teamColumn, int gameId, int teamId) {
		HashMap<Integer, HashMap<Integer, HashMap<String, Integer>>> tallies = new HashMap<Integer, HashMap<Integer, HashMap<String, Integer>>>();
		// group by 1, 2, 3 means player, inning and type. With a support type column the supports
		// are joined, so each support row counts once.
		Cursor c = query("select " + playerColumn + ", i.InningsNr, " + typeColumn + ", " + count
				+ " from BaseBallActionDetail d join BaseBallAction a on a._id = d.idBaseBallAction"
				+ " join BaseBallInnings i on i._id = a.idBaseBallInnings"
				+ (typeColumn.startsWith("s.") ? " join BaseBallActionSupport s on s.idBaseBallActionDetail = d._id" : "")
				+ " where i.idBaseBallGame = ? and " + teamColumn + " = ? group by 1, 2, 3", gameId, teamId);
		while (c.moveToNext()) {
			HashMap<Integer, HashMap<String, Integer>> innings = tallies.get(c.getInt(0));
			if (innings == null) {
				innings = new HashMap<Integer, HashMap<String, Integer>>();
				tallies.put(c.getInt(0), innings);
			}
			HashMap<String, Integer> counts = new HashMap<String, Integer>();
			// Each row is one type's count; addCounts merges it into the inning.
			counts.put(c.getString(2), c.getInt(3));
			addCounts(innings, c.getInt(1), counts);
		}
		c.close();
		return tallies;
	}

	private static HashMap<Integer, HashMap<String, Integer>> flatten(
			HashMap<Integer, HashMap<Integer, HashMap<String, Integer>>> tallies) {
		HashMap<Integer, HashMap<String, Integer>> flat = new HashMap<Integer, HashMap<String, Integer>>();
		for (Map.Entry<Integer, HashMap<Integer, HashMap<String, Integer>>> player : tallies.entrySet()) {
			for (HashMap<String, Integer> counts : player.getValue().values()) {
				addCounts(flat, player.getKey(), counts);
			}
		}
		return flat;
	}

	private static void addCounts(HashMap<Integer, HashMap<String, Integer>> into, int key, HashMap<String, Integer> counts) {
		HashMap<String, Integer> target = into.get(key);
		if (target == null) {
			target = new HashMap<String, Integer>();
			into.put(key, target);
		}
		for (Map.Entry<String, Integer> count : counts.entrySet()) {
			Integer before = target.get(count.getKey());
			// Counts are added to what the key already holds, not replaced.
			target.put(count.getKey(), count.getValue() + (before == null ? 0 : before));
		}
	}

	/**
	 * One pitcher's game from his counts by inning: the runs scored on his actions count as his
	 * runs and earned runs; win, loss and save come from the game.
	 */
	private BaseBallPitcherStats pitcherStats(BaseBallGame game, int playerId,
			HashMap<Integer, HashMap<String, Integer>> byInning) {
		if (byInning == null) {
			byInning = new HashMap<Integer, HashMap<String, Integer>>();
		}
		int runs = 0;
		for (HashMap<String, Integer> counts : byInning.values()) {
			for (Map.Entry<String, Integer> count : counts.entrySet()) {
				// Every run type on his actions counts: 2 in inning 3 and 1 in inning 5 give runs
				// 3, passed below as runs and earned runs alike.
				if (StreamUtils.RUN_STATS.contains(count.getKey())) {
					runs += count.getValue();
				}
			}
		}
		BaseBallPitcherStats stats = BaseBallStatsCalculator.buildPitcherTotals(byInning, game.getMaxOuts(),
				game.getMaxInnings(), game.getWn() == playerId ? 1 : 0, game.getLs() == playerId ? 1 : 0,
				game.getSv() == playerId ? 1 : 0, runs, runs);
		stats.gameID = game.getGameID();
		return stats;
	}

	/**
	 * Batting rows per finished game of the team (and player when above 0), by game date.
	 */
	private ArrayList<BaseBallBatterStats> periodBatting(Date from, Date to, int teamId, int playerId) {
		// Brings BaseBallOffenseStats up to date first, so a game finished since the last count
		// shows up.
		updateSeasonStats();
		ArrayList<String> params = new ArrayList<String>();
		StringBuilder sql = new StringBuilder("select s.* from BaseBallOffenseStats s join BaseBallGame g"
				+ " on g._id = s.idBaseBallGame where s.idBaseBallTeam = ?");
		params.add(String.valueOf(teamId));
		if (playerId > 0) {
			sql.append(" and s.idBaseBallPlayer = ?");
			params.add(String.valueOf(playerId));
		}
		dateRange(sql, params, from, to);
		// Game date, then time, then _id, so ties keep a stable order.
		sql.append(" order by g.GameDate, g.GAMETIME, g._id");
		ArrayList<BaseBallBatterStats> rows = new ArrayList<BaseBallBatterStats>();
		Cursor c = db.rawQuery(sql.toString(), params.toArray(new String[0]));
		while (c.moveToNext()) {
			BaseBallBatterStats s = new BaseBallBatterStats();
			s.gameID = num(c, "idBaseBallGame");
			s.playerID = num(c, "idBaseBallPlayer");
			copyFields(c, s, BATTING_COLUMNS);
			// cs has no column; it is asb minus sb, so asb 5 and sb 3 give cs 2.
			s.cs = s.asb - s.sb;
			s.gc = 1;
			s.calcAvgs();
			rows.add(s);
		}
		c.close();
		return rows;
	}

	private static LinkedHashMap<Integer, BaseBallBatterStats> sumBatting(ArrayList<BaseBallBatterStats> rows) {
		LinkedHashMap<Integer, BaseBallBatterStats> sums = new LinkedHashMap<Integer, BaseBallBatterStats>();
		for (BaseBallBatterStats row : rows) {
			BaseBallBatterStats sum = sums.get(row.playerID);
			if (sum == null) {
				sum = new BaseBallBatterStats();
				sum.playerID = row.playerID;
				sums.put(row.playerID, sum);
			}
			sum.addStats(row);
			// Averages are worked out after each row; the last call covers the full sum.
			sum.calcAvgs();
		}
		return sums;
	}

	/**
	 * Pitching and fielding rows of finished games dated from..to, by game date, as { player id,
	 * game id, BaseBallPitcherStats }.
	 */
	private ArrayList<Object[]> periodDefense(Date from, Date to, String where, Object... values) {
		// BaseBallDefenseStats is brought up to date before reading.
		updatePlayerStats();
		// The where values come first, then the dates, as their ? marks do.
		ArrayList<String> params = new ArrayList<String>(Arrays.asList(args(values)));
		StringBuilder sql = new StringBuilder("select s.*, g.MinInnings from BaseBallDefenseStats s join BaseBallGame g"
				+ " on g._id = s.idBaseBallGame where " + where);
		dateRange(sql, params, from, to);
		sql.append(" order by g.GameDate, g.GAMETIME, g._id");
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		Cursor c = db.rawQuery(sql.toString(), params.toArray(new String[0]));
		while (c.moveToNext()) {
			BaseBallPitcherStats s = new BaseBallPitcherStats();
			s.gameID = num(c, "idBaseBallGame");
			copyFields(c, s, PITCHING_COLUMNS);
			// IPNUM over IPDEN, that is outs over outs per inning, as updatePlayerStats wrote
			// them.
			s.innPitched = new RationalNumber(num(c, "IPNUM"), num(c, "IPDEN"));
			s.era = c.getFloat(c.getColumnIndex("ERA"));
			s.MinInnings = num(c, "MinInnings");
			// Only a row with pitches sets a game pitched; fielding-only rows do not set it.
			if (s.pc > 0) {
				s.gamesPitched = 1;
			}
			rows.add(new Object[] { num(c, "idBaseBallPlayer"), s.gameID, s });
		}
		c.close();
		return rows;
	}

	// ---------------------------------------------------------------- row mapping

	private BaseBallGame readGame(Cursor c) {
		BaseBallGame g = new BaseBallGame(str(c, "GameName"), num(c, "idTeam1"), num(c, "idTeam2"),
				parseDate(str(c, "GameDate")), num(c, "MinInnings"), num(c, "MaxOuts"), num(c, "MaxStrikes"),
				num(c, "MaxBalls"), lng(c, "GAMETIME"), str(c, "ERRCHK"));
		g.setGameID(num(c, "_id"));
		g.setGameType(num(c, "GameType"));
		g.setCurrInningsID(num(c, "idCurrentInnings"));
		g.setGmSt(num(c, "GameStatus"));
		// Any GameStatus above 0 counts as over.
		g.setGameOver(g.getGmSt() > 0);
		g.setTeam1Runs(num(c, "Team1Runs"));
		g.setTeam2Runs(num(c, "Team2Runs"));
		g.setMaxBatters(num(c, "MaxBatters"));
		g.setMaxFielders(num(c, "MaxFielders"));
		g.setMaxPitches(num(c, "MaxPitches"));
		g.setTm1MaxBtrs(num(c, "Team1MaxBatters"));
		g.setTm2MaxBtrs(num(c, "Team2MaxBatters"));
		// raw keeps null apart from an empty string for these columns.
		g.setTm1AutoRot(raw(c, "Team1AutoRotate"));
		g.setTm2AutoRot(raw(c, "Team2AutoRotate"));
		g.setAppVerCd(num(c, "AppVerCode"));
		g.setStatFlag(num(c, "StatFlag"));
		g.setLnpTyp(str(c, "LineupType"));
		g.setPub("Y".equals(str(c, "Pub")));
		g.setItb(str(c, "ITB"));
		g.setTb(num(c, "TB"));
		g.setTs(num(c, "TS"));
		g.setTo(num(c, "TOUT"));
		g.setTrRule(str(c, "TRRULE"));
		g.setTbSt(str(c, "TBSTAT"));
		g.setMaxRuns(num(c, "MAXRUNS"));
		g.setLastInnRunLmt(str(c, "LASTINNRUNLIMIT"));
		g.setUpSt(str(c, "UPLOADSTATUS"));
		g.setWebGameID(num(c, "WEBGAMEID"));
		g.setUpldMS(lng(c, "UPLOADMS"));
		g.setLgID(num(c, "idBaseBallLeague"));
		g.setWebLgID(num(c, "WEBLEAGUEID"));
		g.setMaxRunInn(num(c, "MAXRUNINN"));
		g.setWn(num(c, "idWnPt"));
		g.setLs(num(c, "idLsPt"));
		g.setSv(num(c, "idSvPt"));
		g.setTm1Fld10(str(c, "TEAM1FLDRTENPOS"));
		g.setTm2Fld10(str(c, "TEAM2FLDRTENPOS"));
		g.setUsrGmNr(raw(c, "USERGAMENR"));
		g.setUmp(raw(c, "UMPIRENM"));
		g.setNote(raw(c, "GAMENOTE"));
		g.setMaxKbf(num(c, "MAXKBF"));
		g.setTmr(str(c, "TIMER"));
		g.setTmrSt(str(c, "TIMERSTATUS"));
		g.setTmrLmt(num(c, "TIMERLIMIT"));
		g.setTmrVal(lng(c, "TIMERVALUE"));
		return g;
	}

	private ContentValues gameValues(BaseBallGame g) {
		ContentValues v = new ContentValues();
		v.put("GameName", g.getGameName());
		// Stored as yyyy-MM-dd so that text comparison in dateRange orders like the dates.
		v.put("GameDate", g.getGameDate() == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(g.getGameDate()));
		v.put("idTeam1", g.getTeam1ID());
		v.put("idTeam2", g.getTeam2ID());
		// The MinInnings column holds getMaxInnings(); readGame reads it back from that column.
		v.put("MinInnings", g.getMaxInnings());
		v.put("MaxOuts", g.getMaxOuts());
		v.put("MaxStrikes", g.getMaxStrikes());
		v.put("MaxBalls", g.getMaxBalls());
		v.put("GameType", g.getGameType());
		v.put("idCurrentInnings", g.getCurrInningsID());
		// A game not over is stored with status 0 whatever getGmSt holds, so it never counts as
		// finished.
		v.put("GameStatus", g.isGameOver() ? g.getGmSt() : 0);
		v.put("Team1Runs", g.getTeam1Runs());
		v.put("Team2Runs", g.getTeam2Runs());
		v.put("MaxBatters", g.getMaxBatters());
		v.put("MaxFielders", g.getMaxFielders());
		v.put("MaxPitches", g.getMaxPitches());
		v.put("Team1MaxBatters", g.getTm1MaxBtrs());
		v.put("Team2MaxBatters", g.getTm2MaxBtrs());
		v.put("Team1AutoRotate", g.getTm1AutoRot());
		v.put("Team2AutoRotate", g.getTm2AutoRot());
		v.put("AppVerCode", g.getAppVerCd());
		v.put("StatFlag", g.getStatFlag());
		v.put("LineupType", g.getLnpTyp());
		v.put("Pub", g.isPub() ? "Y" : "N");
		v.put("ITB", g.getItb());
		v.put("TB", g.getTb());
		v.put("TS", g.getTs());
		v.put("TOUT", g.getTo());
		v.put("TRRULE", g.getTrRule());
		v.put("TBSTAT", g.getTbSt());
		v.put("MAXRUNS", g.getMaxRuns());
		v.put("LASTINNRUNLIMIT", g.getLastInnRunLmt());
		v.put("UPLOADSTATUS", g.getUpSt());
		v.put("WEBGAMEID", g.getWebGameID());
		v.put("UPLOADMS", g.getUpldMS());
		v.put("idBaseBallLeague", g.getLgID());
		v.put("WEBLEAGUEID", g.getWebLgID());
		v.put("MAXRUNINN", g.getMaxRunInn());
		v.put("idWnPt", g.getWn());
		v.put("idLsPt", g.getLs());
		v.put("idSvPt", g.getSv());
		v.put("ERRCHK", g.getErrChk());
		v.put("GAMETIME", g.getGmTmSec());
		v.put("TEAM1FLDRTENPOS", g.getTm1Fld10());
		v.put("TEAM2FLDRTENPOS", g.getTm2Fld10());
		v.put("USERGAMENR", g.getUsrGmNr());
		v.put("UMPIRENM", g.getUmp());
		v.put("GAMENOTE", g.getNote());
		v.put("MAXKBF", g.getMaxKbf());
		v.put("TIMER", g.getTmr());
		v.put("TIMERSTATUS", g.getTmrSt());
		v.put("TIMERLIMIT", g.getTmrLmt());
		v.put("TIMERVALUE", g.getTmrVal());
		return v;
	}

	/**
	 * The counters are set by their column names (setIntAttributeValue), the rest by setter.
	 */
	private static BaseBallHalfInningScore readHalfInning(Cursor c) {
		BaseBallHalfInningScore half = new BaseBallHalfInningScore(num(c, "idBaseBallGame"), num(c, "idOffenseTeam"),
				num(c, "idDefenseTeam"), num(c, "InningsNr"), num(c, "InningsHalfNr"), num(c, "idDefenseField"),
				num(c, "idOffenseField"));
		// Counters are set by column name first; the setters below win for any column both touch.
		setCounters(half, c);
		half.setInningsID(num(c, "_id"));
		half.setNextBatPos(num(c, "NextBatPos"));
		half.setLnpPrmpt(raw(c, "LineupPrompt"));
		half.setTbSt(str(c, "TBSTAT"));
		return half;
	}

	private static void setCounters(BaseBallHalfInningScore half, Cursor c) {
		for (int i = 0; i < c.getColumnCount(); i++) {
			// Only INTEGER values are passed; a NULL or text value leaves that attribute as it
			// was.
			if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
				half.setIntAttributeValue(c.getColumnName(i), c.getInt(i));
			}
		}
	}

	private static ContentValues inningsValues(BaseBallHalfInningScore h) {
		ContentValues v = counterValues(h);
		v.put("idBaseBallGame", h.getGameID());
		v.put("InningsNr", h.getInningsNr());
		v.put("InningsHalfNr", h.getInningsHalfNr());
		v.put("idOffenseTeam", h.getOffenseTeamID());
		v.put("idDefenseTeam", h.getDefenseTeamID());
		v.put("idOffenseField", h.getOffenseFieldID());
		v.put("idDefenseField", h.getDefenseFieldID());
		v.put("idOffenseLineupGroup", h.getOffLnGrpID());
		v.put("idDefenseLineupGroup", h.getDefLnGrpID());
		v.put("NextBatPos", h.getNextBatPos());
		v.put("LineupPrompt", h.getLnpPrmpt());
		v.put("TBSTAT", h.getTbSt());
		return v;
	}

	/**
	 * The half-inning counters that both BaseBallInnings and BaseBallAction carry.
	 */
	private static ContentValues counterValues(BaseBallHalfInningScore h) {
		ContentValues v = new ContentValues();
		v.put("Runs", h.getRuns());
		v.put("Outs", h.getOuts());
		v.put("HIts", h.getHits());
		v.put("Errors", h.getErrors());
		v.put("Fouls", h.getFouls());
		v.put("CurrBalls", h.getBalls());
		v.put("CurrStrikes", h.getStrikes());
		v.put("PitchCount", h.getPitches());
		v.put("TeamPC", h.getTmPC());
		v.put("PitcherPC", h.getPtPC());
		v.put("KBFoul", h.getKbf());
		return v;
	}

	private static ContentValues actionValues(BaseBallAction a) {
		// Without a half-inning snapshot the counter columns are left out of the row.
		ContentValues v = a.bbHalfInnings == null ? new ContentValues() : counterValues(a.bbHalfInnings);
		v.put("idBaseBallInnings", a.inningsID);
		v.put("idOffenseField", a.offenseFieldID);
		v.put("idDefenseField", a.defenseFieldID);
		v.put("idPitcher", a.pitcherID);
		v.put("idBatter", a.btrID);
		v.put("ActionType", a.actionType);
		v.put("CurrTeamPC", a.cTmPC);
		v.put("CurrPitcherPC", a.cPtPC);
		v.put("ActionSeq", a.sqNr);
		return v;
	}

	private static ContentValues detailValues(BaseBallActionDetail d) {
		ContentValues v = new ContentValues();
		v.put("idBaseBallAction", d.getActionID());
		v.put("idOffensePlayer", d.getOffensePlayerID());
		v.put("idDefensePlayer", d.getDefensePlayerID());
		v.put("ActionDetailType", d.getActionDetailType());
		v.put("BaseNr", d.getBaseNr());
		v.put("DetDesc", d.getDetDesc());
		v.put("BallPos", d.getBallPos());
		v.put("OutBaseNr", d.getOutBaseNr());
		v.put("idSubstPlayer", d.getSubstID());
		return v;
	}

	/**
	 * Actions (a.*, with their half innings as i.*) that match where, each with its details and
	 * supports, ordered by order (default: half inning, then recorded order).
	 */
	private ArrayList<BaseBallAction> loadActions(String where, String[] params, String order) {
		// Linked, so actions keep the order of the query.
		LinkedHashMap<Integer, BaseBallAction> actions = new LinkedHashMap<Integer, BaseBallAction>();
		Cursor c = db.rawQuery("select a.*, i.idBaseBallGame, i.InningsNr, i.InningsHalfNr, i.idOffenseTeam,"
				+ " i.idDefenseTeam" + ACTION_JOIN + " where " + where + " order by "
				+ (order == null ? "i.InningsNr, i.InningsHalfNr, a.ActionSeq, a._id" : order), params);
		while (c.moveToNext()) {
			BaseBallHalfInningScore snapshot = new BaseBallHalfInningScore(num(c, "idBaseBallGame"),
					num(c, "idOffenseTeam"), num(c, "idDefenseTeam"), num(c, "InningsNr"), num(c, "InningsHalfNr"),
					num(c, "idDefenseField"), num(c, "idOffenseField"));
			setCounters(snapshot, c);
			snapshot.setInningsID(num(c, "idBaseBallInnings"));
			BaseBallAction action = new BaseBallAction(num(c, "idBaseBallInnings"), num(c, "idOffenseField"),
					num(c, "idDefenseField"), num(c, "idPitcher"), str(c, "ActionType"), snapshot, num(c, "idBatter"));
			action.actionID = num(c, "_id");
			action.cTmPC = num(c, "CurrTeamPC");
			action.cPtPC = num(c, "CurrPitcherPC");
			action.sqNr = lng(c, "ActionSeq");
			action.gmID = snapshot.getGameID();
			action.inningsNr = snapshot.getInningsNr();
			action.inningsHalfNr = snapshot.getInningsHalfNr();
			actions.put(action.actionID, action);
		}
		c.close();
		// Details and supports are found with the same where and params, so where may use only the
		// a and i aliases.
		String matching = " in (select a._id" + ACTION_JOIN + " where " + where + ")";
		HashMap<Integer, BaseBallActionDetail> details = new HashMap<Integer, BaseBallActionDetail>();
		c = db.rawQuery("select * from BaseBallActionDetail where idBaseBallAction" + matching + " order by _id", params);
		while (c.moveToNext()) {
			BaseBallActionDetail d = new BaseBallActionDetail(num(c, "idOffensePlayer"), num(c, "idDefensePlayer"),
					str(c, "ActionDetailType"), num(c, "BaseNr"));
			d.setActionID(num(c, "idBaseBallAction"));
			d.setActionDetailID(num(c, "_id"));
			d.setDetDesc(str(c, "DetDesc"));
			d.setBallPos(str(c, "BallPos"));
			d.setOutBaseNr(num(c, "OutBaseNr"));
			d.setSubstID(num(c, "idSubstPlayer"));
			details.put(d.getActionDetailID(), d);
			BaseBallAction action = actions.get(d.getActionID());
			if (action != null) {
				action.actionDetailList.add(d);
			}
		}
		c.close();
		c = db.rawQuery("select * from BaseBallActionSupport where idBaseBallActionDetail in (select _id from"
				+ " BaseBallActionDetail where idBaseBallAction" + matching + ") order by _id", params);
		while (c.moveToNext()) {
			BaseBallActionDetail d = details.get(num(c, "idBaseBallActionDetail"));
			if (d != null) {
				d.actionSupportList.add(new BaseBallActionSupport(str(c, "Name"), str(c, "Value"), d.getActionDetailID()));
			}
		}
		c.close();
		return new ArrayList<BaseBallAction>(actions.values());
	}

	private static ArrayList<ArrayList<BaseBallAction>> groupByInnings(ArrayList<BaseBallAction> actions) {
		ArrayList<ArrayList<BaseBallAction>> groups = new ArrayList<ArrayList<BaseBallAction>>();
		ArrayList<BaseBallAction> group = null;
		for (BaseBallAction action : actions) {
			// A new group starts whenever the half inning differs from the group's, so the actions
			// must come sorted by half inning; otherwise one half inning can form several groups.
			if (group == null || group.get(0).inningsID != action.inningsID) {
				group = new ArrayList<BaseBallAction>();
				groups.add(group);
			}
			group.add(action);
		}
		return groups;
	}

	/**
	 * Actions of the team's batter (playerId above 0: that batter) with a ball position, in one
	 * game (gameId above 0) or all.
	 */
	private static String ballInPlayWhere(int gameId, int playerId, int teamId, ArrayList<String> params) {
		StringBuilder where = new StringBuilder("i.idOffenseTeam = ? and a._id in (select idBaseBallAction from"
				+ " BaseBallActionDetail where ifnull(BallPos, '') != '')");
		params.add(String.valueOf(teamId));
		if (gameId > 0) {
			where.append(" and i.idBaseBallGame = ?");
			params.add(String.valueOf(gameId));
		}
		if (playerId > 0) {
			where.append(" and a.idBatter = ?");
			params.add(String.valueOf(playerId));
		}
		return where.toString();
	}

	/**
	 * The highest field id (column of BaseBallAction/BaseBallInnings) of the team among the half
	 * inning's own field and those its actions from seqNr on refer to.
	 */
	private int latestField(String fieldColumn, String table, String teamColumn, int teamId, long seqNr, int gameId,
			int inningsId) {
		// The highest _id counts as newest, since each save inserts a new row. Values in ? order:
		// team, innings, game, innings, seqNr.
		return queryInt("select max(_id) from " + table + " where " + teamColumn + " = ? and (_id in (select "
				+ fieldColumn + " from BaseBallInnings where _id = ? and idBaseBallGame = ?) or _id in (select "
				+ fieldColumn + " from BaseBallAction where idBaseBallInnings = ? and ActionSeq >= ?))",
				teamId, inningsId, gameId, inningsId, seqNr);
	}

	/**
	 * "_id in" the fields (column of BaseBallInnings/BaseBallAction) of a game; takes the game id
	 * twice.
	 */
	private static String gameFields(String fieldColumn) {
		return "(_id in (select " + fieldColumn + " from BaseBallInnings where idBaseBallGame = ?) or _id in (select a."
				+ fieldColumn + ACTION_JOIN + " where i.idBaseBallGame = ?))";
	}

	private ArrayList<BaseBallOffenseField> readOffenseFields(String where, String[] params) {
		ArrayList<BaseBallOffenseField> fields = new ArrayList<BaseBallOffenseField>();
		Cursor c = db.rawQuery("select * from BaseBallOffenseField where " + where + " order by _id", params);
		while (c.moveToNext()) {
			BaseBallOffenseField f = new BaseBallOffenseField(num(c, "idBaseBallInnings"));
			f.setOffenseFieldID(num(c, "_id"));
			f.setOffenseTeamID(num(c, "idOffenseTeam"));
			f.setCurrBattingPos(num(c, "CurrBattingPos"));
			// Base 0 is home, which has no original runner, so it gets -1; bases 1 to 3 read their
			// original at base + 3, so base 2 reads idSecondBaseOriginal.
			for (int base = 0; base <= 3; base++) {
				f.setBasePlayerIDForBaseNum(base, num(c, OFFENSE_COLUMNS[base]));
				f.setBaseOrigIDForBaseNum(base, base > 0 ? num(c, OFFENSE_COLUMNS[base + 3]) : -1);
			}
			fields.add(f);
		}
		c.close();
		return fields;
	}

	private ArrayList<BaseBallDefenseField> readDefenseFields(String where, String[] params) {
		ArrayList<BaseBallDefenseField> fields = new ArrayList<BaseBallDefenseField>();
		Cursor c = db.rawQuery("select * from BaseBallDefenseField where " + where + " order by _id", params);
		while (c.moveToNext()) {
			BaseBallDefenseField f = new BaseBallDefenseField(num(c, "idBaseBallInnings"));
			f.setDefenseFieldID(num(c, "_id"));
			f.setDefenseTeamID(num(c, "idDefenseTeam"));
			for (int pos = 1; pos <= DEFENSE_COLUMNS.length; pos++) {
				// A null column gives -1, meaning nobody there; num would have given 0.
				f.setPlayerIDForFieldingPos(pos, c.isNull(c.getColumnIndex(DEFENSE_COLUMNS[pos - 1])) ? -1
						: num(c, DEFENSE_COLUMNS[pos - 1]));
			}
			fields.add(f);
		}
		c.close();
		return fields;
	}

	private static ContentValues lineupValues(BaseBallTeamLineup l) {
		ContentValues v = new ContentValues();
		v.put("idBaseBallGame", l.getGameID());
		v.put("idBaseBallTeam", l.getTeamID());
		v.put("idBaseBallPlayer", l.getPlayerID());
		v.put("idLineupGroup", l.getLineupGroupID());
		v.put("BattingPos", l.getBattingPos());
		v.put("FieldingPos", l.getFieldingPos());
		v.put("PitchCount", l.getPitchCount());
		v.put("idRunner", l.getRunnerID());
		v.put("SkipBatter", l.getSkipBatter());
		return v;
	}

	private static ContentValues playerValues(BaseBallPlayer p) {
		ContentValues v = new ContentValues();
		v.put("idBaseBallTeam", p.getTeamID());
		v.put("FirstName", p.getFirstName());
		v.put("LastName", p.getLastName());
		v.put("JerseyNumber", p.getJerseyNumber());
		v.put("BattingPos", p.getBattingPosition());
		v.put("FieldingPos", p.getFieldingPosition());
		v.put("PlayerType", p.getPlayerType());
		v.put("Gender", p.getSx());
		v.put("Status", p.getSt());
		v.put("BattingStyle", p.getBtSt());
		v.put("PitchingStyle", p.getPtSt());
		v.put("FavPlayer", p.getFv());
		return v;
	}

	private static ContentValues teamValues(BaseBallTeam t) {
		ContentValues v = new ContentValues();
		v.put("TeamName", t.getTeamFullName());
		v.put("TeamShortName", t.getTeamShortName());
		v.put("State", t.getState());
		v.put("City", t.getCity());
		// Co-rec teams are stored as "C", others as an empty string.
		v.put("TeamType", t.isCoRecTeam() ? "C" : "");
		v.put("WebTeamID", t.getWebTeamID());
		return v;
	}

	private ArrayList<BaseBallLeague> readLeagues(String where, Object... values) {
		ArrayList<BaseBallLeague> leagues = new ArrayList<BaseBallLeague>();
		Cursor c = query("select * from BaseBallLeague where " + where + " order by LEAGUENAME", values);
		while (c.moveToNext()) {
			leagues.add(new BaseBallLeague(str(c, "LEAGUENAME"), str(c, "LEAGUEDESC"), str(c, "STATE"), str(c, "CITY"),
					num(c, "_id"), num(c, "WEBLEAGUEID"), str(c, "LEAGUEADMIN")));
		}
		c.close();
		return leagues;
	}

	private static ContentValues leagueValues(BaseBallLeague l) {
		ContentValues v = new ContentValues();
		v.put("LEAGUENAME", l.getLgNm());
		v.put("LEAGUEDESC", l.getLgDesc());
		v.put("STATE", l.getState());
		v.put("CITY", l.getCity());
		v.put("WEBLEAGUEID", l.getWebLgID());
		v.put("LEAGUEADMIN", l.getLgAdmin());
		return v;
	}

	// ---------------------------------------------------------------- SQL helpers

	/**
	 * Copies the public int fields named in the second column of names from a stats object to
	 * another, into a row (ContentValues, under the first column) or out of one (Cursor).
	 */
	private static void copyFields(Object from, Object to, String[][] names) {
		// Fields are found by name at run time: a renamed or non-public stats field fails here
		// with IllegalStateException, not at compile time.
		try {
			for (String[] name : names) {
				if (from instanceof Cursor) {
					// Column name[0] of the row goes into field name[1]; a missing column reads as
					// 0.
					to.getClass().getField(name[1]).setInt(to, num((Cursor) from, name[0]));
				} else {
					int value = from.getClass().getField(name[1]).getInt(from);
					if (to instanceof ContentValues) {
						((ContentValues) to).put(name[0], value);
					} else {
						to.getClass().getField(name[1]).setInt(to, value);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No stats field " + e.getMessage(), e);
		}
	}

	/**
	 * Sets column from player a to b (and b to a when swap) in the rows of table that match where.
	 */
	private void remap(String table, String column, int a, int b, boolean swap, String where, Object... whereArgs) {
		Object[] params = new Object[6 + whereArgs.length];
		// Six values for the case and in clauses, then the caller's where values. With a 5 and b
		// 8, 5 becomes 8, and 8 becomes 5 with swap or stays 8 without.
		Object[] head = { a, b, b, swap ? a : b, a, b };
		System.arraycopy(head, 0, params, 0, head.length);
		System.arraycopy(whereArgs, 0, params, head.length, whereArgs.length);
		db.execSQL("update " + table + " set " + column + " = case " + column + " when ? then ? when ? then ? else "
				+ column + " end where " + column + " in (?, ?) and " + where, params);
	}

	/**
	 * "?, ?, ..." for the values, which are added to params; "null" for none.
	 */
	private static String placeholders(Collection<?> values, ArrayList<String> params) {
		StringBuilder marks = new StringBuilder();
		for (Object value : values == null ? Collections.emptyList() : values) {
			marks.append(marks.length() == 0 ? "?" : ", ?");
			params.add(String.valueOf(value));
		}
		// No values give "null", so "in (null)" matches no row.
		return marks.length() == 0 ? "null" : marks.toString();
	}

	/**
	 * Appends the game date range (g.GameDate) of from..to, either end open when null.
	 */
	private static void dateRange(StringBuilder sql, ArrayList<String> params, Date from, Date to) {
		// Dates compare as yyyy-MM-dd text, which sorts like the dates, and to is inclusive. The
		// SQL must name the game g.
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		if (from != null) {
			sql.append(" and g.GameDate >= ?");
			params.add(iso.format(from));
		}
		if (to != null) {
			sql.append(" and g.GameDate <= ?");
			params.add(iso.format(to));
		}
	}

	private static Date parseDate(String isoDate) {
		try {
			// str never passes null; an empty date means none.
			return isoDate.length() == 0 ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(isoDate);
		} catch (ParseException e) {
			Log.w("scorefinger", "Bad game date " + isoDate);
			return null;
		}
	}

	private Cursor query(String sql, Object... values) {
		return db.rawQuery(sql, args(values));
	}

	private int queryInt(String sql, Object... values) {
		// The long is cut to int.
		return (int) queryLong(sql, values);
	}

	private long queryLong(String sql, Object... values) {
		Cursor c = query(sql, values);
		// No row or a NULL value, such as max over no rows, gives 0.
		long value = c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
		c.close();
		return value;
	}

	private static String[] args(Object... values) {
		String[] strings = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			strings[i] = String.valueOf(values[i]);
		}
		return strings;
	}

	private static int num(Cursor c, String column) {
		return (int) lng(c, column);
	}

	private static long lng(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// A missing column and a NULL both read as 0, so neither can be told from a real 0.
		return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
	}

	private static String str(Cursor c, String column) {
		String value = raw(c, column);
		return value == null ? "" : value;
	}

	private static String raw(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// null for a missing column as well as a NULL value; str turns both into an empty string.
		return i < 0 ? null : c.getString(i);
	}
}
