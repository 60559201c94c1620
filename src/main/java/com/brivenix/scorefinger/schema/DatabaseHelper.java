/*
 * Opens the app's SQLite database, seeding it from a same-named file in the app's assets when no
 * usable copy is on the device, and migrates older databases forward in onUpgrade. The constructor
 * checks for the file through databaseExists and, if none is usable, copies the asset over it with
 * copyDatabaseFromAssets. SQLiteOpenHelper then calls onUpgrade with the stored version whenever
 * that version is below the one passed in. onUpgrade creates missing tables, adds every
 * TableSchema column introduced after the old version, and only then runs data fixes keyed on that
 * version. One of those fixes, mergeDuplicatePlayers, reads teams and players through loadTeams
 * and loadPlayers before rewriting player references.
 */
package com.brivenix.scorefinger.schema;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * Helper for one database file; the name given to the constructor is used both as the asset file
 * name and as the device database name.
 */
class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Used for Toasts, status messages, asset access and the database path, so it must stay valid
	 * for as long as the helper is used.
	 */
	Context context;
	/**
	 * Compared with the demo database name in onUpgrade to pick the demo-only steps and messages.
	 */
	String databaseName;

	DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.context = context;
		this.databaseName = name;
		// Starts true so that only a completed check reporting no usable file triggers the copy
		// below.
		boolean dbexist = true;
		try {
			dbexist = databaseExists(name);
		} catch (Exception e) {
			Toast.makeText(context, "Error :" + e.getMessage(),
					Toast.LENGTH_LONG).show();
			Log.w("scorefinger", "Error checking database " + name
					+ ", error:" + e.getMessage());
			// Any failure of the check becomes an Error, so constructing the helper fails instead
			// of going on with an unknown database state.
			throw new Error("Error checking database :" + name + ", error="
					+ e.getMessage());
		}

		if (!dbexist) {
			Log.w("scorefinger", "Database " + name
					+ " doesn't exist, going to copy from assets");
			try {
				// Opening first makes SQLiteOpenHelper create the file at the database path, so
				// the asset copy has a location to overwrite.
				getReadableDatabase();
				copyDatabaseFromAssets(name);
				// Closing drops the handle on the file just replaced. The next open then reads the
				// copied asset and, if its stored version is below the helper's version, runs
				// onUpgrade on it.
				this.close();
				Log.w("scorefinger", "Copied database " + name + " from assets");
			} catch (IOException e) {
				Toast.makeText(context, "Error :" + e.getMessage(),
						Toast.LENGTH_LONG).show();
				Log.w("scorefinger", "Error copying database " + name
						+ " from assets, error:" + e.getMessage());
				// Copy failures are also turned into an Error, so a half-copied file never gets
				// the success Toast below.
				throw new Error("Error copying database :" + e.getMessage());
			}
			Toast.makeText(context, "Initial Scorefinger database is created",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.w("scorefinger", "Oncreate of database " + this.databaseName);
	}

	/**
	 * Brings a database at oldVersion up to date by running every step whose version test is true,
	 * in the order written. The table-creating steps catch and log errors, so an existing table
	 * does not stop the upgrade, while the later data steps have no catch and an SQL error leaves
	 * onUpgrade as an exception. Example: oldVersion 58 skips every block testing 58 or lower and
	 * runs the column loop plus the blocks for 59 through 82.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("scorefinger", "Upgrading database : " + this.databaseName
				+ " , old version: " + oldVersion + " new version: "
				+ newVersion);
		// Only the message differs between the demo and the regular database at this point.
		if (this.databaseName.equals("scorefingerhrundemo.db")) {
			AppFiles
					.showStatusMessage(context,
							"Upgrading Scorefinger DEMO Database\n\nPlease wait!");
		} else {
			AppFiles
					.showStatusMessage(context,
							"Upgrading Scorefinger Database\n\nPlease wait, don't take any actions!!");
		}
		// Creates the two stats tables that later steps clear and that mergeDuplicatePlayers
		// rewrites.
		if (oldVersion < 14) {
			String createOffenseStat = "CREATE TABLE "
					+ "BaseBallOffenseStats (  _id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ " idBaseBallGame INTEGER, idBaseBallPlayer INTEGER,"
					+ "idBaseBallTeam INTEGER,SO INTEGER,BB INTEGER,Hits INTEGER,AB INTEGER,RBI INTEGER,"
					+ "DOUBLE INTEGER,TRIPlE INTEGER,HR INTEGER)";

			String createDefenseStat = "CREATE TABLE "
					+ "BaseBallDefenseStats (  _id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ " idBaseBallGame INTEGER, idBaseBallPlayer INTEGER,"
					+ "idBaseBallTeam INTEGER,SO INTEGER,BB INTEGER,Hits INTEGER,HR INTEGER,BC INTEGER,"
					+ "SC INTEGER,PC  INTEGER,IP  INTEGER,Runs  INTEGER,ERuns  INTEGER)";
			try {
				db.execSQL(createOffenseStat);
				db.execSQL(createDefenseStat);
			} catch (Exception e) {
				Log.e("scorefinger", "Error altering " + e.getMessage()
						+ " for <14 upgrade sql stats table creation");
			}
		}

		// Config, league and team-to-league tables; the demo step for versions below 42 fills the
		// last two.
		if (oldVersion < 42) {
			String createConfig = "CREATE TABLE "
					+ "BaseBallConfig (  _id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "APPVER String, KEY String, VALUE String)";
			String createLeague = "CREATE TABLE "
					+ "BaseBallLeague (  _id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "WEBLEAGUEID INTEGER, LEAGUEADMIN String, LEAGUENAME String, LEAGUEDESC String,"
					+ "STATE String,CITY String)";
			String createTeamLeague = "CREATE TABLE "
					+ "BaseBallTeamLeague (  _id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "idBaseBallTeam INTEGER,idBaseBallLeague INTEGER)";
			try {
				db.execSQL(createConfig);
				db.execSQL(createLeague);
				db.execSQL(createTeamLeague);
			} catch (Exception e) {
				Log.e("scorefinger", "Error altering " + e.getMessage()
						+ " for <42 upgrade sql league tables creation");
			}
		}

		// The undo tables repeat the columns of the action and action detail rows they hold copies
		// of.
		if (oldVersion < 51) {
			String createUndoAction = "CREATE TABLE 'BaseBallUndoAction' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
					+ "'idBaseBallAction' INTEGER,'HIts' NUMERIC,'CurrBalls' NUMERIC,'CurrStrikes' NUMERIC,"
					+ "'Errors' NUMERIC,'Fouls' NUMERIC,'Outs' NUMERIC,'Runs' NUMERIC,'idBaseBallInnings' INTEGER,"
					+ "'idOffenseField' INTEGER,'idDefenseField' INTEGER,'idPitcher' INTEGER,"
					+ "'ActionType' varchar(45), PitchCount INTEGER, idBatter INTEGER)";
			String createUndoActionDetail = "CREATE TABLE 'BaseBallUndoActionDetail' ('idBaseBallUndoAction' INTEGER,"
					+ "'idBaseBallActionDetail' INTEGER,"
					+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
					+ "'idBaseBallAction' INTEGER,'idOffensePlayer' INTEGER,"
					+ "'idDefensePlayer' INTEGER,'ActionDetailType' varchar(45), BaseNr INTEGER, "
					+ "DetDesc STRING, BallPos STRING, OutBaseNr INTEGER, idSubstPlayer INTEGER)";
			try {
				db.execSQL(createUndoAction);
				db.execSQL(createUndoActionDetail);
			} catch (Exception e) {
				Log
						.e("scorefinger", "Error altering " + e.getMessage()
								+ " for <51 upgrade sql undo action table tables creation");
			}
		}

		// Add every column introduced after the old schema version
		Enumeration<String> names = TableSchema.tableColumns.keys();
		// Runs before the data updates below, so any column those updates set that was added after
		// oldVersion already exists. A column counts as new when its position is above oldVersion:
		// with oldVersion 58, a column at position 60 is added and one at position 58 is skipped.
		while (names.hasMoreElements()) {
			String tblName = names.nextElement();
			List<ColumnDef> columnDef = TableSchema.tableColumns.get(tblName);
			Iterator<ColumnDef> columnDefIterator = columnDef.iterator();
			while (columnDefIterator.hasNext()) {
				ColumnDef col = columnDefIterator.next();
				if (col.position > oldVersion) {
					Log.w("scorefinger", "Altering table :" + tblName
							+ " adding field : " + col.name + " of type "
							+ col.sqlType);
					String alterStatement = TableSchema.addColumnSql(tblName,
							col);
					Log.w("scorefinger", "Altering statement :"
							+ alterStatement);
					// A failing ALTER, for example for a column already present, is only logged so
					// the remaining columns are still added.
					try {
						db.execSQL(alterStatement);
					} catch (Exception e) {
						Log.e("scorefinger", "Error altering " + e.getMessage());
					}
					Log.w("scorefinger", "Altered table :" + tblName
							+ " by adding field : " + col.name + " of type "
							+ col.sqlType);
				}
			}
		}

		AppFiles
				.showStatusMessage(context,
						"Upgrading Scorefinger Database\n\nPlease wait, don't take any actions!!");

		// The delete keeps only lineup rows matching the offense or defense team and lineup group
		// of some game's current inning. MaxBatters 0 becomes 9 before it is copied into both team
		// limits, so those limits become 9 rather than 0.
		if (oldVersion < 9) {
			db
					.execSQL("delete from BaseBallTeamLineup  where not exists ( select *  from  BaseBallGame game, BaseBallInnings inn where game._id = inn.idBaseBallGame and game.idCurrentInnings = inn._id and ((BaseBallTeamLineup.idBaseBallTeam = inn.idOffenseTeam and BaseBallTeamLineup.idLineupGroup = inn.idOffenseLineupGroup) or (BaseBallTeamLineup.idBaseBallTeam = inn.idDefenseTeam and BaseBallTeamLineup.idLineupGroup = inn.idDefenseLineupGroup)))");
			db
					.execSQL("update BaseBallGame set MaxBatters = 9 where MaxBatters = 0");
			db
					.execSQL("update BaseBallGame set Team1MaxBatters = MaxBatters , Team2MaxBatters = MaxBatters");
		}

		// Existing rows get empty strings in these three columns.
		if (oldVersion < 15) {
			db.execSQL("update BaseBallGame set LineupType = ''");
			db.execSQL("update BaseBallPlayer set Gender = ''");
			db.execSQL("update BaseBallTeam set TeamType = ''");
		}

		// Putout out-bases follow the base number: BaseNr 0, 1 or 2 gives OutBaseNr 1, 2 or 3, and
		// BaseNr 3 gives 0. For the listed substitution and swap types the player in
		// idDefensePlayer is copied into idSubstPlayer.
		if (oldVersion < 32) {
			db
					.execSQL("update BaseBallActionDetail set OutBaseNr = BaseNr + 1 where BaseNr >=0 and BaseNr < 3 and ActionDetailType like '%PUTOUT%'");
			db
					.execSQL("update BaseBallActionDetail set OutBaseNr = 0 where BaseNr = 3 and ActionDetailType like '%PUTOUT%'");
			db
					.execSQL("update BaseBallActionDetail set idSubstPlayer = idDefensePlayer where ActionDetailType in "
							+ "( 'OFFENSESUBST', 'OFFENSETMPSUBST','OFFENSESWAP','OFFENSETMPSWAP','DEFENSESUBST','DEFENSETMPSUBST','DEFENSESWAP','DEFENSETMPSWAP') ");
		}

		// Each action takes its batter from the idOffensePlayer of one of its detail rows; an
		// action with no detail rows gets NULL. StatFlag is set to 0 for every game here and again
		// in many later steps.
		if (oldVersion < 33) {
			db
					.execSQL("update BaseBallAction  set idBatter = (select idOffensePlayer as idBatter from BaseBallActionDetail "
							+ " where BaseBallActionDetail.idBaseBallAction = BaseBallAction._id limit 1)");
			db.execSQL("update BaseBallGame set StatFlag=0");
		}
		// This only runs for the demo database. It creates one league and assigns it to every game
		// and every team. BaseBallTeamLeague's columns are (_id, idBaseBallTeam, idBaseBallLeague),
		// so the team id is selected before the league id.
		if (oldVersion < 42
				&& this.databaseName.equals("scorefingerhrundemo.db")) {
			db
					.execSQL("insert into BaseBallLeague (LEAGUEADMIN,LEAGUENAME,LEAGUEDESC,STATE,CITY) values "
							+ "('Y','Trial','Tial League','Trial State','Trial City')");
			db
					.execSQL("update BaseBallGame set idBaseBallLeague = (select _id from BaseBallLeague"
							+ " LIMIT 1)");
			// The cross join inserts one link per team for each league row, so with the single
			// league just inserted every team gets one link; games likewise take the first league
			// returned.
			db
					.execSQL("insert into BaseBallTeamLeague "
							+ "select NULL,BaseBallTeam._id,BaseBallLeague._id from BaseBallLeague,BaseBallTeam");
		}

		// Copies the current base occupants into the Original columns for every row.
		if (oldVersion < 43) {
			db
					.execSQL("update BaseBallOffenseField set idFirstBaseOriginal=idFirstBasePlayer, "
							+ "idSecondBaseOriginal=idSecondBasePlayer, idThirdBaseOriginal=idThirdBasePlayer");
		}

		// Fills an Original column only where it is still 0 or negative and a runner is on that
		// base, leaving values already set.
		if (oldVersion < 49) {
			db
					.execSQL("update BaseBallOffenseField set idFirstBaseOriginal=idFirstBasePlayer "
							+ "where idFirstBasePlayer>0 and idFirstBaseOriginal<=0");
			db
					.execSQL("update BaseBallOffenseField set idSecondBaseOriginal=idSecondBasePlayer "
							+ "where idSecondBasePlayer>0 and idSecondBaseOriginal<=0");
			db
					.execSQL("update BaseBallOffenseField set idThirdBaseOriginal=idThirdBasePlayer "
							+ "where idThirdBasePlayer>0 and idThirdBaseOriginal<=0");
		}

		// Games with a run limit get MAXRUNINN 0 when LASTINNRUNLIMIT is 'Y', otherwise one less
		// than MinInnings, so MinInnings 7 gives 6.
		if (oldVersion < 51) {
			db.execSQL("update BaseBallGame set StatFlag=0");
			db
					.execSQL("update BaseBallGame set MAXRUNINN=0 where MAXRUNS>0 and LASTINNRUNLIMIT='Y'");
			db.execSQL("update BaseBallGame set MAXRUNINN=MinInnings-1"
					+ " where MAXRUNS>0 and LASTINNRUNLIMIT!='Y'");
		}

		// Each inning with at least one FCSNG detail at BaseNr 0 loses one hit; because of the IN
		// list, an inning with several such details still loses only one. The renames then swap
		// long action type names for short codes, with the same mapping applied to BaseBallAction
		// and BaseBallActionDetail.
		if (oldVersion < 55) {
			db.execSQL("update BaseBallPlayer set BattingStyle='',PitchingStyle=''");
			db
					.execSQL("update BaseBallInnings set hits = hits - 1 where _id "
							+ " in (select idBaseBallInnings from BaseBallAction action,BaseBallActionDetail actiondetail "
							+ " where action._id = actiondetail.idBaseBallAction and "
							+ " actiondetail.ActionDetailType = 'FCSNG' "
							+ " and BaseNr = 0)");

			db
					.execSQL("update BaseBallAction set ActionType = 'S' where ActionType = 'STRIKE'");
			db
					.execSQL("update BaseBallAction set ActionType = 'FS' where ActionType = 'FPSTRIKE'");
			db
					.execSQL("update BaseBallAction set ActionType = 'F' where ActionType = 'FOUL'");
			db
					.execSQL("update BaseBallAction set ActionType = 'B' where ActionType = 'BALL'");
			db
					.execSQL("update BaseBallAction set ActionType = 'BBA' where ActionType = 'BALLBATTERADVANCE'");
			db
					.execSQL("update BaseBallAction set ActionType = 'BRA' where ActionType = 'BALLRUNNERADVANCE'");
			db
					.execSQL("update BaseBallAction set ActionType = 'SB' where ActionType = 'STOLENBASE'");
			db
					.execSQL("update BaseBallAction set ActionType = 'SB1' where ActionType = 'STOLENBASESINGLE'");

			AppFiles
					.showStatusMessage(context,
							"Upgrading Scorefinger Database\n\nPlease wait, don't take any actions!!");
			db
					.execSQL("update BaseBallAction set ActionType = 'SBRUN' where ActionType = 'STOLENBASERUN'");

			db
					.execSQL("update BaseBallActionDetail set ActionDetailType = 'S' where ActionDetailType = 'STRIKE'");
			db
					.execSQL("update BaseBallActionDetail set ActionDetailType = 'FS' where ActionDetailType = 'FPSTRIKE'");
			db
					.execSQL("update BaseBallActionDetail set ActionDetailType = 'F' where ActionDetailType = 'FOUL'");
			db
					.execSQL("update BaseBallActionDetail set ActionDetailType = 'B' where ActionDetailType = 'BALL'");

			db
					.execSQL("update BaseBallActionDetail set ActionDetailType = 'BBA' where ActionDetailType = 'BALLBATTERADVANCE'");
			db
					.execSQL("update BaseBallActionDetail set ActionDetailType = 'BRA' where ActionDetailType = 'BALLRUNNERADVANCE'");

			db
					.execSQL("update BaseBallActionDetail set ActionDetailType = 'SB' where ActionDetailType = 'STOLENBASE'");
			db
					.execSQL("update BaseBallActionDetail set ActionDetailType = 'SB1' where ActionDetailType = 'STOLENBASESINGLE'");
			db
					.execSQL("update BaseBallActionDetail set ActionDetailType = 'SBRUN' where ActionDetailType = 'STOLENBASERUN'");
		}
		// Runs after the block above, emptying both stats tables and clearing StatFlag for every
		// game.
		if (oldVersion < 55) {
			db.execSQL("update BaseBallGame set StatFlag=0");
			db.execSQL("delete from BaseBallDefenseStats");
			db.execSQL("delete from BaseBallOffenseStats");
		}
		// Must stay before the GAMETIME step so that the demo games' new GameDate is the value
		// converted there.
		if (oldVersion < 58
				&& this.databaseName.equals("scorefingerhrundemo.db")) {
			db
					.execSQL("update BaseBallGame set GameDate='2014-04-10'");
		}
		if (oldVersion < 58 ) {
			// strftime('%s') yields seconds, which is what GAMETIME holds (BaseBallGame.gmTmSec).
			db
			.execSQL("update BaseBallGame set GAMETIME=strftime('%s', GameDate)");
			db
			.execSQL("update BaseBallGame set ERRCHK='Y'");
		}
		// Both fields are blanked first so that only games with MAXFIELDERS 10 end up with 'R'.
		if (oldVersion < 59 ) {
			db
			.execSQL("update BaseBallGame set TEAM1FLDRTENPOS='',TEAM2FLDRTENPOS=''");
			db
			.execSQL("update BaseBallGame set TEAM1FLDRTENPOS='R',TEAM2FLDRTENPOS='R' where MAXFIELDERS=10");
		}
		if (oldVersion < 60 ) {
			AppFiles
			.showStatusMessage(context,
					"Upgrading Scorefinger Database\n\nPlease wait, don't take any actions!!");
			// ActionSeq starts equal to _id for every existing action, so ordering by ActionSeq
			// gives the same order as _id for those rows; the new index covers that column.
			db
			.execSQL("update BaseBallAction set ActionSeq=_id");
			AppFiles
			.showStatusMessage(context,
					"Upgrading Scorefinger Database\n\nPlease wait, don't take any actions!!");
			db.execSQL("CREATE INDEX Action_ActionSeq ON BaseBallAction(ActionSeq)");
		}
		// Rewrites references to duplicate players and deletes the duplicates, using the teams
		// loaded from this same database.
		if (oldVersion < 61 ) {
			this.mergeDuplicatePlayers(db);
		}
		if (oldVersion < 62 ) {
			db.execSQL("update BaseBallGame set USERGAMENR='',UMPIRENM='',GAMENOTE=''");
		}
		if (oldVersion < 63 ) {
			db.execSQL("update BaseBallGame set TIMER='',TIMERSTATUS=''");
		}
		// SkipBatter becomes 'N' for every lineup row, and stored stats are cleared as in the
		// version 55 step.
		if (oldVersion < 66 ) {
			db.execSQL("update BaseBallTeamLineup set SkipBatter = 'N' ");
			db.execSQL("update BaseBallGame set StatFlag=0");
			db.execSQL("delete from BaseBallDefenseStats");
			db.execSQL("delete from BaseBallOffenseStats");
		}
		if (oldVersion < 68 ) {
			db.execSQL("update BaseBallGame set StatFlag=0");
			db.execSQL("delete from BaseBallDefenseStats");
			db.execSQL("delete from BaseBallOffenseStats");
		}
		if (oldVersion < 71 ) {
			db.execSQL("update BaseBallPlayer set FavPlayer=''");
		}
		if (oldVersion < 74 ) {
			db.execSQL("update BaseBallGame set StatFlag=0");
		}
		if (oldVersion < 77 ) {
			db.execSQL("update BaseBallGame set StatFlag=0");
		}
		// A game with status above 0 and equal runs becomes status 3. In the version 80 step after
		// it, status 0 games get 1 when team 1 has more runs and 2 when team 2 has more, and tied
		// status 0 games stay 0.
		if (oldVersion < 79 ) {
			db.execSQL("update BaseBallGame set GameStatus=3 where GameStatus > 0 and Team1Runs = Team2Runs");
			db.execSQL("update BaseBallGame set StatFlag=0");
		}
		if (oldVersion < 80 ) {
			db.execSQL("update BaseBallGame set GameStatus=1 where GameStatus = 0 and Team1Runs > Team2Runs");
			db.execSQL("update BaseBallGame set GameStatus=2 where GameStatus = 0 and Team2Runs > Team1Runs");
			db.execSQL("update BaseBallGame set StatFlag=0");
		}
		if (oldVersion < 82 ) {
			db.execSQL("update BaseBallGame set StatFlag=0");
		}
		// Reached only when no step above threw, so the completion message means every applicable
		// step ran.
		AppFiles
				.showStatusMessage(context, "Upgrade Completed!");		
		Toast.makeText(context, "Upgraded Scorefinger database",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Reports whether a usable database file exists by opening it read-only; an SQLiteException
	 * during the open is logged and counts as missing. For a name containing "demo", a file whose
	 * stored version is below 61 also counts as missing, so the constructor replaces it with the
	 * asset copy, while any other file that opens counts as present.
	 */
	private boolean databaseExists(String dbName) {
		SQLiteDatabase checkDB = null;

		try {
			File dbdir = this.context.getDatabasePath(dbName);
			if (dbdir != null) {
				String fileName = dbdir.getAbsolutePath();
				Log.d("scorefinger", "===== Database file path is " + fileName);
				checkDB = SQLiteDatabase.openDatabase(fileName, null,
						SQLiteDatabase.OPEN_READONLY);
			}
		} catch (SQLiteException e) {
			Log.v("Scorefinger", "Database doesn't exist error :"
					+ e.getMessage());
		}
		boolean dbexist = (checkDB != null);
		if (dbexist) {
			if (dbName.contains("demo")) {
				if (checkDB.getVersion() >= 61)
					dbexist = true;
				else
					dbexist = false;
			} else
				dbexist = true;

			// The check handle is closed before returning so it does not stay open alongside the
			// helper's own connection.
			checkDB.close();
		}
		return dbexist;
	}

	/**
	 * Loads every team with its players, for the duplicate merge and for AppFiles. The cursor is
	 * closed only when it returned rows.
	 */
	ArrayList<BaseBallTeam> loadTeams(SQLiteDatabase db) {
		// Columns are then looked up by name, so their order in the select list does not matter.
		Cursor c = db.rawQuery("select _id,TeamShortName,TeamName,State,City,WebTeamID,TeamType from BaseBallTeam order by TeamName asc", null);
		ArrayList<BaseBallTeam> teamList = new ArrayList<BaseBallTeam>();
		if (c.moveToFirst()) {
			int colTeamIdId = c.getColumnIndex("_id");
			int colTeamShortName = c.getColumnIndex("TeamShortName");
			int colTeamName = c.getColumnIndex("TeamName");
			int colState = c.getColumnIndex("State");
			int colCity = c.getColumnIndex("City");
			int colWebTeamID  = c.getColumnIndex("WebTeamID");
			int colTeamType = c.getColumnIndex("TeamType");
			
			do {
				BaseBallTeam team = new BaseBallTeam(c.getString(colTeamName),
						c.getString(colTeamShortName), c.getInt(colTeamIdId));
				team.setState(c.getString(colState));
				team.setCity(c.getString(colCity));
				team.setWebTeamID(c.getInt(colWebTeamID));
				// TeamType "C" marks a co-ed (co-rec) team.
				team.setCoRecTeam("C".equals(c.getString(colTeamType)));
				
				// Runs one player query per team on the same open database.
				team.setTeamMembers(this.loadPlayers(team.getTeamID(), db));
				teamList.add(team);
			} while (c.moveToNext());
			c.close();
		}
		return teamList;
	}
	
	/**
	 * Loads one team's players keyed by player id. The SQL orders by jersey number then last name,
	 * but the Hashtable does not keep that order. The cursor is closed only when rows came back,
	 * and no rows gives an empty table.
	 */
	Hashtable<Integer, BaseBallPlayer> loadPlayers(int teamID, SQLiteDatabase db) {
		Cursor c = db.rawQuery(
				"select * from BaseBallPlayer where BaseBallPlayer.idBaseBallTeam = "
						+ teamID + "  order by JerseyNumber asc,LastName asc", null);
		Hashtable<Integer, BaseBallPlayer> playersTable = new Hashtable<Integer, BaseBallPlayer>();
		if (c.moveToFirst()) {
			int colID = c.getColumnIndex("_id");
			int colFName = c.getColumnIndex("FirstName");
			int colLName = c.getColumnIndex("LastName");
			int colJerseyNumber = c.getColumnIndex("JerseyNumber");
			int colBattingPos = c.getColumnIndex("BattingPos");
			int colFieldingPos = c.getColumnIndex("FieldingPos");
			int colPlayerType = c.getColumnIndex("PlayerType");
			int colSex = c.getColumnIndex("Gender");
			int colStatus = c.getColumnIndex("Status");
			int colBattingStyle = c.getColumnIndex("BattingStyle");
			int colPitchingStyle = c.getColumnIndex("PitchingStyle");
			int colFavPlayer = c.getColumnIndex("FavPlayer");
			
			do {
				// The jersey number is read as a string and the batting position as an int,
				// matching the constructor's parameters.
				BaseBallPlayer player = new BaseBallPlayer(c
						.getString(colFName), c.getString(colLName), c
						.getString(colJerseyNumber), c.getInt(colID), c
						.getInt(colBattingPos), teamID);
				player.setFieldingPosition(c.getInt(colFieldingPos));
				player.setPlayerType(c.getString(colPlayerType));
				player.setSx(c.getString(colSex));
				player.setSt(c.getString(colStatus));
				player.setBtSt(c.getString(colBattingStyle));
				player.setPtSt(c.getString(colPitchingStyle));
				player.setFv(c.getString(colFavPlayer));

				playersTable.put(player.getPlayerID(), player);
			} while (c.moveToNext());
			c.close();
		}
		return playersTable;
	}

	/**
	 * For every team whose BaseBallTeam reports duplicate players, takes its map of duplicate id
	 * to kept id and moves each stored reference over before deleting the duplicate row. Field,
	 * lineup and stats updates are limited to the team's id, while game pitcher results, actions
	 * and action details match on player id alone.
	 */
	private void mergeDuplicatePlayers(SQLiteDatabase db) {
		AppFiles
		.showStatusMessage(context,
				"Upgrading Scorefinger Database\n\nPlease wait, don't take any actions!!");
		ArrayList<BaseBallTeam> teams = this.loadTeams(db);
		if (teams != null) {
			Iterator<BaseBallTeam> teamIterator = teams.iterator();
			while(teamIterator.hasNext()){
				BaseBallTeam team = teamIterator.next();
				if (team.isDuplicateTmpPlayers()) {
					HashMap<Integer, Integer> dupToGood = team
							.getDupToGoodPlayerMap();
					AppFiles
					.showStatusMessage(context,
							"Upgrading Scorefinger Database\n\nPlease continue to wait, don't take any actions!!");
			
					Iterator<Entry<Integer, Integer>> playerMap = dupToGood
							.entrySet().iterator();
					while(playerMap.hasNext()) {
						Entry<Integer, Integer> entry = playerMap.next();
						Integer dupPlayerId = entry.getKey();
						Integer goodPlayerId = entry.getValue();
	
						// Example: with the map entry 12 to 7 on team 3, a defense field row of
						// team 3 with idPitcher 12 becomes 7, while a row of another team with
						// idPitcher 12 is left as it is.
						db.execSQL("update BaseBallDefenseField set idPitcher = " + goodPlayerId + " where idPitcher=" + dupPlayerId + " and idDefenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallDefenseField set idFirstBaseman = " + goodPlayerId + " where idFirstBaseman=" + dupPlayerId + " and idDefenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallDefenseField set idSecondBaseman = " + goodPlayerId + " where idSecondBaseman=" + dupPlayerId + " and idDefenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallDefenseField set idThirdBaseman = " + goodPlayerId + " where idThirdBaseman=" + dupPlayerId + " and idDefenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallDefenseField set idShortStop = " + goodPlayerId + " where idShortStop=" + dupPlayerId + " and idDefenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallDefenseField set idRightOutfielder = " + goodPlayerId + " where idRightOutfielder=" + dupPlayerId + " and idDefenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallDefenseField set idLeftOutfielder = " + goodPlayerId + " where idLeftOutfielder=" + dupPlayerId + " and idDefenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallDefenseField set idCenterOutfielder = " + goodPlayerId + " where idCenterOutfielder=" + dupPlayerId + " and idDefenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallDefenseField set idCatcher = " + goodPlayerId + " where idCatcher=" + dupPlayerId + " and idDefenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallDefenseField set idRover = " + goodPlayerId + " where idRover=" + dupPlayerId + " and idDefenseTeam=" + team.getTeamID() );
	
						db.execSQL("update BaseBallOffenseField set idHomeBasePlayer = " + goodPlayerId + " where idHomeBasePlayer=" + dupPlayerId + " and idOffenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallOffenseField set idFirstBasePlayer = " + goodPlayerId + " where idFirstBasePlayer=" + dupPlayerId + " and idOffenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallOffenseField set idSecondBasePlayer = " + goodPlayerId + " where idSecondBasePlayer=" + dupPlayerId + " and idOffenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallOffenseField set idThirdBasePlayer = " + goodPlayerId + " where idThirdBasePlayer=" + dupPlayerId + " and idOffenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallOffenseField set idFirstBaseOriginal = " + goodPlayerId + " where idFirstBaseOriginal=" + dupPlayerId + " and idOffenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallOffenseField set idSecondBaseOriginal = " + goodPlayerId + " where idSecondBaseOriginal=" + dupPlayerId + " and idOffenseTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallOffenseField set idThirdBaseOriginal = " + goodPlayerId + " where idThirdBaseOriginal=" + dupPlayerId + " and idOffenseTeam=" + team.getTeamID() );
	
						db.execSQL("update BaseBallTeamLineup set idBaseBallPlayer = " + goodPlayerId + " where idBaseBallPlayer=" + dupPlayerId + " and idBaseBallTeam=" + team.getTeamID() );
	
						db.execSQL("update BaseBallOffenseStats set idBaseBallPlayer = " + goodPlayerId + " where idBaseBallPlayer=" + dupPlayerId + " and idBaseBallTeam=" + team.getTeamID() );
						db.execSQL("update BaseBallDefenseStats set idBaseBallPlayer = " + goodPlayerId + " where idBaseBallPlayer=" + dupPlayerId + " and idBaseBallTeam=" + team.getTeamID() );
	
						db.execSQL("update BaseBallGame set idWnPt = " + goodPlayerId + " where idWnPt=" + dupPlayerId);
						db.execSQL("update BaseBallGame set idLsPt = " + goodPlayerId + " where idLsPt=" + dupPlayerId);
						db.execSQL("update BaseBallGame set idSvPt = " + goodPlayerId + " where idSvPt=" + dupPlayerId);
	
						db.execSQL("update BaseBallAction set idPitcher = " + goodPlayerId + " where idPitcher=" + dupPlayerId);
						db.execSQL("update BaseBallAction set idBatter = " + goodPlayerId + " where idBatter=" + dupPlayerId);
	
						db.execSQL("update BaseBallActionDetail set idOffensePlayer = " + goodPlayerId + " where idOffensePlayer=" + dupPlayerId);
						db.execSQL("update BaseBallActionDetail set idDefensePlayer = " + goodPlayerId + " where idDefensePlayer=" + dupPlayerId);
						db.execSQL("update BaseBallActionDetail set idSubstPlayer = " + goodPlayerId + " where idSubstPlayer=" + dupPlayerId);
						
						// BaseBallActionSupport holds its values as text, so the ids are compared
						// and written as quoted strings.
						db.execSQL("update BaseBallActionSupport set Value = '" + goodPlayerId + "' where Value='" + dupPlayerId + "'");
	
						// Deleted last, after every reference has been moved to the kept player.
						db.delete("BaseBallPlayer", "_id=?", new String[] { String.valueOf(dupPlayerId) });
					}
				}
			}
		}
	}
	/**
	 * Copies database from assets to the device
	 * 
	 * @param dbName
	 *            name of the database file in the assets folder.
	 * */

	public void copyDatabaseFromAssets(String dbName) throws IOException {

		Log.d("Scorefinger", "Copying database " + dbName
				+ "from asset to device in openhelper");
		// The asset must have the same file name as the database; a missing asset throws
		// IOException, which the constructor turns into an Error.
		InputStream myInput = this.context.getAssets().open(dbName);

		File dbdir = this.context.getDatabasePath(dbName);
		String fName = "";
		if (dbdir != null)
			fName = dbdir.getAbsolutePath();

		// FileOutputStream truncates any existing file, so the empty database the constructor
		// created is fully replaced.
		OutputStream myOutput = new FileOutputStream(fName);
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
		System.out
				.println("==================== completed copying db from asset to device in openhelper ==================");
	}
}
