package com.brivenix.scorefinger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Game totals and per-inning rows built from a list of half-inning scores. Only the constructor
 * that takes lists, and setInnScoreList, recompute the totals. The other setters just overwrite
 * single values.
 */
public class GamePublishScoreSummary {

	int tm1Runs=0,tm2Runs=0,tm1Hits=0,tm2Hits=0,tm1Errors=0,tm2Errors=0;
	int tm1ID=0,tm2ID=0,gmID=0,webGmID=0;
	String lstUpdtTm="";
	/**
	 * A value of -1 means no half-inning has supplied a status yet. It stays -1 for an empty list.
	 */
	int gmStat=-1;
	int innNr=0,innHlfNr=0;
	int out=0;
	ArrayList<BaseBallHalfInningScore> innScoreList = new ArrayList<BaseBallHalfInningScore>();
	ArrayList<BaseBallFullInningScore> innScoreSummList = new ArrayList<BaseBallFullInningScore>();
	ArrayList<BaseBallMessage> msgList = new ArrayList<BaseBallMessage>();
	
	public GamePublishScoreSummary() {
		
	}
	
	/**
	 * The passed lists are kept, not copied, so later edits by the caller show up here without a
	 * recompute.
	 */
	public GamePublishScoreSummary(ArrayList<BaseBallHalfInningScore> innScoreList, ArrayList<BaseBallMessage> msgList) {
		this.innScoreList = innScoreList;
		this.msgList=msgList;
		
		setScoreData();

	}
	
	/**
	 * Set it up and tally up the summary, one half inning at a time
	 */
	private void setScoreData() {
		// Totals and IDs are zeroed so a recompute through setInnScoreList does not add onto the
		// previous tally. webGmID, lstUpdtTm and gmStat are not reset here.
		tm1Runs=0;
		tm2Runs=0;
		tm1Hits=0;
		tm2Hits=0;
		tm1Errors=0;
		tm2Errors=0;
		tm1ID=0;
		tm2ID=0;
		gmID=0;
		out=0;
		
		Iterator<BaseBallHalfInningScore> iter = innScoreList.iterator();
		BaseBallHalfInningScore curHalfInningScore = null;
		
		//map key is innings number and val is FullInningSummaryScore
		LinkedHashMap<Integer, BaseBallFullInningScore> fullInnSummScoreMap = new LinkedHashMap<Integer, BaseBallFullInningScore>();
		
		while (iter.hasNext()) {
			curHalfInningScore = iter.next();
			// Game-level fields come from the first entry whose game ID is nonzero. If every entry
			// has game ID 0, each entry overwrites them in turn.
			if (gmID == 0) {
				gmID = curHalfInningScore.getGameID();
				webGmID=curHalfInningScore.getWebGameID();
				lstUpdtTm=curHalfInningScore.getLastUpdtTm();
				gmStat=curHalfInningScore.getGmStatus();
			}
			// These are overwritten on every pass, so after the loop they hold the last entry's
			// inning, half and outs: the current position in the game.
			innNr=curHalfInningScore.getInningsNr();
			innHlfNr=curHalfInningScore.getInningsHalfNr();
			out=curHalfInningScore.getOuts();
			
			//check to see if we have a prior summ score or not for this inning
			BaseBallFullInningScore existingSummScore = fullInnSummScoreMap.get(innNr);
			
			//tally the results. all numbers are just half inning hits, errors, runs...
			//tm1 bats in the top half, tm2 bats in the bottom half
			if (curHalfInningScore.getInningsHalfNr() == 1) { //top half
				tm1Runs += curHalfInningScore.getRuns();
				tm1Hits += curHalfInningScore.getHits();
				tm1Errors += curHalfInningScore.getErrors();
				// Team IDs are fixed by the first half that names them. In the top half the
				// offense is team 1; in the bottom half the defense is team 1.
				if (tm1ID == 0) tm1ID = curHalfInningScore.getOffenseTeamID();
				if (tm2ID == 0) tm2ID = curHalfInningScore.getDefenseTeamID();
				
				//if there is no summ score for this inning yet, create one
				if (existingSummScore == null) {
					// The inning row takes whatever gmID and team IDs are known at this point. If
					// those were still 0 when the row was created, the row keeps 0.
					existingSummScore = new BaseBallFullInningScore(gmID, tm1ID, tm2ID, innNr);
					fullInnSummScoreMap.put(innNr, existingSummScore);
				}
				// A second top half for the same inning replaces the first in the row, but both
				// are added into the game totals above.
				existingSummScore.setTopHalfScore(curHalfInningScore);
			} else if (curHalfInningScore.getInningsHalfNr() == 2) { //bottom half
				tm2Runs += curHalfInningScore.getRuns();
				tm2Hits += curHalfInningScore.getHits();
				tm2Errors += curHalfInningScore.getErrors();
				if (tm1ID == 0) tm1ID = curHalfInningScore.getDefenseTeamID();
				if (tm2ID == 0) tm2ID = curHalfInningScore.getOffenseTeamID();
				
				//if there is no summ score for this inning yet, create one
				if (existingSummScore == null) {
					existingSummScore = new BaseBallFullInningScore(gmID, tm1ID, tm2ID, innNr);
					fullInnSummScoreMap.put(innNr, existingSummScore);
				}
				existingSummScore.setBottomHalfScore(curHalfInningScore);
			} else {
				// A half number other than 1 or 2 is only logged. Its runs, hits and errors are
				// not counted, yet innNr, innHlfNr and out above still take its values.
				System.out.println("**** invalid innnings half number in gamescore summary constructor " + curHalfInningScore.getInningsHalfNr());
			}
		}//for each half inning score in list
		
		// Values are copied into a new list, so removing items from it does not affect the map. An
		// empty input gives an empty list.
		innScoreSummList = new ArrayList<BaseBallFullInningScore>(fullInnSummScoreMap.values());
	}//setScoreData
	
	
	/**
	 * @return the tm1Runs
	 */
	public int getTm1Runs() {
		return tm1Runs;
	}

	/**
	 * @param tm1Score the tm1Runs to set
	 */
	public void setTm1Runs(int tm1Score) {
		this.tm1Runs = tm1Score;
	}

	/**
	 * @return the tm2Runs
	 */
	public int getTm2Runs() {
		return tm2Runs;
	}

	/**
	 * @param tm2Score the tm2Runs to set
	 */
	public void setTm2Runs(int tm2Score) {
		this.tm2Runs = tm2Score;
	}

	/**
	 * @return the tm1Hits
	 */
	public int getTm1Hits() {
		return tm1Hits;
	}

	/**
	 * @param tm1Hits the tm1Hits to set
	 */
	public void setTm1Hits(int tm1Hits) {
		this.tm1Hits = tm1Hits;
	}

	/**
	 * @return the tm2Hits
	 */
	public int getTm2Hits() {
		return tm2Hits;
	}

	/**
	 * @param tm2Hits the tm2Hits to set
	 */
	public void setTm2Hits(int tm2Hits) {
		this.tm2Hits = tm2Hits;
	}

	/**
	 * @return the tm1Errors
	 */
	public int getTm1Errors() {
		return tm1Errors;
	}

	/**
	 * @param tm1Errors the tm1Errors to set
	 */
	public void setTm1Errors(int tm1Errors) {
		this.tm1Errors = tm1Errors;
	}

	/**
	 * @return the tm2Errors
	 */
	public int getTm2Errors() {
		return tm2Errors;
	}

	/**
	 * @param tm2Errors the tm2Errors to set
	 */
	public void setTm2Errors(int tm2Errors) {
		this.tm2Errors = tm2Errors;
	}

	/**
	 * @return the tm1ID
	 */
	public int getTm1ID() {
		return tm1ID;
	}

	/**
	 * @param tm1id the tm1ID to set
	 */
	public void setTm1ID(int tm1id) {
		tm1ID = tm1id;
	}

	/**
	 * @return the tm2ID
	 */
	public int getTm2ID() {
		return tm2ID;
	}

	/**
	 * @param tm2id the tm2ID to set
	 */
	public void setTm2ID(int tm2id) {
		tm2ID = tm2id;
	}

	/**
	 * @return the gmID
	 */
	public int getGmID() {
		return gmID;
	}

	/**
	 * @param gmID the gmID to set
	 */
	public void setGmID(int gmID) {
		this.gmID = gmID;
	}

	/**
	 * @return the innScoreList
	 */
	public ArrayList<BaseBallHalfInningScore> getInnScoreList() {
		return innScoreList;
	}

	/**
	 * @param innScoreList the innScoreList to set
	 */
	public void setInnScoreList(ArrayList<BaseBallHalfInningScore> innScoreList) {
		// This is the one setter that triggers a full recompute of totals and inning rows.
		this.innScoreList = innScoreList;
		setScoreData();
	}

	public String getLstUpdtTm() {
		return lstUpdtTm;
	}

	public void setLstUpdtTm(String lstUpdtTm) {
		this.lstUpdtTm = lstUpdtTm;
	}

	public int getGmStat() {
		return gmStat;
	}

	public void setGmStat(int gmStat) {
		this.gmStat = gmStat;
	}

	public int getInnNr() {
		return innNr;
	}

	public void setInnNr(int innNr) {
		this.innNr = innNr;
	}

	public int getInnHlfNr() {
		return innHlfNr;
	}

	public void setInnHlfNr(int innHlfNr) {
		this.innHlfNr = innHlfNr;
	}

	public ArrayList<BaseBallMessage> getMsgList() {
		return msgList;
	}

	public void setMsgList(ArrayList<BaseBallMessage> msgList) {
		this.msgList = msgList;
	}

	public int getOut() {
		return out;
	}

	public void setOut(int out) {
		this.out = out;
	}

	public int getWebGmID() {
		return webGmID;
	}

	public void setWebGmID(int webGmID) {
		this.webGmID = webGmID;
	}

	public ArrayList<BaseBallFullInningScore> getInnScoreSummList() {
		return innScoreSummList;
	}

	public void setInnScoreSummList(
			ArrayList<BaseBallFullInningScore> innScoreSummList) {
		this.innScoreSummList = innScoreSummList;
	}
	
}//gamepublishscoresummary class
