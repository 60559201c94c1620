package com.brivenix.scorefinger;

import android.content.Context;
import android.widget.Toast;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.schema.AppFiles;
import com.brivenix.scorefinger.web.SyncTrigger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Represents a Controller Instance which facilitates actions associated with
 * a baseball game
 *
 */
public class BaseBallGameController
{
	private static boolean initialized = false;
	public static ArrayList<String> eventLog = new ArrayList<String>();
	
	private BaseBallGame game;
	private BaseBallScore score;
	private BaseBallOffenseField offenseField=null;
	private BaseBallDefenseField defenseField=null;
	
	private GameState gameState=null; 
	
	private PitchState actionSink = null;
	
	private Context context = null;
    private static volatile BaseBallGameController instance=null;
    public AppFiles calculator = null;
    private HashMap<Integer, BaseBallTeamLineupMgr> lineupMgrs =
    	new HashMap<Integer, BaseBallTeamLineupMgr>();
    int gameId = -1;
    
    private SyncTrigger actionLog = null;
    
    private static Date startTime = null;
    private static Date endTime = null;
	private static long batterIndex = 0;
	private String lastMessage = "";
	private boolean flagState = false;
	
	/**
	 * Constructor for the controller.
	 * No configuration requires at this time
	 */
	private BaseBallGameController(Context ctx)
	{
		// The application context is kept rather than the caller's context, so the singleton
		// doesn't hold on to an activity. This line throws on a null ctx, including the null
		// passed by getInstance() when init has not been called first.
		context = ctx.getApplicationContext();
		createDbHelper(context);
	}
	
	/**
	 * Get a singleton instance of the Controller
	 * @return The Controller Instance
	 */
	public static synchronized BaseBallGameController getInstance()
    { 
        // Creating the instance here passes a null context, which fails in the constructor. Call
        // init(Context) before getInstance().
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
		// The helper is recreated only when one already existed, so reload never creates the first
		// helper.
		if ( calculator != null )
		{
			calculator.close();
			createDbHelper(context);
		}
	}
	
	public static boolean isUninitialized()
	{
		return (instance == null);
	}
	
    /**
     * Initialize and Get a singleton instance of the Controller
     * @return The Controller Instance
     */
    public static synchronized BaseBallGameController init(Context ctx)
    { 
    	setDebugEnabled(true);
        if(instance==null) {
            instance = new BaseBallGameController(ctx);
        } else {
        	// An existing instance keeps its database helper and only swaps in the new application
        	// context.
        	instance.context = ctx.getApplicationContext();
        }
        
        return instance;
    }

    /**
     * Release the singleton instance of the Controller
     */
    public void release()
    { 
    	 if ( calculator != null) { 
    		 calculator.close();
     	 }
    	 // Clearing the static reference means the next init builds a fresh controller. Callers
    	 // still holding this object keep using its closed helper.
    	 instance = null;
    }

    private void createDbHelper(Context ctx)
    {
    	calculator = new AppFiles(ctx, BaseBallApp.gameStatus);
    }

    /**
     * Get the database helper, creating it if needed and a context is known
     */
    public AppFiles getDbHelper()
    {
    	// The helper is created lazily, but only after a context is known. Otherwise this still
    	// returns null.
    	if ( calculator == null && context != null ) {
    		createDbHelper(context);
    	}
    	return calculator;
    }
    
    public static void startNewInnings(int gameId, int offenseTeamId, int defenseTeamId, int inningNo, int offenseLnGrpInd) {
    	
    	// Works only on the controller's helper and does not change the loaded game, score or
    	// fields of the singleton.
    	BaseBallGame newGame = getInstance().getDbHelper().getGame(gameId);
    	BaseBallScore score = new BaseBallScore(newGame.getGameID(),newGame.getTeam1ID(),newGame.getTeam2ID());
    	score.initNextInnings(score.getNextPlay(newGame));
    	
    	// The half inning is inserted first so that its generated ID can be stored both in the
    	// summary and as the game's current inning before the fields reference it.
    	int newInningsNo = (int)getInstance().getDbHelper().insertHalfInning(score.getCurrentInningsHalfSummary());
    	score.getCurrentInningsHalfSummary().setInningsID(newInningsNo);
    	newGame.setCurrInningsID(newInningsNo);
    	getInstance().getDbHelper().updateGame((BaseBallGame)newGame);
    	BaseBallTeamLineupMgr dbOffLineupMgr = new BaseBallTeamLineupMgr(gameId, offenseTeamId);
    	// A lineup group of -1 is passed to both team lookups. The offense starts at batting
    	// position 1.
    	dbOffLineupMgr.setLineupTable(getInstance().getDbHelper().getTeamLineupForGroup(gameId, offenseTeamId, -1));
    	BaseBallOffenseField newOffenseField = new BaseBallOffenseField(score.getCurrentInningsSummary().getInningsID());
    	newOffenseField.setHomeBasePlayerID(dbOffLineupMgr.getPlayerIDForBattingPos(1));
    	newOffenseField.setOffenseTeamID(offenseTeamId);
    	newOffenseField.setCurrBattingPos(1);
		int newOffenseFieldID = (int)getInstance().getDbHelper().saveOffenseField(newOffenseField);
		
		BaseBallTeamLineupMgr dbDefLineupMgr = new BaseBallTeamLineupMgr(gameId, defenseTeamId);
    	dbDefLineupMgr.setLineupTable(getInstance().getDbHelper().getTeamLineupForGroup(gameId, defenseTeamId, -1));
	    BaseBallDefenseField newDefenseField = new BaseBallDefenseField(score.getCurrentInningsSummary().getInningsID());
		newDefenseField.setDefenseTeamID(defenseTeamId);
		
		// Fielding positions 1 to 10 map to pitcher, catcher, first, second, third, short, left,
		// center, right and rover, in that order.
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
		
		score.getCurrentInningsHalfSummary().setDefenseFieldID(newDefenseFieldID);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(newOffenseFieldID);
		// Both lineup group IDs are reset to 0 for the new half inning.
		score.getCurrentInningsHalfSummary().setDefLnGrpID(0);
		score.getCurrentInningsHalfSummary().setOffLnGrpID(0);
		getInstance().getDbHelper().updateHalfInning(score.getCurrentInningsHalfSummary());
    }
    
    public void loadGame(int gameId)
    {
    	this.gameId = gameId;
    	// A null game here, for example from an unknown ID, causes the next line to throw.
    	game = calculator.getGame(gameId);
    	lineupMgrs =
        	new HashMap<Integer, BaseBallTeamLineupMgr>();
    	score = new BaseBallScore(gameId,game.getTeam1ID(),game.getTeam2ID());
    	score.setInningsSummary(calculator.getInningsSummaries(gameId), game.getCurrInningsID());
    	System.out.println("********* innings id "+game.getCurrInningsID());
    	BaseBallHalfInningScore inn = score.getCurrentInningsHalfSummary();
    	offenseField = calculator.getOffenseField(inn.getOffenseFieldID());
    	System.out.println("***************** OFFENSE FIELD ID "+offenseField.getOffenseFieldID());
    	defenseField = calculator.getDefenseField(inn.getDefenseFieldID());
    	System.out.println("***************** Defense FIELD ID "+inn.getDefenseFieldID() + " defense field " + defenseField);
    	BaseBallTeamLineupMgr dbBattingLineupMgr = new BaseBallTeamLineupMgr(gameId,inn.getOffenseTeamID());
    	dbBattingLineupMgr.setLineupTable(calculator.getTeamLineup(gameId,dbBattingLineupMgr.getTeamID()));
    	lineupMgrs.put(dbBattingLineupMgr.getTeamID(), dbBattingLineupMgr);
    	
    	BaseBallTeamLineupMgr dbFieldingLineupMgr = new BaseBallTeamLineupMgr(gameId,inn.getDefenseTeamID());
    	dbFieldingLineupMgr.setLineupTable(calculator.getTeamLineup(gameId,dbFieldingLineupMgr.getTeamID()));
    	lineupMgrs.put(dbFieldingLineupMgr.getTeamID(), dbFieldingLineupMgr);
    	
    	actionSink = new PitchState("READYTOPITCH");
    	
    	BaseBallPlayer batter = game.getPlayer(offenseField.getHomeBasePlayerID());
    	if ( batter != null ) {
    		// The batter's history is loaded only when the home-base player ID resolves to a
    		// player. Pitcher stats are loaded for both teams.
    		loadPlayerHistory(offenseField.offenseTeamID,batter);
    	}
    	loadPitcherStats(defenseField.getDefenseTeamID());
    	loadPitcherStats(offenseField.getOffenseTeamID());
    }
    
    public BaseBallTeamLineupMgr getLineupMgr(int teamID) {
    	return lineupMgrs.get(teamID);
    }
    
    public void stealBase(int playerIDStealingBase,int baseNumStolen) {
    	
    	addLogEntry("Stole Base");
    	
    	int playerCurrBaseNum = offenseField.getBaseOfPlayer(playerIDStealingBase);
    	int origId = offenseField.getOrigIDForBaseNum(playerCurrBaseNum);
		BaseBallAction sbAction=null;
		try {
			sbAction = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "SB", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
	    	return;
		}
		
		// The steal code is computed before the branch on baseNumStolen, but it is only used in
		// the non-home case. A value of 0 for baseNumStolen means the runner stole home.
		int stealsCom = StreamUtils.getStealCode(playerCurrBaseNum,baseNumStolen);
    	if ( baseNumStolen == 0 )
    	{
    		BaseBallActionDetail actionDetail = new BaseBallActionDetail(playerIDStealingBase,defenseField.getPitcher(),"SBRUN",playerCurrBaseNum);
    		if ( playerIDStealingBase != origId ) {
    			actionDetail.setSubstID(origId);
    		}
    		sbAction.actionDetailList.add(actionDetail);
    		// A steal of home scores the run directly, and no base is filled.
    		score.addRuns(offenseField.getOffenseTeamID(),1);
    	} else {
    		BaseBallActionDetail actionDetail = new BaseBallActionDetail(playerIDStealingBase,defenseField.getPitcher(),StreamUtils.getStealDetailType(playerCurrBaseNum, stealsCom), playerCurrBaseNum);
    		if ( playerIDStealingBase != origId ) {
    			actionDetail.setSubstID(origId);
    		}
    		sbAction.actionDetailList.add(actionDetail);
    	}
    	
    	if ( baseNumStolen != 0 )
    	{
	    	switch ( playerCurrBaseNum ) {
	    		case 0:
	    			// batter: put the batter's runner on the base if one is set,
	    			// otherwise the batter himself
	    			BaseBallTeamLineup tl = getLineupMgr(offenseField.getOffenseTeamID()).getLineupForPlayer(playerIDStealingBase);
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
    	
    	// The vacated base is cleared only after the new base has been filled. Reversing the order
    	// would make the origId read above stale.
    	switch ( playerCurrBaseNum ) {
    	case 0:
			// batter
			resetBallStrikeCount();
			advanceBatter(sbAction);
			break;
    	default:
    		// Clearing uses -1, the same empty-base marker that homeRun checks.
    		offenseField.setBasePlayerIDForBaseNum(playerCurrBaseNum,-1);
			offenseField.setBaseOrigIDForBaseNum(playerCurrBaseNum, -1);
			break;
    	}
    	
    	BaseBallAction altMfAction = splitAltMfAction(sbAction);
    	
    	// The action is saved before the offense field, and the half inning is updated last. The
    	// half-inning row then references the offense field ID as it stands after the save.
    	calculator.saveAction(sbAction);
    	if ( altMfAction != null ) {
    		calculator.saveAction(altMfAction);
    	}
    	calculator.saveOffenseField(offenseField);
    	score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
    	calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
    	if ( baseNumStolen == 0 ) {
    		Toast.makeText(getContext(),"WOW!! Stole Home Base and scored a run!!!!", Toast.LENGTH_LONG).show();
    	}
    	if ( !advanceIfPlayContinues() ) {
    		sendPubMessage(sbAction.actionID);
    	}
    }
    
    public void hitByPitch() {
    	
    	// Uses the static instance rather than this, so it assumes this controller is the
    	// singleton.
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
		// A balk forces runners forward without recording pitch stats or resetting the count, and
		// no reorganisation action is split off.
		forceAdvanceRunners(action);
		getInstance().getDbHelper().updateGame(game);
		calculator.saveAction(action);
		calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
		if ( !advanceIfPlayContinues() ) {
			sendPubMessage(action.actionID);
		}
    }
    
    public void foul() {
    	BaseBallAction action=null;
		try {
			action = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "F",(BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(),offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
	    	return;
		}
    	// A foul adds a strike only while the count is below the last strike. For example, with
    	// calcMaxStrikes() of 3, fouls at 0 or 1 strikes add one, and a foul at 2 strikes is
    	// recorded as a plain foul with the count unchanged.
    	if ( score.getCurrStrikes() < game.calcMaxStrikes() - 1 ) {
    		BaseBallActionDetail actionDetail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),defenseField.getPitcher(),"FOULSTRIKE");
    		action.actionDetailList.add(actionDetail);
    		score.addCurrStrikes(1);
    		recordPitchStats(action);
    		calculator.saveAction(action);
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
    	} else {
    		BaseBallActionDetail actionDetail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),defenseField.getPitcher(),"F");
    		action.actionDetailList.add(actionDetail);
    		calculator.saveAction(action);
    		recordPitchStats(action);
			calculator.updateHalfInning(score.getCurrentInningsHalfSummary());
    	}
    }
    
    /**
     * Records a home run by the batter; all runners on base score
     * @param pitchState - ball position data of the hit, may be null
     */
    public void homeRun(PitchState pitchState)
    {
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
    	int runs = 0;
    	
    	PitchTracker pitchTracker = null;
		// Ball position is tracked only when the pitch state carries runs or hits. It is then
		// always stored at 100 percent.
		if ( pitchState != null && (pitchState.getRuns() != 0 || pitchState.getHits() != 0))
		{
			pitchTracker = new PitchTracker(pitchState);
			pitchTracker.setPercent((double)100);
		}
		
		// If there is a player on third, record that the runner scored, and leave third empty
		BaseBallActionDetail actionDetail;
    	if ( offenseField.getThirdBasePlayerID() != -1 ) {
    		runs++;
    		actionDetail = new BaseBallActionDetail(offenseField.getThirdBasePlayerID(),defenseField.getPitcher(),"RUNNERHOMERUN");
			action.actionDetailList.add(actionDetail);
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
			// Inserting at index 0 places this runner's detail ahead of the third-base runner's.
			// After all three bases the list reads first, second, third, and the batter is then
			// inserted in front of them all.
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
		// The batter's detail goes to index 0 last, so it always leads the list. Keep that in mind
		// before changing this insert, because splitAltMfAction only ever inspects index 0.
		action.actionDetailList.add(0,actionDetail);
		offenseField.setHomeBasePlayerID(-1);
    	runs++;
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
    	score.addHits(offenseField.getOffenseTeamID(),1);
    	// A next-play value of 5 leads to advancing to the next batter and persisting the offense
    	// field. Any other value leaves the batter slot cleared and defers to
    	// advanceIfPlayContinues.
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
    	BaseBallAction altMfAction=null;
    	// Only the first detail is examined. The reorganisation detail therefore has to be at
    	// index 0 when this is called, i.e. ahead of the detail that callers insert at the front.
    	if ( game.getLnpTyp().equals("ALTMF") && action.actionDetailList != null && action.actionDetailList.size() > 0 && (
    			action.actionDetailList.get(0).actionDetailType.equals("ALTMF_FFIRST") ||
				action.actionDetailList.get(0).actionDetailType.equals("ALTMF_MFIRST")) )  {
			// The split-off action gets a null score snapshot, unlike every action built elsewhere
			// in this class from a clone of the half-inning summary.
			altMfAction = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "ALTMF_REORG", null, offenseField.homeBasePlayerID);
			// The detail moves from the original action to the new one and is not copied. Callers
			// save both, with the original first.
			altMfAction.actionDetailList.add(action.actionDetailList.get(0));
			action.actionDetailList.remove(0);
		}
    	return altMfAction;
    }
}
