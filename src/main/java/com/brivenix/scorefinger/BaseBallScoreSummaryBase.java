/*
 * Holds the same IDs, status code, Integer-keyed inning table and message list as
 * BaseBallScoreSummary, but with BaseBallFullInningScoreBase entries and without names, date or
 * text fields. It only stores and returns values; getters hand out the stored table and list
 * references, so edits through them change this object.
 */
package com.brivenix.scorefinger;

import java.util.ArrayList;
import java.util.Hashtable;

public class BaseBallScoreSummaryBase {

	private int team1ID = -1;
	private int team2ID = -1;
	private int gameID = -1;
	private int webTm1ID = -1;
	private int webTm2ID = -1;
	/**
	 * gmStatus starts at 0 while every ID field starts at -1.
	 */
	private int gmStatus = 0;
	private int webGmID = -1;
	
	private Hashtable<Integer, BaseBallFullInningScoreBase> inningsScoreTable = new Hashtable<Integer, BaseBallFullInningScoreBase>(); 
	
	private ArrayList<BaseBallMessage> messageList = new ArrayList<BaseBallMessage>();
	
	public BaseBallScoreSummaryBase(){
	}
	
	public BaseBallScoreSummaryBase(int team1id, int team2id, int gameid,
			Hashtable<Integer, BaseBallFullInningScoreBase> innscoretable) {
		super();
		team1ID = team1id;
		team2ID = team2id;
		gameID = gameid;
		inningsScoreTable = innscoretable;
	}

	/**
	 * The table is stored before Mode is checked, so it is kept for every Mode value; Mode must
	 * still be non-null because equals is called on it.
	 */
	public BaseBallScoreSummaryBase(int team1id, int team2id, int gameid,
			Hashtable<Integer, BaseBallFullInningScoreBase> innscoretable, String Mode) {
		super();
		team1ID = team1id;
		team2ID = team2id;
		gameID = gameid;
		inningsScoreTable = innscoretable;
		if (Mode.equals("ALLINNINGS"))
		{
		}
	}

	public int getTeam1ID() {
		return team1ID;
	}

	public void setTeam1ID(int team1id) {
		this.team1ID = team1id;
	}

	public int getTeam2ID() {
		return team2ID;
	}

	public void setTeam2ID(int team2id) {
		this.team2ID = team2id;
	}

	public int getGameID() {
		return gameID;
	}

	public void setGameID(int gameid) {
		this.gameID = gameid;
	}

	public Hashtable<Integer, BaseBallFullInningScoreBase> getInningsScoreTable() {
		return inningsScoreTable;
	}

	/**
	 * Replaces the table by reference; a null argument is stored as is, so later
	 * getInningsScoreTable calls return null.
	 */
	public void setInningsScoreTable(
			Hashtable<Integer, BaseBallFullInningScoreBase> innsscoretable) {
		this.inningsScoreTable = innsscoretable;
	}

	public int getWebTm1ID() {
		return webTm1ID;
	}

	public void setWebTm1ID(int webTm1ID) {
		this.webTm1ID = webTm1ID;
	}

	public int getWebTm2ID() {
		return webTm2ID;
	}

	public void setWebTm2ID(int webTm2ID) {
		this.webTm2ID = webTm2ID;
	}

	public int getGmStatus() {
		return gmStatus;
	}

	public void setGmStatus(int gmStatus) {
		this.gmStatus = gmStatus;
	}

	public ArrayList<BaseBallMessage> getMessageList() {
		return messageList;
	}

	public void setMessageList(ArrayList<BaseBallMessage> messageList) {
		this.messageList = messageList;
	}

	public int getWebGmID() {
		return webGmID;
	}

	public void setWebGmID(int webGameId) {
		this.webGmID = webGameId;
	}
}
