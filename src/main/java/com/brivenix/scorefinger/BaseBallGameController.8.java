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

public class BaseBallGameController 
{
	private static boolean initialized = false;
	
	public static ArrayList<String> stringList = new ArrayList<String>();
	
	private static Date startTime=null, endTime=null;
	
	private static volatile BaseBallGameController instance = null;
	
	private BaseBallScore score;
	private BaseBallGame game;
	
	private BaseBallOffenseField offenseField = null;
	private BaseBallDefenseField defenseField = null;
	
	private GameStateHelper stateHelper = null;
	private GameEventListener eventListener = null;
	
	private Context context = null;
	
	public AppFiles calculator = null;
	
	private HashMap<Integer, BaseBallTeamLineupMgr> lineupMgrs = new HashMap<Integer, BaseBallTeamLineupMgr>();
	
    int gameId = -1;
	
	private SyncTrigger actionLog = null;
	
	private boolean flagState = false;  
	
	public void importLineup(int teamID,int importGameID)
	{
		BaseBallGame importedGame = this.calculator.loadGame(importGameID);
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
			HashMap<Integer,BaseBallTeamLineup> importedLineup = this.calculator.loadLineups(importGameID,teamID);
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
				this.calculator.saveLineup(lineupImported);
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
					this.calculator.loadLineups(this.gameId,teamID));
			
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
				calculator.saveHalfInningScore(this.score.getCurrentInningsHalfSummary());

			}
			else if(teamID==this.defenseField.getDefenseTeamID())
			{
				calculator.saveDefenseField(this.defenseField);
				this.score.getCurrentInningsHalfSummary().setDefenseFieldID(this.defenseField.getDefenseFieldID());
				calculator.saveHalfInningScore(this.score.getCurrentInningsHalfSummary());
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
	
	public void startTiebreaker(int batterID,int firstRunnerID,int secondRunnerID,int balls, int strikes,int outs)
	{
		
        String act;
        
        BaseBallAction tbAction = null;
        
        try 
		{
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
		this.score.getCurrentInningsHalfSummary().setTbSt("S");
		
		this.calculator.saveAction(tbAction);
		this.calculator.saveHalfInningScore(this.score.getCurrentInningsHalfSummary());
		
				
		if(game.getTbSt()==null || (!game.getTbSt().equals("S")))
		{
			game.setTbSt("S");
			this.calculator.saveGame(this.game);
		}
	
	}
	
	/**
	 * Builds a text dump of the offense field, defense field, lineup managers and score.
	 */
	public String getDebugString()
	{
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
			if(this.game.isPub() &&(BaseBallApp.isSyncEnabled()))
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
	
	public void updateActionDetailType(BaseBallAction bba,BaseBallActionDetail abd, String actionType)
	{
		String oldType = abd.actionDetailType;
		abd.actionDetailType = actionType;
		instance.getDbHelper().saveActionDetail(abd); 
		
		if(bba.actionType.equals("HIT"))
		{
			int hitCount = 0;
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
				this.calculator.saveHalfInningScore(this.score.getInningScore(bba.inningsNr).getHalfInningScore(bba.inningsHalfNr));
			}						
		}
		this.calculator.markUpdated(this.gameId, 0);
	}
	
	public BaseBallGameTransferWrapper createGameTransferWrapper(int uploadGameID,Context con)
	{		
		BaseBallGameTransferData transferData = null;
		ByteArrayOutputStream fos = null;	
		Gson gson = new GsonBuilder().setDateFormat("MM/dd/yyyy").create();
		
		BaseBallGameTransferWrapper wrapper =null;		
		int ver=-1;
		
		String gameData = null;
		
		
		BaseBallGame game = getInstance().getDbHelper().loadGame(uploadGameID);
		BaseBallLeague league = getInstance().getDbHelper().loadLeague(game.getLgID(), -1);
		
		//Loading the full set of valid inning score objects to send in this data.
		Hashtable<Integer,BaseBallFullInningScore> inningScoreTable = getDbHelper().loadInningScores(uploadGameID);
		
		//Loading a score summary to be sent
		BaseBallScoreSummary summary = new BaseBallScoreSummary(game.getTeam1ID(),game.getTeam2ID(),uploadGameID,inningScoreTable);
		summary.setTm1Nm(game.getTeam1().getTeamShortName());
		summary.setTm2Nm(game.getTeam2().getTeamShortName());
		summary.setGmDt(game.getGameDate());
		
		ArrayList<ArrayList<BaseBallAction>> actionLists = getDbHelper().loadActionLists(uploadGameID);
		
		ArrayList<Integer> defIDs = new ArrayList<Integer>();
		ArrayList<Integer> offIDs = new ArrayList<Integer>();
		
		Collection<BaseBallFullInningScore> innScores = inningScoreTable.values();
		
		Iterator<BaseBallFullInningScore> innScoreIter = innScores.iterator();
		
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
			ver = con.getPackageManager()
    		   .getPackageInfo(con.getPackageName(), 0).versionCode;					
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		transferData = new BaseBallGameTransferData(game,actionLists,summary,defFields,offFields,lineupMgrs,league,ver);
		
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
			wrapper.setUploadMs(new Date().getTime());
			fos.close();
		} 
		catch (IOException ex) 
		{				
			ex.printStackTrace();
		}
		return wrapper;
		
	}
	
	public ArrayList<BaseBallMessage> getMessagesForGame(int gameID)
	{
		ArrayList<BaseBallMessage> mList = new ArrayList<BaseBallMessage>();
		BaseBallMessage bbMessage = null;
		try
		{
			ArrayList<ArrayList<BaseBallAction>> listOfactionLists = this.getDbHelper().loadAllActions(gameID);
			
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
	
	public BaseBallMessage getMessageForAction(int actionID)
	{
		BaseBallMessage bbMesage = null;
		try
		{
			BaseBallAction bbAction = this.getDbHelper().loadAction(actionID);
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
			new HistoryLoader(callback).loadHistory(ldId, player);					
		}
		catch(Exception ex)
		{
		}

	}
	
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
		
			new PitcherStatsLoader().loadPitcherStats(teamID,gameId,this.game.getTeam(teamID));
		}
		catch(Exception ex)
		{
		}

	}
}
