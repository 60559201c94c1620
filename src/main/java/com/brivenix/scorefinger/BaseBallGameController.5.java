package com.brivenix.scorefinger;

import android.content.Context;
import android.util.Log;
import com.brivenix.scorefinger.schema.AppFiles;
import com.brivenix.scorefinger.web.SyncTrigger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.UUID;

public class BaseBallGameController {

	private static boolean initialized = false;
	public static ArrayList<String> messages = new ArrayList<>();
	private static Date startDate = null;
	private static Date endDate = null;
	private static volatile BaseBallGameController instance = null;
	private static long lastUpdateTime = 0L;
	private BaseBallScore score;
	private BaseBallGame game;
	private BaseBallOffenseField offenseField = null;
	private BaseBallDefenseField defenseField = null;
	private GameState gameState = null;
	private PlayerStatLine actionSink = null;
	private Context context = null;
	public AppFiles dataStore = null;
	private HashMap<Integer, BaseBallTeamLineupMgr> lineupMgrs = new HashMap<>();
	int selectedIndex = -1;
	private SyncTrigger syncTrigger = null;
	private String statusText = "";

	// true when the player is out or has scored during the play
	public boolean isBaseRunner(UUID uuid, int playerID)
	{
		return gameState.isOut(playerID) || gameState.hasScored(playerID);
	} 
	
	public BaseBallPlayEvent getLastTransaction(UUID uuid)
	{
		return gameState.getLastTransaction();
	}
	
	public int getBatterIndex(UUID uuid)
	{
		return gameState.batterIndex;
	}
	
	public int getRunnerCount(UUID uuid)
	{
		return gameState.runnerCount;
	}
	
	/**
	 * Lists pending in-play events as display lines. Types not listed here are logged and left
	 * out, and only entries that are listed take a number, so numbering stays consecutive.
	 */
	public ArrayList<String> getInPlaySummary(boolean includeIdx)
    {
        Enumeration<BaseBallPlayEvent> i = gameState.pendingEvents.elements(); 
        ArrayList<String> inplaysummary = new ArrayList<String>();
        int idx = 1;
        while (i.hasMoreElements()) 
        {
        	String descr = "";
        	BaseBallPlayEvent t = i.nextElement();
        	
        	if (t.getEventType().equals("OUT") )
        	{
        		descr = game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(t.getRunner()) .getDisplName() + " " + StreamUtils.outReasonNames.get(t.getReason());
        		// A fielder ID of 0 or less means no fielder is attached, so no fielder name is
        		// added.
        		if (t.getFielder() > 0)
        			descr += " " + game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(t.getFielder()).getDisplName();
        			
    		
        	}
        	else if (t.getEventType() == "OFFENSEADVANCE")
        	{
        		
        		if (t.getReason() != null && t.getReason() == "DEFENSERROR") {
        			descr =  game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(t.getRunner()).getDisplName() + " advanced on error of " + game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(t.getFielder()).getDisplName();
        		} else if (t.getReason() != null && t.getReason() == "FC" ) {
        			descr =  game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(t.getRunner()).getDisplName() + " advanced on FC of " + game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(t.getFielder()).getDisplName();
        		} else {
        			
        			descr =  game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(t.getRunner()).getDisplName() + " advanced from " + t.getAdvance() + " to " + t.getDescription();
        		}
        	}
        	else if (t.getEventType().equals("INPLAYFIELDEDBALL"))
        	{
        		descr =  game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(t.getFielder()).getDisplName() + " fielded the ball";
        	}
        	else if (t.getEventType().equals("INPLAYRUN"))
        	{
        		descr = game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(t.getRunner()).getDisplName() + " scored";
        		
        		// A fielder on a run event means the run scored on that fielder's error.
        		if (t.getFielder() > 0)
        			descr += " on error of " + game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(t.getFielder()).getDisplName();
        		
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
	
	/**
	 * Flagged events cannot be undone. After popping, the per-uuid state is rebuilt from the
	 * current score and sink, and the remaining pending events are replayed in order with the
	 * final flag false.
	 */
	public BaseBallPlayEvent undoLastInPlayItem(UUID uuid)
	{
		BaseBallPlayEvent re = gameState.getLastTransaction();
		if (re == null || re.isFlagged())
			return null;
		re = gameState.popLastTransaction();
		if (re == null)
			return null;
		// The batter index is reset before the replay, so the replay sets it again from scratch.
		gameState.batterIndex = -1;
		gameState.offenseField = new BaseBallOffenseField(this.score.getCurrentInningsSummary().getInningsID());
		try {
		gameState.eventLog = (BaseBallScore)score.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		PlayerStatLine clon = null;
		try {
			// The state is rebuilt from a copy of the sink, so the replay never changes actionSink
			// itself. If cloning fails, the state is set to null.
			clon = (PlayerStatLine)this.actionSink.clone();
			clon.setLabel("INFIELD");
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		gameState.state = clon;
		// The defense field is shared rather than copied, so changes made during the replay affect
		// the controller's defense field.
		gameState.defenseField = this.defenseField;
		// replay the remaining in-play transactions
		Enumeration<BaseBallPlayEvent> i = gameState.pendingEvents.elements(); 
	     while (i.hasMoreElements()) 
	     {
		    BaseBallPlayEvent t = i.nextElement();
		    if (t.getEventType() == "OFFENSEADVANCE")
	    	{
	    		applyPlayEvent(uuid, t, false);
	    		
	    		if (t.getReason() != null && t.getReason() == "DEFENSERROR") {
	    			setLastTimestamp(uuid, t);
	    		}
	    		if (t.getReason() != null && t.getReason() == "FC" ) {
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
	    		applyTagOut(uuid, t, false);
	    	} else {
	    		Log.e("scorefinger", "Unhandled transaction type: " + t.getEventType() + "  detected in undolastinplaytransitem in gamemanager " );
	    	}
	
	     }
		
		return re;
	}
	
	/**
	 * A null uuid reads the controller-wide sink. Any other uuid reads the in-play state.
	 */
	public String getStateName(UUID uuid)
	{
		String ret = "";
		
		if (uuid != null)
		{
			ret = gameState.state.getDescription();
			
		}
		else
			ret = actionSink.getDescription();
		
		return ret;
	}
	
	/**
	 * A null uuid returns the controller-wide sink. Any other uuid returns the in-play state.
	 */
	public PlayerStatLine getState(UUID uuid)
	{
		if (uuid != null)
			return gameState.state;
		else
			return actionSink;	
	}
	
	public ArrayList<Integer> getRunnerIds(UUID uuid)
	{
		return gameState.getRunnerIds();
	}
	
	public ArrayList<Integer> getAdvancedIds(UUID uuid)
	{
		return gameState.getAdvancedIds();
	}
	
	public HashMap<Integer,Integer> getErrorCounts(UUID uuid)
	{
		return gameState.getErrorCounts();
		
	}
	
	public int getErrorCount(UUID uuid)
	{
		return gameState.getErrorCount();
		
	}
	public HashMap<Integer, Integer> getAssistCounts(UUID uuid)
	{
		return gameState.getAssistCounts();
	}
	
	/**
	 * Gives the error event for the player. Its fielder is used as the fielder charged with the
	 * error.
	 */
	public BaseBallPlayEvent getOutTransaction(UUID uuid, int playerID)
	{
		 return gameState.getErrorTransaction(playerID);
	}
	/**
	 * Gives the fielder's-choice event for the player. Its fielder is used as the assisting
	 * fielder.
	 */
	public BaseBallPlayEvent getRunTransaction(UUID uuid, int playerID)
	{
		 return gameState.getFielderChoiceTransaction(playerID);
	}
	
	public void finishInPlay(UUID uuid)
	{
		// There are three fields here. clonoff is the field before the play. temp holds the moves
		// made during the play for this uuid. newfield collects the resulting base occupancy for
		// the next play and starts with the same team and batting position.
		BaseBallOffenseField clonoff = offenseField;
		BaseBallOffenseField temp = getOffenseFieldFor(uuid);
		BaseBallOffenseField newfield = new BaseBallOffenseField(score.getCurrentInningsSummary().getInningsID()); // new offense field is for the "next"  calculate new data
		
		newfield.setOffenseTeamID(clonoff.getOffenseTeamID());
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
			// A ball position is only recorded when the state shows runs or hits. Otherwise track
			// stays null and no ball position is written.
			if (currstat != null && (currstat.getRuns() != 0 || currstat.getHits() != 0 )) {
				PlayerStatLine minusone = currstat;
				track = new PitchTracker(minusone);
			}
			BaseBallAction newInPlayAction = new BaseBallAction(this.score.getCurrentInningsID(), clonoff.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), gameState.currentPlay, (BaseBallHalfInningScore)this.score.getCurrentInningsHalfSummary().clone(), clonoff.homeBasePlayerID);
			BaseBallActionDetail newPitch = new BaseBallActionDetail(clonoff.getPlayerIDForBaseNum(0), defenseField.getPitcher(), "BALLMOVED", 0);
			
			// For passed balls and the UTS play, the catcher is attached as support, because the
			// catcher is the fielder responsible.
			if (gameState.currentPlay.equals("PBB") || gameState.currentPlay.equals("PBS") || gameState.currentPlay.equals("UTS")) {
				BaseBallActionSupport support = new BaseBallActionSupport(gameState.currentPlay,  String.valueOf(defenseField.getCatcher()));
				newPitch.actionSupportList.add(support);
			}
			
			ArrayList<Integer> othererrors = gameState.getOtherErrorIds();
			if (othererrors != null && othererrors.size() > 0) {
				for (Integer phint : othererrors) {
					BaseBallActionSupport support = new BaseBallActionSupport("DEFENSERROR",  String.valueOf(phint));
					newPitch.actionSupportList.add(support);
				}
			}
			ArrayList<Integer> fchelp = gameState.getFielderChoiceIds();
			if (fchelp != null && fchelp.size() > 0) {
				for (Integer phint : fchelp) {
					BaseBallActionSupport support = new BaseBallActionSupport("FC",  String.valueOf(phint));
					newPitch.actionSupportList.add(support);
				}
			}
			
			
			if (track != null)
				newPitch.setBallPos(track.serialize());
			
			
			newInPlayAction.actionDetailList.add(newPitch);
			
			// These plays also get their own detail for the batter, in addition to the BALLMOVED
			// detail.
			if (gameState.currentPlay.equals("PBB") || gameState.currentPlay.equals("PBS") || gameState.currentPlay.equals("UTS") || gameState.currentPlay.equals("WILDPITCH")) {
				BaseBallActionDetail ad = new BaseBallActionDetail(clonoff.getPlayerIDForBaseNum(0), defenseField.getPitcher(), gameState.currentPlay, 0);
				newInPlayAction.actionDetailList.add(ad);
			}
			
			int oncount = 0;
			int runscored = 0;
			boolean addhit = false;
			
			errorcount = getErrorCount(uuid);
			
			// Base 0 is home, the batter's slot, and bases 1 to 3 hold runners. An empty slot
			// reports player ID -1 and is skipped.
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
					
					if ( newBasePos != -1)
					{

						// When the batter's lineup entry names a pinch runner, that runner takes
						// the base. The batter's ID is kept as the original ID so stats can still
						// be tied back to the batter.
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
						
						
						// The number of bases gained, for example from first (1) to third (3)
						// gives 2. It feeds the advance detail type and the hit check.
						int diff = newBasePos - i;
						int assistid = -1;
						// Assists take precedence over errors when both are counted for a player.
						// The fielder recorded is then the one from the fielder's-choice event.
						if (assists > 0 ) {
							assistid = getRunTransaction(uuid, batter).getFielder();
						} else if (errors > 0) {
							assistid = getOutTransaction(uuid, batter).getFielder();
						}
						
						boolean pfno = false;
						if (gameState.getExtraTransaction(batter) != null)
							pfno = true;
						
						
						BaseBallActionDetail bad = new BaseBallActionDetail(batter, assistid, StreamUtils.advanceDetailType(i, diff, gameState.currentPlay, errors, pfno, assists) , i);
						
						if (assistid > 0) {
							String d = "";
							if (assists > 0) {
								d = String.valueOf(defenseField.getFieldingPosOfPlayer(assistid));
								bad.setDetDesc("RFC" + d);
							} else {
								d = String.valueOf(defenseField.getFieldingPosOfPlayer(assistid));
								bad.setDetDesc("E" + d);
							}
						} else if (gameState.currentPlay.equals("ST")) {
							bad.setDefensePlayerID(this.defenseField.getPitcher());
						}
						
						if (i == 0) {
							if (track != null)
								bad.setBallPos(track.serialize());
							if (gameState.currentPlay.equals("HIT")) {
								// A hit is credited only when the batter gained more bases than
								// errors and assists explain. For example, reaching second (diff
								// 2) with one error gives 2 > 1, so it counts as a hit. addhit
								// stays true once set.
								if (!addhit && diff > (errors + assists)) {
									addhit = true;
								}
							}
						}
						
						newInPlayAction.actionDetailList.add(bad);
					} else {
						if (!isBaseRunner(uuid, batter)) {
							newfield.setBasePlayerIDForBaseNum(i, batter);
							newfield.setBaseOrigIDForBaseNum(i, orig);
						}
					}
					
					BaseBallPlayEvent run  = gameState.getScoreTransaction(batter);
					if (run != null){
						boolean pfno = false;
						if  (gameState.getExtraTransaction(batter) != null)
							pfno = true;
						BaseBallActionDetail bad = new BaseBallActionDetail(batter, run.getFielder(),  StreamUtils.runDetailType(i, gameState.currentPlay, errors, pfno) , i);
						if (i == 0) {
							if (track != null)
								bad.setBallPos(track.serialize());
							
							
							if (gameState.currentPlay.equals("HIT")) {
								// A batter who scores on a hit is credited with a hit as long as
								// fewer than four errors were charged to him.
								if (!addhit && errors < 4) {
									addhit = true;
								}
							}
						}
						
						int assistid = -1;
						if (assists > 0) {
							assistid = getRunTransaction(uuid, batter).getFielder();
						} else if (errors > 0) {
							assistid = getOutTransaction(uuid, batter).getFielder();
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
					
					// Each out during the play is counted here and added to the score in one step
					// after the loop.
					if (gameState.isOut(batter)) {
						oncount++;
					}
				}
			}
			
			// This builds the fielding chain from the fielding positions in event order. Fielders
			// at positions 6 and then 4 give "6-4". Each OUT receives the chain as it stood before
			// its own fielder, and an OUT only starts the chain when the chain is still empty.
			Enumeration<BaseBallPlayEvent> i = gameState.pendingEvents.elements(); 
			String detdesc = "";
		     while (i.hasMoreElements()) 
		     {
			    BaseBallPlayEvent t = i.nextElement();
			    if (t.getEventType() != null && t.getEventType().equals("OUT")) {
			    	if ( StreamUtils.inPlayOutTypes.get(t.getReason()) != null) {
			    		t.setNote(detdesc);
			    		if (detdesc.equals("") && t.getFielder() > 0) {
			    			detdesc = defenseField.getFieldingPosOfPlayer(t.getFielder())+ "";
			    		}
			    	}
			    }
			    
			    if (t.getEventType() != null && t.getEventType().equals("INPLAYFIELDEDBALL")) {
			    	
			    	if (detdesc.equals("")) {
			    		detdesc = defenseField.getFieldingPosOfPlayer(t.getFielder())+ "";
			    	} else {
			    		detdesc += "-" + defenseField.getFieldingPosOfPlayer(t.getFielder())+ "";
			    	}
			    }
			    
		     }
			
			// remove any out events and add them as out items
			BaseBallActionDetail rft = null;
		     // Pending events are consumed here, so the stack is empty after this loop. The first
		     // in-play out is held in rft. Each later in-play out adds its fielder to the held one
		     // as an INPLAYASSIST, saves a copy of it, and then becomes the held out.
		     while (!gameState.pendingEvents.isEmpty()) 
		     {
			    BaseBallPlayEvent t = gameState.pendingEvents.pop();
			    
			    if (t.getEventType().equals("OUT") &&  StreamUtils.inPlayOutTypes.get(t.getReason()) != null && rft == null) {
			    	
			    	rft = new BaseBallActionDetail(t.getRunner(), t.getFielder(), t.getReason(), clonoff.getBaseOfPlayer(t.getRunner()));
		    		rft.setOutBaseNr(t.getCount());
		    		
		    		
		    		BaseBallActionSupport pfno = new BaseBallActionSupport(t.getReason(),  String.valueOf(t.getFielder()));
		    		rft.setDetDesc(t.getNote());
		    		rft.actionSupportList.add(pfno);
			    	
			    	
			    } else if (t.getEventType().equals("OUT") &&  StreamUtils.inPlayOutTypes.get(t.getReason()) != null ) {
			    	
			    	// ok it is not the first, lets make an in play out
			    	try {
			    		
				    	BaseBallActionSupport pfno = new BaseBallActionSupport("INPLAYASSIST",  String.valueOf(t.getFielder()));
				    	rft.actionSupportList.add(pfno);
			    		
			    		newInPlayAction.actionDetailList.add((BaseBallActionDetail)rft.clone());
			    		
			    		
			    		rft = new BaseBallActionDetail(t.getRunner(), t.getFielder(), t.getReason(), clonoff.getBaseOfPlayer(t.getRunner()));
			    		rft.setOutBaseNr(t.getCount());
			    		
			    		BaseBallActionSupport support = new BaseBallActionSupport(t.getReason(),  String.valueOf(t.getFielder()));
			    		rft.setDetDesc(t.getNote());
			    		rft.actionSupportList.add(support);
			    		
			    	} catch (CloneNotSupportedException e) {
			    		e.printStackTrace();
			    	}
			    	
			    	
			    	
			    } else if (t.getEventType().equals("OUT") &&  StreamUtils.otherOutTypes.get(t.getReason()) != null) {
			    	try {
						BaseBallActionDetail tmp = new BaseBallActionDetail(t.getRunner(), t.getFielder(), t.getReason(), clonoff.getBaseOfPlayer(t.getRunner()));
						newInPlayAction.actionDetailList.add((BaseBallActionDetail)tmp.clone());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
			    }
			    
			    if (t.getEventType().equals("INPLAYFIELDEDBALL") && rft != null && rft.defensePlayerID != t.getFielder()) {
			    	BaseBallActionSupport support = new BaseBallActionSupport("INPLAYASSIST",  String.valueOf(t.getFielder()));
			    	rft.actionSupportList.add(support);
			    }
			    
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
			    
			    // A greedy put-out on a hit still credits the batter with a hit.
			    if (gameState.currentPlay.equals("HIT") && t.getEventType().equals("OUT") && t.getReason().equals("HITPUTOUTGREEDY")) {
			    	addhit = true;
			    }
			    
			    
		     }
		     
		     // The last held out is only saved here, after the loop. Without this step the final
		     // in-play out of every play would be lost.
		     if (rft != null) {
			     try {
					newInPlayAction.actionDetailList.add((BaseBallActionDetail)rft.clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
		     }
		     
		     // This runs against this.offenseField, which still holds the field from before the
		     // play, so it has to come before the reassignment below. An entry whose base holds a
		     // different original ID gets that original as its substitute ID.
		     if (newInPlayAction.actionDetailList != null) {
		    	 for (BaseBallActionDetail entry :  newInPlayAction.actionDetailList) {
		    		 int baseNr = this.offenseField.getBaseOfPlayer(entry.offensePlayerID);
		    		
		    		 if (baseNr > 0 && this.offenseField.getOrigIDForBaseNum(baseNr) != entry.offensePlayerID) {
		    			 entry.setSubstID(this.offenseField.getOrigIDForBaseNum(baseNr));
		    		 }
				}
		     }
		     
		     // From here on offenseField is the post-play field. Its team ID was copied from the
		     // old one, so the hit credit below still goes to the same team.
		     offenseField = newfield;
		     
		     score.addOut(oncount);
		     if (addhit) {
		    	 score.addHits(offenseField.getOffenseTeamID(), 1);
		     }
		     if (errorcount > 0) {
		    	 score.addErrors(defenseField.getDefenseTeamID(), errorcount);
		     }
		     
		     // Pitch stats are skipped for ST plays.
		     if (!gameState.currentPlay.equals("ST")) {
		    	 recordPitchStats(newInPlayAction);
		     }
		     
		     
		     // When the next play is 5, the pitch count is adjusted for wild pitches and passed
		     // balls, and the at-bat ends on a hit or when no batter is at home. Otherwise the
		     // count is always reset and play advances.
		     if (score.getNextPlay(game) == 5)
			 {
		    	 
		    	 if (gameState.currentPlay.equals("WILDPITCH") || gameState.currentPlay.equals("PBB")) {
		    		 score.addCurrBalls(1);
		    		 game.calcMaxBalls();
		    	 }
		    	 if (gameState.currentPlay.equals("PBS")) {
		    		 score.addCurrStrikes(1);
		    	 }
		    	 if (gameState.currentPlay.equals("HIT") || offenseField.getHomeBasePlayerID() == -1) {
		    		 resetBallStrikeCount();
		    		 advanceBatter(newInPlayAction);
		    	 }
		    	 
		    	 // splitAltMfAction may return a second action. That action is saved after the
		    	 // main one.
		    	 BaseBallAction orig = splitAltMfAction(newInPlayAction);
		    	 
		    	 
		    	 
				 dataStore.saveAction(newInPlayAction);
				 
				 if (gameState.currentPlay.equals("HIT")) {
					 BaseBallPlayer sdf = game.getPlayer(newInPlayAction.btrID);
					 if (sdf != null) {
						 try {
							 newInPlayAction.gmID = game.getGameID();
							 sdf.addHistoryAction(newInPlayAction);
						} catch (Exception e) {
							
						}
					 }
				 }
		    	 
				 if (orig != null)
					 dataStore.saveAction(orig);
				 
				 dataStore.saveOffenseField(offenseField);
			     score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
			    	
		    	 dataStore.saveHalfInningScore(score.getCurrentInningsHalfSummary());
			 } else {
				 resetBallStrikeCount();
				 
				 // When a batter is still at home after a hit in this branch, he is recorded as
				 // reaching on a fielder's choice single, and home is cleared.
				 if (offenseField.getHomeBasePlayerID() != -1 && gameState.currentPlay.equals("HIT")) {
					 BaseBallActionDetail ad = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), "FCSNG", 0);
					 newInPlayAction.actionDetailList.add(ad);
					 offenseField.setHomeBasePlayerID(-1);
				 }
				 
				 dataStore.saveAction(newInPlayAction);
				 if (gameState.currentPlay.equals("HIT")) {
					 BaseBallPlayer sdf = game.getPlayer(newInPlayAction.btrID);
					 if (sdf != null) {
						 try {
							sdf.addHistoryAction(newInPlayAction);
						} catch (Exception e) {
							
						}
					 }
				 }
				 dataStore.saveHalfInningScore(score.getCurrentInningsHalfSummary());
				 
				 advanceByNextPlay();
			 }
		     
		     syncAction(newInPlayAction.actionID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}
	}
	public GameState getGameState() {
		return gameState;
	}
}
