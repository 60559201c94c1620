/*
 * Holds, as static data built once at class load, the columns to add to existing database tables,
 * each a ColumnDef with an integer number, and turns one entry into an ALTER TABLE statement.
 * Twelve per-table lists are filled in the static block and then registered in tableColumns under
 * their table names, so a caller can look up a table, walk its list and pass each entry to
 * addColumnSql. Within every list the numbers never decrease, because entries are appended in
 * ascending number order.
 */
package com.brivenix.scorefinger.schema;

import java.util.ArrayList;
import java.util.Hashtable;

public class TableSchema {
  // Columns added to existing tables, keyed by table name
  public static final Hashtable<String, ArrayList<ColumnDef>> tableColumns = new Hashtable<String, ArrayList<ColumnDef>>();

  /**
   * Each list is filled only by the static block and registered under exactly one table name; the
   * same column name may sit in several lists (PitchCount is in three) because each list targets a
   * different table.
   */
  public static final ArrayList<ColumnDef> actionColumns = new ArrayList<ColumnDef>();
  public static final ArrayList<ColumnDef> inningsColumns = new ArrayList<ColumnDef>();
  public static final ArrayList<ColumnDef> actionDetailColumns = new ArrayList<ColumnDef>();
  public static final ArrayList<ColumnDef> gameColumns = new ArrayList<ColumnDef>();
  public static final ArrayList<ColumnDef> teamLineupColumns = new ArrayList<ColumnDef>();
  public static final ArrayList<ColumnDef> defenseFieldColumns = new ArrayList<ColumnDef>();
  public static final ArrayList<ColumnDef> playerColumns = new ArrayList<ColumnDef>();
  public static final ArrayList<ColumnDef> teamColumns = new ArrayList<ColumnDef>();

  public static final ArrayList<ColumnDef> offenseStatsColumns = new ArrayList<ColumnDef>();
  public static final ArrayList<ColumnDef> defenseStatsColumns = new ArrayList<ColumnDef>();
  public static final ArrayList<ColumnDef> offenseFieldColumns = new ArrayList<ColumnDef>();

  public static final ArrayList<ColumnDef> undoActionColumns = new ArrayList<ColumnDef>();

  /**
   * Plain concatenation of table name, column name and sqlType with single spaces; position and
   * defaultValue are not read, so no DEFAULT clause is emitted. Names go in unquoted and must be
   * valid bare identifiers. Example: BaseBallGame with (GAMETIME, 58, LONG) gives ALTER TABLE
   * BaseBallGame ADD COLUMN GAMETIME LONG. A null column throws NullPointerException.
   */
  public static String addColumnSql(String tableName, ColumnDef column) {
    return "ALTER TABLE " + tableName + " ADD COLUMN " + column.name + " " + column.sqlType;
  }


  static {
    // Static initializers run in textual order, so the list fields above already exist when this
    // block runs; every entry passes the same empty default value, which addColumnSql ignores.
    actionColumns.add(new ColumnDef("PitchCount", 2, "INTEGER", ""));
    inningsColumns.add(new ColumnDef("PitchCount", 2, "INTEGER", ""));

    actionDetailColumns.add(new ColumnDef("BaseNr", 3, "INTEGER", ""));

    // Entries sharing a number keep the order they are added in, since ArrayList preserves
    // insertion order.
    gameColumns.add(new ColumnDef("MaxBatters", 6, "INTEGER", ""));
    gameColumns.add(new ColumnDef("MaxFielders", 6, "INTEGER", ""));
    gameColumns.add(new ColumnDef("MaxPitches", 6, "INTEGER", ""));
    teamLineupColumns.add(new ColumnDef("PitchCount", 6, "INTEGER", ""));
    defenseFieldColumns.add(new ColumnDef("idRover", 6, "INTEGER", ""));

    // The group numbered 9 is the first to use STRING; addColumnSql copies it verbatim, e.g. ALTER
    // TABLE BaseBallGame ADD COLUMN Team1AutoRotate STRING.
    gameColumns.add(new ColumnDef("Team1MaxBatters", 9, "INTEGER", ""));
    gameColumns.add(new ColumnDef("Team2MaxBatters", 9, "INTEGER", ""));
    gameColumns.add(new ColumnDef("Team1AutoRotate", 9, "STRING", ""));
    gameColumns.add(new ColumnDef("Team2AutoRotate", 9, "STRING", ""));
    gameColumns.add(new ColumnDef("AppVerCode", 9, "INTEGER", ""));
    inningsColumns.add(new ColumnDef("LineupPrompt", 9, "STRING", ""));

    gameColumns.add(new ColumnDef("StatFlag", 14, "INTEGER", ""));

    // Number 15 touches three tables at once, so entries are grouped by number, not by table.
    gameColumns.add(new ColumnDef("LineupType", 15, "STRING", ""));
    playerColumns.add(new ColumnDef("Gender", 15, "STRING", ""));

    teamColumns.add(new ColumnDef("TeamType", 15, "STRING", ""));

    actionDetailColumns.add(new ColumnDef("DetDesc", 17, "STRING", ""));

    gameColumns.add(new ColumnDef("Pub", 20, "STRING", ""));

    offenseStatsColumns.add(new ColumnDef("Single", 22, "INTEGER", ""));
    offenseStatsColumns.add(new ColumnDef("TotalBases", 22, "INTEGER", ""));
    offenseStatsColumns.add(new ColumnDef("HBPitch", 22, "INTEGER", ""));
    offenseStatsColumns.add(new ColumnDef("SFly", 22, "INTEGER", ""));
    offenseStatsColumns.add(new ColumnDef("PBall", 22, "INTEGER", ""));
    offenseStatsColumns.add(new ColumnDef("WPitch", 22, "INTEGER", ""));

    // TBSTAT appears in both gameColumns and inningsColumns, which yields two separate ALTER
    // statements, one per table.
    gameColumns.add(new ColumnDef("ITB", 23, "STRING", ""));
    gameColumns.add(new ColumnDef("TB", 23, "INTEGER", ""));

    gameColumns.add(new ColumnDef("TS", 23, "INTEGER", ""));
    gameColumns.add(new ColumnDef("TOUT", 23, "INTEGER", ""));
    gameColumns.add(new ColumnDef("TRRULE", 23, "STRING", ""));
    gameColumns.add(new ColumnDef("TBSTAT", 23, "STRING", ""));
    inningsColumns.add(new ColumnDef("TBSTAT", 23, "STRING", ""));

    gameColumns.add(new ColumnDef("MAXRUNS", 25, "INTEGER", ""));
    gameColumns.add(new ColumnDef("LASTINNRUNLIMIT", 25, "STRING", ""));

    actionDetailColumns.add(new ColumnDef("BallPos", 29, "STRING", ""));

    actionDetailColumns.add(new ColumnDef("OutBaseNr", 32, "INTEGER", ""));
    actionDetailColumns.add(new ColumnDef("idSubstPlayer", 32, "INTEGER", ""));
    playerColumns.add(new ColumnDef("Status", 32, "STRING", ""));

    actionColumns.add(new ColumnDef("idBatter", 33, "INTEGER", ""));

    offenseStatsColumns.add(new ColumnDef("Runs", 33, "INTEGER", ""));

    defenseStatsColumns.add(new ColumnDef("FPSC", 34, "INTEGER", ""));

    defenseStatsColumns.add(new ColumnDef("PO", 37, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("AST", 37, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("ERR", 37, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("CS", 37, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("PIK", 37, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("CF", 37, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("PB", 37, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("UTS", 37, "INTEGER", ""));

    // Number 41 brings the first LONG column, UPLOADMS.
    gameColumns.add(new ColumnDef("UPLOADSTATUS", 41, "STRING", ""));
    gameColumns.add(new ColumnDef("WEBGAMEID", 41, "INTEGER", ""));
    gameColumns.add(new ColumnDef("UPLOADMS", 41, "LONG", ""));
    gameColumns.add(new ColumnDef("idBaseBallLeague", 41, "INTEGER", ""));
    gameColumns.add(new ColumnDef("WEBLEAGUEID", 41, "INTEGER", ""));
    teamColumns.add(new ColumnDef("WebTeamID", 41, "INTEGER", ""));

    teamLineupColumns.add(new ColumnDef("idRunner", 43, "INTEGER", ""));

    offenseFieldColumns.add(new ColumnDef("idFirstBaseOriginal", 43, "INTEGER", ""));
    offenseFieldColumns.add(new ColumnDef("idSecondBaseOriginal", 43, "INTEGER", ""));
    offenseFieldColumns.add(new ColumnDef("idThirdBaseOriginal", 43, "INTEGER", ""));

    defenseStatsColumns.add(new ColumnDef("HBP", 44, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("BF", 44, "INTEGER", ""));

    defenseStatsColumns.add(new ColumnDef("IPNUM", 51, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("IPDEN", 51, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("OUT", 51, "INTEGER", ""));
    // ERA is the only FLOAT column in the block.
    defenseStatsColumns.add(new ColumnDef("ERA", 51, "FLOAT", ""));
    gameColumns.add(new ColumnDef("MAXRUNINN", 51, "INTEGER", ""));
    offenseStatsColumns.add(new ColumnDef("SB", 51, "INTEGER", ""));
    offenseStatsColumns.add(new ColumnDef("PF", 51, "INTEGER", ""));
    offenseStatsColumns.add(new ColumnDef("ASB", 51, "INTEGER", ""));

    defenseStatsColumns.add(new ColumnDef("CI", 52, "INTEGER", ""));

    // TeamPC and PitcherPC go into both actionColumns and inningsColumns under 53.
    actionColumns.add(new ColumnDef("CurrTeamPC", 53, "INTEGER", ""));
    actionColumns.add(new ColumnDef("CurrPitcherPC", 53, "INTEGER", ""));
    actionColumns.add(new ColumnDef("TeamPC", 53, "INTEGER", ""));
    actionColumns.add(new ColumnDef("PitcherPC", 53, "INTEGER", ""));
    inningsColumns.add(new ColumnDef("TeamPC", 53, "INTEGER", ""));
    inningsColumns.add(new ColumnDef("PitcherPC", 53, "INTEGER", ""));

    playerColumns.add(new ColumnDef("BattingStyle", 55, "STRING", ""));
    playerColumns.add(new ColumnDef("PitchingStyle", 55, "STRING", ""));

    defenseStatsColumns.add(new ColumnDef("b1", 56, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("b2", 56, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("b3", 56, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("blk", 56, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("wn", 56, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("ls", 56, "INTEGER", ""));
    defenseStatsColumns.add(new ColumnDef("sv", 56, "INTEGER", ""));

    gameColumns.add(new ColumnDef("idWnPt", 56, "INTEGER", ""));
    gameColumns.add(new ColumnDef("idLsPt", 56, "INTEGER", ""));
    gameColumns.add(new ColumnDef("idSvPt", 56, "INTEGER", ""));
    gameColumns.add(new ColumnDef("ERRCHK", 56, "STRING", ""));

    gameColumns.add(new ColumnDef("GAMETIME", 58, "LONG", ""));

    gameColumns.add(new ColumnDef("TEAM1FLDRTENPOS", 59, "STRING", ""));
    gameColumns.add(new ColumnDef("TEAM2FLDRTENPOS", 59, "STRING", ""));

    // These two entries and UndoType are the only members of undoActionColumns, all numbered 60.
    actionColumns.add(new ColumnDef("ActionSeq", 60, "LONG", ""));
    undoActionColumns.add(new ColumnDef("ActionSeq", 60, "LONG", ""));
    undoActionColumns.add(new ColumnDef("UndoType", 60, "STRING", ""));

    gameColumns.add(new ColumnDef("USERGAMENR", 62, "STRING", ""));
    gameColumns.add(new ColumnDef("UMPIRENM", 62, "STRING", ""));
    gameColumns.add(new ColumnDef("GAMENOTE", 62, "STRING", ""));

    gameColumns.add(new ColumnDef("MAXKBF", 63, "INTEGER", ""));
    gameColumns.add(new ColumnDef("TIMER", 63, "STRING", ""));
    gameColumns.add(new ColumnDef("TIMERSTATUS", 63, "STRING", ""));
    gameColumns.add(new ColumnDef("TIMERLIMIT", 63, "INTEGER", ""));
    gameColumns.add(new ColumnDef("TIMERVALUE", 63, "LONG", ""));

    inningsColumns.add(new ColumnDef("KBFoul", 63, "INTEGER", ""));
    actionColumns.add(new ColumnDef("KBFoul", 63, "INTEGER", ""));

    teamLineupColumns.add(new ColumnDef("SkipBatter", 66, "STRING", ""));

    // 71 is the highest number used here, so FavPlayer ends playerColumns.
    playerColumns.add(new ColumnDef("FavPlayer", 71, "STRING", ""));

    // The Hashtable stores the list references, so whether these puts come before or after the
    // adds does not change what a lookup sees. Twelve keys, one per list; get returns null for an
    // unregistered table name, and Hashtable rejects null keys and values.
    tableColumns.put("BaseBallAction", actionColumns);
    tableColumns.put("BaseBallInnings", inningsColumns);
    tableColumns.put("BaseBallActionDetail", actionDetailColumns);
    tableColumns.put("BaseBallGame", gameColumns);
    tableColumns.put("BaseBallTeamLineup", teamLineupColumns);
    tableColumns.put("BaseBallDefenseField", defenseFieldColumns);
    tableColumns.put("BaseBallPlayer", playerColumns);
    tableColumns.put("BaseBallTeam", teamColumns);
    tableColumns.put("BaseBallOffenseStats", offenseStatsColumns);
    tableColumns.put("BaseBallDefenseStats", defenseStatsColumns);
    tableColumns.put("BaseBallOffenseField", offenseFieldColumns);
    tableColumns.put("BaseBallUndoAction", undoActionColumns);
  }
}
