package com.brivenix.scorefinger;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import com.brivenix.scorefinger.schema.AppFiles;
import com.brivenix.scorefinger.web.SyncTrigger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BaseBallGameController {

//TRACKING FOR GAME

	public static ArrayList<String> eventLog = new ArrayList<String>();
	private static boolean initialized = false;
	private static Date startTime = null;
	private static Date endTime = null;

	private BaseBallGame game;
	private BaseBallScore score;
	private BaseBallOffenseField offenseField = null;
	private BaseBallDefenseField defenseField = null;

	private GameState gameState = null;

	private HashMap<Integer , BaseBallTeamLineupMgr> lineupMgrs = new HashMap<Integer , BaseBallTeamLineupMgr>();
	int gameId = -1;
	private Context context = null;
	public AppFiles calculator = null;

	private SyncTrigger actionLog = null;
	
	private String lastMessage = "";

	
	private static volatile BaseBallGameController instance = null;

    
    
//ADD ACTION ADVANCE RUNNERS/BATTERS/ETC.
	public void advanceRunners2(BaseBallAction action) {
		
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
		
		// Bases are cleared from third down so each runner moves into a spot that was just
		// emptied; going from first upward would overwrite the runner ahead before he is moved.
		if (offenseField.getThirdBasePlayerID() != -1) {

			// The runner on third scores, so he gets the run code rather than the plain advance
			// code, and one run is credited to the offense team.
			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getThirdBasePlayerID(), defenseField.getPitcher(), cdForLog);
			detail.baseNr = 3;

			action.actionDetailList.add(detail);
			score.addRuns(offenseField.getOffenseTeamID(), 1);
			// The player on a base can differ from the one who reached it, for example a courtesy
			// runner; the original player is then recorded as the substitute on the detail.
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

		// On a BBA the batter also reaches first, which is only possible after the existing
		// runners have been pushed up by one base.
		if (action.actionType.equals("BBA")) {
			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), "BBA");
			detail.baseNr = 0;
			// The batter's detail is inserted at index 0 so it precedes the runner details already
			// added.
			action.actionDetailList.add (0,detail);
			
			BaseBallTeamLineup lineup = this.getLineupMgr(offenseField.getOffenseTeamID()).getLineupForPlayer(offenseField.getHomeBasePlayerID());
			// A runner ID above zero in the batter's lineup entry means someone else runs for him,
			// so that player stands on first while the batter stays recorded as the original ID.
			if (lineup.getRunnerID() > 0) {
				offenseField.setFirstBasePlayerID(lineup.getRunnerID());
			}
			else {
				offenseField.setFirstBasePlayerID(offenseField.getHomeBasePlayerID());
			}
			
			offenseField.setFirstBaseOrigID(offenseField.getHomeBasePlayerID());
			
			advanceBatter(action);
		}

		// The offense field is saved before its ID is copied into the current half-inning summary,
		// so the summary points at the saved field state.
		calculator.saveOffenseField(offenseField);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());


		
	}
// BATTER SKIP BATTER
	public void skipBatter()
	{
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
	        calculator.saveHalfInningScore(score.getCurrentInningsHalfSummary());

			// The split must run after advanceBatter has inserted any ALTMF substitution detail,
			// and both actions are saved after the field and the score.
			BaseBallAction action2 = splitAltMfAction(action);
            
            calculator.saveAction(action) ;

	        if (action2 != null) {
		        calculator.saveAction(action2);
	        }

	}

// BATTER/BATTER FUNCTIONS
	public int advanceBatter(BaseBallAction action) {

		// For ALTMF lineups with auto-rotate set to "Y", when the next batter has the same Sx as
		// the last batter, the order is reordered so that the first batter after position 1 or 2
		// has the other Sx, and a substitution detail is put at the front of the action.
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
						newBatterID = this.lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(1);
						if (!this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(newBatterID).getSx().equals(newBatter.getSx())) {
							newBatterID = this.lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(2);
						}
						
						BaseBallActionDetail  detail = new BaseBallActionDetail (newBatterID, defenseField.getPitcher() , StreamUtils.subActionTypeForSx(lastInningsCd));
						action.actionDetailList.add(0, detail);
						
						this.reorderBattingOrder(newPos, offenseField.getOffenseTeamID());
						newBatterID = this.lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(1);
						newPos = 1;
					}
				}
			}
		}
        
		// Retire Runner From Base
		int basePos = offenseField.getBaseOfPlayer(newBatterID);

		if (basePos > 0) { // Runner was on base
			offenseField.setBasePlayerIDForBaseNum(basePos, offenseField.getOrigIDForBaseNum(basePos));
		}
		offenseField.setCurrBattingPos(newPos);
		offenseField.setHomeBasePlayerID(newBatterID);
		
		// Reaching position 1 in a lineup without auto-rotate sets the lineup prompt flag, which
		// asks the user to confirm the order for the next time through.
		if (newPos == 1 && this.game.getAutoRotate(offenseField.getOffenseTeamID()).equals("N")) {
			score.getCurrentInningsHalfSummary().setLnpPrmpt("Y");
		}
		
		return newBatterID;

	}

	/**
	 * A positive prevBatterPos is advanced from that value; otherwise the field's current batting
	 * position is used. Positions wrap from maxBatters back to 1, so with 9 batters, 9 is followed
	 * by 1.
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

			while (k < maxBatters - 1) {
			
				playerID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(newPos);
				lineup = lineupMgrs.get(offenseField.getOffenseTeamID()).getLineupForPlayer(playerID);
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
	

	/**
	 * Two steps ahead, built on getNextBatterPos, so skip rules apply to both steps.
	 */
	public int getFollowingBatterPos() {
		return nextBattingPos( getNextBatterPos() );
	}

	public int getNextBatterPos() {
		return nextBattingPos(-1);

	}

	public BaseBallPlayer getNextBatter() {

		int newPos = getNextBatterPos();
		int playerID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(newPos);
		BaseBallPlayer player = game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerID);
		
		// This mirrors the choice made in advanceBatter without changing the lineup, so the
		// displayed next batter matches who will actually come up.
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
		
		// In the first inning there is no earlier inning to read, so the value is 1.
		int prevCalc = 1;
		int inningsNr = score.getCurrentInningsNr();
		int inningsPartNr = score.getCurrentInningsPartNr();
		
		if (inningsNr != 1) {
			prevCalc = calculator.getInningsCalc(this.gameId, inningsNr -1, inningsPartNr );
		}
		
		return prevCalc;
	}		


	/**
	 * This returns 1 for the very first half of the game and otherwise reads nextBatPos from the
	 * previous half-inning. It returns -1 when that summary is missing or reading it throws.
	 */
	public int getNextDefenseBatter() {
	
		int newPos = 1;
		try {
	
			int inningsNr = score.getCurrentInningsNr();
			int inningsPartNr = score.getCurrentInningsPartNr();
	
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
		return -1;

	}

	public int getPrevInningsTmPc() {
				
		int tpPC = 0;
		int inningsNr = score.getCurrentInningsNr();
		int inningsPartNr = score.getCurrentInningsPartNr();
				
		if (inningsNr == 1) {
			// do nothing
		}
		else {
			// This assumes the previous inning's summary for the same half exists. If it does not,
			// a null result throws here.
			tpPC = score.getInningsHalfSummary (inningsNr -1 , inningsPartNr).getTmPC();
		}
				
		return tpPC;
	}		
	
// RECORD PITCH - FOUL

	public void recordFoul() {
		
		BaseBallAction action = null;
		try {
			action = new BaseBallAction (score.getCurrentInningsID(), offenseField.getOffenseFieldID() , defenseField.getDefenseFieldID() , defenseField.getPitcher(),"KF", (BaseBallHalfInningScore) (score.getCurrentInningsHalfSummary().clone()), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}

		// A foul adds to the KB-foul count. When that count reaches calcMaxKbf the batter is out,
		// and the action becomes KFO.
		int newStrikeCount = score.addCurrKBFoul(1);

		if (newStrikeCount == game.calcMaxKbf()) { // Last Foul = Out

			action.actionType = "KFO";
			Toast toast = Toast.makeText(context, new StringBuilder(String.valueOf(BaseBallGameController.instance.getGame().getTeam(offenseField.getOffenseTeamID()).getPlayerForID(offenseField.getHomeBasePlayerID()).getDisplName())).append(" ").append(StreamUtils.actionTypeNames.get(action.actionType)).append("!").toString(), Toast.LENGTH_LONG);
			toast.show();
						
			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), action.actionType);
			action.actionDetailList.add(detail);
			recordPitchStats(action);
			score.addOut(1);
			resetBallStrikeCount();

			// A next play of 5 means the half-inning goes on: the next batter comes up, the state
			// is saved, and scoreAllRunners runs with the saved action's ID. Any other value lets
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
		        calculator.saveHalfInningScore(score.getCurrentInningsHalfSummary());
		        
				scoreAllRunners(action.actionID);
		
				
			}
			else {// if there is a play do the play

				calculator.saveAction(action) ;

		        calculator.saveHalfInningScore(score.getCurrentInningsHalfSummary());
				
				// Home plate is cleared before the half or the game ends, so no batter carries
				// over into the new state.
				offenseField.setBasePlayerIDForBaseNum(0, -1);
				advanceByNextPlay();
			}
		}
		else {
			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), "KF");			
			action.actionDetailList.add(detail);
			recordPitchStats(action);
            calculator.saveAction(action) ;
	        calculator.saveHalfInningScore(score.getCurrentInningsHalfSummary());
		}

	}


//RECORD PITCH - STRIKE (WRITE & RECORD ACTION)
	public void recordStrike(String currPCode) {

		BaseBallAction action = null;
		try {
			action = new BaseBallAction (score.getCurrentInningsID(), offenseField.getOffenseFieldID() , defenseField.getDefenseFieldID() , defenseField.getPitcher(),"S", (BaseBallHalfInningScore) (score.getCurrentInningsHalfSummary().clone()), offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}

		//Add Strike. If last strike record play out.

		int newStrikeCount = score.addCurrStrikes(1);

		// On the final strike the caller's pitch code becomes the action type, so different
		// strikeout codes are kept apart.
		if (newStrikeCount == game.calcMaxStrikes()) { // Last Strike = Out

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
		        calculator.saveHalfInningScore(score.getCurrentInningsHalfSummary());
		        
				scoreAllRunners(action.actionID);
		
				
			}
			else {// if there is a play do the play
				calculator.saveAction(action) ;
		        calculator.saveHalfInningScore(score.getCurrentInningsHalfSummary());
				
				offenseField.setBasePlayerIDForBaseNum(0, -1);
				advanceByNextPlay();
			}
		}
		else { 
			String pCode = "S";
			// When this strike is the first pitch of the count (strikes plus balls equals 1), it
			// is recorded as FS instead of S.
			if (newStrikeCount + score.getCurrBalls() == 1) {
				pCode = "FS";
			}
			
			BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), pCode);
			action.actionDetailList.add(detail);
			recordPitchStats(action);
			calculator.saveAction(action) ;
	        calculator.saveHalfInningScore(score.getCurrentInningsHalfSummary());
		}

	}

//A B MENU FUNCTIONS - ADD TEMP BATTER
	public void addTempBatter() {
	
		BaseBallAction action = null;
		try {
			// The batter ID is -1 because no batter exists until the temporary one is added below.
			action = new BaseBallAction (score.getCurrentInningsID(), offenseField.getOffenseFieldID() , defenseField.getDefenseFieldID() , defenseField.getPitcher(),"ADDTMPBATTER", (BaseBallHalfInningScore) (score.getCurrentInningsHalfSummary().clone()), -1);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}

		// The temporary batter is added at the last lineup position and bats right away; the
		// batting position is set to the new maximum.
		addBatters(offenseField.getOffenseTeamID(), 1);
		offenseField.setCurrBattingPos(game.getMaxBatters(offenseField.getOffenseTeamID()));
		int newBatterID = lineupMgrs.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(offenseField.currBattingPos);
		offenseField.setHomeBasePlayerID(newBatterID);

		calculator.saveOffenseField(offenseField);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());	

		score.getCurrentInningsHalfSummary().setLnpPrmpt("N");

		
		
		BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), "ADDTMPBATTER");
		action.actionDetailList.add(detail);
        
		calculator.saveAction(action) ; 
        calculator.saveHalfInningScore(score.getCurrentInningsHalfSummary());


	}

//GAME LOGIC FUNCTIONS

	public void advanceByNextPlay() {
		// Results 1 and 2 end the game, 3 and 4 move to the next half-inning, and every other
		// value, including 5, leaves the state unchanged.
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
	 * This returns false only for results 5 and unknown codes, meaning play carries on in the
	 * current half and the caller handles it.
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
		advanceInningsHalf(0);
	}
	


}
