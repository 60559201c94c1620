/*
 * Holds the loaded game in memory as a singleton (game, score, offense and defense fields, one
 * lineup manager per team) and turns each scoring input into a BaseBallAction saved through
 * AppFiles. Recording methods build the action around a clone of the half-inning summary taken
 * before any change, then update score and fields and save. They then ask score.getNextPlay(game)
 * what follows: 5 continues the half, 3 or 4 starts the next half, 1 or 2 ends the game. Balls in
 * play use a separate UUID-keyed BaseBallPlateAppearance, which finishInPlay folds into one
 * action. undoLastAction restores the snapshot stored with the newest action. init must precede
 * use, and loadGame must precede any play method.
 */
package com.brivenix.scorefinger;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.schema.AppFiles;
import com.brivenix.scorefinger.stats.PitcherStatsLoader;
import com.brivenix.scorefinger.web.SyncTrigger;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;

/**
 * Represents a Controller Instance which facilitates actions associated with
 * a baseball game
 *
 */
public class BaseBallGameController
{
	/**
	 * Written only through setDebugEnabled, and init always sets it to true.
	 */
	private static boolean initialized = false;
	/**
	 * Short, process-wide list of recent action labels; addLogEntry trims it to the three newest,
	 * and clearLog swaps in a new empty list.
	 */
	public static ArrayList<String> eventLog = new ArrayList<String>();
	
	/** In memory set of all game data and current status for handling operations */
	private BaseBallGame game;
	/**
	 * Score of the loaded game; loadGame builds it, undoLastAction replaces it with a rebuilt
	 * object, and the substitution editors reload it from the database.
	 */
	private BaseBallScore score;
	/**
	 * Base occupants of the live half-inning: slot 0 is the batter at home and slots 1 to 3 are
	 * the bases, with -1 for an empty slot. Each slot also keeps an original (lineup) player ID,
	 * which differs from the occupant when a substitute runner is on.
	 */
	private BaseBallOffenseField offenseField=null;
	/**
	 * Fielders of the team in the field, by fielding position; pitch statistics and every action
	 * record read the pitcher from it.
	 */
	private BaseBallDefenseField defenseField=null;
	
	/**
	 * State of the ball currently in play, created by startPlay and matched against the UUID key
	 * the caller passes; it holds a cloned score, a fresh offense field for the new base
	 * positions, the event stack and a cloned PlayerStatLine context.
	 */
	private BaseBallPlateAppearance gameState=null; 
	
	/**
	 * Play label outside a ball in play; loadGame resets it to READYTOPITCH, and startPlay and
	 * undoLastInPlayItem clone it as the in-play context.
	 */
	private PlayerStatLine actionSink = null;
	
	/**
	 * Application-wide context used for toasts and for the database helper.
	 */
	private Context context = null;
    /**
     * The single controller; init creates it and release drops it.
     */
    private static volatile BaseBallGameController instance=null;
    /** The object that actually does adds/updates/deletes to the database and is responsible for saving data of any sort. */
    public AppFiles calculator = null;
    /**
     * Lineup managers keyed by team ID. loadGame replaces the map with one entry for each team of
     * the current half, so getLineupMgr returns null for any other team ID.
     */
    private HashMap<Integer, BaseBallTeamLineupMgr> lineupMgrs =
    	new HashMap<Integer, BaseBallTeamLineupMgr>();
    /**
     * Database ID of the loaded game, -1 until loadGame runs; undo, lineup and stats queries are
     * all scoped by it.
     */
    int gameId = -1;
    
    /**
     * Sync trigger for published games, created on first use by sendPubMessage and discarded by
     * stopPubSync.
     */
    private SyncTrigger actionLog = null;
    
    private static Date startTime = null;
    private static Date endTime = null;
	private static long batterIndex = 0;
	private String lastMessage = "";
	/**
	 * Backs getInProgress and setInProgress; advanceInningsHalf sets it when a tiebreak half
	 * begins.
	 */
	private boolean flagState = false;
	
	/**
	 * Constructor for the controller.
	 * No configuration requires at this time
	 */
	private BaseBallGameController(Context ctx)
	{
		// The application context is kept so the long-lived singleton does not hold on to the
		// caller's context; ctx has to be non-null because it is dereferenced here.
		context = ctx.getApplicationContext();
		createDbHelper(context);
	}
	
	/**
	 * Get a singleton instance of the Controller
	 * @return The Controller Instance
	 */
	public static synchronized BaseBallGameController getInstance()
    { 
        // Builds the instance with no context when none exists yet; init(Context) is the path that
        // hands a real context to the constructor.
        if(instance==null) {
            instance = new BaseBallGameController(null);
         }
        
        return instance;
    }
    
	/**
	 * Closes and recreates the database helper, if one exists
	 */
	public void reload()
	{
		// Nothing happens until a helper has been created; afterwards the old one is closed before
		// a new one is opened on the stored context.
		if ( calculator != null )
		{
			calculator.close();
			createDbHelper(context);
		}
	}
	
	public static boolean isUninitialized()
	{
		// True until init or getInstance has created the singleton, and again after release.
		return (instance == null);
	}
	
    /**
     * Initialize and Get a singleton instance of the Controller
     * @return The Controller Instance
     */
    public static synchronized BaseBallGameController init(Context ctx)
    { 
    	// Every init call turns the debug flag on, whether or not the instance already exists.
    	setDebugEnabled(true);
        if(instance==null) {
            instance = new BaseBallGameController(ctx);
        } else {
        	// An existing controller keeps its loaded game and fields; only the context is
        	// refreshed, so a new screen can reuse the game in memory.
        	instance.context = ctx.getApplicationContext();
        }
        
        return instance;
    }

    /**
     * Release the singleton instance of the Controller
     */
    public void release()
    { 
    	 // Closes the helper and forgets the singleton, so the next init builds a controller with
    	 // no loaded game.
    	 if ( calculator != null) { 
    		 calculator.close();
     	 }
    	 instance = null;
    }

    private void createDbHelper(Context ctx)
    {
    	// The helper is opened with the app-wide game status held by BaseBallApp.
    	calculator = new AppFiles(ctx, BaseBallApp.gameStatus);
    }

    /**
     * Get the database helper, creating it if needed and a context is known
     */
    public AppFiles getDbHelper()
    {
    	// Rebuilds the helper lazily when it is missing, but only once a context is known;
    	// otherwise it returns null.
    	if ( calculator == null && context != null ) {
    		createDbHelper(context);
    	}
    	return calculator;
    }
    
    /**
     * Creates and persists the first half-inning of a game entirely in the database, using local
     * objects only: a new innings row, an offense field with batting position 1 at bat, and a
     * defense field filled from the fielding lineup. The controller's in-memory state is not
     * touched, so a later loadGame reads what this wrote.
     */
    public static void startNewInnings(int gameId, int offenseTeamId, int defenseTeamId, int inningNo, int offenseLnGrpInd) {
    	
    	BaseBallGame newGame = getInstance().getDbHelper().getGame(gameId);
    	BaseBallScore score = new BaseBallScore(newGame.getGameID(),newGame.getTeam1ID(),newGame.getTeam2ID());
    	// The next-play code for this fresh score decides how initNextInnings sets up the half.
    	score.initNextInnings(score.getNextPlay(newGame));
    	
    	// The inserted row ID is cast to int and written to both the half summary and the game, so
    	// loadGame later finds this half as the current one.
    	int newInningsNo = (int)getInstance().getDbHelper().insertHalfInning(score.getCurrentInningsHalfSummary());
    	score.getCurrentInningsHalfSummary().setInningsID(newInningsNo);
    	newGame.setCurrInningsID(newInningsNo);
    	getInstance().getDbHelper().updateGame(newGame);
    	BaseBallTeamLineupMgr dbOffLineupMgr = new BaseBallTeamLineupMgr(gameId, offenseTeamId);
    	// The lineup is read with a third argument of -1; the lineup loads in loadGame use the
    	// two-argument form.
    	dbOffLineupMgr.setLineupTable(getInstance().getDbHelper().getTeamLineup(gameId, offenseTeamId, -1));
    	BaseBallOffenseField newOffenseField = new BaseBallOffenseField(score.getCurrentInningsSummary().getInningsID());
    	// The first batter is whoever holds batting position 1 in the stored lineup.
    	newOffenseField.setHomeBasePlayerID(dbOffLineupMgr.getPlayerIDForBattingPos(1));
    	newOffenseField.setOffenseTeamID(offenseTeamId);
    	newOffenseField.setCurrBattingPos(1);
		// The saved row ID is kept so the half-inning can point at this field.
		int newOffenseFieldID = (int)getInstance().getDbHelper().saveOffenseField(newOffenseField);
		
		BaseBallTeamLineupMgr dbDefLineupMgr = new BaseBallTeamLineupMgr(gameId, defenseTeamId);
    	dbDefLineupMgr.setLineupTable(getInstance().getDbHelper().getTeamLineup(gameId, defenseTeamId, -1));
	    BaseBallDefenseField newDefenseField = new BaseBallDefenseField(score.getCurrentInningsSummary().getInningsID());
		newDefenseField.setDefenseTeamID(defenseTeamId);
		
		// Fielding positions run 1 pitcher, 2 catcher, 3 first base, 4 second, 5 third, 6
		// shortstop, 7 left, 8 center, 9 right and 10 rover, and each player is taken from the
		// lineup slot with that number.
		newDefenseField.setPitcher(dbDefLineupMgr.getPlayerIDForFieldingPos(1));	
    	newDefenseField.setFirstBaseman(dbDefLineupMgr.getPlayerIDForFieldingPos(3));
    	newDefenseField.setSecondBaseman(dbDefLineupMgr.getPlayerIDForFieldingPos(4));
    	newDefenseField.setThirdBaseman(dbDefLineupMgr.getPlayerIDForFieldingPos(5));
    	newDefenseField.setShortStop(dbDefLineupMgr.getPlayerIDForFieldingPos(6));
    	newDefenseField.setRightFielder(dbDefLineupMgr.getPlayerIDForFieldingPos(9));
    	newDefenseField.setCenterFielder(dbDefLineupMgr.getPlayerIDForFieldingPos(8));
    	newDefenseField.setLeftFielder(dbDefLineupMgr.getPlayerIDForFieldingPos(7));
    	newDefenseField.setCatcher(dbDefLineupMgr.getPlayerIDForFieldingPos(2));
    	newDefenseField.setRover(dbDefLineupMgr.getPlayerIDForFieldingPos(10));
		int newDefenseFieldID = (int)getInstance().getDbHelper().saveDefenseField(newDefenseField);
		
		// Both field IDs exist only after the two saves above, so the half-inning row is updated
		// last with the links and with both group IDs reset to 0.
		score.getCurrentInningsHalfSummary().setDefenseFieldID(newDefenseFieldID);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(newOffenseFieldID);
		score.getCurrentInningsHalfSummary().setDefLnGrpID(0);
		score.getCurrentInningsHalfSummary().setOffLnGrpID(0);
		getInstance().getDbHelper().updateHalfInning(score.getCurrentInningsHalfSummary());
    }
    
    /**
     * Loads the game with this ID into memory: score, fields, both lineups and the per-play
     * context. It must run before any recording method, and it needs calculator already set and a
     * current half with valid field IDs.
     */
    public void loadGame(int gameId)
    {
    	this.gameId = gameId;
    	game = calculator.getGame(gameId);
    	// A fresh map keeps lineup managers of a previously loaded game from surviving.
    	lineupMgrs =
        	new HashMap<Integer, BaseBallTeamLineupMgr>();
    	score = new BaseBallScore(gameId,game.getTeam1ID(),game.getTeam2ID());
    	// The score takes every stored inning and is positioned on the game's current innings ID.
    	score.setInningsSummary(calculator.getInningScores(gameId), game.getCurrInningsID());
    	System.out.println("********* innings id "+game.getCurrInningsID());
    	BaseBallHalfInningScore inn = score.getCurrentInningsHalfSummary();
    	// Both fields are looked up by the IDs stored on the current half, so the half row must be
    	// saved whenever a field ID changes.
    	offenseField = calculator.getOffenseField(inn.getOffenseFieldID());
    	System.out.println("***************** OFFENSE FIELD ID "+offenseField.getOffenseFieldID());
    	defenseField = calculator.getDefenseField(inn.getDefenseFieldID());
    	System.out.println("***************** Defense FIELD ID "+inn.getDefenseFieldID() + " defense field " + defenseField);
    	BaseBallTeamLineupMgr dbBattingLineupMgr = new BaseBallTeamLineupMgr(gameId,inn.getOffenseTeamID());
    	dbBattingLineupMgr.setLineupTable(calculator.getTeamLineup(gameId,dbBattingLineupMgr.getTeamID()));
    	// The batting team's manager goes in first; both are keyed by team ID, so the two puts
    	// never collide.
    	lineupMgrs.put(dbBattingLineupMgr.getTeamID(), dbBattingLineupMgr);
    	
    	BaseBallTeamLineupMgr dbFieldingLineupMgr = new BaseBallTeamLineupMgr(gameId,inn.getDefenseTeamID());
    	dbFieldingLineupMgr.setLineupTable(calculator.getTeamLineup(gameId,dbFieldingLineupMgr.getTeamID()));
    	lineupMgrs.put(dbFieldingLineupMgr.getTeamID(), dbFieldingLineupMgr);
    	
    	// Any play label left over from the previous game is dropped.
    	actionSink = new PlayerStatLine("READYTOPITCH");
    	
    	BaseBallPlayer batter = game.getPlayer(offenseField.getHomeBasePlayerID());
    	// History is loaded only when the batter ID resolves to a player in this game.
    	if ( batter != null ) {
    		loadPlayerHistory(offenseField.offenseTeamID,batter);
    	}
    	// Both teams' pitcher statistics are loaded, since either may be pitching in a later half.
    	loadPitcherStats(defenseField.getDefenseTeamID());
    	loadPitcherStats(offenseField.getOffenseTeamID());
    }
    
    public BaseBallTeamLineupMgr getLineupMgr(int teamID) {
    	// Returns null for a team that loadGame did not register.
    	return lineupMgrs.get(teamID);
    }
    
    /**
     * Records a steal of baseNumStolen by the given player, where 0 means stealing home and scores
     * a run. The action's snapshot is cloned before any change so undo can restore the counts.
     */
    public void stealBase(int playerIDStealingBase,int baseNumStolen) {
    	
    	addLogEntry("Stole Base");
    	
    	int playerCurrBaseNum = offenseField.getBaseOfPlayer(playerIDStealingBase);
    	// The original lineup ID on the runner's base is compared with the runner ID to flag a
    	// substitute runner in the detail.
    	int origId = offenseField.getOrigIDForBaseNum(playerCurrBaseNum);
		BaseBallAction sbAction=null;
		try {
			sbAction = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "SB", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
	    	return;
		}
		
		// The code from StreamUtils picks the detail type for ordinary steals; for a steal of home
		// the fixed SBRUN type is used instead.
		int stealsCom = StreamUtils.getStealCode(playerCurrBaseNum,baseNumStolen);
    	if ( baseNumStolen == 0 )
    	{
    		BaseBallActionDetail actionDetail = new BaseBallActionDetail(playerIDStealingBase,defenseField.getPitcher(),"SBRUN",playerCurrBaseNum);
    		if ( playerIDStealingBase != origId ) {
    			actionDetail.setSubstID(origId);
    		}
    		sbAction.actionDetailList.add(actionDetail);
    		// Only a steal of home changes the score, one run for the batting team.
    		score.addRuns(offenseField.getOffenseTeamID(),1);
    	} else {
    		BaseBallActionDetail actionDetail = new BaseBallActionDetail(playerIDStealingBase,defenseField.getPitcher(),StreamUtils.getStealDetailType(playerCurrBaseNum, stealsCom), playerCurrBaseNum);
    		if ( playerIDStealingBase != origId ) {
    			actionDetail.setSubstID(origId);
    		}
    		sbAction.actionDetailList.add(actionDetail);
    	}
    	
    	// The stolen base gets the runner only when it is not home; a runner who scores leaves the
    	// field.
    	if ( baseNumStolen != 0 )
    	{
	    	switch ( playerCurrBaseNum ) {
	    		case 0:
	    			// batter: put the batter's runner on the base if one is set,
	    			// otherwise the batter himself
	    			BaseBallTeamLineup tl = getLineupMgr(offenseField.getOffenseTeamID()).getLineupForPlayer(playerIDStealingBase);
	    			// A batter who has a pinch runner on his lineup row puts the runner on the
	    			// base, while the batter stays recorded as the base's original ID.
	    			if ( tl.getRunnerID() > 0 ) {
	    				offenseField.setBasePlayerIDForBaseNum(baseNumStolen,tl.getRunnerID());
	    			} else {
	    				offenseField.setBasePlayerIDForBaseNum(baseNumStolen,playerIDStealingBase);
	    			}
	    			offenseField.setBaseOrigIDForBaseNum(baseNumStolen, playerIDStealingBase);
	    			break;
	    		default:
	    			offenseField.setBasePlayerIDForBaseNum(baseNumStolen,playerIDStealingBase);
	    			offenseField.setBaseOrigIDForBaseNum(baseNumStolen, origId);
	    			break;
	    	}
    	}
    	
    	// The vacated slot is cleared afterwards: a steal from home brings up the next batter, and
    	// a steal from a base empties that base in both the runner and original columns.
    	switch ( playerCurrBaseNum ) {
    	case 0:
			// batter
			resetBallStrikeCount();
			advanceBatter(sbAction);
			break;
    	default:
    		offenseField.setBasePlayerIDForBaseNum(playerCurrBaseNum,-1);
			offenseField.setBaseOrigIDForBaseNum(playerCurrBaseNum, -1);
			break;
    	}
    	
    	// advanceBatter may have put an ALTMF reorganisation detail at the front of the list; it
    	// is split off before saving so it becomes its own action.
    	BaseBallAction altMfAction = splitAltMfAction(sbAction);
    	
    	// The ALTMF action is saved after the steal, so it is the newest row, and undo reverses it
    	// first.
    	calculator.saveAction(sbAction);
    	if ( altMfAction != null ) {
    		calculator.saveAction(altMfAction);
    	}
    	calculator.saveOffenseField(offenseField);
    	// The field ID is copied onto the half after the field is saved, so the half row points at
    	// the stored field.
    	score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
    	calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
    	if ( baseNumStolen == 0 ) {
    		// The toast uses getContext(), the same stored context the other methods use directly.
    		Toast.makeText(getContext(),"WOW!! Stole Home Base and scored a run!!!!", Toast.LENGTH_LONG).show();
    	}
    	// advanceIfPlayContinues returns true only after ending the game or the half, and both of
    	// those send their own pub message, so exactly one message goes out either way.
    	if ( !advanceIfPlayContinues() ) {
    		sendPubMessage(sbAction.actionID);
    	}
    }
    
    /**
     * Records the batter hit by a pitch: the pitch is counted, forced runners and the batter move
     * up, and the count is reset. The batter's name is read from the team before anything changes,
     * for the toast.
     */
    public void hitByPitch() {
    	
    	Toast.makeText(context,instance.getGame()
    			.getTeam(offenseField.getOffenseTeamID())
    			.getPlayerForID(offenseField.getHomeBasePlayerID()).getDisplName() + " hit by pitch!",Toast.LENGTH_LONG).show();
		BaseBallAction action=null;
		try {
			action = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "HITBYPITCH", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
	    	return;
		}
		BaseBallActionDetail actionDetail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),defenseField.getPitcher(),"HITBYPITCH");
		action.actionDetailList.add(actionDetail);
		// The pitch is counted before advanceRunners, so the cPtPC stored on the action includes
		// it and undo can take it back.
		recordPitchStats(action);
    	// advanceRunners saves the offense field itself and brings up the next batter.
    	advanceRunners(action);
    	resetBallStrikeCount();
		getInstance().getDbHelper().updateGame(game);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
		// Same save order as stealBase: split off the ALTMF detail, save the main action, then
		// save the reorganisation.
		BaseBallAction altMfAction = splitAltMfAction(action);
		calculator.saveAction(action);
		if ( altMfAction != null ) {
    		calculator.saveAction(altMfAction);
    	}
		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
		if ( !advanceIfPlayContinues() ) {
			sendPubMessage(action.actionID);
		}
    }    
    
    /**
     * Records an intentional walk: forced runners and the batter move up and the count is reset.
     * The pitch is still counted for the pitcher, the same as for a hit by pitch.
     */
    public void intentionalWalk() {
    	
    	addLogEntry("Intentional Walk");
    	
    	Toast.makeText(context,instance.getGame()
    			.getTeam(offenseField.getOffenseTeamID())
    			.getPlayerForID(offenseField.getHomeBasePlayerID()).getDisplName() + " intentionally walked!",Toast.LENGTH_LONG).show();
		BaseBallAction action=null;
		try {
			action = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "IBB", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
	    	return;
		}
		BaseBallActionDetail actionDetail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),defenseField.getPitcher(),"IBB");
		action.actionDetailList.add(actionDetail);
		// The action carries the IBB type, which makes advanceRunners use the IBB detail codes.
		recordPitchStats(action);
    	advanceRunners(action);
    	resetBallStrikeCount();
		getInstance().getDbHelper().updateGame(game);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
		BaseBallAction altMfAction = splitAltMfAction(action);
		calculator.saveAction(action);
		if ( altMfAction != null ) {
    		calculator.saveAction(altMfAction);
    	}
		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
		if ( !advanceIfPlayContinues() ) {
			sendPubMessage(action.actionID);
		}
    }
    
    /**
     * Records catcher's interference with the same flow as a hit by pitch; a support row names the
     * catcher so the interference is charged to him.
     */
    public void catcherInterference() {
    	
    	Toast.makeText(context,"Catchers Interference!",Toast.LENGTH_LONG).show();
		BaseBallAction action=null;
		try {
			action = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "CI", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
	    	return;
		}
		BaseBallActionDetail actionDetail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),defenseField.getPitcher(),"CI");
		action.actionDetailList.add(actionDetail);
		// The catcher is taken from the live defense field at the moment of the call.
		BaseBallActionSupport actionSupport = new BaseBallActionSupport("CI",String.valueOf(defenseField.getCatcher()));
		actionDetail.actionSupportList.add(actionSupport);
		recordPitchStats(action);
    	advanceRunners(action);
    	resetBallStrikeCount();
		getInstance().getDbHelper().updateGame(game);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
		BaseBallAction altMfAction = splitAltMfAction(action);
		calculator.saveAction(action);
		if ( altMfAction != null ) {
    		calculator.saveAction(altMfAction);
    	}
		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
		if ( !advanceIfPlayContinues() ) {
			sendPubMessage(action.actionID);
		}
    }
    
    /**
     * Records a balk: every runner moves up one base and a runner on third scores, while the
     * batter stays at the plate. No pitch is counted and the ball and strike count is kept.
     */
    public void balk() {
    	
    	Toast.makeText(context,"Balk, runners advance, pitch not counted",Toast.LENGTH_LONG).show();
		BaseBallAction action=null;
		try {
			action = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "BALK", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
	    	return;
		}
		BaseBallActionDetail actionDetail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),defenseField.getPitcher(),"BALK");
		action.actionDetailList.add(actionDetail);
		// advanceRunners2 moves each runner whether or not he is forced and leaves the batter in
		// place, so there is no ALTMF detail to split off.
		advanceRunners2(action);
		getInstance().getDbHelper().updateGame(game);
		calculator.saveAction(action);
		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
		if ( !advanceIfPlayContinues() ) {
			sendPubMessage(action.actionID);
		}
    }
    
    /**
     * Records a foul ball, which never ends the at-bat. Below the last strike it adds a strike; at
     * the last strike it is logged only. With calcMaxStrikes 3, counts of 0 or 1 strike become 1
     * or 2, and at 2 strikes the count stays at 2.
     */
    public void foul() {
    	BaseBallAction action=null;
		try {
			action = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "F",(BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(),offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
	    	return;
		}
    	// The count is compared before adding, so a count one short of the maximum takes the plain
    	// F branch.
    	if ( score.getCurrStrikes() < game.calcMaxStrikes() - 1 ) {
    		BaseBallActionDetail actionDetail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),defenseField.getPitcher(),"FOULSTRIKE");
    		action.actionDetailList.add(actionDetail);
    		// The strike is added before recordPitchStats, but the action keeps its earlier
    		// snapshot, so undo restores the old strike count.
    		score.addCurrStrikes(1);
    		recordPitchStats(action);
    		calculator.saveAction(action);
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
    	} else {
    		BaseBallActionDetail actionDetail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),defenseField.getPitcher(),"F");
    		action.actionDetailList.add(actionDetail);
    		recordPitchStats(action);
    		calculator.saveAction(action);
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
    	}
    }
    
    /**
     * Records a home run by the batter; all runners on base score
     * @param pitchState - ball position data of the hit, may be null
     */
    public void homeRun(PlayerStatLine pitchState)
    {
    	// The toast reads the batter's name before the home slot is cleared further down.
    	Toast.makeText(context,instance.getGame()
    			.getTeam(offenseField.getOffenseTeamID())
    			.getPlayerForID(offenseField.getHomeBasePlayerID()).getDisplName() + " hit a homerun!",Toast.LENGTH_LONG).show();

		BaseBallAction action=null;
		try {
			action = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "HOMERUN", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
	    	return;
		}
    	// Counts everyone who scores, runners plus batter, before the max-runs cap is applied.
    	int runs = 0;
    	
    	PitchTracker pitchTracker = null;
		// The PlayerStatLine fields for runs and hits carry the ball's start coordinates
		// (applyInfieldHit fills them that way), so a zero pair means no position was marked.
		if ( pitchState != null && (pitchState.getRuns() != 0 || pitchState.getHits() != 0))
		{
			pitchTracker = new PitchTracker(pitchState);
			pitchTracker.setPercent((double)100);
		}
		
		// If there is a player on third, record that the runner scored, and leave third empty
		BaseBallActionDetail actionDetail;
    	if ( offenseField.getThirdBasePlayerID() != -1 ) {
    		runs++;
    		// Runner details go in as third, then second, then first, each of the later two
    		// inserted at index 0, and finally the batter at 0, so the list reads batter, first,
    		// second, third.
    		actionDetail = new BaseBallActionDetail(offenseField.getThirdBasePlayerID(),defenseField.getPitcher(),"RUNNERHOMERUN");
			action.actionDetailList.add(actionDetail);
			// A substitute runner is flagged with the original lineup ID stored on the base.
			if ( offenseField.getThirdBasePlayerID() != offenseField.getThirdBaseOrigID() ) {
				actionDetail.setSubstID(offenseField.getThirdBaseOrigID());
			}
    		offenseField.setThirdBasePlayerID(-1);
    		offenseField.setThirdBaseOrigID(-1);
    	}	    	
    		
    	// If there is a player on second, record that the runner scored, and leave second empty	        	
    	if ( offenseField.getSecondBasePlayerID() != -1 ) {
    		runs++;
			actionDetail = new BaseBallActionDetail(offenseField.getSecondBasePlayerID(),defenseField.getPitcher(),"RUNNERHOMERUN");
			action.actionDetailList.add(0,actionDetail);
			if ( offenseField.getSecondBasePlayerID() != offenseField.getSecondBaseOrigID() ) {
				actionDetail.setSubstID(offenseField.getSecondBaseOrigID());
			}
    		offenseField.setSecondBasePlayerID(-1);
    		offenseField.setSecondBaseOrigID(-1);
    	}

    	// If there is a player on first, record that the runner scored, and leave first empty	        	
    	if ( offenseField.getFirstBasePlayerID() != -1 ) {
    		runs++;
    		actionDetail = new BaseBallActionDetail(offenseField.getFirstBasePlayerID(),defenseField.getPitcher(),"RUNNERHOMERUN");
			action.actionDetailList.add(0,actionDetail);
			if ( offenseField.getFirstBasePlayerID() != offenseField.getFirstBaseOrigID() ) {
				actionDetail.setSubstID(offenseField.getFirstBaseOrigID());
			}
    		offenseField.setFirstBasePlayerID(-1);
    		offenseField.setFirstBaseOrigID(-1);
    	}	    	
    	
    	// Add the run for the batter
    	actionDetail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),defenseField.getPitcher(),"BATTERHOMERUN");
		if ( pitchTracker != null ) {
    		actionDetail.setBallPos(pitchTracker.serialize());
    	}
		action.actionDetailList.add(0,actionDetail);
		offenseField.setHomeBasePlayerID(-1);
    	runs++;
    	// The pitch counts toward the pitcher before the count is reset, so cPtPC on the action
    	// includes it.
    	recordPitchStats(action);
    	
    	resetBallStrikeCount();
    	
		// can't exceed max runs
		if (  game.getMaxRuns() > 0 && score.getCurrRuns()+runs > game.getMaxRuns() && game.getMaxRunInn() == 0  )
		{
			runs = game.getMaxRuns()-score.getCurrRuns();
		} else
		if ( game.getMaxRuns() > 0 && score.getCurrRuns()+runs > game.getMaxRuns() && game.getMaxRunInn() > 0 && score.getCurrentInningsNr() <= game.getMaxRunInn() )
		{
			runs = game.getMaxRuns()-score.getCurrRuns();
		}
    	score.addRuns(offenseField.getOffenseTeamID(),runs);
    	// One hit for the batting team whether or not the runs were capped.
    	score.addHits(offenseField.getOffenseTeamID(),1);
    	// With 5 the half goes on: the next batter comes up and the field and half are saved here.
    	// Otherwise the half or game ends inside advanceIfPlayContinues, which builds its own new
    	// field.
    	if ( score.getNextPlay(game) ==  5 ) {
    		advanceBatter(action);
    		BaseBallAction altMfAction = splitAltMfAction(action);
    		calculator.saveAction(action);
    		if ( altMfAction != null ) {
	    		calculator.saveAction(altMfAction);
	    	}
    		calculator.saveOffenseField(offenseField);
    		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
    		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
    	} else {
	    	calculator.saveAction(action);
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
			// Clearing the home slot before advancing lets advanceInningsHalf see that this batter
			// is done and pick the next batting position for the team.
			offenseField.setBasePlayerIDForBaseNum(0,-1);
			if ( !advanceIfPlayContinues() ) {
				sendPubMessage(action.actionID);
			}
    	}
    }
    
    /**
     * For alternating lineups, moves a leading reorganisation detail out of the
     * given action into a separate action
     * @return the new action, or null if none was split off
     */
    public BaseBallAction splitAltMfAction(BaseBallAction action) {
    	// Splits only when the game uses ALTMF lineups and the first detail is one of the two
    	// reorganisation types that advanceBatter inserts at index 0.
    	BaseBallAction altMfAction=null;
    	if ( game.getLnpTyp().equals("ALTMF") && action.actionDetailList != null && action.actionDetailList.size() > 0 && (
    			action.actionDetailList.get(0).actionDetailType.equals("ALTMF_FFIRST") ||
				action.actionDetailList.get(0).actionDetailType.equals("ALTMF_MFIRST")) )  {
			// The new action has no half-inning snapshot, so undo cannot restore counts from it;
			// undoLastAction instead reverses the reordering and moves on to the next action.
			altMfAction = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "ALTMF_REORG", null, offenseField.homeBasePlayerID);
			altMfAction.actionDetailList.add(action.actionDetailList.get(0));
			action.actionDetailList.remove(0);
		}
    	return altMfAction;
    }

	/*******************************************************
	 * 
	 * BEGIN PLAY RELATED CODE
	 * 
	 ******************************************************/

	/**
	 * Records an out on the given offense player.
	 * 
	 * @param role1
	 * @param role3
	 * @param actionTypeCode
	 */
	public void recordPlayOut(int role1, int role3, String actionTypeCode) {
		// role1 is the offensive player put out and role3 the defensive player credited; the log
		// line uses the readable name of the action code.
		addLogEntry(StreamUtils.actionTypeNames.get(actionTypeCode));

		int offBasePos = offenseField.getBaseOfPlayer(role1);
		// The original ID on the player's base is used below to flag a substitute runner.
		int origPlayer = offenseField.getOrigIDForBaseNum(offBasePos);

		BaseBallAction action;

		try {
			action = new BaseBallAction(score.getCurrentInningsID(),
					offenseField.getOffenseFieldID(),
					defenseField.getDefenseFieldID(),
					defenseField.getPitcher(), actionTypeCode,
					(BaseBallHalfInningScore) score
							.getCurrentInningsHalfSummary().clone(),
					offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
			return;
		}

		BaseBallActionDetail detail = new BaseBallActionDetail(role1, role3,
				actionTypeCode, offBasePos);

		action.actionDetailList.add(detail);
		if (role1 != origPlayer) {
			detail.setSubstID(origPlayer);
		}

		// Caught stealing and the two pickoff codes also credit the catcher or the pitcher in one
		// support row and role3 in a second one.
		if (actionTypeCode.equals("CAUGHTSTEALINGOUT")) {
			BaseBallActionSupport support = new BaseBallActionSupport(
					actionTypeCode, String.valueOf(defenseField.getCatcher()));
			BaseBallActionSupport support2 = new BaseBallActionSupport("CSPO",
					String.valueOf(role3));
			detail.actionSupportList.add(support);
			detail.actionSupportList.add(support2);
		} else if (actionTypeCode.equals("POO")) {
			BaseBallActionSupport support = new BaseBallActionSupport(
					actionTypeCode, String.valueOf(defenseField.getPitcher()));
			BaseBallActionSupport support2 = new BaseBallActionSupport("POPO",
					String.valueOf(role3));
			detail.actionSupportList.add(support);
			detail.actionSupportList.add(support2);
		} else if (actionTypeCode.equals("POCO")) {
			BaseBallActionSupport support = new BaseBallActionSupport(
					actionTypeCode, String.valueOf(defenseField.getCatcher()));
			BaseBallActionSupport support2 = new BaseBallActionSupport("POPO",
					String.valueOf(role3));
			detail.actionSupportList.add(support);
			detail.actionSupportList.add(support2);
		}
		score.addOut(1);

		// Only an out on the batter ends his count; an out on a base runner keeps the balls and
		// strikes.
		if (offBasePos == 0) {
			resetBallStrikeCount();
		}

		Toast.makeText(
				context,
				instance.getGame().getTeam(offenseField.getOffenseTeamID())
						.getPlayerForID(role1).getDisplName()
						+ " "
						+ StreamUtils.actionTypeNames.get(actionTypeCode),
				Toast.LENGTH_LONG).show();

		// On any code other than 5 the half or game ends. Only the player slot is cleared, and
		// advanceByNextPlay builds the next half, whose advanceInningsHalf or endGame sends the
		// pub message.
		if (score.getNextPlay(game) != 5) {
			calculator.saveAction(action);
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
			offenseField.setBasePlayerIDForBaseNum(offBasePos, -1);
			advanceByNextPlay();
		} else {
			// With the half going on, the slot is cleared in both columns, and a new batter comes
			// up only when the batter himself was put out.
			offenseField.setBasePlayerIDForBaseNum(offBasePos, -1);
			offenseField.setBaseOrigIDForBaseNum(offBasePos, -1);
			if (offBasePos == 0) {
				advanceBatter(action);
				BaseBallAction altAction = splitAltMfAction(action);
				calculator.saveAction(action);
				if (altAction != null) {
					calculator.saveAction(altAction);
				}
			} else {
				calculator.saveAction(action);
			}
			calculator.saveOffenseField(offenseField);
			score.getCurrentInningsHalfSummary().setOffenseFieldID(
					offenseField.getOffenseFieldID());
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
			sendPubMessage(action.actionID);
		}

	}

	/**
	 * Resets the count for a new batter. While the game's tiebreaker state is S, the count starts
	 * at the game's configured Tb balls and Ts strikes instead of zero; the foul counter always
	 * restarts at 0.
	 */
	private void resetBallStrikeCount() {
		if (game.getTbSt() != null) {
			if (game.getTbSt().equals("S")) {
				score.setCurrStrikes(game.getTs());
				score.setCurrBalls(game.getTb());
			} else {
				score.setCurrStrikes(0);
				score.setCurrBalls(0);
			}
		} else {
			score.setCurrStrikes(0);
			score.setCurrBalls(0);
		}
		score.setCurrKBFoul(0);
	}

	/**
	 * 
	 * @param role1
	 * @param actionTypeCode
	 */
	public void recordMiscOut(int role1, String actionTypeCode) {
		// Records a non-pitching out on role1 with the given detail type, using the same
		// end-of-half handling as recordPlayOut but without support rows.
		addLogEntry("Out");
		int offBasePos = offenseField.getBaseOfPlayer(role1);
		BaseBallAction action;

		try {
			action = new BaseBallAction(score.getCurrentInningsID(),
					offenseField.getOffenseFieldID(),
					defenseField.getDefenseFieldID(),
					defenseField.getPitcher(), "MISCOUT",
					(BaseBallHalfInningScore) score
							.getCurrentInningsHalfSummary().clone(),
					offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
			return;
		}

		BaseBallActionDetail detail = new BaseBallActionDetail(role1,
				defenseField.getPitcher(), actionTypeCode);

		action.actionDetailList.add(detail);

		// One out is added before getNextPlay is asked, so a third out is seen at once.
		score.addOut(1);

		if (offBasePos == 0) {
			resetBallStrikeCount();
		}

		if (score.getNextPlay(game) != 5) {
			calculator.saveAction(action);
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
			offenseField.setBasePlayerIDForBaseNum(offBasePos, -1);
			advanceByNextPlay();
		} else {
			offenseField.setBasePlayerIDForBaseNum(offBasePos, -1);
			offenseField.setBaseOrigIDForBaseNum(offBasePos, -1);
			if (offBasePos == 0) {
				advanceBatter(action);
				BaseBallAction altAction = splitAltMfAction(action);
				calculator.saveAction(action);
				if (altAction != null) {
					calculator.saveAction(altAction);
				}
			} else {
				calculator.saveAction(action);
			}
			calculator.saveOffenseField(offenseField);
			score.getCurrentInningsHalfSummary().setOffenseFieldID(
					offenseField.getOffenseFieldID());
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
			sendPubMessage(action.actionID);
		}
	}

	/**
	 * Undoes the latest recorded action.
	 * 
	 * The latest action is retrieved from the db and the score is rebuilt
	 * from the half innings state stored with it. When told to undo again
	 * the next action will be retrieved and its data used to rebuild the
	 * score again.
	 * 
	 * @throws Exception
	 */
	public void undoLastAction() throws Exception {
		// Undo works on the newest action row of this game; each call removes one row, so repeated
		// calls walk backwards through the game.
		BaseBallAction actionChunk = calculator.getLastAction(gameId);

		if (actionChunk == null) {
			Toast.makeText(context,
					"No more actions to undo!!", Toast.LENGTH_LONG).show();
		} else if (actionChunk.actionType.equals("SWAPHOMEAWAY")) {
			Toast.makeText(
					context,
					"Cannot undo swap of home/away, but you can do the swap again ...",
					Toast.LENGTH_LONG).show();
		} else {

			// Undoing any action of a finished game reopens it, which zeroes the stored totals
			// until it ends again.
			if (game.isGameOver()) {
				reopenGame();
			}
			// An ALTMF_REORG row is always saved right after the action that produced it, so it is
			// reversed (and deleted) first, and the action behind it is undone in the same call.
			if (actionChunk.actionType.equals("ALTMF_REORG")) {
				alternateSexBattingOrder(actionChunk);
			}
			// Very special case for hits. Hits will add the hit
			// count to the actual player. In the case of undo we need
			// to handle that, hence deleting the hit from the player.
			actionChunk = calculator.getLastAction(gameId);
			// If the reorganisation was the only row, there is nothing more to undo.
			if (actionChunk == null) {
				return;
			}
			if (actionChunk.actionType.equals("HIT")) {
				BaseBallPlayer btr = game.getPlayer(actionChunk.btrID);
				if (btr != null) {
					try {
						// Failures while editing history are ignored so the undo itself goes on.
						btr.removeHistoryAction(actionChunk.actionID);
					} catch (Exception e) {
					}
				}
			}

			// //////////////////////////////////
			// IF A NEW INNINGS HAS STARTED SINCE THE ACTION WE DROP IT
			if (score.getCurrentInningsID() > actionChunk.inningsID) {
				// The action belonged to an earlier half, so the half created since then is
				// removed from both the database and the score, and the game points back at the
				// action's half.
				calculator.deleteInnings(score.getCurrentInningsID());

				// We will delete the current innings from the Score object
				score.deleteCurrInningsHalfSummary();

				// We will set the game to consider the revived innings as the
				// current one.
				game.setCurrInningsID(actionChunk.inningsID);
				calculator.updateGame(game);
			}

			// //////////////////////////////////
			// RESTORE THE HALF INNINGS STATE STORED WITH THE ACTION
			score.getCurrentInningsHalfSummary().balls = actionChunk.bbHalfInnings.balls;
			score.getCurrentInningsHalfSummary().runs = actionChunk.bbHalfInnings.runs;
			score.getCurrentInningsHalfSummary().outs = actionChunk.bbHalfInnings.outs;
			score.getCurrentInningsHalfSummary().strikes = actionChunk.bbHalfInnings.strikes;
			score.getCurrentInningsHalfSummary().kbf = actionChunk.bbHalfInnings.kbf;
			score.getCurrentInningsHalfSummary().errors = actionChunk.bbHalfInnings.errors;
			score.getCurrentInningsHalfSummary().hits = actionChunk.bbHalfInnings.hits;
			score.getCurrentInningsHalfSummary().fouls = actionChunk.bbHalfInnings.fouls;
			score.getCurrentInningsHalfSummary().defenseFieldID = actionChunk.defenseFieldID;
			score.getCurrentInningsHalfSummary().offenseFieldID = actionChunk.offenseFieldID;
			// The batter will be recalculated once we return here next time
			score.getCurrentInningsHalfSummary().nextBatPos = -1;
			score.getCurrentInningsHalfSummary().defLnGrpID = actionChunk.bbHalfInnings.defLnGrpID;
			score.getCurrentInningsHalfSummary().offLnGrpID = actionChunk.bbHalfInnings.offLnGrpID;
			score.getCurrentInningsHalfSummary().pitches = actionChunk.bbHalfInnings.pitches;
			// N clears any pending lineup prompt so the restored half does not ask for the lineup
			// again.
			score.getCurrentInningsHalfSummary().lnpPrmpt = "N";
			score.getCurrentInningsHalfSummary().tmPC = actionChunk.bbHalfInnings.tmPC;
			score.getCurrentInningsHalfSummary().ptPC = actionChunk.bbHalfInnings.ptPC;

			// Reset the tiebreaker state.
			if (actionChunk.actionType.equals("TBINIT")
					|| actionChunk.actionType.equals("TBCONT")) {
				// Undoing a tiebreak start or continuation removes the half's tiebreak marker;
				// only TBINIT also clears the game's marker.
				score.getCurrentInningsHalfSummary().tbSt = "";
			}
			if (actionChunk.actionType.equals("TBINIT")) {
				game.setTbSt("");
				calculator.updateGame(game);
			}
			// //DONE SETTING THE SCORE

			// We will reconstitute the Score object
			BaseBallScore newScore = new BaseBallScore(gameId,
					game.getTeam1ID(), game.getTeam2ID());

			// Reviving the old score
			newScore.setInningsSummary(score.getInningsSummaryTable(),
					actionChunk.inningsID);
			score = newScore;
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());

			// Both fields are reloaded from the IDs restored above; the type-specific undo steps
			// below rely on these reloaded fields.
			offenseField = calculator.getOffenseField(score
					.getCurrentInningsHalfSummary().getOffenseFieldID());
			defenseField = calculator.getDefenseField(score
					.getCurrentInningsHalfSummary().getDefenseFieldID());

			// //////////////////////////////////
			// UNDO FOR SPECIFIC ACTIONS

			// If we have substituted some defense player we need to undo that
			if (actionChunk.actionType.equals("DEFENSESUBST")
					|| actionChunk.actionType.equals("DEFENSESWAP")) {
				// The first detail of a substitution row stores the lineup player as offensive ID
				// and the other player as substitute ID.
				undoDefenseChange(actionChunk.actionDetailList.get(0)
						.getSubstID(), actionChunk.actionDetailList.get(0)
						.getOffensePlayerID(), actionChunk);
			}

			// If we have substituted some offense player we need to undo that
			if (actionChunk.actionType.equals("OFFENSESUBST")
					|| actionChunk.actionType.equals("OFFENSESWAP")) {
				undoOffenseSubstitutionById(actionChunk.actionDetailList.get(0)
						.getSubstID(), actionChunk.actionDetailList.get(0)
						.getOffensePlayerID());
			}

			// If we have added a temporary batter we need to undo that
			if (actionChunk.actionType.equals("ADDTMPBATTER")) {
				// An added batter is undone by dropping the last batting slot and asking for the
				// lineup again.
				removeLastBatter(offenseField.getOffenseTeamID());
				setLineupPrompt("Y");
			}
			// If we have added a new batter we need to undo that
			if (actionChunk.actionType.equals("ADDNEWBATTER")) {
				removeLastBatter(offenseField.getOffenseTeamID());
				setLineupPrompt("Y");
			}
			// We need to undo the correction of a runner
			if (actionChunk.actionType.equals("CR")) {
				undoRunnerSubst(
						actionChunk.actionDetailList.get(0).getOffensePlayerID(),
						actionChunk.actionDetailList.get(0).getSubstID());
			}
			// We need to undo the runner's scoring
			if (actionChunk.actionType.equals("CRR")) {
				undoRunnerReplace(
						actionChunk.actionDetailList.get(0).getOffensePlayerID(),
						actionChunk.actionDetailList.get(0).getSubstID());
			}

			// Take the pitch back from the current pitcher's count
			if (actionChunk.bbHalfInnings != null) {
				// cPtPC is the pitcher's count after this action and the snapshot holds it before,
				// so a larger value means a pitch was counted. Example: snapshot 12 and cPtPC 13
				// take one pitch off the pitcher who is now in the field.
				if (actionChunk.cPtPC > actionChunk.bbHalfInnings.getPtPC()) {
					BaseBallTeamLineup lineup = getLineupMgr(
							defenseField.getDefenseTeamID())
							.getLineupForPlayer(defenseField.getPitcher());
					lineup.substractPitch(1);
					calculator.updateLineup(lineup);
				}
			}

			// Reset the skip batter if that was a skip
			if (actionChunk.actionType.equals("SKIPBATTER")) {
				BaseBallTeamLineup lineup = lineupMgrs.get(
						offenseField.getOffenseTeamID()).getLineupForPlayer(
						actionChunk.btrID);
				// Only rows with a batting position are toggled, and only when the flag is Y.
				if (lineup != null && lineup.getBattingPos() > 0) {
					if (lineup.getSkipBatter().equals("Y")) {
						// this will toggle skip to be N again on that lineup
						// position!
						toggleSkipBatter(offenseField.getOffenseTeamID(),
								lineup.getBattingPos());
					}
				}
			}

			// ////////////////////
			// Revert the player statistics
			revertPitchStats(actionChunk);

			// delete the old chunk from the action table
			calculator.deleteAction(actionChunk.actionID);
			try {
				// The undone row is archived under UND; a failure there is only printed, since the
				// row is already deleted.
				calculator.saveActionHistory(actionChunk, "UND");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives no player variables and no action codes since they are already
	 * defined by the calling user interface.
	 */
	public void recordWalk() {
		// Records one ball. When it reaches the game's maximum, the action turns into a walk
		// (BBA), forced runners and the batter move up and the count is reset; otherwise only the
		// ball is counted.
		BaseBallAction action;

		try {
			action = new BaseBallAction(score.getCurrentInningsID(),
					offenseField.getOffenseFieldID(),
					defenseField.getDefenseFieldID(),
					defenseField.getPitcher(), "B",
					(BaseBallHalfInningScore) score
							.getCurrentInningsHalfSummary().clone(),
					offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
			return;
		}
		
		BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),
				defenseField.getPitcher(), "B");

		action.actionDetailList.add(detail);

		// addCurrBalls returns the new ball count. Example: with a maximum of 4, the fourth ball
		// returns 4 and triggers the walk.
		if (score.addCurrBalls(1) == game.calcMaxBalls()) {
			Toast.makeText(
					context,
					instance.getGame()
							.getTeam(offenseField.getOffenseTeamID())
							.getPlayerForID(offenseField.getHomeBasePlayerID())
							.getDisplName() + " walks!", Toast.LENGTH_LONG).show();
			action.actionType = "BBA";
			advanceRunners(action);
			resetBallStrikeCount();
			getInstance().getDbHelper().updateGame(game);
		}

		// The pitch is counted for both a plain ball and a walk.
		recordPitchStats(action);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(
				offenseField.getOffenseFieldID());
		BaseBallAction altAction = splitAltMfAction(action);
		calculator.saveAction(action);
		if (altAction != null) {
			calculator.saveAction(altAction);
		}
		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());

		// A plain ball never sends a pub message; a walk sends one unless the half or game ended
		// and sent its own.
		if (!advanceIfPlayContinues() && action.actionType.equals("BBA")) {
			sendPubMessage(action.actionID);
		}
	}

	/**
	 * Receives no player variables and no action codes since they are already
	 * defined by the calling user interface.
	 */
	public void recordIllegalPitch() {
		// Records an illegal pitch: a ball is added and every runner moves up one base; when that
		// ball completes the walk, the batter goes to first as well.
		BaseBallAction action;

		try {
			action = new BaseBallAction(score.getCurrentInningsID(),
					offenseField.getOffenseFieldID(),
					defenseField.getDefenseFieldID(),
					defenseField.getPitcher(), "IPITCH",
					(BaseBallHalfInningScore) score
							.getCurrentInningsHalfSummary().clone(),
					offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
			return;
		}

		// The new ball count is kept so the walk check does not read the score again.
		int balls = score.addCurrBalls(1);

		recordPitchStats(action);

		if (balls == game.calcMaxBalls()) {
			Toast.makeText(context, "Ball + Illegal pitch, "	
							+ instance.getGame()
									.getTeam(offenseField.getOffenseTeamID())
									.getPlayerForID(
											offenseField.getHomeBasePlayerID())
									.getDisplName() + " and runners walk!",
					Toast.LENGTH_LONG).show();
			action.actionType = "BBA";
			// With BBA, advanceRunners2 also puts the batter on first and calls the next batter.
			advanceRunners2(action);
		} else {
			Toast.makeText(context,
					"Illegal pitch, runners walk!", Toast.LENGTH_LONG).show();
			advanceRunners2(action);
		}

		// The count is reset in both cases, even when the ball did not complete a walk.
		resetBallStrikeCount();
		getInstance().getDbHelper().updateGame(game);
		
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
		BaseBallAction altAction = splitAltMfAction(action);
		calculator.saveAction(action);
		if (altAction != null) {
			calculator.saveAction(altAction);
		}
		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());

		if (!advanceIfPlayContinues() && action.actionType.equals("BBA")) {
			sendPubMessage(action.actionID);
		}
	}

	/**
	 * A null key asks about the live score; any other key is answered only for the current play
	 * state with that key, using its cloned score. Codes 1 and 2 are the ones on which
	 * advanceByNextPlay ends the game.
	 */
	public boolean isPrimaryPlayNext(UUID gameKey) {
		boolean isPrimaryPlay = false;

		if (gameKey == null) {
			if (score.getNextPlay(game) == 1
					|| score.getNextPlay(game) == 2) {
				isPrimaryPlay = true;
			}
		} else {
			if (gameState != null) {
				if (gameState.gameKey.equals(gameKey)) {
					if (gameState.score.getNextPlay(game) == 1
							|| gameState.score.getNextPlay(game) == 2) {
						isPrimaryPlay = true;
					}
				}
			}
		}
		return isPrimaryPlay;
	}

	/**
	 * Same lookup as isPrimaryPlayNext but for codes 3 and 4, on which the half-inning switches.
	 */
	public boolean isSecondaryPlayNext(UUID gameKey) {
		boolean isSecondaryPlay = false;

		if (gameKey == null) {
			if (score.getNextPlay(game) == 3
					|| score.getNextPlay(game) == 4) {
				isSecondaryPlay = true;
			}
		} else {
			if (gameState != null) {
				if (gameState.gameKey.equals(gameKey)) {
					if (gameState.score.getNextPlay(game) == 3
							|| gameState.score.getNextPlay(game) == 4) {
						isSecondaryPlay = true;
					}
				}
			}
		}
		return isSecondaryPlay;
	}

	public void endGame(int endTypeCode) {
		// -1 leaves the status to be worked out from the runs.
		endGameWithStatus(endTypeCode, -1, null);
	}

	/**
	 * Stores the note on the game right away.
	 */
	public void setGameNote(String note) {
		game.setNote(note);
		getInstance().getDbHelper().updateGame(game);
	}

	/**
	 * Ends the game. Code 8 is a manual end that saves a MANGAMEOVER action and takes the given
	 * status and note; any code sets the game over and copies both teams' runs.
	 */
	public void endGameWithStatus(int endTypeCode, int status, String note) {
		switch (endTypeCode) {
		case 8:
			BaseBallAction action;
			try {
				action = new BaseBallAction(score.getCurrentInningsID(),
						offenseField.getOffenseFieldID(),
						defenseField.getDefenseFieldID(),
						defenseField.getPitcher(), "MANGAMEOVER",
						(BaseBallHalfInningScore) score
								.getCurrentInningsHalfSummary().clone(),
						offenseField.homeBasePlayerID);
			} catch (CloneNotSupportedException e2) {
				e2.printStackTrace();
				// If the snapshot cannot be cloned, break leaves the switch, so the game is not
				// marked over.
				break;
			}

			calculator.saveAction(action);

			game.setGmSt(status);
			if (note != null) {
				game.setNote(note);
			}
		// Case 8 has no break and falls into default, so a manual end also stores the totals.
		default:
			game.setGameOver(true);
			game.setTeam1Runs(score.getRuns(game.team1ID));
			game.setTeam2Runs(score.getRuns(game.team2ID));
			// Only codes of 0 or below derive the status from the runs: 1 when team 1 leads, 2
			// when team 2 leads, 3 for a tie. Example: 5 to 3 gives 1. Other codes keep the status
			// already set.
			if (endTypeCode <= 0) {
				if (game.getTeam1Runs() > game.getTeam2Runs()) {
					game.setGmSt(1);
				} else if (game.getTeam2Runs() > game.getTeam1Runs()) {
					game.setGmSt(2);
				} else {
					game.setGmSt(3);
				}
			}
			getInstance().getDbHelper().updateGame(game);
			// 0 stands in place of an action ID for the pub message.
			sendPubMessage(0);
		}

	}

	/**
	 * Reopens a finished game: totals and the stat flag go back to zero until it ends again, and
	 * -1 is sent as the pub message ID.
	 */
	public void reopenGame() {
		game.setGameOver(false);
		game.setTeam1Runs(0);
		game.setTeam2Runs(0);
		game.setStatFlag(0);
		getInstance().getDbHelper().updateGame(game);
		sendPubMessage(-1);
	}

	/**
	 * Moves the batter to first and every forced runner up one base. The loop starts at the first
	 * vacant base after home and works back to 0, so each runner moves onto a base already freed.
	 * Example: runners on first and second give 3; second goes to third, first to second, the
	 * batter to first, and the next batter comes up.
	 */
	public void advanceRunners(BaseBallAction advAction) {
		int destBase = offenseField.getFirstVacantAfterHome();
		String actionTypeOnBatter = "";
		String actionTypeOnRunner = "";
		String actionTypeOnRunnerRun = "";
		// Each action type picks its own detail codes for the batter, a moving runner and a runner
		// who scores; any other type leaves all three empty.
		if (advAction.actionType.equals("HITBYPITCH")) {
			actionTypeOnBatter = "HITBYPITCHBATTERADVANCE";
			actionTypeOnRunner = "HITBYPITCHRUNNERADVANCE";
			actionTypeOnRunnerRun = "HITBYPITCHRUNNERADVANCERUN";
		} else if (advAction.actionType.equals("CI")) {
			actionTypeOnBatter = "CIBA";
			actionTypeOnRunner = "CIRA";
			actionTypeOnRunnerRun = "CIRR";
		} else if (advAction.actionType.equals("BBA")) {
			actionTypeOnBatter = "BBA";
			actionTypeOnRunner = "BRA";
			actionTypeOnRunnerRun = "BALLRUNNERADVANCERUN";
		} else if (advAction.actionType.equals("IBB")) {
			actionTypeOnBatter = "IBBBA";
			actionTypeOnRunner = "IBBRA";
			actionTypeOnRunnerRun = "IBBRR";
		}

		while (destBase >= 0) {
			switch (destBase) {
			case 0:
				advanceBatter(advAction);
				break;
			case 1:
				BaseBallActionDetail firstBaseDetail = new BaseBallActionDetail(
						offenseField.getHomeBasePlayerID(), defenseField.getPitcher(),
						actionTypeOnBatter);
				// baseNr is the base the player left.
				firstBaseDetail.baseNr = 0;
				advAction.actionDetailList.add(firstBaseDetail);
				BaseBallTeamLineup runnerLineup = getLineupMgr(
						offenseField.getOffenseTeamID()).getLineupForPlayer(
						offenseField.getHomeBasePlayerID());
				// A batter with a pinch runner puts the runner on first and is kept as the
				// original ID.
				if (runnerLineup.getRunnerID() > 0) {
					offenseField.setFirstBasePlayerID(runnerLineup
							.getRunnerID());
				} else {
					offenseField.setFirstBasePlayerID(offenseField.getHomeBasePlayerID());
				}
				offenseField.setFirstBaseOrigID(offenseField.getHomeBasePlayerID());
				// Home is cleared before case 0 so advanceBatter can place the next batter.
				offenseField.setHomeBasePlayerID(-1);
				break;
			case 2:
				BaseBallActionDetail secBaseDetail = new BaseBallActionDetail(
						offenseField.getFirstBasePlayerID(), defenseField.getPitcher(),
						actionTypeOnRunner);
				secBaseDetail.baseNr = 1;
				advAction.actionDetailList.add(secBaseDetail);
				offenseField.setSecondBasePlayerID(offenseField.getFirstBasePlayerID());
				offenseField.setSecondBaseOrigID(offenseField.getFirstBaseOrigID());
				offenseField.setFirstBasePlayerID(-1);
				offenseField.setFirstBaseOrigID(-1);
				if (offenseField.getSecondBasePlayerID() != offenseField.getSecondBaseOrigID()) {
					secBaseDetail.setSubstID(offenseField.getSecondBaseOrigID());
				}
				break;
			case 3:
				BaseBallActionDetail thirdBaseDetail = new BaseBallActionDetail(
						offenseField.getSecondBasePlayerID(), defenseField.getPitcher(),
						actionTypeOnRunner);
				thirdBaseDetail.baseNr = 2;
				advAction.actionDetailList.add(thirdBaseDetail);
				offenseField.setThirdBasePlayerID(offenseField.getSecondBasePlayerID());
				offenseField.setThirdBaseOrigID(offenseField.getSecondBaseOrigID());
				offenseField.setSecondBasePlayerID(-1);
				offenseField.setSecondBaseOrigID(-1);
				if (offenseField.getThirdBasePlayerID() != offenseField.getThirdBaseOrigID()) {
					thirdBaseDetail.setSubstID(offenseField.getThirdBaseOrigID());
				}
				break;
			// With the bases loaded the loop starts at 4, and the runner on third scores.
			case 4:
				BaseBallActionDetail homeRunDetail = new BaseBallActionDetail(
						offenseField.getThirdBasePlayerID(), defenseField.getPitcher(),
						actionTypeOnRunnerRun);
				homeRunDetail.baseNr = 3;
				advAction.actionDetailList.add(homeRunDetail);
				score.addRuns(offenseField.getOffenseTeamID(), 1);
				if (offenseField.getThirdBasePlayerID() != offenseField.getThirdBaseOrigID()) {
					homeRunDetail.setSubstID(offenseField.getThirdBaseOrigID());
				}
				offenseField.setThirdBasePlayerID(-1);
				offenseField.setThirdBaseOrigID(-1);
				break;
			}

			destBase--;
		}
		// The field is saved here, so callers only copy its ID onto the half.
		calculator.saveOffenseField(offenseField);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
	}

//ADD ACTION ADVANCE RUNNERS/BATTERS/ETC.
	public void advanceRunners2(BaseBallAction action) {
		
		// Unlike advanceRunners, every runner moves up one base whether forced or not, and the
		// batter moves only on a BBA walk. Other action types return without changes.
		String actionTyp = null;
		String cdForLog = null;
		if (action.actionType.equals("BALK")) {
			actionTyp = "BALKRUNNERADVANCE";
			cdForLog = "BALKRUNNERADVANCERUN";
		} else if (action.actionType.equals("IPITCH") || action.actionType.equals("BBA")) {
			actionTyp = "IPRUNRADV";
			cdForLog = "IPRUNRADVRUN";
		} else {
			return;
		}
		
		// The bases are handled third, then second, then first, so a runner never lands on a base
		// that still holds someone.
		if (offenseField.getThirdBasePlayerID() != -1) {

			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getThirdBasePlayerID(), defenseField.getPitcher(), cdForLog);
			detail.baseNr = 3;

			action.actionDetailList.add(detail);
			score.addRuns(offenseField.getOffenseTeamID(), 1);
			if (offenseField.getThirdBasePlayerID() != offenseField.getThirdBaseOrigID()) {
				
				detail.setSubstID(offenseField.getThirdBaseOrigID());
			}
			offenseField.setThirdBasePlayerID(-1);
			offenseField.setThirdBaseOrigID(-1);
		}

		if (offenseField.getSecondBasePlayerID() != -1) {

			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getSecondBasePlayerID(), defenseField.getPitcher(), actionTyp);
			action.actionDetailList.add(detail);

			detail.baseNr = 2;
			offenseField.setThirdBasePlayerID(offenseField.getSecondBasePlayerID());
			offenseField.setThirdBaseOrigID(offenseField.getSecondBaseOrigID());
			if (offenseField.getThirdBasePlayerID() != offenseField.getThirdBaseOrigID()) {
				
				detail.setSubstID(offenseField.getThirdBaseOrigID());
			}
			offenseField.setSecondBasePlayerID(-1);
			offenseField.setSecondBaseOrigID(-1);

		}

		if (offenseField.getFirstBasePlayerID() != -1) {

			BaseBallActionDetail  detail = new BaseBallActionDetail(offenseField.getFirstBasePlayerID() , defenseField.getPitcher() , actionTyp);
			detail.baseNr = 1;
			action.actionDetailList.add (detail);

			offenseField.setSecondBasePlayerID(offenseField.getFirstBasePlayerID());
			offenseField.setSecondBaseOrigID(offenseField.getFirstBaseOrigID());
			if (offenseField.getSecondBasePlayerID() != offenseField.getSecondBaseOrigID()) {
				
				detail.setSubstID(offenseField.getSecondBaseOrigID());
			}
			offenseField.setFirstBasePlayerID(-1);
			offenseField.setFirstBaseOrigID(-1);

		}

		if (action.actionType.equals("BBA")) {
			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), "BBA");
			detail.baseNr = 0;
			// The batter's detail is inserted at index 0 so it comes first in the action.
			action.actionDetailList.add (0,detail);
			
			BaseBallTeamLineup lineup = this.getLineupMgr(offenseField.getOffenseTeamID()).getLineupForPlayer(offenseField.getHomeBasePlayerID());
			// A pinch runner on the batter's lineup row takes first, as in advanceRunners.
			if (lineup.getRunnerID() > 0) {
				offenseField.setFirstBasePlayerID(lineup.getRunnerID());
			}
			else {
				offenseField.setFirstBasePlayerID(offenseField.getHomeBasePlayerID());
			}
			
			offenseField.setFirstBaseOrigID(offenseField.getHomeBasePlayerID());
			
			// Brings up the next batter after the walked batter has left home.
			advanceBatter(action);
		}

		calculator.saveOffenseField(offenseField);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());


		
	}
// BATTER SKIP BATTER
	public void skipBatter()
	{
		// Skips the current batter without a pitch: the next batter is brought up and the skip is
		// logged as a SKIPBATTER action.
		BaseBallAction action = null;
		try {
			action = new BaseBallAction (score.getCurrentInningsID(), offenseField.getOffenseFieldID() , defenseField.getDefenseFieldID() , defenseField.getPitcher(),"SKIPBATTER", (BaseBallHalfInningScore) (score.getCurrentInningsHalfSummary().clone()), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}
		

			BaseBallActionDetail  detail = new BaseBallActionDetail (offenseField.getHomeBasePlayerID(), defenseField.getPitcher() , "SKIPBATTER");
			action.actionDetailList.add (detail);

			advanceBatter(action);

			// Calculate New State


			calculator.saveOffenseField(offenseField);

			score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
	        calculator.updateHalfInning(score.getCurrentInningsHalfSummary());

			BaseBallAction action2 = splitAltMfAction(action);
            
            calculator.saveAction(action) ;

	        if (action2 != null) {
		        calculator.saveAction(action2);
	        }

	}

// BATTER/BATTER FUNCTIONS
	public int advanceBatter(BaseBallAction action) {

		// Returns the ID of the new batter and makes him the batter in the offense field, moving
		// the batting position past any skipped slots.
		int newPos = getNextBatterPos();
		int newBatterID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(newPos);

		// Handle alternating batter rule for ALTMF lineups
		if (this.game.getLnpTyp().equals("ALTMF")) {
			if (this.game.getAutoRotate(offenseField.getOffenseTeamID()).equals("Y")) {
				int lastBatterID = this.lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(offenseField.getCurrBattingPos());
				BaseBallPlayer lastBatter =  this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(lastBatterID);
				BaseBallPlayer newBatter =  this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(newBatterID);
				
				if (newBatter.getSx().equals(lastBatter.getSx())) {

					if (isBattingOrderValid(newBatter.getTeamID())) {
				
						//  Sub New Batter into Battingg Order
						String lastInningsCd = this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(
								this.lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(1)).getSx();
						// The ID logged in the reorganisation detail is taken from batting
						// position 1, or position 2 when position 1's Sx differs from the pending
						// batter's.
						newBatterID = this.lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(1);
						if (!this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(newBatterID).getSx().equals(newBatter.getSx())) {
							newBatterID = this.lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(2);
						}
						
						// The reorganisation detail goes in at index 0 so splitAltMfAction can
						// move it into its own action.
						BaseBallActionDetail  detail = new BaseBallActionDetail (newBatterID, defenseField.getPitcher() , StreamUtils.detailTypeForSx(lastInningsCd));
						action.actionDetailList.add(0, detail);
						
						// After reorderBattingOrder, position 1 holds the opposite Sx, so the new
						// batter comes from position 1.
						this.reorderBattingOrder(newPos, offenseField.getOffenseTeamID());
						newBatterID = this.lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(1);
						newPos = 1;
					}
				}
			}
		}
        
		// Retire Runner From Base
		int basePos = offenseField.getBaseOfPlayer(newBatterID);

		// A player now due to bat who is standing on a base as a runner gives that base back to
		// the base's original ID.
		if (basePos > 0) { // Runner was on base
			offenseField.setBasePlayerIDForBaseNum(basePos, offenseField.getOrigIDForBaseNum(basePos));
		}
		offenseField.setCurrBattingPos(newPos);
		offenseField.setHomeBasePlayerID(newBatterID);
		
		// Wrapping to the top of the order prompts for the lineup when the team does not rotate
		// automatically.
		if (newPos == 1 && this.game.getAutoRotate(offenseField.getOffenseTeamID()).equals("N")) {
			score.getCurrentInningsHalfSummary().setLnpPrmpt("Y");
		}
		
		return newBatterID;

	}

	/**
	 * Returns the batting position after prevBatterPos, or after the current batter when
	 * prevBatterPos is 0 or less, wrapping from maxBatters to 1 and stepping over slots marked
	 * skip.
	 */
	public int nextBattingPos(int prevBatterPos) {

		int newPos = 1;
		int maxBatters = game.getMaxBatters(offenseField.getOffenseTeamID());
		int k = 0;

		if (prevBatterPos > 0) {
			if (prevBatterPos == maxBatters) {
				newPos = 1;
			}
			else {
				newPos = prevBatterPos + 1;
			}
		}
		else {
			if (offenseField.getCurrBattingPos() == maxBatters) {
				newPos = 1;
			}
			else {
				newPos = offenseField.getCurrBattingPos() + 1;
			}
		}

		// Only the very next slot is checked first; more slots are examined only if it is skipped.
		int playerID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(newPos);
		BaseBallTeamLineup lineup = lineupMgrs.get(offenseField.getOffenseTeamID()).getLineupForPlayer(playerID);
		
		// Immediate Next batter should not be skip
		if (lineup != null && lineup.skipBatter.equals("Y")) {
			
			k = k + 1;

			if (newPos == maxBatters) {
				newPos = 1;
			}
			else {
				newPos = newPos + 1;
			}

			// At most maxBatters - 1 slots are stepped over. Example: 9 batters, the current
			// batter at 3 and every slot marked returns 3 again; if only 4 is marked, it returns
			// 5.
			while (k < maxBatters - 1) {
			
				playerID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(newPos);
				lineup = lineupMgrs.get(offenseField.getOffenseTeamID()).getLineupForPlayer(playerID);
				// A slot with no lineup row ends the search and is returned.
				if (lineup == null || !lineup.skipBatter.equals("Y")) {
					break;
				}
				
				k = k + 1;

				if (newPos == maxBatters) {
					newPos = 1;
				}
				else {
					newPos = newPos + 1;
				}

			}

		}
		
		return  newPos;
		
	}
	

	public int getFollowingBatterPos() {
		// The batter after the next one, counted from the next position.
		return nextBattingPos( getNextBatterPos() );
	}

	public int getNextBatterPos() {
		// -1 makes nextBattingPos start from the current batter.
		return nextBattingPos(-1);

	}

	/**
	 * Returns who will bat next without changing anything, using the same ALTMF choice as
	 * advanceBatter.
	 */
	public BaseBallPlayer getNextBatter() {

		int newPos = getNextBatterPos();
		int playerID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(newPos);
		BaseBallPlayer player = game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerID);
		
		if (game.getLnpTyp().equals("ALTMF") && game.getAutoRotate(offenseField.getOffenseTeamID()).equals("Y")) {
 			// Handle alternating batter rule for ALTMF lineups
			newPos = offenseField.getCurrBattingPos();
			playerID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(newPos);
			BaseBallPlayer player2 =  game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerID);

			if (player.getSx().equals(player2.getSx())) {
				if (isBattingOrderValid(player.getTeamID())) {
					playerID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(1);
					player =  game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerID);

					if (player.getSx().equals(player2.getSx())) {
						playerID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(2);
						player = game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerID);
					} 
				}
			}

		}
		
		return player;
	}


	public BaseBallPlayer getFollowingBatter() {

		int newPos = getFollowingBatterPos();
				
		int playerID = 0;
		BaseBallPlayer player = null;

		// With auto-rotating ALTMF lineups the following batter is not known in advance
		if (!game.getLnpTyp().equals("ALTMF") || !game.getAutoRotate(offenseField.getOffenseTeamID()).equals("Y")) {
			playerID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(newPos);
			player = game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerID);
		}
		
		return player;

	}


// SCORE CALASS
	public int getPrevInningsCalc() {
		
		// 1 is the starting position for the first inning.
		int prevCalc = 1;
		int inningsNr = score.getCurrentInningsNr();
		int inningsPartNr = score.getCurrentInningsPartNr();
		
		if (inningsNr != 1) {
			// Reads the value stored for the same half of the previous inning.
			prevCalc = calculator.getInningsCalc(this.gameId, inningsNr -1, inningsPartNr );
		}
		
		return prevCalc;
	}		


	/**
	 * Returns the batting position the team now in the field will start from when it bats again.
	 * That team batted last in the top of this inning when the bottom is on, and in the bottom of
	 * the previous inning when the top is on.
	 */
	public int getNextDefenseBatter() {
	
		int newPos = 1;
		try {
	
			int inningsNr = score.getCurrentInningsNr();
			int inningsPartNr = score.getCurrentInningsPartNr();
	
	 		// The top of the first inning: the fielding team has not batted yet and starts at 1.
	 		if (inningsNr == 1 && inningsPartNr == 1) {
				// First half of the game starts with the first batter
				return newPos;
			}

			BaseBallHalfInningScore halfInningScore = null;
			if (inningsPartNr==2) {
				halfInningScore = score.getInningsHalfSummary(inningsNr , 1);
				if (halfInningScore != null) {
					return halfInningScore.nextBatPos;
				}
			} 
			else if (inningsPartNr==1) {
				halfInningScore = score.getInningsHalfSummary(inningsNr - 1, 2);
				if (halfInningScore != null) {
					return halfInningScore.nextBatPos;	
				}	

			}
		}
		catch (Exception e) {
			Log.d("scorefinger", "Error in getNextBatterForDefenseTeam() = " + e.getMessage());
		}
		// -1 when the half is missing or the lookup failed.
		return -1;

	}

	/**
	 * The team pitch count of the same half in the previous inning, 0 in the first inning;
	 * advanceInningsHalf copies it into the new half.
	 */
	public int getPrevInningsTmPc() {
				
		int tpPC = 0;
		int inningsNr = score.getCurrentInningsNr();
		int inningsPartNr = score.getCurrentInningsPartNr();
				
		if (inningsNr == 1) {
			// do nothing
		}
		else {
			tpPC = score.getInningsHalfSummary (inningsNr -1 , inningsPartNr).getTmPC();
		}
				
		return tpPC;
	}		
	
// RECORD PITCH - FOUL

	public void recordFoul() {
		
		// Records a foul counted on the KB foul counter, separate from strikes. When it reaches
		// calcMaxKbf the batter is out (KFO) and the out follows the same end-of-half handling as
		// a strikeout.
		BaseBallAction action = null;
		try {
			action = new BaseBallAction (score.getCurrentInningsID(), offenseField.getOffenseFieldID() , defenseField.getDefenseFieldID() , defenseField.getPitcher(),"KF", (BaseBallHalfInningScore) (score.getCurrentInningsHalfSummary().clone()), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}

		// addCurrKBFoul returns the new foul total.
		int newStrikeCount = score.addCurrKBFoul(1);

		if (newStrikeCount == game.calcMaxKbf()) { // Last Foul = Out

			action.actionType = "KFO";
			Toast toast = Toast.makeText(context, new StringBuilder(String.valueOf(BaseBallGameController.instance.getGame().getTeam(offenseField.getOffenseTeamID()).getPlayerForID(offenseField.getHomeBasePlayerID()).getDisplName())).append(" ").append(StreamUtils.actionTypeNames.get(action.actionType)).append("!").toString(), Toast.LENGTH_LONG);
			toast.show();
						
			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), action.actionType);
			action.actionDetailList.add(detail);
			recordPitchStats(action);
			// The out is added before getNextPlay is asked, so a third out ends the half.
			score.addOut(1);
			resetBallStrikeCount();

			// A next play of 5 means the half-inning goes on: the next batter comes up, the state
			// is saved, and the saved action's ID is published. Any other value lets
			// advanceByNextPlay end the game or the half.
			if (score.getNextPlay(game) == 5) {
				advanceBatter(action);
				BaseBallAction action2 = splitAltMfAction(action);
				calculator.saveAction(action) ; 
				if (action2 != null) {
					calculator.saveAction(action2);
				}
				
				// Save New State
				calculator.saveOffenseField(offenseField);		
				score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());	
		        calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
		        
				sendPubMessage(action.actionID);
		
				
			}
			else {// if there is a play do the play

				calculator.saveAction(action) ;

		        calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
				
				// Clearing the home slot tells advanceInningsHalf this batter is done.
				offenseField.setBasePlayerIDForBaseNum(0, -1);
				advanceByNextPlay();
			}
		}
		else {
			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), "KF");			
			action.actionDetailList.add(detail);
			recordPitchStats(action);
            calculator.saveAction(action) ;
	        calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
		}

	}


//RECORD PITCH - STRIKE (WRITE & RECORD ACTION)
	public void recordStrike(String currPCode) {

		// Records a strike. On the last strike the batter is out with the given code; otherwise
		// the strike is logged as S, or FS when it is the first pitch of the count.
		BaseBallAction action = null;
		try {
			action = new BaseBallAction (score.getCurrentInningsID(), offenseField.getOffenseFieldID() , defenseField.getDefenseFieldID() , defenseField.getPitcher(),"S", (BaseBallHalfInningScore) (score.getCurrentInningsHalfSummary().clone()), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}

		//Add Strike. If last strike record play out.

		int newStrikeCount = score.addCurrStrikes(1);

		if (newStrikeCount == game.calcMaxStrikes()) { // Last Strike = Out

			// currPCode is also the key for the readable name shown in the toast.
			Toast toast = Toast.makeText(context, new StringBuilder(String.valueOf(BaseBallGameController.instance.getGame().getTeam(offenseField.getOffenseTeamID()).getPlayerForID(offenseField.getHomeBasePlayerID()).getDisplName())).append(" ").append(StreamUtils.actionTypeNames.get(currPCode)).append("!").toString(), Toast.LENGTH_LONG);
			toast.show();
			
			action.actionType = currPCode;
		
			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), currPCode);
			action.actionDetailList.add(detail);
			recordPitchStats(action);
			score.addOut(1);
			resetBallStrikeCount();


			if (score.getNextPlay(game) == 5) {
				advanceBatter(action);
				BaseBallAction action2 = splitAltMfAction(action);
				calculator.saveAction(action) ; 
				if (action2 != null) {
					calculator.saveAction(action2);
				}
				
				// Save New State
				calculator.saveOffenseField(offenseField);		
				score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());	
		        calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
		        
				sendPubMessage(action.actionID);
		
				
			}
			else {// if there is a play do the play
				calculator.saveAction(action) ;
		        calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
				
				offenseField.setBasePlayerIDForBaseNum(0, -1);
				advanceByNextPlay();
			}
		}
		else { 
			String pCode = "S";
			// A strike and ball total of 1 after adding means the count was 0-0. Example: 0 balls
			// and 0 strikes become 1 strike, 1 + 0 = 1, so FS.
			if (newStrikeCount + score.getCurrBalls() == 1) {
				pCode = "FS";
			}
			
			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), pCode);
			action.actionDetailList.add(detail);
			recordPitchStats(action);
			calculator.saveAction(action) ;
	        calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
		}

	}

//A B MENU FUNCTIONS - ADD TEMP BATTER
	public void addTempBatter() {
	
		// Adds a temporary batter as a new last batting slot and makes him the batter at once; the
		// action has no batter ID.
		BaseBallAction action = null;
		try {
			action = new BaseBallAction (score.getCurrentInningsID(), offenseField.getOffenseFieldID() , defenseField.getDefenseFieldID() , defenseField.getPitcher(),"ADDTMPBATTER", (BaseBallHalfInningScore) (score.getCurrentInningsHalfSummary().clone()), -1);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}

		// addBatters also raises the team's maximum batter count, so the new slot is the last
		// position.
		addBatters(offenseField.getOffenseTeamID(), 1);
		offenseField.setCurrBattingPos(game.getMaxBatters(offenseField.getOffenseTeamID()));
		int newBatterID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(offenseField.currBattingPos);
		offenseField.setHomeBasePlayerID(newBatterID);

		calculator.saveOffenseField(offenseField);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());	

		// The lineup prompt is cleared because the new batter answers it.
		score.getCurrentInningsHalfSummary().setLnpPrmpt("N");

		
		
		BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), "ADDTMPBATTER");
		action.actionDetailList.add(detail);
        
		calculator.saveAction(action) ; 
        calculator.updateHalfInning(score.getCurrentInningsHalfSummary());


	}

//GAME LOGIC FUNCTIONS

	public void advanceByNextPlay() {
		switch (score.getNextPlay(game)) {
		case 1:
			endGame (0);
			break;

		case 2:
			endGame(0);
			break;
		case 3:
			advanceToNextBatter();
			break;
		case 4:
			advanceToNextBatter();
			break;
		default:
			break;
		}
	}

	/**
	 * Same dispatch as advanceByNextPlay, but returns whether it ended the game or the half, so
	 * callers send their own pub message only when it returns false.
	 */
	public boolean advanceIfPlayContinues() {
		
		boolean playContinues = true;
		
		switch (score.getNextPlay(game)) {
		case 1:
			endGame (0);
			break;
		case 2:
			endGame(0);
			break;
		case 3:
			advanceToNextBatter();
			break;
		case 4:
			advanceToNextBatter();
			break;
		case 5:
			playContinues = false;
			break;
		default:
			playContinues = false;
			break;
		}

		return playContinues;
		
	}

	public void advanceToNextBatter() {
		// 0 means an automatic switch with no manual action logged.
		advanceInningsHalf(0);
	}

	/**
	 * Closes the current half and opens the next. It stores where the batting team resumes, swaps
	 * the teams into new offense and defense fields, inserts the new half row and points the game
	 * at it. Instruction 7 is a manual switch: it logs an action first and checks afterwards
	 * whether the game ended.
	 */
	public void advanceInningsHalf(int instruction) {
		// store the match here summary & team batting info here

		switch (instruction) {
			case 7:
				try {
					BaseBallAction action = new BaseBallAction(score.getCurrentInningsID(),
						offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "MANINNSWITCH", (BaseBallHalfInningScore) this.score.getCurrentInningsHalfSummary().clone(), -1);
					this.calculator.saveAction(action);
				} catch (CloneNotSupportedException e1) {
					e1.printStackTrace();
					return;
				}
				break;
		}

		Toast.makeText(context, "Innings half over!!!", Toast.LENGTH_LONG).show();

		// The group IDs of the closing half are read now and written swapped onto the new half,
		// since the teams trade roles.
		int prevBatterPos = this.score.getCurrentInningsHalfSummary().getOffLnGrpID();
		int airBase = this.score.getCurrentInningsHalfSummary().getDefLnGrpID();
		int nextBatPos = 1;

		// An empty home slot means the last batter finished, so the team resumes at the next
		// position; otherwise the same batter comes back.
		if (offenseField.getPlayerIDForBaseNum(0) == -1) {
			nextBatPos = getNextBatterPos();

			// The same ALTMF Sx check as in advanceBatter runs here, saving a reorganisation
			// action and starting the order at position 1.
			if (this.game.getLnpTyp().equals("ALTMF") &&
					this.game.getAutoRotate(offenseField.getOffenseTeamID()).equals("Y")) {
				int playerId = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(nextBatPos);
				BaseBallPlayer playerForID = this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerId);

				int lastOffensePlayerId = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(offenseField.getCurrBattingPos());
				BaseBallPlayer last = this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(lastOffensePlayerId);

				if (playerForID.getSx().equals(last.getSx())) {
					if (isBattingOrderValid(playerForID.getTeamID())) {
						String fs = this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(1)).getSx();

						BaseBallAction action = new BaseBallAction(score.getCurrentInningsID(),
							offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "ALTMF_REORG", null, -1);
						playerId = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(1);
						boolean isPendingBatterFirst = this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerId).getSx().equals(playerForID.getSx());
						if (!isPendingBatterFirst)
							playerId = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(2);

						BaseBallActionDetail detail = new BaseBallActionDetail(playerId, defenseField.getPitcher(), StreamUtils.detailTypeForSx(fs));
						action.actionDetailList.add(0, detail);
						this.calculator.saveAction(action);
						reorderBattingOrder(nextBatPos, offenseField.getOffenseTeamID());
						nextBatPos = 1;
					}
				}
			}
		} else {
			nextBatPos = offenseField.getCurrBattingPos();
		}

		this.score.getCurrentInningsHalfSummary().setNextBatPos(nextBatPos);

		this.calculator.updateNextBatPos(
				this.score.getCurrentInningsHalfSummary().getInningsID(), nextBatPos);
		// The code uses the instruction so a manual switch can open the next half even without
		// three outs.
		int nextPlay = this.score.getNextPlay(this.game, instruction);
		// reset new offense side here
		this.score.initNextInnings(nextPlay);

		// new batting side
		this.score.getCurrentInningsHalfSummary().setTmPC(getPrevInningsTmPc());

		int offenseTeamID = offenseField.getOffenseTeamID();
		// new team batting
		offenseField = new BaseBallOffenseField(this.score.getCurrentInningsNr());
		offenseField.setOffenseTeamID(this.game.getOppositionTeamID(offenseTeamID));

		// start the offense with next batter
		int batPos = getPrevInningsCalc();

		offenseField.setHomeBasePlayerID(this.lineupMgrs.get(offenseField.getOffenseTeamID())
				.getPlayerIDForBattingPos(batPos));
		offenseField.setCurrBattingPos(batPos);

		this.calculator.saveOffenseField(offenseField);

		// new team defense
		int defenseTeamID = defenseField.getDefenseTeamID();
		// The new defense is built from the lineup manager of the team that just batted.
		defenseField = new BaseBallDefenseField(this.score.getCurrentInningsNr(), this.game.getOppositionTeamID(defenseTeamID), this.lineupMgrs.get(this.game.getOppositionTeamID(defenseTeamID)));
		getInstance().getDbHelper().saveDefenseField(defenseField);

		// update summary sheet
		this.score.getCurrentInningsHalfSummary().setDefenseFieldID(defenseField.getDefenseFieldID());
		this.score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());

		this.score.getCurrentInningsHalfSummary().setDefLnGrpID(prevBatterPos);
		this.score.getCurrentInningsHalfSummary().setOffLnGrpID(airBase);

		BaseBallTeamLineup pitcherLineup = getLineupMgr(defenseField.getDefenseTeamID()).getLineupForPlayer(defenseField.getPitcher());
		// The new half starts with the current pitcher's pitch count from his lineup row.
		this.score.getCurrentInningsHalfSummary().setPtPC(pitcherLineup.getPitchCount());

		// prompt for the lineup when a team without auto rotation starts from the top of the order
		if (batPos == 1 &&
				this.game.getAutoRotate(offenseField.getOffenseTeamID()).equals("N") && this.score.getCurrentInningsNr() > 1) {
			this.score.getCurrentInningsHalfSummary().setLnpPrmpt("Y");
		}

		// The half row is inserted after all its fields are set, and its new ID is stored on both
		// summary and game.
		long inningsId = this.calculator.insertHalfInning(this.score.getCurrentInningsHalfSummary());
		this.score.getCurrentInningsHalfSummary().setInningsID((int) inningsId);

		this.game.setCurrInningsID((int) inningsId);
		this.calculator.updateGame(game);

		sendPubMessage(0);
		// The tiebreak flag is set for the top of an inning past the maximum when ITB is on, or
		// when the game is already in tiebreak state S.
		if ((this.score.getCurrentInningsPartNr() == 1 && this.score.getCurrentInningsNr() > this.game.getMaxInnings()
				&& game.getItb() != null && game.getItb().equals("Y")) || "S".equals(this.game.getTbSt())) {
			setInProgress(true);
		}

		// After a manual switch the game may already be decided, so the code is read again on the
		// new half.
		if (instruction == 7) {
			nextPlay = this.score.getNextPlay(game);
			if (nextPlay == 1 || nextPlay == 2) {
				endGame(0);
			}
		}

		BaseBallPlayer currBatter = this.game.getPlayer(offenseField
				.getHomeBasePlayerID());
		// History is loaded only once per player; a player whose history list is already set is
		// skipped.
		if (currBatter != null && currBatter.getHistoryList() == null) {
			loadPlayerHistory(offenseField.offenseTeamID, currBatter);
		}
	}

	// after pitching and decision record pitching stats for
	// defense player/pitcher
	public void recordPitchStats(BaseBallAction action) {
		// Counts one pitch on the half and on the running counters, then stores the pitcher count
		// on the action as cPtPC so undo can tell a pitch was counted.
		score.addCurrPitches(1);
		score.incPC();
		action.cPtPC = this.score.getCurrentInningsHalfSummary().getPtPC();
		action.cTmPC = this.score.getCurrentInningsHalfSummary().getTmPC();
		BaseBallTeamLineup currPitcherLineup = this.getLineupMgr(defenseField.getDefenseTeamID()).getLineupForPlayer(defenseField.getPitcher());
		// The pitcher's lineup row holds his count for the game and is persisted immediately,
		// before the statistics below.
		currPitcherLineup.addPitch(1);

		// persist it right away
		this.calculator.updateLineup(currPitcherLineup);
		try {
			HashMap<String, Integer> pitchingStats = new HashMap<String, Integer>();
			// add pitch stat
			if(action.actionDetailList != null && action.actionDetailList.size() > 0) {
				for (BaseBallActionDetail d : action.actionDetailList) {
					// Each distinct detail type counts once; a second detail of the same type
					// replaces the first entry with the same value 1.
					pitchingStats.put(d.actionDetailType, 1);
				}
	
				HashMap<Integer, HashMap<String, Integer>> stats = new HashMap<Integer, HashMap<String, Integer>>();
				stats.put(score.getCurrentInningsNr(), pitchingStats);
				BaseBallPitcherStats pitcherStats = BaseBallStatsCalculator
						.buildPitcherTotals(stats, game.getMaxOuts(), game.getMaxInnings(), 0, 0,
								0, 0, 0);
	
				// The totals go to the current inning of the pitcher's statistics; any failure
				// here is printed and leaves the pitch count already saved.
				game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(defenseField.getPitcher()).getPitcherStats().addStats(score.getCurrentInningsNr(), pitcherStats);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// after pitching decision undone or reverted
	// revert corresponding player/pitcher stats
	public void revertPitchStats(BaseBallAction action) {
		// Mirrors recordPitchStats with -1 for each distinct detail type; pitch counts are not
		// touched here, since undoLastAction subtracts the pitch separately.
		try {
			HashMap<String, Integer> pitchingStats = new HashMap<String, Integer>();
			// subtract pitch stat
			if(action.actionDetailList != null && action.actionDetailList.size() > 0) {
				for (BaseBallActionDetail d : action.actionDetailList) {
					pitchingStats.put(d.actionDetailType, -1);
				}
	
				HashMap<Integer, HashMap<String, Integer>> stats = new HashMap<Integer, HashMap<String, Integer>>();
				stats.put(score.getCurrentInningsNr(), pitchingStats);
				BaseBallPitcherStats pitcherStats = BaseBallStatsCalculator
						.buildPitcherTotals(stats, game.getMaxOuts(), game.getMaxInnings(), 0, 0,
								0, 0, 0);
	
				game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(defenseField.getPitcher()).getPitcherStats().addStats(score.getCurrentInningsNr(), pitcherStats);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null key gives the live field; any other key gives the play state's field only when it
	 * matches the current play, and null otherwise.
	 */
	public BaseBallOffenseField getOffenseFieldFor(UUID gameKey) {
		if (gameKey == null) {
			return offenseField;
		}

		if (gameState == null) {
			return null;
		}

		return gameState.gameKey.equals(gameKey) ? gameState.offense : null;
	}

	public int getOutsFor(UUID gameKey) {
		if (gameKey == null) {
			// The slot value of the play context, which applyInfieldHit sets from the event.
			return actionSink.getSlot();
		}
		return gameState.context.getSlot();
	}

	public BaseBallDefenseField getDefenseFieldFor(UUID gameKey) {
		if (gameKey == null) {
			return defenseField;
		}

		if (gameState == null) {
			return null;
		}

		return gameState.gameKey.equals(gameKey) ? gameState.defense : null;
	}

	public BaseBallScore getScoreFor(UUID gameKey) {
		if (gameKey == null) {
			return score;
		}

		if (gameState == null) {
			return null;
		}

		return gameState.gameKey.equals(gameKey) ? gameState.score : null;
	}

	/**
	 * Clears the lineup prompt on the half in memory and in the database.
	 */
	public void clearLineupPrompt() {
		this.setLineupPrompt("N");
	}

	private void setLineupPrompt(String flag) {
	    this.score.getCurrentInningsHalfSummary().setLnpPrmpt(flag);
		this.calculator.updateLineupPrompt(this.score.getCurrentInningsID(), flag);
	}

	public BaseBallGame getGame() {
	    return game;
	}

	/**
	 * Replaces the team in memory with a fresh copy from the database, carrying over pitcher
	 * statistics for every player that has them and still exists in the reloaded team; addBatters
	 * uses it after creating temporary players.
	 */
	public void syncTeamPitcherStats(int teamId) {
		BaseBallTeam matTeam = game.getTeam(teamId);
		BaseBallTeam setTeam = calculator.getTeam(teamId);

		try {
			for (BaseBallPlayer player : matTeam.getTeamMembers().values()) {
				if (player.getPitcherStats() != null
						&& player.getPitcherStats().pitchingStatsAvailable()) {
					if (setTeam.getPlayerForID(player.getPlayerID()) != null)
						setTeam.getPlayerForID(player.getPlayerID())
								.setPitcherStats(player.getPitcherStats());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		game.setTeam(teamId, setTeam);
	}

	public UUID startPlay(String hitLabel) {

		// The key ties every later in-play call to this play; calls with another key see no play
		// state.
		UUID gameKey = UUID.randomUUID();

		PlayerStatLine actionSinkCopy = null;

		try {
			actionSinkCopy = (PlayerStatLine) actionSink.clone();
			// The context clone starts at INFIELD, the label that lets the first fielding event
			// store the hit coordinates.
			actionSinkCopy.setLabel("INFIELD");
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		try {
			// The play works on a clone of the score and an empty offense field that receives the
			// runners' new positions; the defense field is shared with the live state, not cloned.
			gameState = new BaseBallPlateAppearance(gameKey, (BaseBallScore) this.score.clone(), new BaseBallOffenseField(this.score.getCurrentInningsSummary().getInningsID()),
				defenseField, hitLabel, actionSinkCopy);

			// first check if this is a ball
			if (hitLabel.equals("WILDPITCH") || hitLabel.equals("PBB")) {
				if (score.getCurrBalls() + 1 == game.calcMaxBalls()) {
					advanceForcedRunners(gameKey);
				}
			}

			if(hitLabel.equals("PBS")) {
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return gameKey;
	}

	// Advance all base runners and the batter by one base - 3, 2, 1, home (order)
	public void advanceAllRunners(UUID gameKey) {
		BaseBallPlayEvent event = null;

		// advance third to home
		if (offenseField.thirdBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			// setPlay takes player, from-base and to-base; a to-base of 0 means home, so the
			// runner leaves the field and scores.
			event.setPlay(offenseField.thirdBasePlayerID, 3, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance second to third
		if (offenseField.secondBasePlayerID != -1) {
			// The base is set before applyPlayEvent, which removes the player from it again and
			// then places him at the event's destination.
			this.gameState.offense.setThirdBasePlayerID(offenseField.getSecondBasePlayerID());
			event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
			event.setPlay(offenseField.secondBasePlayerID, 2, 3);
			applyPlayEvent(gameKey, event, true);
		}

		// advance first to second
		if (offenseField.firstBasePlayerID != -1) {
			this.gameState.offense.setSecondBasePlayerID(offenseField.getFirstBasePlayerID());
			event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
			event.setPlay(offenseField.firstBasePlayerID, 1, 2);
			applyPlayEvent(gameKey, event, true);
		}

		// batter to first
		this.gameState.offense.setFirstBasePlayerID(offenseField.getHomeBasePlayerID());
		event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
		event.setPlay(offenseField.homeBasePlayerID, 0, 1);
		applyPlayEvent(gameKey, event, true);
	}

	// Advance all base runners and the batter by two bases - 3, 2, 1, home (order)
	public void advanceRunnersTwoBases(UUID gameKey) {
		BaseBallPlayEvent event = null;

		// advance third to home
		if (offenseField.thirdBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setPlay(offenseField.thirdBasePlayerID, 3, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance second to home
		if (offenseField.secondBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setPlay(offenseField.secondBasePlayerID, 2, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance first to third
		if (offenseField.firstBasePlayerID != -1) {
			this.gameState.offense.setThirdBasePlayerID(offenseField.getFirstBasePlayerID());
			event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
			event.setPlay(offenseField.firstBasePlayerID, 1, 3);
			applyPlayEvent(gameKey, event, true);
		}

		// advance batter to second
		this.gameState.offense.setSecondBasePlayerID(offenseField.getHomeBasePlayerID());
		event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
		event.setPlay(offenseField.homeBasePlayerID, 0, 2);
		applyPlayEvent(gameKey, event, true);
	}

	// Advance all base runners home and the batter to third - 3, 2, 1, home (order)
	public void advanceRunnersThreeBases(UUID gameKey) {
		BaseBallPlayEvent event = null;

		// advance third to home
		if (offenseField.thirdBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setPlay(offenseField.thirdBasePlayerID, 3, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance second to home
		if (offenseField.secondBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setPlay(offenseField.secondBasePlayerID, 2, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance first to home
		if (offenseField.firstBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setPlay(offenseField.firstBasePlayerID, 1, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance batter to third
		this.gameState.offense.setThirdBasePlayerID(offenseField.getHomeBasePlayerID());
		event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
		event.setPlay(offenseField.homeBasePlayerID, 0, 3);
		applyPlayEvent(gameKey, event, true);

	}

	// Score all - 3, 2, 1 and the batter all run home
	public void scoreAllRunners(UUID gameKey) {
		BaseBallPlayEvent event = null;

		if (offenseField.thirdBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setPlay(offenseField.thirdBasePlayerID, 3, 0);
			applyPlayEvent(gameKey, event, true);
		}

		if (offenseField.secondBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setPlay(offenseField.secondBasePlayerID, 2, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance first to home
		if (offenseField.firstBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setPlay(offenseField.firstBasePlayerID, 1, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// batter runs home
		this.gameState.offense.setThirdBasePlayerID(offenseField.getHomeBasePlayerID());
		event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
		event.setPlay(offenseField.homeBasePlayerID, 0, 0);
		applyPlayEvent(gameKey, event, true);
	}

	// move the forced runners up by one base, starting at the first vacant
	// base after home and working back to the batter
	public void advanceForcedRunners(UUID gameKey) {
		BaseBallPlayEvent event;
		// first vacant base after home base
		int maxVacantBase = offenseField.getFirstVacantAfterHome();

		// Counting down from the first vacant base, each runner moves onto a base already freed;
		// with an empty first base only case 1 runs.
		for (int base = maxVacantBase; base >= 0; base--) {
			switch (base) {
				case 4:
					// third base runner scores
					event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
					event.setPlay(offenseField.thirdBasePlayerID, 3, 0);
					event.setFlagged(true);
					applyPlayEvent(gameKey, event, true);
					break;
				case 3:
					this.gameState.offense.setThirdBasePlayerID(offenseField.getSecondBasePlayerID());
					event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
					event.setFlagged(true);
					event.setPlay(offenseField.secondBasePlayerID, 2, 3);
					applyPlayEvent(gameKey, event, true);
					break;
				case 2:
					this.gameState.offense.setSecondBasePlayerID(offenseField.getFirstBasePlayerID());
					event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
					event.setFlagged(true);
					event.setPlay(offenseField.firstBasePlayerID, 1, 2);
					applyPlayEvent(gameKey, event, true);
					break;
				case 1:
					this.gameState.offense.setFirstBasePlayerID(offenseField.getHomeBasePlayerID());
					event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
					event.setFlagged(true);
					event.setPlay(offenseField.homeBasePlayerID, 0, 1);
					applyPlayEvent(gameKey, event, true);
					break;
			}
		}
	}

	/**
	 * Moves one player in the play state: he is taken off his current base and placed on the
	 * destination unless it is 0. The player comes from getBase and the destination from
	 * getFielder; persist is false when undo replays the stack.
	 */
	public void applyPlayEvent(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		int fromBase = this.gameState.offense.getBaseOfPlayer(playEvent.getBase());
		if (fromBase != -1) {
			// runner moving off the base
			this.gameState.offense.setBasePlayerIDForBaseNum(fromBase, -1);
		}

		if (playEvent.getFielder() != 0) {
			// runner moving to the base
			this.gameState.offense.setBasePlayerIDForBaseNum(playEvent.getFielder(), playEvent.getBase());
		}

		// record the event
		if (persist) {
			this.gameState.addEvent(playEvent);
		}

		// A run event also adds a run to the play's cloned score, not the live one.
		if (playEvent.getEventType() == "INPLAYRUN") {
			this.gameState.score.addRuns(offenseField.getOffenseTeamID(), 1);
		}
	}

	public void setLastTimestamp(UUID gameKey, BaseBallPlayEvent playEvent) {
		// Stores the event's runner value on the play state; undo replay calls it for advances on
		// an error.
		this.gameState.currentBatter = playEvent.getRunner();
	}

	public void setNextTimestamp(UUID gameKey, BaseBallPlayEvent playEvent) {
		// The counterpart for advances on a fielder's choice.
		this.gameState.currentRunner = playEvent.getRunner();
	}

	/**
	 * Records a fielding of the ball. The first fielding copies the event's coordinates into the
	 * context fields, reusing runs, hits and so on as coordinate slots. After a ball move the
	 * label changes without copying, and any later fielding leaves the coordinates alone.
	 */
	public void applyInfieldHit(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		if (persist) {
			this.gameState.addEvent(playEvent);
		}

		if (this.gameState.context.getLabel().equals("INFIELD") || this.gameState.context.getLabel().equals("INFIELD_MOVED")) {
			// the hit coordinates are taken only on the first fielding
			if (this.gameState.context.getLabel().equals("INFIELD")) {
				this.gameState.context.setRuns(playEvent.getStartX());
				this.gameState.context.setHits(playEvent.getStartY());
				this.gameState.context.setErrors(playEvent.getEndX());
				this.gameState.context.setWalks(playEvent.getEndY());
				this.gameState.context.setStrikeouts(playEvent.getScore());
				this.gameState.context.setSteals(playEvent.getOrder());
				this.gameState.context.setPutouts(playEvent.getDepth());
				this.gameState.context.setAssists(playEvent.getCount());
			}

			this.gameState.context.setLabel("INFIELD_WITHFIRSTFIELDER");
		} else {
			this.gameState.context.setLabel("INFIELD_WITHFIELDER");
		}

		// The slot keeps the fielder from the event, which is also what getOutsFor returns for
		// this play.
		this.gameState.context.setSlot(playEvent.getRunner());
	}

	/**
	 * A ball move always replaces the stored coordinates; the INFIELD_MOVED label keeps a later
	 * first fielding from overwriting them.
	 */
	public void applyInfieldMove(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		if (persist) {
			this.gameState.addEvent(playEvent);
		}
		this.gameState.context.setLabel("INFIELD_MOVED");
		this.gameState.context.setRuns(playEvent.getStartX());
		this.gameState.context.setHits(playEvent.getStartY());
		this.gameState.context.setErrors(playEvent.getEndX());
		this.gameState.context.setWalks(playEvent.getEndY());
		this.gameState.context.setStrikeouts(playEvent.getScore());
		this.gameState.context.setSteals(playEvent.getOrder());
		this.gameState.context.setPutouts(playEvent.getDepth());
		this.gameState.context.setAssists(playEvent.getCount());
	}

	public void applyForceOut(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		if (persist) {
			this.gameState.addEvent(playEvent);
		}
		// The player put out is removed from his base in the play state and one out is added
		// to the cloned score.
		this.gameState.offense.setBasePlayerIDForBaseNum(this.gameState.offense.getBaseOfPlayer(playEvent.getBase()), -1);
		this.gameState.score.addOut(1);
	}

	/**
	 * Same effect as applyForceOut; undo replays every OUT event through this method.
	 */
	public void applyTagOut(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		if (persist) {
			this.gameState.addEvent(playEvent);
		}
		this.gameState.offense.setBasePlayerIDForBaseNum(this.gameState.offense.getBaseOfPlayer(playEvent.getBase()), -1);
		this.gameState.score.addOut(1);
	}

	/**
	 * An infield fly both records the out and counts as the first fielding, so coordinates are
	 * copied unless a ball move already stored them.
	 */
	public void applyInfieldFlyOut(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		if (persist) {
			this.gameState.addEvent(playEvent);
		}
		this.gameState.offense.setBasePlayerIDForBaseNum(this.gameState.offense.getBaseOfPlayer(playEvent.getBase()), -1);
		this.gameState.score.addOut(1);

		Log.d("scorefinger", " ball status " + this.gameState.context.getLabel());
		if (this.gameState.context.getLabel().equals("INFIELD") || this.gameState.context.getLabel().equals("INFIELD_MOVED")) {
			// the hit coordinates are taken only on the first fielding
			if (this.gameState.context.getLabel().equals("INFIELD")) {
				this.gameState.context.setRuns(playEvent.getStartX());
				this.gameState.context.setHits(playEvent.getStartY());
				this.gameState.context.setErrors(playEvent.getEndX());
				this.gameState.context.setWalks(playEvent.getEndY());
				this.gameState.context.setStrikeouts(playEvent.getScore());
				this.gameState.context.setSteals(playEvent.getOrder());
				this.gameState.context.setPutouts(playEvent.getDepth());
				this.gameState.context.setAssists(playEvent.getCount());
			}
		}
		this.gameState.context.setLabel("INFIELD_WITHFIRSTFIELDER");

		this.gameState.context.setSlot(playEvent.getRunner());
	}

	/**
	 * Returns which runner an event at this base applies to, or -1. It tries in turn a runner
	 * already placed on this base in the play, an unresolved runner from the live field (on a HIT
	 * only when he is not forced), and on a HIT a forced runner. The event's reason is set to the
	 * base he would reach, with 0 for home from third.
	 */
	public int resolveRunnerAtBase(UUID gameKey, int base,
			BaseBallPlayEvent playEvent) {
		int runnerID = this.gameState.offense.getPlayerIDForBaseNum(base);

		boolean isForced = false;
		if (runnerID != -1) {

            if (base < 3)
                playEvent.setReason(base + 1);
            else
                playEvent.setReason(0);
		}

		// On a HIT, a forced runner from the live field is skipped here; the last step below
		// handles him.
		if (runnerID == -1 && this.gameState.label.equals("HIT")) {
			// otherwise pick the runner from the offense field
			runnerID = offenseField.getPlayerIDForBaseNum(base);

			if (runnerID != -1
					&& offenseField.isPlayerForcedInInplay(runnerID) == false
					&& this.gameState.offense.getBaseOfPlayer(runnerID) == -1
					&& isBaseRunner(gameKey, runnerID) == false) {
                if (base < 3)
                    playEvent.setReason(base + 1);
                else
                    playEvent.setReason(0);
            } else {
				runnerID = -1;
			}
		}

		if (runnerID == -1 && this.gameState.label.equals("HIT") == false) {
			// otherwise pick the runner from the offense field
			runnerID = offenseField.getPlayerIDForBaseNum(base);

			if (runnerID != -1
					&& this.gameState.offense.getBaseOfPlayer(runnerID) == -1
					&& isBaseRunner(gameKey, runnerID) == false) {
                if (base < 3)
                    playEvent.setReason(base + 1);
                else
                    playEvent.setReason(0);
            } else {
				runnerID = -1;
			}
		}

		// pick the runner who was forced to go to the next base
		if (runnerID == -1 && this.gameState.label.equals("HIT")) {
			// A runner forced off this base whom someone else replaced still belongs to this
			// base's event.
			runnerID = offenseField.getForcedPlayerIDInINplay(base);
			if (runnerID != -1
					&& this.gameState.offense.getBaseOfPlayer(runnerID) == -1
					&& isBaseRunner(gameKey, runnerID) == false) {
				// mark it as forced for this play: this runner had to move
				// because of the force but another runner took the base
				isForced = true;
			} else {
				runnerID = -1;
			}
		}

		if (isForced) {
            // A forced runner's reason is the base itself rather than the next one.
            playEvent.setReason(base);
        }

		return runnerID;
	}


	// true when the player is out or has scored during the play
	public boolean isBaseRunner(UUID uuid, int playerID)
	{
		// True when the player has an out or a run event in the current play, so he needs no
		// further placement.
		return gameState.hasOutAt(playerID) || gameState.hasInPlayRunAt(playerID);
	} 
	
	public BaseBallPlayEvent getLastTransaction(UUID uuid)
	{
		return gameState.getLastEvent();
	}
	
	public int getBatterIndex(UUID uuid)
	{
		return gameState.currentBatter;
	}
	
	public int getRunnerCount(UUID uuid)
	{
		return gameState.currentRunner;
	}
	
	/**
	 * Builds one readable line per in-play event, optionally numbered from 1. Events of unknown
	 * type are logged and produce no line, and the numbering skips them.
	 */
	public ArrayList<String> getInPlaySummary(boolean includeIdx)
    {
        Enumeration<BaseBallPlayEvent> i = gameState.events.elements(); 
        ArrayList<String> inplaysummary = new ArrayList<String>();
        int idx = 1;
        while (i.hasMoreElements()) 
        {
        	String descr = "";
        	BaseBallPlayEvent t = i.nextElement();
        	
        	if (t.getEventType().equals("OUT") )
        	{
        		// For OUT events the player put out is read from getBase and the fielder from
        		// getRunner; the reason text is looked up by the event description.
        		descr = game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(t.getBase()) .getDisplName() + " " + StreamUtils.outReasonNames.get(t.getDescription());
        		if (t.getRunner() > 0)
        			descr += " " + game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(t.getRunner()).getDisplName();
        			
    		
        	}
        	else if (t.getEventType() == "OFFENSEADVANCE")
        	{
        		
        		if (t.getDescription() != null && t.getDescription() == "DEFENSERROR") {
        			descr =  game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(t.getBase()).getDisplName() + " advanced on error of " + game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(t.getRunner()).getDisplName();
        		} else if (t.getDescription() != null && t.getDescription() == "FC" ) {
        			descr =  game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(t.getBase()).getDisplName() + " advanced on FC of " + game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(t.getRunner()).getDisplName();
        		} else {
        			
        			descr =  game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(t.getBase()).getDisplName() + " advanced from " + t.getAdvance() + " to " + t.getFielder();
        		}
        	}
        	else if (t.getEventType().equals("INPLAYFIELDEDBALL"))
        	{
        		descr =  game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(t.getRunner()).getDisplName() + " fielded the ball";
        	}
        	else if (t.getEventType().equals("INPLAYRUN"))
        	{
        		descr = game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(t.getBase()).getDisplName() + " scored";
        		
        		if (t.getRunner() > 0)
        			descr += " on error of " + game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(t.getRunner()).getDisplName();
        		
        	} else if (t.getEventType().equals("BALLMOVED")) {
        		descr = "Ball moved to the hit location";
        	} else {
        		Log.e("scorefinger", "Unhandled transaction type: " + t.getEventType() + "  detected in getinplaysummary in gamemanager ");
        	}
        	
        	
        	if (!descr.equals(""))
        	{
        		if (includeIdx)
        			inplaysummary.add("#"+ idx++ + " - " + descr);
        		else
        			inplaysummary.add(descr);
        	}

        } 
        return inplaysummary;
    }
	
	public BaseBallPlayEvent undoLastInPlayItem(UUID uuid)
	{
		// Flagged events were forced before the play began and cannot be undone, so null is
		// returned and nothing changes.
		BaseBallPlayEvent re = gameState.getLastEvent();
		if (re == null || re.isFlagged())
			return null;
		re = gameState.popEvent();
		if (re == null)
			return null;
		// The play state is rebuilt from the live state, and the remaining events are replayed
		// with persist false so they are not pushed again.
		gameState.currentBatter = -1;
		gameState.offense = new BaseBallOffenseField(this.score.getCurrentInningsSummary().getInningsID());
		try {
		gameState.score = (BaseBallScore)score.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		PlayerStatLine clon = null;
		try {
			clon = (PlayerStatLine)this.actionSink.clone();
			clon.setLabel("INFIELD");
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		gameState.context = clon;
		gameState.defense = this.defenseField;
		// replay the remaining in-play transactions
		Enumeration<BaseBallPlayEvent> i = gameState.events.elements(); 
	     while (i.hasMoreElements()) 
	     {
		    BaseBallPlayEvent t = i.nextElement();
		    if (t.getEventType() == "OFFENSEADVANCE")
	    	{
	    		applyPlayEvent(uuid, t, false);
	    		
	    		if (t.getDescription() != null && t.getDescription() == "DEFENSERROR") {
	    			setLastTimestamp(uuid, t);
	    		}
	    		if (t.getDescription() != null && t.getDescription() == "FC" ) {
	    			setNextTimestamp(uuid, t);
	    		}
	    	}
	    	else if (t.getEventType().equals("BALLMOVED"))
	    	{
	    		applyInfieldMove(uuid, t, false);
	    	}
	    	else if (t.getEventType().equals("INPLAYFIELDEDBALL"))
	    	{
	    		applyInfieldHit(uuid, t, false);
	    	}
	    	else if (t.getEventType().equals("INPLAYRUN"))
	    	{
	    		applyPlayEvent(uuid, t, false);
	    	} else if (t.getEventType().equals("OUT")) {
	    		// Every remaining OUT event is replayed as a tag out, which removes the runner and
	    		// adds the out to the cloned score.
	    		applyTagOut(uuid, t, false);
	    	} else {
	    		Log.e("scorefinger", "Unhandled transaction type: " + t.getEventType() + "  detected in undolastinplaytransitem in gamemanager " );
	    	}
	
	     }
		
		return re;
	}
	
	/**
	 * A non-null key reads the label of the play context, a null key the label outside a play.
	 */
	public String getStateName(UUID uuid)
	{
		String ret = "";
		
		if (uuid != null)
		{
			ret = gameState.context.getLabel();
			
		}
		else
			ret = actionSink.getLabel();
		
		return ret;
	}
	
	public PlayerStatLine getState(UUID uuid)
	{
		if (uuid != null)
			return gameState.context;
		else
			return actionSink;	
	}
	
	public ArrayList<Integer> getRunnerIds(UUID uuid)
	{
		return gameState.getOutBases();
	}
	
	public ArrayList<Integer> getAdvancedIds(UUID uuid)
	{
		return gameState.getInPlayRunBases();
	}
	
	public HashMap<Integer,Integer> getErrorCounts(UUID uuid)
	{
		return gameState.getDefenseErrorRuns();
		
	}
	
	public int getErrorCount(UUID uuid)
	{
		return gameState.countDefenseErrorBases();
		
	}
	public HashMap<Integer, Integer> getAssistCounts(UUID uuid)
	{
		return gameState.getFieldersChoiceRuns();
	}
	
	/**
	 * Returns the event found by findDefenseErrorAt for the player; finishInPlay reads its runner
	 * value as the fielder charged with the error.
	 */
	public BaseBallPlayEvent getOutTransaction(UUID uuid, int playerID)
	{
		 return gameState.findDefenseErrorAt(playerID);
	}
	/**
	 * Returns the event found by findFieldersChoiceAt; finishInPlay reads its runner value as the
	 * fielder credited with the choice.
	 */
	public BaseBallPlayEvent getRunTransaction(UUID uuid, int playerID)
	{
		 return gameState.findFieldersChoiceAt(playerID);
	}
	
	/**
	 * Turns the finished play into one action and the next live state. It compares where each
	 * player stood in the live field with where the play state put him, writes a detail for every
	 * advance, run and out, fills a new offense field, updates outs, hits and errors, and then
	 * continues or ends the half.
	 */
	public void finishInPlay(UUID uuid)
	{
		// clonoff is the live field as it stood before the play, temp the play's result, and
		// newfield collects where players stand after the play.
		BaseBallOffenseField clonoff = offenseField;
		BaseBallOffenseField temp = getOffenseFieldFor(uuid);
		BaseBallOffenseField newfield = new BaseBallOffenseField(score.getCurrentInningsSummary().getInningsID()); // new offense field is for the "next"  calculate new data
		
		newfield.setOffenseTeamID(clonoff.getOffenseTeamID());
		// The new field keeps the current batting position, so the same batter can stay up when he
		// did not finish.
		newfield.setCurrBattingPos(clonoff.getCurrBattingPos()); //to have the same batter base as previous one

		
		PlayerStatLine currstat = null;
		try {
			int errorcount = 0;
			
			HashMap<Integer, Integer> errorcounts = getErrorCounts(uuid);
			HashMap<Integer, Integer> assistcounts = getAssistCounts(uuid);
			
			
			temp.printOffenseField();
			
			currstat = this.getState(uuid);
			// ball position of the play, if one was set
			PitchTracker track= null;
			// The ball position is kept only when coordinates were marked; the first two context
			// values hold the start point.
			if (currstat != null && (currstat.getRuns() != 0 || currstat.getHits() != 0 )) {
				PlayerStatLine minusone = currstat;
				track = new PitchTracker(minusone);
			}
			BaseBallAction newInPlayAction = new BaseBallAction(this.score.getCurrentInningsID(), clonoff.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), gameState.label, (BaseBallHalfInningScore)this.score.getCurrentInningsHalfSummary().clone(), clonoff.homeBasePlayerID);
			// The first detail always records the ball for the batter, with supports for the
			// catcher on passed balls and for every error and fielder's choice.
			BaseBallActionDetail newPitch = new BaseBallActionDetail(clonoff.getPlayerIDForBaseNum(0), defenseField.getPitcher(), "BALLMOVED", 0);
			
			if (gameState.label.equals("PBB") || gameState.label.equals("PBS") || gameState.label.equals("UTS")) {
				BaseBallActionSupport support = new BaseBallActionSupport(gameState.label,  String.valueOf(defenseField.getCatcher()));
				newPitch.actionSupportList.add(support);
			}
			
			ArrayList<Integer> othererrors = gameState.getFirstDefenseErrorBase();
			if (othererrors != null && othererrors.size() > 0) {
				for (Integer phint : othererrors) {
					BaseBallActionSupport support = new BaseBallActionSupport("DEFENSERROR",  String.valueOf(phint));
					newPitch.actionSupportList.add(support);
				}
			}
			ArrayList<Integer> fchelp = gameState.getFirstFieldersChoiceBase();
			if (fchelp != null && fchelp.size() > 0) {
				for (Integer phint : fchelp) {
					BaseBallActionSupport support = new BaseBallActionSupport("FC",  String.valueOf(phint));
					newPitch.actionSupportList.add(support);
				}
			}
			
			
			if (track != null)
				newPitch.setBallPos(track.serialize());
			
			
			newInPlayAction.actionDetailList.add(newPitch);
			
			if (gameState.label.equals("PBB") || gameState.label.equals("PBS") || gameState.label.equals("UTS") || gameState.label.equals("WILDPITCH")) {
				BaseBallActionDetail ad = new BaseBallActionDetail(clonoff.getPlayerIDForBaseNum(0), defenseField.getPitcher(), gameState.label, 0);
				newInPlayAction.actionDetailList.add(ad);
			}
			
			int oncount = 0;
			int runscored = 0;
			boolean addhit = false;
			
			errorcount = getErrorCount(uuid);
			
			// Walks home and the three bases of the pre-play field; each occupant either moved,
			// scored, was put out or stayed.
			for (int i = 0; i <= 3; i++)
			{
				int batter = clonoff.getPlayerIDForBaseNum(i);
				int orig = clonoff.getOrigIDForBaseNum(i);
				int newBasePos = temp.getBaseOfPlayer(batter);
				
				if (batter != -1) {
					Integer buck = errorcounts.get(batter);
					int errors = buck == null ? 0 : buck.intValue();
					buck = assistcounts.get(batter);
					int assists = buck == null ? 0 : buck.intValue();
					
					// A player on a base of the play state moved there; a batter who reaches base
					// is replaced by his pinch runner if he has one, as for walks.
					if ( newBasePos != -1)
					{

						if (i == 0) {
							
							BaseBallTeamLineup runner = getLineupMgr(offenseField.getOffenseTeamID()).getLineupForPlayer(batter);
							if (runner.getRunnerID() > 0) {
								newfield.setBasePlayerIDForBaseNum(newBasePos, runner.getRunnerID());
							} else {
								newfield.setBasePlayerIDForBaseNum(newBasePos, batter);
							}
							newfield.setBaseOrigIDForBaseNum(newBasePos, batter);
						} else {
							newfield.setBasePlayerIDForBaseNum(newBasePos, batter);
							newfield.setBaseOrigIDForBaseNum(newBasePos, orig);
						}
						
						
						// diff is the number of bases gained. The detail is credited to the
						// fielder of a fielder's choice first and otherwise to the fielder of an
						// error.
						int diff = newBasePos - i;
						int assistid = -1;
						if (assists > 0 ) {
							assistid = getRunTransaction(uuid, batter).getRunner();
						} else if (errors > 0) {
							assistid = getOutTransaction(uuid, batter).getRunner();
						}
						
						boolean pfno = false;
						if (gameState.findFlaggedAt(batter) != null)
							pfno = true;
						
						
						BaseBallActionDetail bad = new BaseBallActionDetail(batter, assistid, StreamUtils.advanceDetailType(i, diff, gameState.label, errors, pfno, assists) , i);
						
						if (assistid > 0) {
							String d = "";
							if (assists > 0) {
								d = String.valueOf(defenseField.getFieldingPosOfPlayer(assistid));
								bad.setDetDesc("RFC" + d);
							} else {
								d = String.valueOf(defenseField.getFieldingPosOfPlayer(assistid));
								bad.setDetDesc("E" + d);
							}
						} else if (gameState.label.equals("ST")) {
							bad.setDefensePlayerID(this.defenseField.getPitcher());
						}
						
						if (i == 0) {
							if (track != null)
								bad.setBallPos(track.serialize());
							if (gameState.label.equals("HIT")) {
								// A HIT counts as a hit only when the batter gained more bases
								// than errors and choices explain. Example: reaching second with
								// one error gives 2 > 1, so the hit is counted.
								if (!addhit && diff > (errors + assists)) {
									addhit = true;
								}
							}
						}
						
						newInPlayAction.actionDetailList.add(bad);
					} else {
						// A player who did not move and was neither out nor scored keeps his old
						// slot, so an unresolved batter stays at the plate.
						if (!isBaseRunner(uuid, batter)) {
							newfield.setBasePlayerIDForBaseNum(i, batter);
							newfield.setBaseOrigIDForBaseNum(i, orig);
						}
					}
					
					// A run detail is written in addition to any move detail; the run goes to the
					// live score.
					BaseBallPlayEvent run  = gameState.findInPlayRunAt(batter);
					if (run != null){
						boolean pfno = false;
						if  (gameState.findFlaggedAt(batter) != null)
							pfno = true;
						BaseBallActionDetail bad = new BaseBallActionDetail(batter, run.getRunner(),  StreamUtils.runDetailType(i, gameState.label, errors, pfno) , i);
						if (i == 0) {
							if (track != null)
								bad.setBallPos(track.serialize());
							
							
							if (gameState.label.equals("HIT")) {
								// On a HIT a batter who scores counts the hit unless four or more
								// errors are charged to him.
								if (!addhit && errors < 4) {
									addhit = true;
								}
							}
						}
						
						int assistid = -1;
						if (assists > 0) {
							assistid = getRunTransaction(uuid, batter).getRunner();
						} else if (errors > 0) {
							assistid = getOutTransaction(uuid, batter).getRunner();
						}
						
						if (assistid > 0) {
							if (assists > 0) {
								String d = "";
								d = String.valueOf(defenseField.getFieldingPosOfPlayer(assistid));
								bad.setDetDesc("RFC" + d);
							} else {
								String d = "";
								d = String.valueOf(defenseField.getFieldingPosOfPlayer(assistid));
								bad.setDetDesc("E" + d);
							}
						}
						newInPlayAction.actionDetailList.add(bad);
						// add rund
						score.addRuns(offenseField.getOffenseTeamID(), 1);
						runscored++;
					}
					
					if (gameState.hasOutAt(batter)) {
						oncount++;
					}
				}
			}
			
			// Builds the fielding chain in event order, such as 6-4 for a ball fielded by the
			// shortstop and thrown to second; each in-play out takes the chain built so far as its
			// note.
			Enumeration<BaseBallPlayEvent> i = gameState.events.elements(); 
			String detdesc = "";
		     while (i.hasMoreElements()) 
		     {
			    BaseBallPlayEvent t = i.nextElement();
			    if (t.getEventType() != null && t.getEventType().equals("OUT")) {
			    	if ( StreamUtils.inPlayOutTypes.contains(t.getDescription())) {
			    		t.setNote(detdesc);
			    		if (detdesc.equals("") && t.getRunner() > 0) {
			    			detdesc = defenseField.getFieldingPosOfPlayer(t.getRunner())+ "";
			    		}
			    	}
			    }
			    
			    if (t.getEventType() != null && t.getEventType().equals("INPLAYFIELDEDBALL")) {
			    	
			    	if (detdesc.equals("")) {
			    		detdesc = defenseField.getFieldingPosOfPlayer(t.getRunner())+ "";
			    	} else {
			    		detdesc += "-" + defenseField.getFieldingPosOfPlayer(t.getRunner())+ "";
			    	}
			    }
			    
		     }
			
			// remove any out events and add them as out items
			BaseBallActionDetail rft = null;
		     // Events pop newest first. The first in-play out becomes the pending detail; each
		     // later one credits its fielder as an assist on the pending detail, flushes a copy of
		     // it into the action and becomes the new pending detail.
		     while (!gameState.events.isEmpty()) 
		     {
			    BaseBallPlayEvent t = gameState.events.pop();
			    
			    if (t.getEventType().equals("OUT") &&  StreamUtils.inPlayOutTypes.contains(t.getDescription()) && rft == null) {
			    	
			    	rft = new BaseBallActionDetail(t.getBase(), t.getRunner(), t.getDescription(), clonoff.getBaseOfPlayer(t.getBase()));
		    		rft.setOutBaseNr(t.getReason());
		    		
		    		
		    		BaseBallActionSupport pfno = new BaseBallActionSupport(t.getDescription(),  String.valueOf(t.getRunner()));
		    		rft.setDetDesc(t.getNote());
		    		rft.actionSupportList.add(pfno);
			    	
			    	
			    } else if (t.getEventType().equals("OUT") &&  StreamUtils.inPlayOutTypes.contains(t.getDescription()) ) {
			    	
			    	// ok it is not the first, lets make an in play out
			    	try {
			    		
				    	BaseBallActionSupport pfno = new BaseBallActionSupport("INPLAYASSIST",  String.valueOf(t.getRunner()));
				    	rft.actionSupportList.add(pfno);
			    		
			    		newInPlayAction.actionDetailList.add((BaseBallActionDetail)rft.clone());
			    		
			    		
			    		rft = new BaseBallActionDetail(t.getBase(), t.getRunner(), t.getDescription(), clonoff.getBaseOfPlayer(t.getBase()));
			    		rft.setOutBaseNr(t.getReason());
			    		
			    		BaseBallActionSupport support = new BaseBallActionSupport(t.getDescription(),  String.valueOf(t.getRunner()));
			    		rft.setDetDesc(t.getNote());
			    		rft.actionSupportList.add(support);
			    		
			    	} catch (CloneNotSupportedException e) {
			    		e.printStackTrace();
			    	}
			    	
			    	
			    	
			    } else if (t.getEventType().equals("OUT") &&  StreamUtils.otherOutTypes.get(t.getDescription()) != null) {
			    	try {
						BaseBallActionDetail tmp = new BaseBallActionDetail(t.getBase(), t.getRunner(), t.getDescription(), clonoff.getBaseOfPlayer(t.getBase()));
						newInPlayAction.actionDetailList.add((BaseBallActionDetail)tmp.clone());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
			    }
			    
			    // A fielding by someone other than the fielder recording the pending out adds an
			    // assist to it.
			    if (t.getEventType().equals("INPLAYFIELDEDBALL") && rft != null && rft.defensePlayerID != t.getRunner()) {
			    	BaseBallActionSupport support = new BaseBallActionSupport("INPLAYASSIST",  String.valueOf(t.getRunner()));
			    	rft.actionSupportList.add(support);
			    }
			    
			    // Fly, pop, line and sacrifice fly outs get a code letter plus the fielder's
			    // position, and an infield fly gets IF; these outs and put-outs also take the ball
			    // position.
			    if (rft != null && rft.actionDetailType.equals("HITFLYOUT")) {
			    	rft.setDetDesc("F"+defenseField.getFieldingPosOfPlayer(rft.defensePlayerID));
					
					if (track != null)
						rft.setBallPos(track.serialize());
			    }
			    
			    if (rft != null && rft.actionDetailType.equals("HPO")) {
			    	rft.setDetDesc("P"+defenseField.getFieldingPosOfPlayer(rft.defensePlayerID));
					
					if (track != null)
						rft.setBallPos(track.serialize());
			    }
			    if (rft != null && rft.actionDetailType.equals("HLO")) {
			    	rft.setDetDesc("L"+defenseField.getFieldingPosOfPlayer(rft.defensePlayerID));
					
					if (track != null)
						rft.setBallPos(track.serialize());
			    }
			    if (rft != null && rft.actionDetailType.equals("HITSACFLYOUT")) {
			    	rft.setDetDesc("SF"+defenseField.getFieldingPosOfPlayer(rft.defensePlayerID));
			    	
					if (track != null)
						rft.setBallPos(track.serialize());
			    }
			    if (rft != null && rft.actionDetailType.equals("HITINFFLY")) {
			    	rft.setDetDesc("IF");
			    	
					if (track != null)
						rft.setBallPos(track.serialize());
			    }
			    if (rft != null && track != null && (rft.actionDetailType.equals("HITPUTOUT") ||
			    		rft.actionDetailType.equals("HITPUTOUTGREEDY") || 
			    		rft.actionDetailType.equals("HITPUTOUTSH") ) ) {
			    	rft.setBallPos(track.serialize());
			    }
			    
			    // A greedy put-out on a HIT still counts the batter's hit.
			    if (gameState.label.equals("HIT") && t.getEventType().equals("OUT") && t.getDescription().equals("HITPUTOUTGREEDY")) {
			    	addhit = true;
			    }
			    
			    
		     }
		     
		     // The last pending out is added after the stack is empty.
		     if (rft != null) {
			     try {
					newInPlayAction.actionDetailList.add((BaseBallActionDetail)rft.clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
		     }
		     
		     if (newInPlayAction.actionDetailList != null) {
		    	 // The substitute marker is filled from the live field, which is not replaced
		    	 // until the next line.
		    	 for (BaseBallActionDetail entry :  newInPlayAction.actionDetailList) {
		    		 int baseNr = this.offenseField.getBaseOfPlayer(entry.offensePlayerID);
		    		
		    		 if (baseNr > 0 && this.offenseField.getOrigIDForBaseNum(baseNr) != entry.offensePlayerID) {
		    			 entry.setSubstID(this.offenseField.getOrigIDForBaseNum(baseNr));
		    		 }
				}
		     }
		     
		     offenseField = newfield;
		     
		     // Outs found in the play are added to the live score; errors are charged to the
		     // fielding team.
		     score.addOut(oncount);
		     if (addhit) {
		    	 score.addHits(offenseField.getOffenseTeamID(), 1);
		     }
		     if (errorcount > 0) {
		    	 score.addErrors(defenseField.getDefenseTeamID(), errorcount);
		     }
		     
		     // A steal is not a pitch, so only other plays count one.
		     if (!gameState.label.equals("ST")) {
		    	 recordPitchStats(newInPlayAction);
		     }
		     
		     
		     // With 5 the half goes on: a wild pitch or passed ball adds a ball, a passed strike
		     // adds a strike, and a batter whose turn ended is replaced by the next one.
		     if (score.getNextPlay(game) == 5)
			 {
		    	 
		    	 if (gameState.label.equals("WILDPITCH") || gameState.label.equals("PBB")) {
		    		 score.addCurrBalls(1);
		    		 game.calcMaxBalls();
		    	 }
		    	 if (gameState.label.equals("PBS")) {
		    		 score.addCurrStrikes(1);
		    	 }
		    	 // The home slot of the new field is empty exactly when the batter reached base,
		    	 // scored or was put out.
		    	 if (gameState.label.equals("HIT") || offenseField.getHomeBasePlayerID() == -1) {
		    		 resetBallStrikeCount();
		    		 advanceBatter(newInPlayAction);
		    	 }
		    	 
		    	 BaseBallAction orig = splitAltMfAction(newInPlayAction);
		    	 
		    	 
		    	 
				 calculator.saveAction(newInPlayAction);
				 
				 if (gameState.label.equals("HIT")) {
					 BaseBallPlayer sdf = game.getPlayer(newInPlayAction.btrID);
					 if (sdf != null) {
						 try {
							 // The history entry carries the game ID so it can be told apart from
							 // other games.
							 newInPlayAction.gmID = game.getGameID();
							 sdf.addHistoryAction(newInPlayAction);
						} catch (Exception e) {
							
						}
					 }
				 }
		    	 
				 if (orig != null)
					 calculator.saveAction(orig);
				 
				 calculator.saveOffenseField(offenseField);
			     score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
			    	
		    	 calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
			 } else {
				 resetBallStrikeCount();
				 
				 // When the half ends on a HIT with the batter still at the plate, he is logged
				 // with FCSNG and cleared so the next half starts with the following batter.
				 if (offenseField.getHomeBasePlayerID() != -1 && gameState.label.equals("HIT")) {
					 BaseBallActionDetail ad = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), "FCSNG", 0);
					 newInPlayAction.actionDetailList.add(ad);
					 offenseField.setHomeBasePlayerID(-1);
				 }
				 
				 calculator.saveAction(newInPlayAction);
				 if (gameState.label.equals("HIT")) {
					 BaseBallPlayer sdf = game.getPlayer(newInPlayAction.btrID);
					 if (sdf != null) {
						 try {
							sdf.addHistoryAction(newInPlayAction);
						} catch (Exception e) {
							
						}
					 }
				 }
				 calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
				 
				 advanceByNextPlay();
			 }
		     
		     // Sent whether or not the half ended.
		     sendPubMessage(newInPlayAction.actionID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}
	}
	public BaseBallPlateAppearance getGameState() {
		return gameState;
	}


	/**
	 * Swaps the batting slots of two lineup rows where either player is a temporary one ("T").
	 * With flag false an OFFENSESWAP action is logged; with flag true (undo) nothing is logged.
	 */
	public void swapBatters(final BaseBallTeamLineup lineup, final BaseBallTeamLineup lineup2, final int teamID, final boolean flag) {
		final BaseBallPlayer playerForID = this.game.getTeam(teamID).getPlayerForID(lineup.getPlayerID());
		final BaseBallPlayer playerForID2 = this.game.getTeam(teamID).getPlayerForID(lineup2.getPlayerID());
		int substID;
		int playerID;
		if (playerForID.getPlayerType().equals("T")) {
			// The temporary player's slot is the one handed over, and the other player's ID is
			// logged as the substitute.
			playerID = this.swapTempBatter(lineup, lineup2, teamID, flag);
			substID = playerForID2.getPlayerID();
		}
		else {
			substID = -1;
			playerID = -1;
		}
		if (playerForID2.getPlayerType().equals("T")) {
			playerID = this.swapTempBatter(lineup2, lineup, teamID, flag);
			substID = playerForID.getPlayerID();
		}
		// Non-temporary pairs reach here with both IDs at -1.
		if (!flag) {
			BaseBallAction baseBallAction;
			try {
				baseBallAction = new BaseBallAction(this.score.getCurrentInningsID(), this.offenseField.getOffenseFieldID(), this.defenseField.getDefenseFieldID(), this.defenseField.getPitcher(), "OFFENSESWAP", (BaseBallHalfInningScore)this.score.getCurrentInningsHalfSummary().clone(), -1);
			}
			catch (CloneNotSupportedException ex) {
				ex.printStackTrace();
				return;
			}
			final BaseBallActionDetail baseBallActionDetail = new BaseBallActionDetail(playerID, -1, "OFFENSETMPSWAP");
			baseBallActionDetail.setSubstID(substID);
			baseBallAction.actionDetailList.add(baseBallActionDetail);
			this.calculator.saveAction(baseBallAction);
		}
	}

	// Swaps the batting positions of the two lineups and moves runners on base accordingly;
	// returns the ID of the player who held the second lineup's batting position.
	public int swapTempBatter(final BaseBallTeamLineup lineup, final BaseBallTeamLineup lineup2, final int teamID, final boolean flag) {
		final int battingPos = lineup.getBattingPos();
		final int battingPos2 = lineup2.getBattingPos();
		final BaseBallPlayer playerForID = this.game.getTeam(teamID).getPlayerForID(lineup.getPlayerID());
		final BaseBallPlayer playerForID2 = this.game.getTeam(teamID).getPlayerForID(lineup2.getPlayerID());
		final int baseOfPlayer = this.offenseField.getBaseOfPlayer(playerForID.getPlayerID());
		final int baseOfPlayer2 = this.offenseField.getBaseOfPlayer(playerForID2.getPlayerID());
		// The original IDs are read before anything moves, since both bases get new occupants
		// below.
		final int origIDForBaseNum = this.offenseField.getOrigIDForBaseNum(baseOfPlayer);
		final int origIDForBaseNum2 = this.offenseField.getOrigIDForBaseNum(baseOfPlayer2);
		// The player stored at the second row's batting position takes that slot back.
		final BaseBallPlayer batter = this.calculator.getPlayerAtBattingPos(teamID, battingPos2);
		this.clearLineupSlot(lineup, playerForID);
		this.setLineupBattingPos(lineup2, playerForID2, battingPos);
		// During undo the bases were already restored from the snapshot, so they are left alone.
		if (!flag) {
			if (baseOfPlayer != -1) {
				this.offenseField.setBasePlayerIDForBaseNum(baseOfPlayer, playerForID2.getPlayerID());
				this.offenseField.setBaseOrigIDForBaseNum(baseOfPlayer, origIDForBaseNum2);
			}
			if (baseOfPlayer2 != -1) {
				this.offenseField.setBasePlayerIDForBaseNum(baseOfPlayer2, batter.getPlayerID());
				this.offenseField.setBaseOrigIDForBaseNum(baseOfPlayer2, origIDForBaseNum);
			}
		}
		final BaseBallTeamLineup lineupForPlayer = this.getLineupMgr(teamID).getLineupForPlayer(batter.getPlayerID());
		// The player taking the slot may have no lineup row yet; one is inserted with no fielding
		// position.
		if (lineupForPlayer == null) {
			final BaseBallTeamLineup lineupObject = new BaseBallTeamLineup(teamID, this.getGame().getGameID(), batter.getPlayerID(), battingPos2, -1, -1, "N");
			this.calculator.insertLineup(lineupObject);
			this.getLineupMgr(teamID).addLineup(lineupObject);
		}
		else {
			lineupForPlayer.setBattingPos(battingPos2);
			this.getLineupMgr(teamID).addLineup(lineupForPlayer);
			this.calculator.updateLineup(lineupForPlayer);
		}
		// Stored game records that name the first player are moved to the second.
		this.calculator.replacePlayerInGame(this.getGame().getGameID(), playerForID.getPlayerID(), playerForID2.getPlayerID());
		return batter.getPlayerID();
	}

	public void clearLineupSlot(final BaseBallTeamLineup lineup, final BaseBallPlayer baseBallPlayer) {
		// A row with no fielding position is deleted outright; a fielding player only leaves the
		// batting order.
		if (lineup.getFieldingPos() == -1) {
			this.calculator.deleteLineup(lineup.getLineupID());
			this.getLineupMgr(baseBallPlayer.getTeamID()).removeLineupForPlayer(baseBallPlayer.getPlayerID());
		}
		else {
			this.getLineupMgr(baseBallPlayer.getTeamID()).removeFromBattingLineup(baseBallPlayer.getPlayerID());
			this.calculator.updateLineup(lineup);
		}
	}

	/**
	 * Updates the row in the database and in the lineup manager.
	 */
	public void setLineupBattingPos(final BaseBallTeamLineup lineup, final BaseBallPlayer baseBallPlayer, final int battingPos) {
		lineup.setBattingPos(battingPos);
		this.calculator.updateLineup(lineup);
		this.getLineupMgr(baseBallPlayer.getTeamID()).addLineup(lineup);
	}

	/**
	 * Puts a bench player into an outgoing batter's slot. The outgoing row loses its batting
	 * position, the incoming player takes it, any base the outgoing player held passes to him and
	 * an OFFENSESUBST action is saved.
	 */
	public void substituteOffense(final BaseBallTeamLineup lineup, final BaseBallTeamLineup lineup2, final BaseBallPlayer baseBallPlayer, final BaseBallPlayer baseBallPlayer2, final int teamID) {
		final int battingPos = lineup.getBattingPos();
		final int playerID = lineup.getPlayerID();
		BaseBallAction baseBallAction;
		try {
			baseBallAction = new BaseBallAction(this.score.getCurrentInningsID(), this.offenseField.getOffenseFieldID(), this.defenseField.getDefenseFieldID(), this.defenseField.getPitcher(), "OFFENSESUBST", (BaseBallHalfInningScore)this.score.getCurrentInningsHalfSummary().clone(), -1);
		}
		catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
			return;
		}
		final BaseBallActionDetail baseBallActionDetail2 = new BaseBallActionDetail(playerID, -1, "OFFENSESUBST");
		baseBallActionDetail2.setSubstID(baseBallPlayer2.getPlayerID());
		baseBallAction.actionDetailList.add(baseBallActionDetail2);
		if (lineup.fieldingPos == -1) {
			this.calculator.deleteLineup(lineup.getLineupID());
			this.getLineupMgr(teamID).removeLineupForPlayer(playerID);
		}
		else {
			this.getLineupMgr(teamID).removeFromBattingLineup(lineup.getPlayerID());
			this.calculator.updateLineup(lineup);
		}
		final BaseBallTeamLineup baseBallTeamLineup = lineup2;
		if (baseBallTeamLineup == null) {
			final BaseBallTeamLineup lineupObject = new BaseBallTeamLineup(teamID, this.getGame().getGameID(), baseBallPlayer2.getPlayerID(), battingPos, -1, -1, "N");
			this.getLineupMgr(teamID).addLineup(lineupObject);
			this.calculator.insertLineup(lineupObject);
		}
		else {
			baseBallTeamLineup.setBattingPos(battingPos);
			this.getLineupMgr(teamID).addLineup(baseBallTeamLineup);
			this.calculator.updateLineup(lineup2);
		}
		final int baseOfPlayer = this.offenseField.getBaseOfPlayer(playerID);
		if (baseOfPlayer != -1) {
			this.offenseField.setBasePlayerIDForBaseNum(baseOfPlayer, baseBallPlayer2.getPlayerID());
			// The incoming player is stored as both occupant and original on that base, so he no
			// longer runs for anyone.
			this.offenseField.setBaseOrigIDForBaseNum(baseOfPlayer, baseBallPlayer2.getPlayerID());
		}
		// Replacing a temporary player also rewrites his stored records to the real player and
		// logs the substitution.
		if (baseBallPlayer.getPlayerType().equals("T")) {
			baseBallActionDetail2.actionDetailType = "OFFENSETMPSUBST";
			this.calculator.replacePlayerInGame(this.getGame().getGameID(), playerID, baseBallPlayer2.getPlayerID());
			this.calculator.recordSubstitution(this.getGame().getGameID(), playerID, baseBallPlayer2.getPlayerID(), teamID, 0L, -1L, false, -1);
		}
		this.calculator.saveAction(baseBallAction);
	}

	/**
	 * Reverses a corrected runner on the original player's lineup row. The runner ID is cleared,
	 * and while his team bats and he stands on no base himself, it is set to whoever occupies the
	 * base where he is the original.
	 */
	public void undoRunnerSubst(final int origPlayerID, final int subPlayerID) throws Exception {
		int teamID;
		if (this.game.getTeam1().getPlayerForID(origPlayerID) != null) {
			teamID = this.game.getTeam1ID();
		}
		else if (this.game.getTeam2().getPlayerForID(origPlayerID) != null) {
			teamID = this.game.getTeam2ID();
		}
		else {
			teamID = -1;
		}
		if (teamID == -1) {
			throw new Exception("Team ID is -1 in undocrsubst for origPlayerID " + origPlayerID);
		}
		final BaseBallTeamLineup lineupForPlayer = this.getLineupMgr(teamID).getLineupForPlayer(origPlayerID);
		lineupForPlayer.setRunnerID(-1);
		if (this.offenseField.getOffenseTeamID() == teamID && this.offenseField.getBaseOfPlayer(origPlayerID) < 0) {
			if (this.offenseField.getBaseOfOrigPlayer(origPlayerID) > 0) {
				lineupForPlayer.setRunnerID(this.offenseField.getPlayerIDForBaseNum(this.offenseField.getBaseOfOrigPlayer(origPlayerID)));
			}
		}
		this.calculator.updateLineup(lineupForPlayer);
	}

	/**
	 * Gives the original player on the base where prevRunnerID stands his runner back; the team is
	 * the one whose roster includes prevRunnerID.
	 */
	public void undoRunnerReplace(final int prevRunnerID, final int subPlayerID) throws Exception {
		int teamID;
		if (this.game.getTeam1().getPlayerForID(prevRunnerID) != null) {
			teamID = this.game.getTeam1ID();
		}
		else if (this.game.getTeam2().getPlayerForID(prevRunnerID) != null) {
			teamID = this.game.getTeam2ID();
		}
		else {
			teamID = -1;
		}
		if (teamID == -1) {
			throw new Exception("Team ID is -1 in undocrreplace for prevRunnerID" + prevRunnerID);
		}
		final int baseOfPlayer = this.offenseField.getBaseOfPlayer(prevRunnerID);
		final BaseBallTeamLineup lineupForPlayer = this.getLineupMgr(teamID).getLineupForPlayer(this.offenseField.getOrigIDForBaseNum(baseOfPlayer));
		lineupForPlayer.setRunnerID(prevRunnerID);
		this.calculator.updateLineup(lineupForPlayer);
	}

	/**
	 * Reverses an offense substitution or swap after the snapshot was restored. A returning player
	 * with no batting slot gets his old slot back, a temporary player undoes through swapBatters
	 * and anyone else through swapBattingPositions, with the undo flag set so no action is logged.
	 */
	public void undoOffenseSubstitutionById(final int currPlayerID, final int prevPlayerID) throws Exception {
		int teamID;
		if (this.getLineupMgr(this.game.getTeam1ID()).getLineupForPlayer(currPlayerID) != null) {
			teamID = this.game.getTeam1ID();
		}
		else if (this.getLineupMgr(this.game.getTeam2ID()).getLineupForPlayer(currPlayerID) != null) {
			teamID = this.game.getTeam2ID();
		}
		else {
			teamID = -1;
		}
		if (teamID == -1) {
			throw new Exception("Team ID is -1 in undooffensesubst for currPlayerID " + currPlayerID);
		}
		final BaseBallTeamLineup lineupForPlayer2 = this.getLineupMgr(teamID).getLineupForPlayer(currPlayerID);
		final BaseBallTeamLineup lineupForPlayer3 = this.getLineupMgr(teamID).getLineupForPlayer(prevPlayerID);
		final BaseBallPlayer playerForID = this.game.getTeam(teamID).getPlayerForID(currPlayerID);
		final BaseBallPlayer playerForID2 = this.game.getTeam(teamID).getPlayerForID(prevPlayerID);
		if (lineupForPlayer3 == null || lineupForPlayer3.battingPos == -1) {
			this.restoreOffenseLineups(lineupForPlayer2, lineupForPlayer3, playerForID, playerForID2, teamID);
		}
		else if (playerForID.getPlayerType().equals("T") || playerForID2.getPlayerType().equals("T")) {
			this.swapBatters(lineupForPlayer2, lineupForPlayer3, teamID, true);
		}
		else {
			this.swapBattingPositions(lineupForPlayer2, lineupForPlayer3, teamID, true);
		}
	}

	/**
	 * Mirror of substituteOffense without logging an action: the current row leaves the batting
	 * order and the returning player takes its position.
	 */
	public void restoreOffenseLineups(final BaseBallTeamLineup lineup, final BaseBallTeamLineup lineup2, final BaseBallPlayer baseBallPlayer, final BaseBallPlayer baseBallPlayer2, final int teamID) {
		final int battingPos = lineup.getBattingPos();
		if (baseBallPlayer2.getPlayerType().equals("T")) {
			this.calculator.replacePlayerInGame(this.getGame().getGameID(), baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID());
			this.calculator.recordSubstitution(this.getGame().getGameID(), baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), teamID, 0L, -1L, false, -1);
		}
		if (lineup.fieldingPos == -1) {
			this.calculator.deleteLineup(lineup.getLineupID());
			this.getLineupMgr(teamID).removeLineupForPlayer(lineup.getPlayerID());
		}
		else {
			this.getLineupMgr(teamID).removeFromBattingLineup(lineup.getPlayerID());
			this.calculator.updateLineup(lineup);
		}
		final BaseBallTeamLineup baseBallTeamLineup = lineup2;
		if (baseBallTeamLineup == null) {
			final BaseBallTeamLineup lineupObject = new BaseBallTeamLineup(teamID, this.getGame().getGameID(), baseBallPlayer2.getPlayerID(), battingPos, -1, -1, "N");
			this.getLineupMgr(teamID).addLineup(lineupObject);
			this.calculator.insertLineup(lineupObject);
		}
		else {
			baseBallTeamLineup.setBattingPos(battingPos);
			this.getLineupMgr(teamID).addLineup(baseBallTeamLineup);
			this.calculator.updateLineup(lineup2);
		}
	}

	/**
	 * Removes an earlier defense substitution: the replacement fields are pointed back to the old
	 * one, pitching and fielding records are reversed with negated counts, both lineup rows are
	 * restored, and the action is archived and deleted.
	 */
	public void undoDefenseSubstitution(final int teamID, final BaseBallPlayer baseBallPlayer, final BaseBallPlayer baseBallPlayer2, final BaseBallAction baseBallAction) {
		final BaseBallTeamLineup lineupForPlayer = this.getLineupMgr(teamID).getLineupForPlayer(baseBallPlayer.getPlayerID());
		final BaseBallTeamLineup lineupForPlayer2 = this.getLineupMgr(teamID).getLineupForPlayer(baseBallPlayer2.getPlayerID());
		boolean secondPos = false;
		final int fieldingPos = lineupForPlayer.getFieldingPos();
		int fieldingPos2 = -1;
		if (lineupForPlayer2 != null && lineupForPlayer2.getFieldingPos() != -1) {
			fieldingPos2 = lineupForPlayer2.getFieldingPos();
			secondPos = true;
		}
		final BaseBallDefenseField defenseFieldByID = this.calculator.getDefenseField(baseBallAction.defenseFieldID);
		// Only a field belonging to this team is repointed: the field found by sequence number is
		// swapped back to the action's field in halves and actions.
		if (defenseFieldByID != null && defenseFieldByID.getDefenseTeamID() == teamID) {
			final BaseBallDefenseField defenseField = this.calculator.findDefenseField(teamID, baseBallAction.sqNr, this.gameId, baseBallAction.inningsID);
			this.calculator.replaceDefenseFieldID(this.gameId, defenseField.getDefenseFieldID(), defenseFieldByID.getDefenseFieldID());
			this.calculator.replaceActionDefenseFieldID(this.gameId, defenseField.getDefenseFieldID(), defenseFieldByID.getDefenseFieldID(), baseBallAction.sqNr);
		}
		// When the pitcher was involved and the team is still fielding, the pitches moved to the
		// other pitcher are added back to the half.
		if ((fieldingPos == 1 || fieldingPos2 == 1) && this.defenseField.getDefenseTeamID() == teamID) {
			this.score.getCurrentInningsHalfSummary().setPtPC(this.score.getCurrentInningsHalfSummary().getPtPC() + baseBallAction.cPtPC);
			this.calculator.updateHalfInning(this.score.getCurrentInningsHalfSummary());
		}
		if (baseBallPlayer2.isTempPlayer()) {
			// Temporary players are recorded with sequence 0 instead of the action's sequence
			// number.
			this.calculator.recordPitchingSubstitution(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), teamID, 0L, -1L, secondPos, -baseBallAction.cPtPC, -baseBallAction.bbHalfInnings.ptPC);
		}
		else {
			this.calculator.recordPitchingSubstitution(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), teamID, baseBallAction.sqNr, -1L, secondPos, -baseBallAction.cPtPC, -baseBallAction.bbHalfInnings.ptPC);
		}
		int defenseFieldID = -1;
		if (this.defenseField.getDefenseTeamID() == teamID) {
			defenseFieldID = this.defenseField.getDefenseFieldID();
		}
		if (baseBallPlayer2.isTempPlayer()) {
			this.calculator.recordFieldingChange(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), teamID, 0L, -1L, StreamUtils.fieldingPosCode(fieldingPos), defenseFieldID);
		}
		else {
			this.calculator.recordFieldingChange(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), teamID, baseBallAction.sqNr, -1L, StreamUtils.fieldingPosCode(fieldingPos), defenseFieldID);
		}
		if (secondPos) {
			if (baseBallPlayer2.isTempPlayer()) {
				this.calculator.recordFieldingChange(this.gameId, baseBallPlayer2.getPlayerID(), baseBallPlayer.getPlayerID(), teamID, 0L, -1L, StreamUtils.fieldingPosCode(fieldingPos2), defenseFieldID);
			}
			else {
				this.calculator.recordFieldingChange(this.gameId, baseBallPlayer2.getPlayerID(), baseBallPlayer.getPlayerID(), teamID, baseBallAction.sqNr, -1L, StreamUtils.fieldingPosCode(fieldingPos2), defenseFieldID);
			}
		}
		// Without a swap the replaced player leaves the field and the other takes his position
		// with both pitch counts combined; with a swap they exchange positions and the incoming
		// player's count restarts at 0.
		if (lineupForPlayer != null && lineupForPlayer.getFieldingPos() != -1) {
			final int pitchCount = lineupForPlayer.getPitchCount();
			if (!secondPos) {
				if (lineupForPlayer.battingPos == -1) {
					this.getLineupMgr(teamID).removeLineupForPlayer(baseBallPlayer.getPlayerID());
					this.calculator.deleteLineup(lineupForPlayer.getLineupID());
				}
				else {
					lineupForPlayer.setFieldingPos(-1);
					this.getLineupMgr(teamID).addLineup(lineupForPlayer);
					this.calculator.updateLineup(lineupForPlayer);
				}
				final BaseBallTeamLineup baseBallTeamLineup = lineupForPlayer2;
				if (baseBallTeamLineup == null) {
					final BaseBallTeamLineup lineupObject = new BaseBallTeamLineup(teamID, this.getGame().getGameID(), baseBallPlayer2.getPlayerID(), -1, fieldingPos, -1, "N");
					lineupObject.setPitchCount(baseBallAction.cPtPC + pitchCount);
					this.getLineupMgr(teamID).addLineup(lineupObject);
					this.calculator.insertLineup(lineupObject);
				}
				else {
					baseBallTeamLineup.setFieldingPos(fieldingPos);
					lineupForPlayer2.setPitchCount(baseBallAction.cPtPC + pitchCount);
					this.getLineupMgr(teamID).addLineup(lineupForPlayer2);
					this.calculator.updateLineup(lineupForPlayer2);
				}
			}
			else {
				lineupForPlayer.setFieldingPos(fieldingPos2);
				this.getLineupMgr(teamID).addLineup(lineupForPlayer);
				this.calculator.updateLineup(lineupForPlayer);
				lineupForPlayer2.setFieldingPos(fieldingPos);
				lineupForPlayer2.setPitchCount(0);
				this.getLineupMgr(teamID).addLineup(lineupForPlayer2);
				this.calculator.updateLineup(lineupForPlayer2);
			}
		}
		try {
			this.calculator.saveActionHistory(baseBallAction, "DEL");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		this.calculator.deleteAction(baseBallAction.actionID);
		// The score and defense field are reloaded, since the database rows they came from
		// changed.
		this.score.setInningsSummary(this.calculator.getInningScores(this.gameId), this.game.getCurrInningsID());
		this.defenseField = this.calculator.getDefenseField(this.score.getCurrentInningsHalfSummary().getDefenseFieldID());
	}

	/**
	 * Applies a defense substitution at an earlier point: a copy of the action's defense field
	 * with the new player is saved, later actions and halves are pointed at it, counts and records
	 * are updated, and a DEFENSESUBST action is inserted just before the edited one.
	 */
	public void applyDefenseSubstitution(final int fieldingPos, final BaseBallPlayer baseBallPlayer, final BaseBallPlayer baseBallPlayer2, final BaseBallAction baseBallAction) {
		final BaseBallDefenseField defenseFieldByID = this.calculator.getDefenseField(baseBallAction.defenseFieldID);
		final int defenseTeamID = defenseFieldByID.getDefenseTeamID();
		final int fieldingPosOfPlayer = defenseFieldByID.getFieldingPosOfPlayer(baseBallPlayer2.getPlayerID());
		boolean secondPos = false;
		if (fieldingPosOfPlayer != -1) {
			secondPos = true;
		}
		BaseBallDefenseField newDefenseFieldObject;
		try {
			newDefenseFieldObject = (BaseBallDefenseField)defenseFieldByID.clone();
		}
		catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
			newDefenseFieldObject = null;
		}
		// -1 makes the copy save as a new field; its ID is read back after saving.
		newDefenseFieldObject.setDefenseFieldID(-1);
		newDefenseFieldObject.setPlayerIDForFieldingPos(fieldingPos, baseBallPlayer2.getPlayerID());
		if (secondPos) {
			newDefenseFieldObject.setPlayerIDForFieldingPos(fieldingPosOfPlayer, baseBallPlayer.getPlayerID());
		}
		this.calculator.saveDefenseField(newDefenseFieldObject);
		// Actions from this sequence number on are pointed at the new field.
		this.calculator.replaceActionDefenseFieldID(this.gameId, defenseFieldByID.getDefenseFieldID(), newDefenseFieldObject.getDefenseFieldID(), baseBallAction.sqNr);
		this.calculator.replaceDefenseFieldID(this.gameId, defenseFieldByID.getDefenseFieldID(), newDefenseFieldObject.getDefenseFieldID());
		if ((fieldingPos == 1 || fieldingPosOfPlayer == 1) && this.defenseField.getDefenseTeamID() == defenseFieldByID.getDefenseTeamID()) {
			// This is the reverse of undoDefenseSubstitution: the pitches since the change are taken
			// out of the current half-inning total.
			this.score.getCurrentInningsHalfSummary().setPtPC(this.score.getCurrentInningsHalfSummary().getPtPC() - baseBallAction.cPtPC);
			this.calculator.updateHalfInning(this.score.getCurrentInningsHalfSummary());
		}
		this.calculator.recordPitchingSubstitution(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), newDefenseFieldObject.getDefenseTeamID(), baseBallAction.sqNr, -1L, secondPos, baseBallAction.cPtPC, baseBallAction.bbHalfInnings.ptPC);
		int defenseFieldID = -1;
		if (this.defenseField.getDefenseTeamID() == defenseTeamID) {
			// The cached field is reloaded only at the end; when it is the replaced one, the new
			// field stands in its place.
			defenseFieldID = this.defenseField.getDefenseFieldID() == defenseFieldByID.getDefenseFieldID() ? newDefenseFieldObject.getDefenseFieldID() : this.defenseField.getDefenseFieldID();
		}
		this.calculator.recordFieldingChange(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), newDefenseFieldObject.getDefenseTeamID(), baseBallAction.sqNr, -1L, StreamUtils.fieldingPosCode(fieldingPos), defenseFieldID);
		if (secondPos) {
			this.calculator.recordFieldingChange(this.gameId, baseBallPlayer2.getPlayerID(), baseBallPlayer.getPlayerID(), newDefenseFieldObject.getDefenseTeamID(), baseBallAction.sqNr, -1L, StreamUtils.fieldingPosCode(fieldingPosOfPlayer), defenseFieldID);
		}
		final BaseBallTeamLineup lineupForPlayer = this.getLineupMgr(defenseFieldByID.getDefenseTeamID()).getLineupForPlayer(baseBallPlayer.getPlayerID());
		if (lineupForPlayer != null && lineupForPlayer.getFieldingPos() != -1) {
			final int pitchCount = lineupForPlayer.getPitchCount();
			if (!secondPos) {
				if (lineupForPlayer.battingPos == -1) {
					this.getLineupMgr(defenseFieldByID.getDefenseTeamID()).removeLineupForPlayer(baseBallPlayer.getPlayerID());
					this.calculator.deleteLineup(lineupForPlayer.getLineupID());
				}
				else {
					lineupForPlayer.setFieldingPos(-1);
					this.getLineupMgr(defenseFieldByID.getDefenseTeamID()).addLineup(lineupForPlayer);
					this.calculator.updateLineup(lineupForPlayer);
				}
				final BaseBallTeamLineup lineupForPlayer2 = this.getLineupMgr(newDefenseFieldObject.getDefenseTeamID()).getLineupForPlayer(baseBallPlayer2.getPlayerID());
				if (lineupForPlayer2 == null) {
					final BaseBallTeamLineup lineupObject = new BaseBallTeamLineup(newDefenseFieldObject.getDefenseTeamID(), this.getGame().getGameID(), baseBallPlayer2.getPlayerID(), -1, fieldingPos, -1, "N");
					// The incoming pitcher's count is what the old one had minus the pitches
					// thrown before the change.
					lineupObject.setPitchCount(pitchCount - baseBallAction.cPtPC);
					this.getLineupMgr(newDefenseFieldObject.getDefenseTeamID()).addLineup(lineupObject);
					this.calculator.insertLineup(lineupObject);
				}
				else {
					lineupForPlayer2.setFieldingPos(fieldingPos);
					lineupForPlayer2.setPitchCount(pitchCount - baseBallAction.cPtPC);
					this.getLineupMgr(newDefenseFieldObject.getDefenseTeamID()).addLineup(lineupForPlayer2);
					this.calculator.updateLineup(lineupForPlayer2);
				}
			}
			else {
				lineupForPlayer.setFieldingPos(fieldingPosOfPlayer);
				this.getLineupMgr(defenseFieldByID.getDefenseTeamID()).addLineup(lineupForPlayer);
				this.calculator.updateLineup(lineupForPlayer);
				final BaseBallTeamLineup lineupForPlayer2 = this.getLineupMgr(newDefenseFieldObject.getDefenseTeamID()).getLineupForPlayer(baseBallPlayer2.getPlayerID());
				lineupForPlayer2.setFieldingPos(fieldingPos);
				lineupForPlayer2.setPitchCount(0);
				this.getLineupMgr(newDefenseFieldObject.getDefenseTeamID()).addLineup(lineupForPlayer2);
				this.calculator.updateLineup(lineupForPlayer2);
			}
		}
		try {
			final BaseBallAction baseBallAction2 = new BaseBallAction(baseBallAction.inningsID, baseBallAction.offenseFieldID, defenseFieldByID.getDefenseFieldID(), defenseFieldByID.getPitcher(), "DEFENSESUBST", (BaseBallHalfInningScore)baseBallAction.bbHalfInnings.clone(), -1);
			// The new action takes sequence sqNr - 1, at least 1, so it sorts just before the
			// edited action.
			if (baseBallAction.sqNr > 1L) {
				baseBallAction2.sqNr = baseBallAction.sqNr - 1L;
			}
			else {
				baseBallAction2.sqNr = 1L;
			}
			final BaseBallActionDetail baseBallActionDetail2 = new BaseBallActionDetail(baseBallPlayer.getPlayerID(), -1, "DEFENSESUBST");
			if (secondPos) {
				baseBallActionDetail2.actionDetailType = "DEFENSESWAP";
			}
			baseBallActionDetail2.setSubstID(baseBallPlayer2.getPlayerID());
			baseBallAction2.actionDetailList.add(baseBallActionDetail2);
			final boolean flag = baseBallPlayer.getPlayerType().equals("T");
			if (baseBallPlayer.getPlayerType().equals("T")) {
				baseBallActionDetail2.actionDetailType = "DEFENSETMPSUBST";
			}
			this.calculator.saveAction(baseBallAction2);
		}
		catch (CloneNotSupportedException ex2) {
			ex2.printStackTrace();
		}
		this.score.setInningsSummary(this.calculator.getInningScores(this.gameId), this.game.getCurrInningsID());
		this.defenseField = this.calculator.getDefenseField(this.score.getCurrentInningsHalfSummary().getDefenseFieldID());
	}

	static {
		// Runs at class load and sets the log to an empty list.
		BaseBallGameController.eventLog = new ArrayList<String>();
	}

	
	/**
	 * Puts a new player at the given fielding position, either by swapping with a player already on the field
	 * or by substituting a player who is not fielding
	 */
	public void changeDefender(int fieldingPos, BaseBallPlayer newBaseBallPlayer, BaseBallPlayer pinchBaseBallPlayer){
			// The current occupant of the fielding position and the lineup row of the incoming
			// player are both looked up in the fielding team's manager.
			BaseBallTeamLineup oldLup = this.getLineupMgr(defenseField.getDefenseTeamID()).getLineupForPlayer(defenseField.getPlayerIDByFieldPos(fieldingPos));
			BaseBallTeamLineup newLup = this.getLineupMgr(defenseField.getDefenseTeamID()).getLineupForPlayer(pinchBaseBallPlayer.getPlayerID());
			boolean dfsbst = false;
			// An incoming player who already fields swaps positions with the occupant; anyone else
			// replaces him.
			if(newLup!=null && newLup.getFieldingPos()!=-1){
				this.swapDefenseLineups(oldLup,newLup,newBaseBallPlayer);
			}else{
				this.substituteDefense(oldLup, newLup, newBaseBallPlayer, pinchBaseBallPlayer);
				dfsbst = true;
			}	
			// The field is saved and linked to the half in both cases, so the next loadGame sees
			// the change.
			calculator.saveDefenseField(defenseField);
			score.getCurrentInningsHalfSummary().setDefenseFieldID(defenseField.getDefenseFieldID());
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
			if(dfsbst && fieldingPos==1 && newBaseBallPlayer.isTempPlayer()) {
				// If a temp pitcher is substituted, load the temp pitcher's stats
				loadPitcherStats(defenseField.getDefenseTeamID());
			}
	}
	
	/**
	 * Swaps the fielding positions of two players on the field, in both lineup rows and the
	 * defense field, and logs a DEFENSESWAP.
	 */
	public void swapDefenseLineups(
			BaseBallTeamLineup oldLup, BaseBallTeamLineup tmpBBP, BaseBallPlayer newBBP){
		int lupID = oldLup.getPlayerID();
		int oldPlayerID = tmpBBP.getPlayerID();
		int oldFldPos = defenseField.getFieldingPosOfPlayer(oldLup.getPlayerID());
		int newFldPos = defenseField.getFieldingPosOfPlayer(tmpBBP.getPlayerID());
		BaseBallAction ba;
		try{
			ba = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "DEFENSESWAP", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), -1);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}
		BaseBallActionDetail bbad = new BaseBallActionDetail(lupID, -1, "DEFENSESWAP");
		bbad.setSubstID(oldPlayerID);
		ba.actionDetailList.add(bbad);
		oldLup.setFieldingPos(newFldPos);
		tmpBBP.setFieldingPos(oldFldPos);
		// The first player is moved to the second's position only when the second is actually on
		// the field.
		if(defenseField.getFieldingPosOfPlayer(oldPlayerID)!=-1){
			defenseField.setPlayerIDForFieldingPos(newFldPos, lupID);
		}
		calculator.updateLineup(tmpBBP);
		this.getLineupMgr(defenseField.getDefenseTeamID()).addLineup(tmpBBP);
		calculator.updateLineup(oldLup);
		this.getLineupMgr(defenseField.getDefenseTeamID()).addLineup(oldLup);
		defenseField.setPlayerIDForFieldingPos(oldFldPos, oldPlayerID);
		// The type of the third argument decides whether the swap is logged as a temporary swap
		// and the records are rewritten.
		if(newBBP.getPlayerType().equals("T")){
			bbad.actionDetailType = "DEFENSETMPSWAP";
			calculator.replacePlayerInGame(this.getGame().getGameID(), lupID, oldPlayerID);
		}
		calculator.saveAction(ba);
	}
	
	/**
	 * Replaces a fielder with a player not on the field: the old row leaves the field, the new one
	 * takes its position, the defense field is updated and a DEFENSESUBST is logged.
	 */
	public void substituteDefense(
			BaseBallTeamLineup oldLup, BaseBallTeamLineup newlup, BaseBallPlayer origBBP, BaseBallPlayer newBBP){
		int lupID = oldLup.getPlayerID();
		int fldPos = defenseField.getFieldingPosOfPlayer(oldLup.getPlayerID());
		BaseBallAction ba;
		try{
			ba = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "DEFENSESUBST", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), -1);
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
			return;
		}
		BaseBallActionDetail bbad = new BaseBallActionDetail(lupID, -1, "DEFENSESUBST");
		bbad.setSubstID(newBBP.getPlayerID());
		ba.actionDetailList.add(bbad);
		int pc = 0;
		// A temporary pitcher passes his pitch count to the replacement; anyone else's replacement
		// starts at 0.
		if(origBBP.getPlayerType().equals("T") && fldPos==1){
			pc = oldLup.getPitchCount();
		}
		if(oldLup.battingPos==-1){
			this.getLineupMgr(defenseField.getDefenseTeamID()).removeLineupForPlayer(lupID);
			calculator.deleteLineup(oldLup.getLineupID());
		}else{
			oldLup.setFieldingPos(-1);
			this.getLineupMgr(defenseField.getDefenseTeamID()).addLineup(oldLup);
			calculator.updateLineup(oldLup);
		}
		if(newlup==null){
			newlup = new BaseBallTeamLineup(defenseField.getDefenseTeamID(), this.getGame().getGameID(), newBBP.getPlayerID(), -1, fldPos, -1, "N");
			newlup.setPitchCount(pc);
			this.getLineupMgr(defenseField.getDefenseTeamID()).addLineup(newlup);
			calculator.insertLineup(newlup);
		}else{
			newlup.setFieldingPos(fldPos);
			newlup.setPitchCount(pc);
			this.getLineupMgr(defenseField.getDefenseTeamID()).addLineup(newlup);
			calculator.updateLineup(newlup);
		}
		// The position is read again from the defense field, which still lists the outgoing
		// player.
		int oldFldPos = defenseField.getFieldingPosOfPlayer(lupID);
		defenseField.setPlayerIDForFieldingPos(defenseField.getFieldingPosOfPlayer(lupID), newBBP.getPlayerID());
		if(origBBP.getPlayerType().equals("T")){
			bbad.actionDetailType = "DEFENSETMPSUBST";
			calculator.replacePlayerInGame(this.getGame().getGameID(), lupID, newBBP.getPlayerID());
			calculator.recordFieldingChange(this.getGame().getGameID(), lupID, newBBP.getPlayerID(), newBBP.getTeamID(), 0L, -1L, StreamUtils.fieldingPosCode(oldFldPos), -1);
		}
		calculator.saveAction(ba);
	}
	
	/**
	 * Reverses a defense change: the team is the one whose lineup holds the lineup player, and a
	 * swap or a substitution is undone depending on whether the other player still fields.
	 */
	public void undoDefenseChange(int lupPlayerID, int playerID, BaseBallAction ba) throws Exception{
		int teamID = -1;
		if(this.getLineupMgr(game.getTeam1ID()).getLineupForPlayer(lupPlayerID)!=null){
			teamID = game.getTeam1ID();
		}else if(this.getLineupMgr(game.getTeam2ID()).getLineupForPlayer(lupPlayerID)!=null){
			teamID = game.getTeam2ID();
		}
		if(teamID==-1) throw new Exception("Team ID is -1 in undo defenseubst for currPlayerID "+lupPlayerID);
		BaseBallTeamLineup oldLup = this.getLineupMgr(teamID).getLineupForPlayer(lupPlayerID);
		BaseBallTeamLineup newLup = this.getLineupMgr(teamID).getLineupForPlayer(playerID);
		BaseBallPlayer oldBBP = game.getTeam(teamID).getPlayerForID(lupPlayerID);
		BaseBallPlayer newBBP = game.getTeam(teamID).getPlayerForID(playerID);
		if(newLup!=null && newLup.getFieldingPos()!=-1){
			this.undoDefenseSwap(oldLup, newLup, oldBBP, teamID, ba);
		}else{
			this.undoDefenseSubst(oldLup, newLup, oldBBP, newBBP, teamID, ba);
			// Pitcher statistics are reloaded when a temporary player was part of the change.
			if(oldBBP.isTempPlayer() || newBBP.isTempPlayer()) {
				loadPitcherStats(teamID);
			}
		}
	}
	
	/**
	 * Reverts a defense swap.<br>
	 * We swap the fieldingPositions of the two players back and restore the pitch count of whoever ends up pitching.
	 */
	public void undoDefenseSwap(BaseBallTeamLineup oldLup, BaseBallTeamLineup tmpBBP, BaseBallPlayer newBBP, int teamID, BaseBallAction ba){
		int oldLupFldPos = oldLup.getFieldingPos();
		int newLupFldPos = tmpBBP.getFieldingPos();
		int lupID = oldLup.getPlayerID();
		int oldPlayerID = tmpBBP.getPlayerID();
		oldLup.setFieldingPos(newLupFldPos);
		tmpBBP.setFieldingPos(oldLupFldPos);
		// Whoever ends up pitching gets the pitcher count from the action's snapshot; the defense
		// field was already reloaded by undoLastAction before this is called.
		if(tmpBBP.fieldingPos == 1) {
			tmpBBP.pitchCount = ba.bbHalfInnings.getPtPC();
		}
		calculator.updateLineup(tmpBBP);
		this.getLineupMgr(teamID).addLineup(tmpBBP);
		if(oldLup.fieldingPos == 1) {
			oldLup.pitchCount = ba.bbHalfInnings.getPtPC();
		}
		calculator.updateLineup(oldLup);
		this.getLineupMgr(teamID).addLineup(oldLup);
		if(newBBP.getPlayerType().equals("T")){
			calculator.replacePlayerInGame(this.getGame().getGameID(), lupID, oldPlayerID);
		}
	}
	
	/**
	 * Reverts a defense substitution
	 */
	public void undoDefenseSubst(BaseBallTeamLineup oldLup, BaseBallTeamLineup newLup, BaseBallPlayer origBBP, BaseBallPlayer newBBP, int teamID, BaseBallAction ba){
		// The substitute's row gives up the field and the original player's row is restored at
		// that position, with the snapshot's pitch count when it is the pitcher.
		int fldPos = oldLup.getFieldingPos();
		if(newBBP.getPlayerType().equals("T")){
			calculator.replacePlayerInGame(this.getGame().getGameID(), origBBP.getPlayerID(), newBBP.getPlayerID());
			calculator.recordFieldingChange(this.getGame().getGameID(), origBBP.getPlayerID(), newBBP.getPlayerID(), origBBP.getTeamID(), 0L, -1L, StreamUtils.fieldingPosCode(fldPos), -1);
		}
		if(oldLup.battingPos==-1){
			calculator.deleteLineup(oldLup.getLineupID());
			this.getLineupMgr(teamID).removeLineupForPlayer(oldLup.getPlayerID());
		}else{
			this.getLineupMgr(teamID).removeFromFieldingLineup(oldLup.getPlayerID());
			calculator.updateLineup(oldLup);
		}
		if(newLup==null){
			newLup = new BaseBallTeamLineup(teamID, this.getGame().getGameID(), newBBP.getPlayerID(), -1, fldPos, -1, "N");
			if(newLup.fieldingPos == 1) {
				newLup.pitchCount = ba.bbHalfInnings.getPtPC();
			}
			this.getLineupMgr(teamID).addLineup(newLup);
			calculator.insertLineup(newLup);
		}else{
			newLup.setFieldingPos(fldPos);
			if(newLup.fieldingPos == 1) {
				newLup.pitchCount = ba.bbHalfInnings.getPtPC();
			}
			this.getLineupMgr(teamID).addLineup(newLup);
			calculator.updateLineup(newLup);
		}
		// The field is reloaded from the half's stored ID, which undoLastAction restored.
		this.defenseField = calculator.getDefenseField(score.getCurrentInningsHalfSummary().getDefenseFieldID());
	}
	

	
	/**
	 * Extends the batting order by number slots filled with temporary players. The temporary
	 * players' batting positions double as slot numbers, so with 9 batters and number 1 the player
	 * at position 10 fills the new slot.
	 */
	public void addBatters(int teamID, int number){
		ArrayList<BaseBallPlayer> bbp = this.getDbHelper().getPlayers(teamID, "T");
		// Missing temporary players are created first, the list is reloaded, and the team is
		// refreshed so the new players exist in memory.
		if(bbp.size()<game.getMaxBatters(teamID)+number){
			// Not enough temp players yet, so create the missing ones
			calculator.addTempPlayers(game.getTeam(teamID), bbp.size(), game.getMaxBatters(teamID)+number);
			bbp = this.getDbHelper().getPlayers(teamID, "T");
			syncTeamPitcherStats(teamID);
		}
		for(BaseBallPlayer bb : bbp){
			if(bb.getBattingPosition()>game.getMaxBatters(teamID) && bb.getBattingPosition()<=game.getMaxBatters(teamID)+number){
				BaseBallTeamLineup lup = this.getLineupMgr(teamID).getLineupForPlayer(bb.getPlayerID());
				if(lup!=null){
					lup.setBattingPos(bb.getBattingPosition());
					this.getLineupMgr(teamID).addLineup(lup);
					calculator.updateLineup(lup);
				}else{
					lup = new BaseBallTeamLineup(teamID, game.getGameID(), bb.getPlayerID(), bb.getBattingPosition(), -1, -1, "N");
					this.getLineupMgr(teamID).addLineup(lup);
					calculator.insertLineup(lup);
				}
			}
		}
		game.setMaxBatters(teamID, game.getMaxBatters(teamID)+number);
		calculator.updateGame(game);
	}
	
	/**
	 * Checks the last number batting slots, counting down from the maximum, for any recorded
	 * action. Example: 11 batters and number 2 check slots 11 and 10.
	 */
	public boolean hasAnyBatterOnTeam(int teamID, int number) {
		int p = game.getMaxBatters(teamID);
		for(int ctr=0; ctr<number; ctr++) {
			BaseBallTeamLineup lup = getLineupMgr(teamID).getLineupForPos(p-ctr);
			if(this.getDbHelper().countPlayerActions(gameId, lup.getPlayerID())>0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * For the batting team, checks whether any of the last number slots is on a base as occupant
	 * or original. For the fielding team, checks whether one of those slots is due to bat first in
	 * its next half.
	 */
	public boolean isBatterOnBase(int teamID, int number) {
		int p = game.getMaxBatters(teamID);
		if(offenseField.getOffenseTeamID()==teamID) {
			for(int ctr=0; ctr<number; ctr++) {
				BaseBallTeamLineup lup = getLineupMgr(teamID).getLineupForPos(p-ctr);
				if(offenseField.getBaseOfOrigPlayer(lup.getPlayerID())>=0 || offenseField.getBaseOfPlayer(lup.getPlayerID())>=0) {
					return true;
				}
			}
			return false;
		}
		int nextBatter = this.getNextDefenseBatter();
		for(int ctr=0; ctr<number; ctr++) {
			if((p-ctr)==nextBatter) return true;
		}
		return false;
	}	
	
	/**
	 * Flips the skip flag of the given batting slot between Y and N and persists it; an empty slot
	 * is ignored.
	 */
	public void toggleSkipBatter(int teamID, int battingPos) {
		BaseBallTeamLineup lup = getLineupMgr(teamID).getLineupForPos(battingPos);
		if(lup!=null) {
			if(lup.getSkipBatter().equals("Y")) {
				lup.setSkipBatter("N");
			}else {
				lup.setSkipBatter("Y");
			}
			calculator.updateLineup(lup);			
		}
	}
	
	
	/**
	 * Drops the last number batting slots and lowers the maximum to match; rows of fielding
	 * players keep their row and lose only the batting position.
	 */
	public void removeBatters(int teamID, int number){
		int p = game.getMaxBatters(teamID);
		for(int ctr=0; ctr<number; ctr++) {
			BaseBallTeamLineup lup = getLineupMgr(teamID).getLineupForPos(p-ctr);
			if(lup.fieldingPos==-1){
				calculator.deleteLineup(lup.getLineupID());
				this.getLineupMgr(teamID).removeLineupForPlayer(lup.getPlayerID());				
			}else{
				getLineupMgr(teamID).removeFromBattingLineup(lup.getPlayerID());
				calculator.updateLineup(lup);
			}
		}
		game.setMaxBatters(teamID, game.getMaxBatters(teamID)-number);
		calculator.updateGame(game);
	}
	
	public void removeLastBatter(int teamID){
		int p = game.getMaxBatters(teamID);
			BaseBallTeamLineup lup = getLineupMgr(teamID).getLineupForPos(p);
			if(lup.fieldingPos==-1){
				calculator.deleteLineup(lup.getLineupID());
				this.getLineupMgr(teamID).removeLineupForPlayer(lup.getPlayerID());				
			}else{
				getLineupMgr(teamID).removeFromBattingLineup(lup.getPlayerID());
				calculator.updateLineup(lup);
			}
		game.setMaxBatters(teamID, game.getMaxBatters(teamID)-1);
		calculator.updateGame(game);
	}
	
	/** Keeps only the three most recent entries */
	public static void addLogEntry(String text) {
		// Only the three newest entries are kept; the oldest one goes first.
		if(eventLog.size()>=3) {
			eventLog.remove(0);
		}
		eventLog.add(text);
	}
	
	public static void clearLog(){
		eventLog = new ArrayList<String>();
	}

	public BaseBallTeamLineup getPitcherLineup(){
		return this.getLineupMgr(defenseField.getDefenseTeamID()).getLineupForPlayer(defenseField.getPitcher());
	}
	
	/**
	 * Position 1 is the pitcher.
	 */
	public int getPitcherID(int teamID){
		return this.getLineupMgr(teamID).getPlayerIDForFieldingPos(1);
	}
	
	public boolean canAddPlayer(UUID methodCallerUUID) {
		// True while there is no state or the state label is HIT, a forced player still has to be
		// moved and no primary or secondary play is pending for the caller; the in-play screen
		// saves only when this is false.
		if((this.gameState==null || gameState.label.equals("HIT")) && !this.isSecondaryPlayNext(methodCallerUUID) && !this.getForcedPlayers(methodCallerUUID).isEmpty() && !this.isPrimaryPlayNext(methodCallerUUID)) {
			return true;
		}else {
			return false;
		}
	}
	
	public int getNewPlayerID(BaseBallPlayer bb) {
		// Returns the inserted player's row ID as int.
		return (int)calculator.insertPlayer(bb);
	}
	
	/**
	 * Creates a new player with the given name, appends him as a new last batting slot and makes
	 * him the batter right away.
	 */
	public void addNewBatter(String batterName){
		BaseBallAction ba;
		try{
			ba = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "ADDNEWBATTER", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), -1);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}
		BaseBallPlayer bbp = new BaseBallPlayer("", "", batterName, -1, 0, offenseField.getOffenseTeamID());
		int batterID = this.getNewPlayerID(bbp);
		this.game.getTeam(bbp.getTeamID()).addPlayer(batterID, bbp);
		this.game.setMaxBatters(bbp.getTeamID(), this.game.getMaxBatters(bbp.getTeamID())+1);
		this.calculator.updateGame(this.game);
		BaseBallTeamLineup lup = new BaseBallTeamLineup(bbp.getTeamID(), this.game.getGameID(), batterID, game.getMaxBatters(bbp.getTeamID()), -1, -1, "N");
		this.getLineupMgr(bbp.getTeamID()).addLineup(lup);
		calculator.insertLineup(lup);
		offenseField.setHomeBasePlayerID(batterID);
		offenseField.setCurrBattingPos(this.game.getMaxBatters(bbp.getTeamID()));
		calculator.saveOffenseField(offenseField);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
		score.getCurrentInningsHalfSummary().setLnpPrmpt("N");
		BaseBallActionDetail bbad = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), "ADDNEWBATTER");
		ba.actionDetailList.add(bbad);
		calculator.saveAction(ba);
		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
	}
	
	public void setAutoRotate(int teamID, String flag) {
		game.setAutoRotate(teamID, flag);
		calculator.updateGame(game);
	}
	
	/**
	 * Loads the default lineup from the roster: each active roster player with a default batting
	 * or fielding position within the game's limits takes that slot, displacing whoever held it.
	 * The team's lineup rows are then rewritten from scratch with pitch counts reset.
	 */
	public void importDefaultLineup(int teamID){
		int maxBatters = game.getMaxBatters(teamID);
		int maxFielders = game.getMaxFielders();
		ArrayList<BaseBallPlayer> bbpl = this.getDbHelper().getPlayers(teamID, "R", "A");
		BaseBallTeamLineupMgr lup = getLineupMgr(teamID);
		for(BaseBallPlayer bbp : bbpl) {
			int bp = -1, fp = -1;
			if(bbp.getBattingPosition()>0 && bbp.getBattingPosition()<=maxBatters) {
				bp = bbp.getBattingPosition();
			}
			if(bbp.getFieldingPosition()>0 && bbp.getFieldingPosition()<=maxFielders) {
				fp = bbp.getFieldingPosition();
			}
			if(bp>0 || fp>0) {
				if(bp>0) {
					BaseBallTeamLineup l = lup.getLineupForPos(bp);
					if(l!=null) {
						// A displaced player with no fielding position loses his row; one who
						// fields only leaves the batting order.
						if(l.getFieldingPos()<=0) {
							lup.removeLineupForPlayer(l.getPlayerID());
						}else {
							lup.removeFromBattingLineup(l.getPlayerID());
						}
					}
				}
				if(fp>0) {
					BaseBallTeamLineup l = lup.getLineupForFldPos(fp);
					if(l!=null) {
						if(l.getBattingPos()<=0) {
							lup.removeLineupForPlayer(l.getPlayerID());
						}else {
							lup.removeFromFieldingLineup(l.getPlayerID());
						}
					}
				}
				lup.addLineup(new BaseBallTeamLineup(teamID, this.gameId, bbp.getPlayerID(), bp, fp, -1, "N"));
			}
		}
		Iterator<BaseBallTeamLineup> iterator = lup.getLineupTable().values().iterator();
		// Every stored row for the team is deleted and the merged rows are inserted fresh with IDs
		// of -1.
		calculator.deleteLineups(game.getGameID(), teamID);
		while(iterator.hasNext()) {
			BaseBallTeamLineup l = iterator.next();
			l.setLineupGroupID(-1);
			l.setLineupID(-1);
			l.setPitchCount(0);
			l.setGameID(game.getGameID());
			calculator.insertLineup(l);
			if(teamID==defenseField.getDefenseTeamID() && l.getFieldingPos()>0) {
				defenseField.setPlayerIDForFieldingPos(l.getFieldingPos(), l.getPlayerID());
			}
		}
		// The manager is reloaded so it holds the IDs the inserts assigned.
		lup.setLineupTable(calculator.getTeamLineup(gameId, teamID));
		if(teamID==offenseField.getOffenseTeamID()) {
			if(lup.getLineupForPos(1)!=null) {
				offenseField.setHomeBasePlayerID(lup.getLineupForPos(1).getPlayerID());
			}
			calculator.saveOffenseField(offenseField);
			score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
			calculator.updateHalfInning(this.score.getCurrentInningsHalfSummary());
		}else if(teamID==defenseField.getDefenseTeamID()){
			calculator.saveDefenseField(defenseField);
			score.getCurrentInningsHalfSummary().setDefenseFieldID(defenseField.getDefenseFieldID());
			calculator.updateHalfInning(this.score.getCurrentInningsHalfSummary());
		}
		try{
			if(teamID==offenseField.offenseTeamID){
				this.loadPlayerHistory(offenseField.offenseTeamID, game.getPlayer(offenseField.getHomeBasePlayerID()));
			}
		}catch(Exception e){
			e = null;
		}
		Toast.makeText(this.context, "Imported Default Lineup!!", Toast.LENGTH_LONG).show();
	}

	
	/**
	 * Copies another game's lineup for this team. It stops with a message when the version check
	 * fails or when the batter or fielder counts differ from this game.
	 */
	public void importLineup(int teamID,int importGameID)
	{
		BaseBallGame importedGame = this.calculator.getGame(importGameID);
		if (this.game.getAppVerCd() < 9)
		{
			Toast.makeText(this.context, "Cannot import lineup from games created using application version older than v1.2.23",
					   Toast.LENGTH_LONG).show();
			return;
		}
		else
		{
		    int gameBatters = importedGame.getMaxBatters(teamID);
		    int zeroOption = 0;
		    // A batter count of 0 falls back to the imported game's general maximum, and then to
		    // 9; fielders fall back to 9.
		    int noOfBatters = gameBatters==zeroOption? importedGame.getMaxBatters() :gameBatters;

		    int defaultFielders = 9;
		    int gameFielders = importedGame.getMaxFielders();
		    int noOfFielders = gameFielders==zeroOption?defaultFielders : gameFielders;
		
			if(noOfBatters==zeroOption){noOfBatters=9;}
		
			if(this.game.getMaxBatters(teamID)!=noOfBatters)
			{
				Toast.makeText(this.context, "Number of batters not same as the current game, not importing", 
				   			Toast.LENGTH_LONG).show();
				return;
			}
			if(this.game.getMaxFielders()!=noOfFielders)
			{
				Toast.makeText(this.context, "Number of fielders not same as the current game, not importing", 
		   					Toast.LENGTH_LONG).show();
				return;
			}
			
			//Load the lineups of the imported game
			Hashtable<Integer,BaseBallTeamLineup> importedLineup = this.calculator.getTeamLineup(importGameID,teamID);
			//Save each lineup for the current game
			Iterator<BaseBallTeamLineup> importedLineups = importedLineup.values().iterator();
			
			calculator.deleteLineups(this.game.getGameID(),teamID);
			
			while(importedLineups.hasNext())
			{
				BaseBallTeamLineup lineupImported = importedLineups.next();
				lineupImported.setLineupGroupID(-1);
				lineupImported.setLineupID(-1);
				lineupImported.setPitchCount(0);
				lineupImported.setGameID(this.game.getGameID());
				this.calculator.updateLineup(lineupImported);
				if(teamID==this.defenseField.getDefenseTeamID())
				{
					if(lineupImported.getFieldingPos()>0)
					{
						this.defenseField.setPlayerIDForFieldingPos(lineupImported.getFieldingPos(),lineupImported.getPlayerID());
					}
				}					
			}	
			
			//Load the new lineup as a map in Lineup Mgr	
			this.getLineupMgr(teamID).setLineupTable(
					this.calculator.getTeamLineup(this.gameId,teamID));
			
			//If the current team is on offense, put the batter at batting position 1 at home base
			if(teamID==this.offenseField.getOffenseTeamID())
			{
				if(this.getLineupMgr(teamID).getLineupForPos(1)!=null)
				{
					this.offenseField.setHomeBasePlayerID(
					 	this.getLineupMgr(teamID).getLineupForPos(1).getPlayerID());
				}		
				//Save offense field data structure
				calculator.saveOffenseField(this.offenseField);
				this.score.getCurrentInningsHalfSummary().setOffenseFieldID(this.offenseField.getOffenseFieldID());
				calculator.updateHalfInning(this.score.getCurrentInningsHalfSummary());

			}
			else if(teamID==this.defenseField.getDefenseTeamID())
			{
				calculator.saveDefenseField(this.defenseField);
				this.score.getCurrentInningsHalfSummary().setDefenseFieldID(this.defenseField.getDefenseFieldID());
				calculator.updateHalfInning(this.score.getCurrentInningsHalfSummary());
			}
			try
			{
				if(teamID==this.offenseField.offenseTeamID)
				{
					loadPlayerHistory(this.offenseField.offenseTeamID,this.game.getPlayer(this.offenseField.getHomeBasePlayerID()));
				}
			}
			catch(Exception ex)
			{
				//eat the exception if the loading does not work.
			}

			Toast.makeText(this.context, "Imported Lineup!!", 
						Toast.LENGTH_LONG).show();
		}
	}
	
	public void beginInProgress()
	{
    	this.setInProgress(true);
    }
	
	/**
	 * Starts or continues a tiebreak half: the given batter comes up, the first runner goes to
	 * second and the second runner to third (each replaced by his pinch runner if set), and the
	 * given counts are applied.
	 */
	public void startTiebreaker(int batterID,int firstRunnerID,int secondRunnerID,int balls, int strikes,int outs)
	{
		
        String act;
        
        BaseBallAction tbAction = null;
        
        try 
		{
        	// An active tiebreak logs TBCONT; otherwise TBINIT, which undo treats as the one that
        	// also clears the game's state.
        	if(game.getTbSt()!=null && game.getTbSt().equals("S"))
        	{
        		act="TBCONT";
        	}
        	else
        	{
        		act="TBINIT";
        	}
				tbAction = new BaseBallAction(
											score.getCurrentInningsID(), 
											offenseField.getOffenseFieldID(), 
											defenseField.getDefenseFieldID(), 
											defenseField.getPitcher(),
											act,
											(BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(),
											-1 
								);
		} 
		catch (CloneNotSupportedException e2) {
			
			e2.printStackTrace();
			return;
		}

		
		
		BaseBallTeamLineup bbLineup = this.getLineupMgr(
									this.offenseField.getOffenseTeamID())
										.getLineupForPlayer(batterID);
		
		this.offenseField.setCurrBattingPos(bbLineup.battingPos);
		offenseField.setHomeBasePlayerID(batterID);

		
		//Loading runners on base to offense field
		if(firstRunnerID>0)
		{
			//If the player is a sub we need to grab the id of the runner
			bbLineup = this.getLineupMgr(
										this.offenseField.getOffenseTeamID())
											.getLineupForPlayer(firstRunnerID);
			if(bbLineup.getRunnerID()>0)
			{
				this.offenseField.setSecondBasePlayerID(bbLineup.getRunnerID());
				this.offenseField.setSecondBaseOrigID(firstRunnerID);
			}
			else
			{
				offenseField.setSecondBasePlayerID(firstRunnerID);
				offenseField.setSecondBaseOrigID(firstRunnerID);
			}	
		}
		
		if(secondRunnerID>0)
		{
			//If the player is a sub we need to grab the id of the runner
			bbLineup = this.getLineupMgr(
										this.offenseField.getOffenseTeamID())
											.getLineupForPlayer(secondRunnerID);
			if(bbLineup.getRunnerID()>0)
			{
				this.offenseField.setThirdBasePlayerID(bbLineup.getRunnerID());
				this.offenseField.setThirdBaseOrigID(secondRunnerID);
			}
			else
			{
				offenseField.setThirdBasePlayerID(secondRunnerID);
				offenseField.setThirdBaseOrigID(secondRunnerID);				
			}
		}
		// Only positive values replace the current count, so 0 keeps whatever count is already
		// there.
		if(balls >0)
		{
			this.score.setCurrBalls(balls);
		}
		if(strikes >0)
		{
			this.score.setCurrStrikes(strikes);
		}
		if(outs >0)
		{
			this.score.setCurrOuts(outs);
		}
		
		this.calculator.saveOffenseField(this.offenseField);
		this.score.getCurrentInningsHalfSummary().setOffenseFieldID(this.offenseField.getOffenseFieldID());
		// The half is marked S, which resetBallStrikeCount then reads from the game to start each
		// batter at the tiebreak count.
		this.score.getCurrentInningsHalfSummary().setTbSt("S");
		
		this.calculator.saveAction(tbAction);
		this.calculator.updateHalfInning(this.score.getCurrentInningsHalfSummary());
		
				
		if(game.getTbSt()==null || (!game.getTbSt().equals("S")))
		{
			game.setTbSt("S");
			this.calculator.updateGame(this.game);
		}
	
	}
	
	/**
	 * Builds a text dump of the offense field, defense field, lineup managers and score.
	 */
	public String getDebugString()
	{
		// Each part is serialized in its own try block, so a failing part is just left out of the
		// dump.
		String debugStr = "";
		Gson gson = new GsonBuilder().setDateFormat("MM/dd/yyyy").create();
		try
		{
			if(this.offenseField!=null)
			{
				debugStr = "" + "\n\nOffenseField";
				debugStr = debugStr + "\n\n" + gson.toJson(this.offenseField);
			}
			else
			{
				debugStr = "" + "\nOffenseField is null";
			}
		}
		catch(Exception ex)
		{
		}
		try
		{
			if(this.defenseField!=null)
			{
				debugStr = debugStr + "\n\nDefenseField";
				debugStr = debugStr + "\n\n" + gson.toJson(this.defenseField);
			}
			else
			{
				debugStr = debugStr + "\nDefenseField is null";
			}
		}
		catch(Exception ex)
		{
		}
		try
		{
			if(this.lineupMgrs!=null)
			{
				debugStr = debugStr + "\n\nLineupMgrMap";
				debugStr = debugStr + "\n\n" + gson.toJson(this.lineupMgrs);
			}
			else
			{
				debugStr = debugStr + "\nlineupMgrMap is null";
			}
		}
		catch(Exception ex)
		{
		}
		try
		{
			if(this.score!=null)
			{
				debugStr = debugStr + "\n\nbbScore";
				debugStr = debugStr + "\n\n" + gson.toJson(this.score);
			}
			else
			{
				debugStr = debugStr + "\nbbScore is null";
			}
		}
		catch(Exception ex)
		{
		}
		return debugStr.equals("") ? "\nNODEBUGSTRFROMGMMGR\n" : debugStr;
	}
	
	/**
	 * Starts the pub sync for the given game if this game is published.
	 * @param gameID
	 */
	public void sendPubMessage(int gameID)
	{
		try
		{
			if(this.game.isPub() &&(BaseBallApp.isEnabled()))
			{
				if(this.actionLog==null)
				{
					this.actionLog = new SyncTrigger();
				}
				actionLog.startSync("",gameID);
				
			}
		}
		catch(Exception ex)
		{
			
		}
		
	}
	
	/**
	 * Stops pub sync. 
	 */
	public void stopPubSync()
	{
		if(actionLog!=null)
		{
			actionLog.cancelSync();
			actionLog=null;
		}
	}
	
	public Context getContext()
	{
		return this.context;		
	}
	
	/**
	 * Returns false as soon as any batter is a temporary player, and otherwise applies the Sx rule
	 * below to batting positions 1 through the order's size.
	 */
	public boolean isBattingOrderValid(int teamID)
	{
		boolean validOrder=true;
		String prevPos="";
		String sx="";
		for(int i=1;i<=this.getLineupMgr(teamID).getBattingOrder().size();i++)
		{
			BaseBallPlayer lpObj=game.getTeam(teamID).getPlayerForID((this.getLineupMgr(teamID).getBattingOrder().get(i)));
			if(lpObj.getPlayerType().equals("T"))
			{
				validOrder=false;
				break;
			}
			
			// Once two consecutive batters share a value, a later batter
			// differing from both the previous batter and that value is invalid
			if(i>1)
			{
				if(lpObj.getSx().equals(prevPos))
				{
					sx=prevPos;
				}
				else if(!sx.equals("") && !lpObj.getSx().equals(sx))
				{
					return false;
				}
			}	
			prevPos=lpObj.getSx();
		}
		return validOrder;
	}
	
	public static void setDebugEnabled(boolean enabled)
	{
		initialized = enabled;
	}
	
	public boolean getInProgress()
	{
		return flagState;
	}
	
	public void setInProgress(boolean progress)
	{
		this.flagState = progress;
	}
	
	public static Date getStartDate()
	{
		return startTime;
	}
	
	public static void setStartDate(Date startDate)
	{
		startTime = startDate;
	}
	
	public static Date getEndDate()
	{
		return endTime;
	}
	
	public static void setEndDate(Date endDate)
	{
		endTime = endDate;
	}
	
	/**
	 * Changes one detail's type and saves it. For a HIT action, a change into or out of the hit
	 * types adds or removes one hit, and the error types do the same for errors, in the inning
	 * half the action belongs to.
	 */
	public void updateActionDetailType(BaseBallAction bba,BaseBallActionDetail abd, String actionType)
	{
		String oldType = abd.actionDetailType;
		abd.actionDetailType = actionType;
		instance.getDbHelper().saveActionDetail(abd); 
		
		if(bba.actionType.equals("HIT"))
		{
			int hitCount = 0;
			// Example: a hit type changed to a non-hit type gives -1, and a non-hit type changed
			// to a hit type gives +1.
			if(oldType!=null && StreamUtils.hitTypes.contains(oldType) && (!StreamUtils.hitTypes.contains(actionType)))
			{
				hitCount = hitCount - 1;
			}
			else if(oldType!=null && (!StreamUtils.hitTypes.contains(oldType)) && StreamUtils.hitTypes.contains(actionType))
			{
				hitCount = hitCount + 1;
			}
			if(hitCount!=0)
			{
				this.score.addHits(this.score.getInningScore(bba.inningsNr).getHalfInningScore(bba.inningsHalfNr).offenseTeamID, hitCount, bba.inningsNr, bba.inningsHalfNr);
			}
					
			//Update errors for the changed detail type
			int errorCount = 0;
			
			if(oldType!=null && StreamUtils.errorTypes.contains(oldType) && (!StreamUtils.errorTypes.contains(actionType)))
			{
				errorCount = errorCount - 1;
			}
			else if(oldType!=null && (!StreamUtils.errorTypes.contains(oldType)) && StreamUtils.errorTypes.contains(actionType))
			{
				errorCount = errorCount + 1;
			}
			if(errorCount!=0)
			{
				this.score.addErrors(this.score.getInningScore(bba.inningsNr).getHalfInningScore(bba.inningsHalfNr).defenseTeamID, errorCount, bba.inningsNr, bba.inningsHalfNr);
			}
			
			if(hitCount!=0 || errorCount!=0)
			{
				this.calculator.updateHalfInning(this.score.getInningScore(bba.inningsNr).getHalfInningScore(bba.inningsHalfNr));
			}						
		}
		// Marks the game as updated after any change.
		this.calculator.markUpdated(this.gameId, 0);
	}
	
	/**
	 * Builds the upload package for the given game, which may differ from the loaded one: game,
	 * league, inning scores, action groups, the fields the halves refer to, lineups, the app
	 * version code and messages, serialized to JSON and wrapped as bytes. Returns null if writing
	 * fails.
	 */
	public BaseBallGameTransferWrapper createGameTransferWrapper(int uploadGameID,Context con)
	{		
		BaseBallGameTransferData transferData = null;
		ByteArrayOutputStream fos = null;	
		Gson gson = new GsonBuilder().setDateFormat("MM/dd/yyyy").create();
		
		BaseBallGameTransferWrapper wrapper =null;		
		int ver=-1;
		
		String gameData = null;
		
		
		BaseBallGame game = getInstance().getDbHelper().getGame(uploadGameID);
		BaseBallLeague league = getInstance().getDbHelper().getLeague(game.getLgID(), -1);
		
		//Loading the full set of valid inning score objects to send in this data.
		Hashtable<Integer,BaseBallFullInningScore> inningScoreTable = getDbHelper().getInningScores(uploadGameID);
		
		//Loading a score summary to be sent
		BaseBallScoreSummary summary = new BaseBallScoreSummary(game.getTeam1ID(),game.getTeam2ID(),uploadGameID,inningScoreTable);
		summary.setTm1Nm(game.getTeam1().getTeamShortName());
		summary.setTm2Nm(game.getTeam2().getTeamShortName());
		summary.setGmDt(game.getGameDate());
		
		ArrayList<ArrayList<BaseBallAction>> actionLists = getDbHelper().getActionGroups(uploadGameID);
		
		ArrayList<Integer> defIDs = new ArrayList<Integer>();
		ArrayList<Integer> offIDs = new ArrayList<Integer>();
		
		Collection<BaseBallFullInningScore> innScores = inningScoreTable.values();
		
		Iterator<BaseBallFullInningScore> innScoreIter = innScores.iterator();
		
		// Collects each defense and offense field ID once across every half, so fields shared by
		// several halves are loaded once.
		while(innScoreIter.hasNext())
		{
			BaseBallFullInningScore tempInfIntScore = innScoreIter.next();
			
			if(tempInfIntScore.getTopHalfScore()!=null)
			{
				if(!defIDs.contains(tempInfIntScore.getTopHalfScore().getDefenseFieldID()))
				{
					defIDs.add(tempInfIntScore.getTopHalfScore().getDefenseFieldID());
				}				
				if(!offIDs.contains(tempInfIntScore.getTopHalfScore().getOffenseFieldID()))
				{
					offIDs.add(tempInfIntScore.getTopHalfScore().getOffenseFieldID());
				}	
			}
			if(tempInfIntScore.getBottomHalfScore()!=null)
			{
				if(!defIDs.contains(tempInfIntScore.getBottomHalfScore().getDefenseFieldID()))
				{
					defIDs.add(tempInfIntScore.getBottomHalfScore().getDefenseFieldID());
				}
				if(!offIDs.contains(tempInfIntScore.getBottomHalfScore().getOffenseFieldID()))
				{
					offIDs.add(tempInfIntScore.getBottomHalfScore().getOffenseFieldID());
				}
			}
			
					
		}
		
		ArrayList<BaseBallDefenseField> defFields = getDbHelper().loadDefenseFields(uploadGameID, defIDs);
		ArrayList<BaseBallOffenseField> offFields = getDbHelper().loadOffenseFields(uploadGameID, offIDs, -1L);
		
		try
		{
			// The version code stays -1 when the package cannot be found.
			ver = con.getPackageManager()
    		   .getPackageInfo(con.getPackageName(), 0).versionCode;					
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		HashMap<Integer, BaseBallTeamLineupMgr> uploadLineupMgrs = lineupMgrs;
		// The loaded managers are reused only for the loaded game; other games get managers built
		// from the database.
		if (uploadGameID != this.gameId) {
			uploadLineupMgrs = new HashMap<Integer, BaseBallTeamLineupMgr>();
			for (int tmID : new int[] {game.getTeam1ID(), game.getTeam2ID()}) {
				BaseBallTeamLineupMgr mgr = new BaseBallTeamLineupMgr(uploadGameID, tmID);
				mgr.setLineupTable(getDbHelper().getTeamLineup(uploadGameID, tmID));
				uploadLineupMgrs.put(tmID, mgr);
			}
		}
		transferData = new BaseBallGameTransferData(game,actionLists,summary,defFields,offFields,uploadLineupMgrs,league,ver);
		
		//Get the messages for this game and add them to the data set
		ArrayList<BaseBallMessage> mesgList = getMessagesForGame(game.getGameID());
		if(mesgList!=null && mesgList.size()>0)
		{
			transferData.setMessageList(mesgList);
		}
		
		
		fos = new ByteArrayOutputStream();		
		gameData = gson.toJson(transferData);
		
		
							
		try 
		{
			StreamUtils.writeTo(gameData.getBytes(), fos);
			
			wrapper = new BaseBallGameTransferWrapper();
			wrapper.setGameData(fos.toByteArray());
			wrapper.setGameID(uploadGameID);
			wrapper.setUploadDate(game.getGameDate());
			// The upload time is now, while the upload date is the game's own date.
			wrapper.setUploadMs(new Date().getTime());
			fos.close();
		} 
		catch (IOException ex) 
		{				
			ex.printStackTrace();
		}
		return wrapper;
		
	}
	
	/**
	 * Builds one message per stored action through the message factory; actions that fail to
	 * convert are logged and skipped, and an empty list means none converted or the lookup failed.
	 */
	public ArrayList<BaseBallMessage> getMessagesForGame(int gameID)
	{
		ArrayList<BaseBallMessage> mList = new ArrayList<BaseBallMessage>();
		BaseBallMessage bbMessage = null;
		try
		{
			ArrayList<ArrayList<BaseBallAction>> listOfactionLists = this.getDbHelper().getActionGroups(gameID);
			
			if(listOfactionLists!=null)
			{
				Iterator<ArrayList<BaseBallAction>> iterator = listOfactionLists.iterator();
				while(iterator.hasNext())
				{
					ArrayList<BaseBallAction> actionArray = iterator.next();
					if(actionArray!=null)
					{
						//iterate through the actions here
						Iterator<BaseBallAction> actionIter = actionArray.iterator();
						while(actionIter.hasNext())
						{
							try
							{
								BaseBallAction bbAction = actionIter.next();
								bbMessage = BaseBallMessageFactory.buildMessage(bbAction,this.getGame());
								bbMessage.setWebGmID(this.getGame().getWebGameID());
								mList.add(bbMessage);
							}
							catch(Exception ex)
							{
								Log.e("scorefinger", "Error in formatting action for get messsages +" + ex.getMessage());
							}
						}
					}
					
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
		return mList;
	}
	
	/**
	 * Returns null when the action does not exist or the message cannot be built.
	 */
	public BaseBallMessage getMessageForAction(int actionID)
	{
		BaseBallMessage bbMesage = null;
		try
		{
			BaseBallAction bbAction = this.getDbHelper().getAction(actionID);
			if(bbAction!=null)
			{
				bbMesage = BaseBallMessageFactory.buildMessage(bbAction,this.getGame());
				bbMesage.setWebGmID(this.getGame().getWebGameID());
			}
		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bbMesage;
	}
	
	/**
	 * Totals the line score: top halves count for team 1 and bottom halves for team 2, while
	 * errors in a top half are charged to team 2 as the fielding side. A value of -1 is treated as
	 * not set and skipped.
	 */
	public Hashtable<String, Integer> computeScoreTotals()
	{
		Enumeration<BaseBallFullInningScore> fullSummary = this.score.getInningsSummaryTable().elements();
		int team1Runs=0;
		int team2Runs=0;
		int team1Hits=0;
		int team2Hits=0;
		int team1Errors=0;
		int team2Errors=0;


		while(fullSummary.hasMoreElements())
		{
			BaseBallFullInningScore eachInn = fullSummary.nextElement();
			if(eachInn!=null)
			{
				if(eachInn.getTopHalfScore()!=null && eachInn.getTopHalfScore().getRuns()!=-1)
				{
					team1Runs = team1Runs + eachInn.getTopHalfScore().getRuns();
				}
				if(eachInn.getBottomHalfScore()!=null && eachInn.getBottomHalfScore().getRuns()!=-1)
				{
					team2Runs = team2Runs + eachInn.getBottomHalfScore().getRuns();
				}
				if(eachInn.getTopHalfScore()!=null && eachInn.getTopHalfScore().getHits()!=-1)
				{
					team1Hits = team1Hits + eachInn.getTopHalfScore().getHits();
				}
				if(eachInn.getBottomHalfScore()!=null && eachInn.getBottomHalfScore().getHits()!=-1)
				{
					team2Hits = team2Hits + eachInn.getBottomHalfScore().getHits();
				}
				if(eachInn.getTopHalfScore()!=null && eachInn.getTopHalfScore().getErrors()!=-1)
				{
					team2Errors = team2Errors + eachInn.getTopHalfScore().getErrors();
				}
				if(eachInn.getBottomHalfScore()!=null && eachInn.getBottomHalfScore().getErrors()!=-1)
				{
					team1Errors = team1Errors + eachInn.getBottomHalfScore().getErrors();
				}
			}	
		}
		
		Hashtable<String, Integer> finalTotals = new Hashtable<String, Integer>();
		finalTotals.put("TM1RUNS", team1Runs);
		finalTotals.put("TM2RUNS", team2Runs);
		finalTotals.put("TM1HITS", team1Hits);
		finalTotals.put("TM2HITS", team2Hits);
		finalTotals.put("TM1ERRORS", team1Errors);
		finalTotals.put("TM2ERRORS", team2Errors);
		
		return finalTotals;
		
	}
	
	public void loadPlayerHistoryWithListener(int ldId, BaseBallPlayer player,LoadCallback callback)
	{
		try
		{
			Log.d("scorefinger", "==== Loading history data using async task for "+ player.getFullDisplName());
			// History loads through HistoryLoader; any failure here is swallowed.
			new HistoryLoader(callback).loadHistory(ldId, player);					
		}
		catch(Exception ex)
		{
		}

	}
	
	/**
	 * Same load with no callback.
	 */
	public void loadPlayerHistory(int ldId, BaseBallPlayer player)
	{
		try
		{
			loadPlayerHistoryWithListener(ldId,player,(LoadCallback) null);					
					
		}
		catch(Exception ex)
		{
		}

	}
	
	public void loadPitcherStats(int teamID)
	{

		try
		{
			Log.d("scorefinger", "==== Loading pitcher stat using async task for teamid="+ teamID);
		
			// Starts the pitcher statistics load for the team in this game; failures are
			// swallowed.
			new PitcherStatsLoader().loadPitcherStats(teamID,gameId,this.game.getTeam(teamID));
		}
		catch(Exception ex)
		{
		}

	}


	/**
	 * Lists the players from the live field who are forced to move but have not yet been placed,
	 * put out or scored in the current play. The list is empty when the batter is already out,
	 * when no play matches the key, or when the key is null.
	 */
	public ArrayList<BaseBallPlayer> getForcedPlayers(UUID stateKey) {
		ArrayList<BaseBallPlayer> forcedPlayers = new ArrayList<BaseBallPlayer>();


		// we are in a state where batter is out
		// don't return any forced players
		int batterID = offenseField.getPlayerIDForBaseNum(0);
		if (stateKey != null && gameState != null && gameState.gameKey.equals(stateKey) && gameState.hasOutAt(batterID)) {
			return forcedPlayers;
		}
		if (stateKey != null && gameState != null && gameState.gameKey.equals(stateKey)) {
			for (int baseNum=0; baseNum <= 3; baseNum++) {
				int playerID = offenseField.getPlayerIDForBaseNum(baseNum);
				int baseOfRunner = gameState.offense.getBaseOfPlayer(playerID);
				if (playerID != -1 && baseOfRunner == -1 && !instance.isBaseRunner(stateKey, playerID)) {
					if (offenseField.isPlayerForcedInInplay(playerID)) {
						forcedPlayers.add(instance.getGame().getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerID));
					}
				}
			}
		}

		return forcedPlayers;
	}

	/**
	 * Returns who stands on a base for the play: the player the play placed there, or the pre-play
	 * occupant who has not moved, is not forced and is neither out nor scored, and -1 otherwise.
	 */
	public int getRunnerForBase(UUID stateKey, int base) {
		if (stateKey != null && gameState != null && gameState.gameKey.equals(stateKey)) {
			int originalRunnerID = offenseField.getPlayerIDForBaseNum(base);
			int nextRunnerID = gameState.offense.getPlayerIDForBaseNum(base);

			if (nextRunnerID != -1) {
				return nextRunnerID;
			} else if ( originalRunnerID != -1 &&
				!instance.isBaseRunner(stateKey, originalRunnerID) &&
				gameState.offense.getBaseOfPlayer(originalRunnerID) == -1 &&
				!offenseField.isPlayerForcedInInplay(originalRunnerID)
					) {
				return originalRunnerID;
			}
		}
		return -1;
	}

	/**
	 * Rebuilds the batting order alternating by Sx, starting with an opposite-Sx player. Players
	 * sharing the Sx of the player at battingPos are taken from that position to the end and then
	 * from the top. Example: 1F 2M 3M 4F 5M at position 3 gives F1, M3, F4, M5, M2.
	 */
	public void reorderBattingOrder(int battingPos, int teamId) {
		int offset = 1;
		BaseBallTeamLineup playerLineup = getLineupMgr(teamId).getLineupForPos(battingPos);
		String sex = game.getTeam(teamId).getPlayerForID(playerLineup.getPlayerID()).getSx();

		ArrayList<Integer> oppositeListIds = new ArrayList<Integer>();
		ArrayList<Integer> orderListIds = new ArrayList<Integer>();

		for (int i=1; i <= getLineupMgr(teamId).getBattingOrder().size(); i++) {
			BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
			if (!p.getSx().equals(sex)) {
				oppositeListIds.add(p.getPlayerID());
			}
		}

		for (int i=battingPos; i <= getLineupMgr(teamId).getBattingOrder().size(); i++) {
			BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
			if (p.getSx().equals(sex)) {
				orderListIds.add(p.getPlayerID());
			}
		}

		for (int i=1; i < battingPos; i++) {
			BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
			if (p.getSx().equals(sex)) {
				orderListIds.add(p.getPlayerID());
			}
		}

		Iterator<Integer> oppositeIterator = oppositeListIds.iterator();
		for (Integer i : orderListIds) {

			if (oppositeIterator.hasNext()) {
				// place opposite order first
				Integer oppositeId = oppositeIterator.next();
				BaseBallTeamLineup lineup = getLineupMgr(teamId).getLineupForPlayer(oppositeId);
				BaseBallPlayer player = game.getTeam(teamId).getPlayerForID(oppositeId);
				setLineupBattingPos(lineup, player, offset);
				offset++;
			}

			BaseBallTeamLineup lineup = getLineupMgr(teamId).getLineupForPlayer(i);
			BaseBallPlayer player = game.getTeam(teamId).getPlayerForID(i);
			setLineupBattingPos(lineup, player, offset);
			offset++;

		}
	}

	/**
	 * Reverses an ALTMF reorganisation and deletes its action. The order is rebuilt from the
	 * logged player's position; the same Sx leads when the detail type matches his Sx, and the
	 * opposite Sx leads otherwise.
	 */
	public void alternateSexBattingOrder(BaseBallAction a) {
		int initialCheckMF = 0;
		int playerId = a.actionDetailList.get(0).offensePlayerID;
		BaseBallPlayer player = game.getPlayer(playerId);
		int teamId = player.getTeamID();

		if (player.getSx().equals("M") && a.actionDetailList.get(0).actionDetailType.equals("ALTMF_MFIRST")) {
			initialCheckMF = 1;
		} else if (player.getSx().equals("F") && a.actionDetailList.get(0).actionDetailType.equals("ALTMF_FFIRST")) {
			initialCheckMF = 1;
		}
		String sex = player.getSx();

		ArrayList<Integer> oppositeListIds = new ArrayList<Integer>();
		ArrayList<Integer> orderListIds = new ArrayList<Integer>();

		for (int i=1; i <= getLineupMgr(teamId).getBattingOrder().size(); i++) {
			BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
			if (!p.getSx().equals(sex)) {
				oppositeListIds.add(p.getPlayerID());
			}
		}

		for (int i=getLineupMgr(teamId).getLineupForPlayer(playerId).getBattingPos(); i <= getLineupMgr(teamId).getBattingOrder().size(); i++) {
			BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
			if (p.getSx().equals(sex)) {
				orderListIds.add(p.getPlayerID());
			}
		}

		for (int i=1; i < getLineupMgr(teamId).getLineupForPlayer(playerId).getBattingPos(); i++) {
			BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
			if (p.getSx().equals(sex)) {
				orderListIds.add(p.getPlayerID());
			}
		}

		Iterator<Integer> oppositeIterator = oppositeListIds.iterator();
		int offset = 1;
		for (Integer i : orderListIds) {
			if (initialCheckMF != 0) {
				BaseBallTeamLineup lineup = getLineupMgr(teamId).getLineupForPlayer(i);
				BaseBallPlayer currentPlayer = game.getTeam(teamId).getPlayerForID(i);
				setLineupBattingPos(lineup, currentPlayer, offset);
				offset++;
				if (oppositeIterator.hasNext()) {
					Integer oppositeId = oppositeIterator.next();
					BaseBallTeamLineup oppositeLineup = getLineupMgr(teamId).getLineupForPlayer(oppositeId);
					BaseBallPlayer oppositePlayer = game.getTeam(teamId).getPlayerForID(oppositeId);
					setLineupBattingPos(oppositeLineup, oppositePlayer, offset);
					offset++;
				}
			} else {
				if (oppositeIterator.hasNext()) {
					// place opposite order first
					Integer oppositeId = oppositeIterator.next();
					BaseBallTeamLineup oppositeLineup = getLineupMgr(teamId).getLineupForPlayer(oppositeId);
					BaseBallPlayer oppositePlayer = game.getTeam(teamId).getPlayerForID(oppositeId);
					setLineupBattingPos(oppositeLineup, oppositePlayer, offset);
					offset++;
				}
				BaseBallTeamLineup lineup = getLineupMgr(teamId).getLineupForPlayer(i);
				BaseBallPlayer currentPlayer = game.getTeam(teamId).getPlayerForID(i);
				setLineupBattingPos(lineup, currentPlayer, offset);
				offset++;
			}
		}
		calculator.deleteAction(a.actionID);
	}

	/**
	 * Puts a pinch runner in for a player: the outgoing player's lineup row records the incoming
	 * runner, and for the batting team his base goes to the new runner while its original ID
	 * stays. A CR action is logged.
	 */
	public void substituteRunner(BaseBallPlayer outgoingRunner, BaseBallPlayer incomingRunner, int teamId) {
		BaseBallAction a = null;
		try {
			a = new BaseBallAction(score.getCurrentInningsID(),
					offenseField.getOffenseFieldID(),
					defenseField.getDefenseFieldID(),
					defenseField.getPitcher(),
					"CR",
					(BaseBallHalfInningScore) score.getCurrentInningsHalfSummary().clone(), -1);
			BaseBallActionDetail aDetail = new BaseBallActionDetail(outgoingRunner.getPlayerID(), -1, "CR");
			aDetail.setSubstID(incomingRunner.getPlayerID());
			a.actionDetailList.add(aDetail);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}
		BaseBallTeamLineup lineup = getLineupMgr(teamId).getLineupForPlayer(outgoingRunner.getPlayerID());
		lineup.setRunnerID(incomingRunner.getPlayerID());
		calculator.updateLineup(lineup);
		if (offenseField.getOffenseTeamID() == teamId) {
			offenseField.setBasePlayerIDForBaseNum(offenseField.getBaseOfPlayer(outgoingRunner.getPlayerID()), incomingRunner.getPlayerID());
			calculator.saveOffenseField(offenseField);
			score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
		}
		calculator.saveAction(a);
	}

	/**
	 * Fixes who stands on a base for the batting team: the base gets the correct runner, and the
	 * original player's lineup row records him as runner, or -1 when the correct runner is the
	 * original player himself.
	 */
	public void correctRunner(BaseBallPlayer playerAtBase, BaseBallPlayer correctRunner, int teamId) {
		if (offenseField.getOffenseTeamID() != teamId) return;

		BaseBallAction a = null;
		try {
			a = new BaseBallAction(score.getCurrentInningsID(),
					offenseField.getOffenseFieldID(),
					defenseField.getDefenseFieldID(),
					defenseField.getPitcher(),
					"CRR",
					(BaseBallHalfInningScore) score.getCurrentInningsHalfSummary().clone(), -1);
			BaseBallActionDetail aDetail = new BaseBallActionDetail(playerAtBase.getPlayerID(), -1, "CRR");
			aDetail.setSubstID(correctRunner.getPlayerID());
			a.actionDetailList.add(aDetail);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}

		BaseBallTeamLineup lineup = null;
		// bases is good even if running for self, if running for previous runners,
		// bases needs to be adjusted
		int baseArrived = -1;
		int originalRunner = -1;
		baseArrived = offenseField.getBaseOfPlayer(playerAtBase.getPlayerID());
		originalRunner = offenseField.getOrigIDForBaseNum(baseArrived);
		offenseField.setBasePlayerIDForBaseNum(baseArrived, correctRunner.getPlayerID());

		// if the runner is running for self, affects both swap/sub and runner
		// if runner is running for other player, runner swap/sub for self
		lineup = getLineupMgr(teamId).getLineupForPlayer(originalRunner);
		if (correctRunner.getPlayerID() != originalRunner) {
			lineup.setRunnerID(correctRunner.getPlayerID());
		} else {
			lineup.setRunnerID(-1);
		}
		calculator.updateLineup(lineup);
		calculator.saveAction(a);
		calculator.saveOffenseField(offenseField);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
	}

	/**
	 * Removes an earlier offense substitution: field references are pointed back, the substitution
	 * records are updated, the lineup rows return to their earlier positions, and the action is
	 * archived and deleted.
	 */
	public void undoOffenseSubstitution(BaseBallPlayer matchPlayer, BaseBallPlayer outPlayer, BaseBallAction a, int teamId) {
		// set out batter lineup entry to null batting pos - or remove if no assigned fielding pos
		// add new batter lineup entry or set batting pos to original if lineup entry if existing
		// set off players and bases to previous state
		BaseBallTeamLineup betterLineup = getLineupMgr(teamId).getLineupForPlayer(matchPlayer.getPlayerID());
		BaseBallTeamLineup worseLineup = getLineupMgr(teamId).getLineupForPlayer(outPlayer.getPlayerID());
		int betterBattingPos = betterLineup.getBattingPos();
		// swap condition
		boolean swapCheck = false;
		int worseBattingPos = -1;
		if (worseLineup != null && worseLineup.getBattingPos() != -1) {
			swapCheck = true;
			worseBattingPos = worseLineup.getBattingPos();
		}
		BaseBallOffenseField prevOffenseField = calculator.getOffenseField(a.offenseFieldID);
		if (prevOffenseField != null && prevOffenseField.getOffenseTeamID() == teamId) {
			// most recent field so just before we incremented it
			BaseBallOffenseField maxField = calculator.getLatestOffenseField(teamId, a.sqNr, gameId, a.inningsID);
			calculator.replaceOffenseFieldRef(gameId, maxField.getOffenseFieldID(), prevOffenseField.getOffenseFieldID());
			calculator.replaceActionOffenseField(gameId, maxField.getOffenseFieldID(), prevOffenseField.getOffenseFieldID(), a.sqNr);
		}
		// undo index change
		if (outPlayer.isTempPlayer()) {
			calculator.updateSubstitutionIndex(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, 0L, -1L, swapCheck);
		} else {
			calculator.updateSubstitutionIndex(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, a.sqNr, -1L, swapCheck);
		}

		int targetOffenseField = -1;
		if (offenseField.offenseTeamID == teamId) {
			targetOffenseField = offenseField.offenseFieldID;
		}

		if (outPlayer.isTempPlayer()) {
			calculator.recordSubstitution(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, 0L, -1L, swapCheck, targetOffenseField);
		} else {
			calculator.recordSubstitution(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, a.sqNr, -1L, swapCheck, targetOffenseField);
		}

		if (!swapCheck) {
			// remove old batter - assign new batter batting order
			if (betterLineup.getFieldingPos() == -1) {
				getLineupMgr(teamId).removeLineupForPlayer(matchPlayer.getPlayerID());
				calculator.deleteLineup(betterLineup.getLineupID());
			} else {
				betterLineup.setBattingPos(-1);
				getLineupMgr(teamId).addLineup(betterLineup);
				calculator.updateLineup(betterLineup);
			}

			if (worseLineup == null) {
				BaseBallTeamLineup lineup = new BaseBallTeamLineup(teamId, getGame().getGameID(), outPlayer.getPlayerID(), betterBattingPos, -1, -1, "N");
				getLineupMgr(teamId).addLineup(lineup);
				calculator.insertLineup(lineup);
			} else {
				worseLineup.setBattingPos(betterBattingPos);
				getLineupMgr(teamId).addLineup(worseLineup);
				calculator.updateLineup(worseLineup);
			}

		} else {
			// swapped positions back
			betterLineup.setBattingPos(worseBattingPos);
			getLineupMgr(teamId).addLineup(betterLineup);
			calculator.updateLineup(betterLineup);
			worseLineup.setBattingPos(betterBattingPos);
			getLineupMgr(teamId).addLineup(worseLineup);
			calculator.updateLineup(worseLineup);
		}

		try {
			calculator.saveActionHistory(a, "DEL");
		} catch (Exception e) {
			e.printStackTrace();
		}

		calculator.deleteAction(a.actionID);
		score.setInningsSummary(calculator.getInningScores(gameId), game.getCurrInningsID());
		offenseField = calculator.getOffenseField(score.getCurrentInningsHalfSummary().getOffenseFieldID());

	}

	/**
	 * Applies an offense substitution at an earlier point: a new offense field with the players
	 * exchanged on base is saved and referenced from the action onwards, records and lineups are
	 * updated, and an OFFENSESUBST or OFFENSESWAP action is inserted just before the edited one.
	 */
	public void applyOffenseSubstitution(BaseBallPlayer matchPlayer, BaseBallPlayer outPlayer, BaseBallAction a, int teamId) {
		// set out batter lineup entry to null batting pos - or remove if no assigned fielding pos
		// add new batter lineup entry or set batting pos to original if lineup entry if existing
		// set off players and bases to new state
		BaseBallTeamLineup betterLineup = getLineupMgr(teamId).getLineupForPlayer(matchPlayer.getPlayerID());
		BaseBallTeamLineup worseLineup = getLineupMgr(teamId).getLineupForPlayer(outPlayer.getPlayerID());
		int betterBattingPos = betterLineup.getBattingPos();
		// swap condition
		boolean swapCheck = false;
		int worseBattingPos = -1;
		if (worseLineup != null && worseLineup.getBattingPos() != -1) {
			swapCheck = true;
			worseBattingPos = worseLineup.getBattingPos();
		}

		BaseBallOffenseField offense = calculator.getOffenseField(a.offenseFieldID);
		BaseBallOffenseField newOffense = null;
		try {
			// The copy starts as a clone of the action's field; the exchanged bases are then
			// written into it.
			newOffense = (BaseBallOffenseField) offense.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		if (offense.getOffenseTeamID() == teamId) {

			int offenseFieldId = offense.getOffenseFieldID();
			int firstRunner = offense.getBaseOfPlayer(matchPlayer.getPlayerID());
			int secondRunner = offense.getBaseOfPlayer(outPlayer.getPlayerID());
			if (firstRunner != -1) {
				newOffense.setBasePlayerIDForBaseNum(firstRunner, outPlayer.getPlayerID());
				newOffense.setBaseOrigIDForBaseNum(firstRunner, outPlayer.getPlayerID());
			}
			if (secondRunner != -1) {
				newOffense.setBasePlayerIDForBaseNum(secondRunner, matchPlayer.getPlayerID());
				newOffense.setBaseOrigIDForBaseNum(secondRunner, matchPlayer.getPlayerID());
			}
			calculator.saveOffenseField(newOffense);
			calculator.replaceOffenseFieldRef(gameId, offense.getOffenseFieldID(), newOffense.getOffenseFieldID());
			calculator.replaceActionOffenseField(gameId, offenseFieldId, newOffense.getOffenseFieldID(), a.sqNr);
		}

		// update index info
		if (matchPlayer.isTempPlayer()) {
			calculator.updateSubstitutionIndex(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, 0L, -1L, swapCheck);
		} else {
			calculator.updateSubstitutionIndex(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, a.sqNr, -1L, swapCheck);
		}

		int targetOffenseField = -1;
		if (offenseField.offenseTeamID == teamId) {
			targetOffenseField = offenseField.offenseFieldID;
		}
		// update to current state as well
		if (matchPlayer.isTempPlayer()) {
			calculator.recordSubstitution(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, 0L, -1L, swapCheck, targetOffenseField);
		} else {
			calculator.recordSubstitution(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, a.sqNr, -1L, swapCheck, targetOffenseField);
		}

		if (!swapCheck) {
			// remove old batter - assign new batter batting order
			if (betterLineup.getFieldingPos() == -1) {
				getLineupMgr(teamId).removeLineupForPlayer(matchPlayer.getPlayerID());
				calculator.deleteLineup(betterLineup.getLineupID());
			} else {
				betterLineup.setBattingPos(-1);
				getLineupMgr(teamId).addLineup(betterLineup);
				calculator.updateLineup(betterLineup);
			}

			if (worseLineup == null) {
				BaseBallTeamLineup lineup = new BaseBallTeamLineup(teamId, getGame().getGameID(), outPlayer.getPlayerID(), betterBattingPos, -1, -1, "N");
				getLineupMgr(teamId).addLineup(lineup);
				calculator.insertLineup(lineup);
			} else {
				worseLineup.setBattingPos(betterBattingPos);
				getLineupMgr(teamId).addLineup(worseLineup);
				calculator.updateLineup(worseLineup);
			}

		} else {
			betterLineup.setBattingPos(worseBattingPos);
			getLineupMgr(teamId).addLineup(betterLineup);
			calculator.updateLineup(betterLineup);
			worseLineup.setBattingPos(betterBattingPos);
			getLineupMgr(teamId).addLineup(worseLineup);
			calculator.updateLineup(worseLineup);
		}


		try {
			BaseBallAction newAction = new BaseBallAction(a.inningsID, a.offenseFieldID, a.defenseFieldID, a.pitcherID, "OFFENSESUBST", (BaseBallHalfInningScore) a.bbHalfInnings.clone()  ,-1);
			// The new action sorts just before the edited one, at sequence 1 at the earliest.
			if (a.sqNr > 1) {
				newAction.sqNr = a.sqNr - 1;
			} else {
				newAction.sqNr = 1;
			}

			BaseBallActionDetail annotation = new BaseBallActionDetail(matchPlayer.getPlayerID(), -1, "OFFENSESUBST");
			if (swapCheck) {
				annotation.actionDetailType = "OFFENSESWAP";
			}
			annotation.setSubstID(outPlayer.getPlayerID());
			newAction.actionDetailList.add(annotation);

			if (matchPlayer.getPlayerType().equals("T")) {
				annotation.actionDetailType = "OFFENSETMPSUBST";
			}
			calculator.saveAction(newAction);

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		score.setInningsSummary(calculator.getInningScores(gameId), game.getCurrInningsID());
		offenseField = calculator.getOffenseField(score.getCurrentInningsHalfSummary().getOffenseFieldID());
	}

	/**
	 * Substitutes outPlayer into matchPlayer's batting slot: a replacement when outPlayer has no
	 * batting position, otherwise a swap that goes through swapBatters if either player is
	 * temporary.
	 */
	public void substitutePlayer(BaseBallPlayer matchPlayer, BaseBallPlayer outPlayer, int teamId) {
		BaseBallPlayer reloadPlayer = getGame().getPlayer(outPlayer.getPlayerID());
		if (reloadPlayer != null) {
			// The incoming player's history is loaded once, so it is ready when he comes to bat.
			if (reloadPlayer.getHistoryList() == null) {
				loadPlayerHistory(teamId, reloadPlayer);
			}
		}

		BaseBallTeamLineup betterLineup = getLineupMgr(teamId).getLineupForPlayer(matchPlayer.getPlayerID());
		BaseBallTeamLineup worseLineup = getLineupMgr(teamId).getLineupForPlayer(outPlayer.getPlayerID());
		if (worseLineup == null || worseLineup.getBattingPos() == -1) {
			substituteOffense(betterLineup, worseLineup, matchPlayer, outPlayer, teamId);
		} else {
			if (matchPlayer.getPlayerType().equals("T") || outPlayer.getPlayerType().equals("T")) {
			  swapBatters(betterLineup, worseLineup, teamId, false);
			} else {
			  swapBattingPositions(betterLineup, worseLineup, teamId, false);
			}
		}


		if (offenseField.getOffenseTeamID() == teamId) {
			calculator.saveOffenseField(offenseField);
			score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
		}
		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
	}

	/**
	 * Exchanges the batting positions of two rows. Unless this is an undo, any bases the two
	 * occupy are exchanged as well, each keeping the other's original ID, and an OFFENSESWAP
	 * action is logged.
	 */
	public void swapBattingPositions(BaseBallTeamLineup lineup1, BaseBallTeamLineup lineup2, int teamId, boolean undo) {
		int player1BattingPos = lineup1.getBattingPos();
		int player2BattingPos = lineup2.getBattingPos();

		int player1ID = lineup1.getPlayerID();
		int player2ID = lineup2.getPlayerID();

		int offenseBase1 = offenseField.getBaseOfPlayer(player1ID);
		int offenseBase2 = offenseField.getBaseOfPlayer(player2ID);
		// The original IDs are read before either base is rewritten.
		int origOffenseBase1 = offenseField.getOrigIDForBaseNum(offenseBase1);
		int origOffenseBase2 = offenseField.getOrigIDForBaseNum(offenseBase2);

		lineup1.setBattingPos(player2BattingPos);
		lineup2.setBattingPos(player1BattingPos);
		calculator.updateLineup(lineup2);
		getLineupMgr(teamId).addLineup(lineup2);

		calculator.updateLineup(lineup1);
		getLineupMgr(teamId).addLineup(lineup1);

		if (!undo) {
			if (offenseBase1 != -1) {
				offenseField.setBasePlayerIDForBaseNum(offenseBase1, player2ID);
				offenseField.setBaseOrigIDForBaseNum(offenseBase1, origOffenseBase2);
			}
			if (offenseBase2 != -1) {
				offenseField.setBasePlayerIDForBaseNum(offenseBase2, player1ID);
				offenseField.setBaseOrigIDForBaseNum(offenseBase2, origOffenseBase1);
			}

			BaseBallAction a = null;
			try {
				a = new BaseBallAction(score.getCurrentInningsID(),
						offenseField.getOffenseFieldID(),
						defenseField.getDefenseFieldID(),
						defenseField.getPitcher(),
						"OFFENSESWAP",
						(BaseBallHalfInningScore) score.getCurrentInningsHalfSummary().clone(), -1);
				BaseBallActionDetail aDetail = new BaseBallActionDetail(player1ID, -1, "OFFENSESWAP");
				aDetail.setSubstID(player2ID);
				a.actionDetailList.add(aDetail);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				return;
			}

			calculator.saveAction(a);
		}
	}
}
