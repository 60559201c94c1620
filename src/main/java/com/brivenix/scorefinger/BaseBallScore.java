package com.brivenix.scorefinger;

import android.util.Log;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Scoreboard state for one game: per-team totals keyed by team ID, one full-inning score per
 * inning number, and counters for the half inning being played. Most setters also write into the
 * current half-inning object, so an inning and half must be set first.
 */
public class BaseBallScore implements Cloneable {
	/**
	 * Both stay -1 until a new game is started through initNextInnings(6); currInnningsStat
	 * reports -1 as NOTINITIALIZED.
	 */
	private Integer currentInningsNr = -1;
	private Integer currentInningsPartNr = -1;
	
	private int currStrikes=0;
	private int currBalls=0;
	private int currPitches=0;
	private int currOuts=0;
	private int currRuns=0;
	private int currErrors=0;
	private int currHits=0;
	private int currKBFoul=0;

	/**
	 * Keyed by team ID; the constructor seeds both teams with 0 so get(team) never returns null
	 * for them, but any other ID fails on unboxing.
	 */
	private Hashtable<Integer, Integer> totalRunsTable = new Hashtable<Integer, Integer>();
	private Hashtable<Integer, Integer> totalHitsTable = new Hashtable<Integer, Integer>();
	private Hashtable<Integer, Integer> totalErrorsTable = new Hashtable<Integer, Integer>();
	
	private int team1ID = -1;
	private int team2ID = -1;
	private int gameID = -1;
	
	private Hashtable<Integer, BaseBallFullInningScore> inningsScore = new Hashtable<Integer, BaseBallFullInningScore>();


	/**
	 * Constructor
	 * 
	 * @param GameID
	 * @param Team1ID
	 * @param Team2ID
	 */
	public BaseBallScore (int GameID, int Team1ID, int Team2ID)
	{
		this.gameID = GameID;
		this.team1ID = Team1ID;
		this.team2ID = Team2ID;
		// Without these zero entries the first addRuns/addErrors/addHits for a team would unbox
		// null and throw.
		totalRunsTable.put(Team1ID, 0);
		totalRunsTable.put(Team2ID, 0);
		totalErrorsTable.put(Team1ID, 0);
		totalErrorsTable.put(Team2ID, 0);
		totalHitsTable.put(Team1ID, 0);
		totalHitsTable.put(Team2ID, 0);
	}
	
	public Integer getCurrentInningsNr() {
		
			return currentInningsNr;	
		
	}
	
	
	public BaseBallFullInningScore getInningScore(int InnNr)
	{

		return inningsScore.get(InnNr);
		
	}
	
	public void createInningsScore(int InnNr)
	{
		
		inningsScore.put(InnNr, new BaseBallFullInningScore(this.gameID, this.team1ID, this.team2ID, InnNr));
	}
	

	public void setCurrentInnings(Integer currentInningsNr) {

		this.currentInningsNr = currentInningsNr;
		
	}
	
	public int getCurrentInningsPartNr() {

		return currentInningsPartNr;
		
}
	
	public void setCurrentInningsPartNr(int currentInningsNr) {

		this.currentInningsPartNr = currentInningsNr;
		
	}


	/**
	 * @return the currStrikes
	 */
	public int getCurrStrikes() {
		return currStrikes;
	}


	/**
	 * @param currStrikes the currStrikes to set
	 */
	public void setCurrStrikes(int currStrikes) {
	
			this.currStrikes = currStrikes;
			// Throws if no inning is current yet, because getCurrentInningsHalfSummary
			// dereferences the looked-up inning without a null check.
			this.getCurrentInningsHalfSummary().setStrikes(this.currStrikes);
		
	}


	public int addCurrStrikes(int inc) {
		
			this.currStrikes += inc;
			this.getCurrentInningsHalfSummary().setStrikes(this.currStrikes);
			return this.currStrikes;
		
	}

	/**
	 * @return the currBalls
	 */
	public int getCurrBalls() {
		return currBalls;
	}


	/**
	 * @param currBalls the currBalls to set
	 */
	public void setCurrBalls(int currBalls) {
		this.currBalls = currBalls;
		this.getCurrentInningsHalfSummary().setBalls(this.currBalls);
	}


	public int addCurrBalls(int inc) {
		
		this.currBalls += inc;
		this.getCurrentInningsHalfSummary().setBalls(this.currBalls);
		return this.currBalls;
	}

	/**
	 * @return the currPitches
	 */
	public int getCurrPitches() {
		return currPitches;
	}


	/**
	 * @param currPitches the currPitches to set
	 */
	public void setCurrPitches(int currPitches) {
		this.currPitches = currPitches;
		this.getCurrentInningsHalfSummary().setPitches(this.currPitches);
	}


	public int addCurrPitches(int inc) {
		
		this.currPitches += inc;
		this.getCurrentInningsHalfSummary().setPitches(this.currPitches);
		return this.currPitches;
	}

	public void incPC() {
		
		this.getCurrentInningsHalfSummary().incPC();
		
		
	}

	public Hashtable<Integer, BaseBallFullInningScore> getInningsSummaryTable() {
		return inningsScore;
	};
	
	/**
	 * Rebuilds state from a stored innings table: the team totals start from 0 and are summed
	 * from its halves. The current counters are taken from the half whose inning ID equals innNr.
	 */
	public void setInningsSummary(Hashtable<Integer, BaseBallFullInningScore> innScore, int innNr) {
		
		BaseBallHalfInningScore tempTopScore;
		BaseBallHalfInningScore tempBottomScore;
	
		Enumeration<BaseBallFullInningScore> innListElem = innScore.elements();
		BaseBallFullInningScore currInningScore;
		
		this.resetCurrInningsTempScores();
		for (Hashtable<Integer, Integer> total : Arrays.asList(totalRunsTable, totalHitsTable, totalErrorsTable)) {
			total.put(team1ID, 0);
			total.put(team2ID, 0);
		}
		
		//Traverse all full innings score elements of the given Hashtable
		while(innListElem.hasMoreElements())
		{
			
			currInningScore = innListElem.nextElement();
			
			tempTopScore = currInningScore.getTopHalfScore();
			tempBottomScore = currInningScore.getBottomHalfScore();
			
			if (tempTopScore != null)
			{
				int team = tempTopScore.getOffenseTeamID();
				int runs = tempTopScore.getRuns();
				int errors = tempTopScore.getErrors();
				int hits = tempTopScore.getHits();
				
				totalRunsTable.put(
						team, 
						totalRunsTable.get(team) 
								+
								runs
						);

				totalHitsTable.put(
						team, 
						totalHitsTable.get(team) 
								+
								hits
						);

				// Errors in the top half go to team2, runs and hits go to the offense team; the
				// bottom half does the reverse with team1.
				totalErrorsTable.put(this.team2ID, totalErrorsTable.get(this.team2ID)+ errors);
				
				//if inning to set currInnings values is just the in the table
				if (innNr == tempTopScore.getInningsID())
				{
					currentInningsNr = tempTopScore.getInningsNr();
					currentInningsPartNr = tempTopScore.getInningsHalfNr();
					currBalls = tempTopScore.getBalls();
					currStrikes = tempTopScore.getStrikes();
					currOuts = tempTopScore.getOuts();
					currPitches = tempTopScore.getPitches();
					currRuns = tempTopScore.getRuns();
					currErrors = tempTopScore.getErrors();
					currHits = tempTopScore.getHits();
					currKBFoul = tempTopScore.getKbf();
				}
			}
			
			if (tempBottomScore != null)
			{
				int team = tempBottomScore.getOffenseTeamID();
				int runs = tempBottomScore.getRuns();
				int errors = tempBottomScore.getErrors();
				int hits = tempBottomScore.getHits();
				

				totalRunsTable.put(
						team, 
						totalRunsTable.get(team)
								+
								runs
						);

				totalHitsTable.put(
						team, 
						totalHitsTable.get(team)
										+
								hits
						);
				
				totalErrorsTable.put(this.team1ID, totalErrorsTable.get(this.team1ID)+ errors);
				
				//if inning to set currInnings values is just the in the table
				if (innNr == tempBottomScore.getInningsID())
				{
					currentInningsNr = tempBottomScore.getInningsNr();
					currentInningsPartNr = tempBottomScore.getInningsHalfNr();
					currBalls = tempBottomScore.getBalls();
					currStrikes = tempBottomScore.getStrikes();
					currOuts = tempBottomScore.getOuts();
					currPitches = tempBottomScore.getPitches();
					currRuns = tempBottomScore.getRuns();
					currErrors = tempBottomScore.getErrors();
					currHits = tempBottomScore.getHits();
					currKBFoul = tempBottomScore.getKbf();
				}
				

			}
		}
		
		// The given table is kept by reference, so later changes here also appear in the caller's
		// table.
		inningsScore = innScore;

	};
	
	public BaseBallFullInningScore getCurrentInningsSummary(){
		
		
		//return Full innings object for current innings nr
		return inningsScore.get(currentInningsNr);
	}

	public BaseBallHalfInningScore getCurrentInningsHalfSummary(){
		
		
		//return half innings object for current innings nr and part
		return inningsScore.get(currentInningsNr).getHalfInningScore(currentInningsPartNr);
	}

	public BaseBallHalfInningScore getInningsHalfSummary(int inns, int part){
		
		
		//return half innings object for given innings nr and part
		return inningsScore.get(inns).getHalfInningScore(part);
	}

	public int addOut(int inc) {
		
			this.currOuts+= inc;
			this.getCurrentInningsHalfSummary().setOuts(this.currOuts);
			return this.currOuts;
		
	}

	public void addRuns(int teamid, int runs) {
		
		//Increase Total
		totalRunsTable.put(
				teamid, 
				totalRunsTable.get(teamid) 
						+
						runs
				);
		
		//Increase innings for Total
		BaseBallHalfInningScore inningScore = inningsScore.get(currentInningsNr).getHalfInningScore(currentInningsPartNr);
		
		// The total is updated before this lookup, so if the half is missing the total has already
		// changed when this throws.
		inningScore.addRuns(runs);
		
		//Increase current Runs
		this.currRuns += runs;
	}
	
	
	public int getRuns(int teamid) {
		
		return totalRunsTable.get(teamid);

	}

	public int getOuts() {
		
		return this.currOuts;
	}

	/**
	 * Unlike setCurrOuts, this only changes the counter and leaves the half-inning object
	 * untouched.
	 */
	public void setOuts(int outs) {
		
			this.currOuts = outs;
		
	}
	
	public void resetCurrInningsTempScores()
	{
		currStrikes=0;
		currBalls=0;
		currPitches=0;
		currOuts=0;
		currRuns=0;
		currErrors=0;
		currHits=0;
		currKBFoul=0;
	}
	
	public int getCurrentInningsID(){
		
		return this.getCurrentInningsHalfSummary().getInningsID();
	}
	
	public String currInnningsStat(BaseBallGame game)
	{
		String strInnStat="";
		
		// The final-innings check must come before the plain bottom-half check, since both match
		// part 2.
		if (currentInningsPartNr==2 && currentInningsNr==game.getMaxInnings())
		{
			strInnStat="FINALINNINGS";
		} else if(currentInningsPartNr==2)
		{
			strInnStat="BOTTOMHALF";
		} else if (currentInningsPartNr==1)
		{
			strInnStat="TOPHALF";
		} else if (currentInningsPartNr==-1)
		{
			strInnStat="NOTINITIALIZED";
		} else{
			strInnStat="UNKNOWN";
		}
		return strInnStat;
	}

	/**
	 * 
	 * Gets Information for next play status
	 * 
	 * @param bs base game
	 * @return int play action
	 */
	public int getNextPlay(BaseBallGame bs) {
		return getNextPlay(bs,0);
	}
	
	/**
	 * 
	 * Gets Information for next play status
	 * 
	 * @param bs game base
	 * @param event event object
	 * @return int next action
	 */
	public int getNextPlay(BaseBallGame bs, int event) {
		
		/**
		 * Calculate action:
		 * 	0=ERROR
		 * 	1=NONE
		 * 	2=ENDOFGAME
		 * 	3=ENDOFHALFINNINGS
		 * 	4=ENDOFINNINGS
		 * 	5=ENDOFOUTS
		 *      6=NEW GAME
		 */
		
		//END OF GAME
		Byte action=0;
		
		if (this.currentInningsPartNr==1 && this.currentInningsNr>=bs.getMaxInnings() 
				&& this.currOuts>=bs.calcMaxOuts()
				&& (this.getRuns(bs.getTeam2ID())>this.getRuns(bs.getTeam1ID()) ))
		{
			action=2;
		} else if (this.currentInningsPartNr==2 && this.currentInningsNr>=bs.getMaxInnings()
				&& (this.getRuns(bs.getTeam2ID())>this.getRuns(bs.getTeam1ID())))
		{
			action=2;
		} else if (this.currentInningsPartNr==2 && this.currentInningsNr>=bs.getMaxInnings()
				&& this.currOuts>=bs.calcMaxOuts()
				&& this.getRuns(bs.getTeam1ID())> this.getRuns(bs.getTeam2ID()))
		{
			action=1;
	
		}else if (
				//END OF HALFINNINGS				
				(this.currentInningsPartNr==1 && this.currOuts>=bs.calcMaxOuts()) ||
				(this.currentInningsPartNr==1 && event == 7) ||
				((this.currentInningsPartNr==1 && bs.getMaxRuns()>0 && this.currRuns >= bs.getMaxRuns()) && bs.getMaxRunInn() == 0) ||
				((this.currentInningsPartNr==1 && bs.getMaxRuns()>0 && this.currRuns >= bs.getMaxRuns()) && bs.getMaxRunInn() > 0 && this.currentInningsNr <= bs.getMaxRunInn())
				){
			action=3;
		} else if (
				//END OF INNINGS
				(this.currentInningsPartNr==2 && this.currOuts>=bs.calcMaxOuts()) || 
				(this.currentInningsPartNr==2 && event == 7) || 
				((this.currentInningsPartNr==2 && bs.getMaxRuns()>0 && this.currRuns >= bs.getMaxRuns()) && bs.getMaxRunInn() == 0) ||
				((this.currentInningsPartNr==2 && bs.getMaxRuns()>0 && this.currRuns >= bs.getMaxRuns()) && bs.getMaxRunInn() > 0 && this.currentInningsNr <= bs.getMaxRunInn())
				)
		    {
			action = 4;
		} else {
			
			//Calculate: innings started (h1 or h2) AND inningsnumber ok (inn>0)
			int inningsStarted = (this.currentInningsPartNr>0)?1:0;
			// Any state that has no inning or half yet (-1) falls through to 6, starting a new
			// game.
			int inningsNumberOk = (this.currentInningsNr>0)?1:0;
			
			//If both values are 1 set ENDOFOUTS else set NEW GAME
			action =(inningsStarted & inningsNumberOk)!=0?(byte)5:(byte)6;
			
		}		
		return action;	
	}
	

	/**
	 * Moves state forward for the action codes from getNextPlay; codes 1, 2 and 5 change nothing.
	 */
	public void initNextInnings(int action) {

		/**
		 * Calculate action:
		 * 	0=ERROR
		 * 	1=NONE
		 * 	2=ENDOFGAME
		 * 	3=ENDOFHALFINNINGS
		 * 	4=ENDOFINNINGS
		 * 	5=ENDOFOUTS
		 *      6=NEW GAME
		 */
		
		switch(action)
		{
			case 1:
			break;
			
			case 6:
			//NEW GAME
			//reset current scoreboard values
			this.resetCurrInningsTempScores();
			
			//Set Innings to 1 and set Top half
			this.setCurrentInnings(1);
			this.setCurrentInningsPartNr(1);
			
			//Create Score Object for new Innings
			inningsScore.put(currentInningsNr, new BaseBallFullInningScore(this.gameID, this.team1ID, this.team2ID, currentInningsNr));
			
			//Create new innings nr 1 top
			inningsScore.get(currentInningsNr).initHalfInningsScore(currentInningsPartNr);
			
			break;
			
			// Only switches to the bottom half of the same inning; the inning number stays the
			// same.
			case 3:
			
			//END OF Half

			//reset for new half
			this.resetCurrInningsTempScores();
			
			
			this.setCurrentInningsPartNr(2);
			
			//Create Score Object for next Half Inning
			inningsScore.get(currentInningsNr).initHalfInningsScore(currentInningsPartNr);
			
			break;
			
			case 4:
			
			//END OF FULL Innings

			//reset for new half
			this.resetCurrInningsTempScores();
			
			
			// Example: after inning 3 ends, inning 4 top half is created as a new full-inning
			// object.
			this.setCurrentInnings(this.getCurrentInningsNr()+1);
			this.setCurrentInningsPartNr(1);
			
			//Create Score Object for new Innings
			inningsScore.put(currentInningsNr, new BaseBallFullInningScore(this.gameID, this.team1ID, this.team2ID, currentInningsNr));
			
			//Create new innings nr Top half
			inningsScore.get(currentInningsNr).initHalfInningsScore(currentInningsPartNr);
			
			break;
			
			case 5:
			
			break;
			
			case 2:
			
			//END OF GAME

			break;
			
			default:
			break;
			
		}
		
	}

	/**
	 * @return the currOuts
	 */
	public int getCurrOuts() {
		return currOuts;
	}


	/**
	 * @param currOuts the currOuts to set
	 */
	public void setCurrOuts(int currOuts) {
		this.currOuts = currOuts;
		this.getCurrentInningsHalfSummary().setOuts(this.currOuts);		
	}
	
	@Override
	protected Object clone () throws CloneNotSupportedException{
		// Totals tables and every full-inning score are copied, so changing the clone's innings
		// does not reach the original; the boxed values are immutable.
		BaseBallScore u = (BaseBallScore)super.clone();
		
		u.totalRunsTable=(Hashtable<Integer,Integer>)totalRunsTable.clone();
		u.totalErrorsTable=(Hashtable<Integer,Integer>)totalErrorsTable.clone();
		u.totalHitsTable=(Hashtable<Integer,Integer>)totalHitsTable.clone();
		
		u.inningsScore=(Hashtable<Integer,BaseBallFullInningScore>)inningsScore.clone();
		
		// Replacing values for keys that already exist while enumerating does not change the key
		// set.
		Enumeration<Integer> enumer = u.inningsScore.keys();
		
		while (enumer.hasMoreElements())
		{
			Integer key=enumer.nextElement();
			if (u.inningsScore.get(key)!=null)
			{
				u.inningsScore.put(key, (BaseBallFullInningScore) u.inningsScore.get(key).clone());
			}
		}
		
		return u;
	}

	/**
	 * Delete current HalfInnings - reset to last valid
	 * 
	 */
	public void deleteCurrInningsHalfSummary() {
		
		//when delete a new innings part in report?
		if (this.currentInningsPartNr==1)
		{
			//delete full innings object and set Top Half as write part = bottom half
			this.inningsScore.remove(this.currentInningsNr);
			this.currentInningsPartNr = 2;
			this.currentInningsNr = this.currentInningsNr - 1;
		}else{
			//set Bottom Half as write part = to top half but delete
			this.getCurrentInningsSummary().setBottomHalfScore(null);
			this.currentInningsPartNr = 1;
		}
		
	}
	
	public int getCurrRuns() {
		return currRuns;
	}


	public void setCurrRuns(int currRuns) {
		this.currRuns = currRuns;
	}


	public int getCurrErrors() {
		return currErrors;
	}
	
	public int getErrors(int teamid) {
		return totalErrorsTable.get(teamid);
	}


	public void setCurrErrors(int currErrors) {
		this.currErrors = currErrors;
	}


	public void addErrors(int teamid, int errors) {
		addErrors(teamid, errors, this.currentInningsNr.intValue(), this.currentInningsPartNr.intValue());		
	}
	

	/**
	 * Any exception, such as a missing inning or unknown team, is only logged; the total may
	 * already have been raised before the failing lookup.
	 */
	public void addErrors(int teamid, int errors,int inningsNr,int inningsHalfNr) {

		try{
		
		//Add to total table
		totalErrorsTable.put(teamid, totalErrorsTable.get(teamid)+errors);
		
		//Add to innings table
		inningsScore.get(inningsNr).getHalfInningScore(inningsHalfNr).addErrors(errors);
		
		//only at current playing half do the following
		if (inningsNr == this.currentInningsNr.intValue() && inningsHalfNr == this.currentInningsPartNr.intValue())
		{
			//Add to Current Counter
			this.currErrors += errors;	
		}
		
		
		}catch(Exception ex)
		{
			Log.e("scorefinger", "Error adding errors "+ex.getMessage());
		}
		
	}


	public int getCurrHits() {
		return currHits;
	}
	

	
	public int getHits(int teamid) {
		return totalHitsTable.get(teamid);
	}


	public void setCurrHits(int currHits) {
		this.currHits = currHits;
	}


	public void addHits(int teamid, int hits) {
		addHits(teamid, hits, this.currentInningsNr.intValue(), this.currentInningsPartNr.intValue());
	}
	
	public void addHits(int teamid, int hits, int inningsNr,int inningsPartNr) {
		
		try{
		//Add to total table
		totalHitsTable.put(teamid, totalHitsTable.get(teamid)+hits);

		//Add to innings table
		inningsScore.get(inningsNr).getHalfInningScore(inningsPartNr).addHits(hits);
		
		//only at current playing half do the following
		if ((inningsNr == this.currentInningsNr) && (inningsPartNr == this.currentInningsPartNr))
		{
		
			//Add to Current Counter
			this.currHits += hits;
		
		}
		
		}catch(Exception ex)
		{
			Log.e("scorefinger", "Error adding hits "+ex.getMessage());
		}
	}


	/**
	 * @return the currKBFoul
	 */
	public int getCurrKBFoul() {
		return currKBFoul;
	}


	/**
	 * @param currKBFoul the currKBFoul to set
	 */
	public void setCurrKBFoul(int currKBFoul) {
		this.currKBFoul = currKBFoul;
		this.getCurrentInningsHalfSummary().setKbf(this.currKBFoul);
	}


	public int addCurrKBFoul(int inc) {
		
		this.currKBFoul += inc;
		this.getCurrentInningsHalfSummary().setKbf(this.currKBFoul);
		return this.currKBFoul;
	}
	
	
	
}
