/*
 * Holds a scoreboard snapshot of one game as plain fields: team and game IDs, the webTm1ID,
 * webTm2ID and webGmID values, a status code, team names, a date, user game number, umpire and
 * note text, an Integer-keyed table of full-inning scores and a message list. Nothing is computed
 * here; callers fill it through a constructor and setters and read it back through getters, which
 * hand out the stored table and list references themselves, so changes made through them show up
 * in this object.
 */
package com.brivenix.scorefinger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class BaseBallScoreSummary {

	/**
	 * IDs stay at -1 until a constructor or setter assigns them; the no-argument constructor
	 * leaves all of them at -1.
	 */
	private int team1ID = -1;
	private int team2ID = -1;
	private int gameID = -1;
	private int webTm1ID = -1;
	private int webTm2ID = -1;
	private int webGmID = -1;
	private int gmStatus = 0;
	
	private String tm1Nm = "";
	private String tm2Nm = "";
	
	private String usrGmNr = "";
	private String ump = "";
	private String note = "";

	/**
	 * No initializer, so getGmDt returns null until setGmDt is called.
	 */
	private Date gmDt;
	
	/**
	 * Starts empty; the constructors replace it with the caller's table by reference, not with a
	 * copy.
	 */
	private Hashtable<Integer, BaseBallFullInningScore> inningsScoreTable = new Hashtable<Integer, BaseBallFullInningScore>(); 
	
	private ArrayList<BaseBallMessage> messageList = new ArrayList<BaseBallMessage>();
	
	public BaseBallScoreSummary(){
	}
	
	public BaseBallScoreSummary(int team1id, int team2id, int gameid,
			Hashtable<Integer, BaseBallFullInningScore> innscoretable) {
		super();
		team1ID = team1id;
		team2ID = team2id;
		gameID = gameid;
		inningsScoreTable = innscoretable;
	}

	/**
	 * Mode is compared with equals, so a null Mode throws NullPointerException; any value other
	 * than ALLINNINGS keeps the empty table and drops innscoretable.
	 */
	public BaseBallScoreSummary(int team1id, int team2id, int gameid,
			Hashtable<Integer, BaseBallFullInningScore> innscoretable, String Mode) {
		super();
		team1ID = team1id;
		team2ID = team2id;
		gameID = gameid;
		if (Mode.equals("ALLINNINGS"))
		{
			inningsScoreTable = innscoretable;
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

	public Hashtable<Integer, BaseBallFullInningScore> getInningsScoreTable() {
		return inningsScoreTable;
	}

	public void setInningsScoreTable(
			Hashtable<Integer, BaseBallFullInningScore> innsscoretable) {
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

	public String getTm1Nm() {
		return tm1Nm;
	}

	public void setTm1Nm(String tm1Nm) {
		this.tm1Nm = tm1Nm;
	}

	public String getTm2Nm() {
		return tm2Nm;
	}

	public void setTm2Nm(String tm2Nm) {
		this.tm2Nm = tm2Nm;
	}

	public Date getGmDt() {
		return gmDt;
	}

	public void setGmDt(Date gmDt) {
		this.gmDt = gmDt;
	}

	public int getWebGmID() {
		return webGmID;
	}

	public void setWebGmID(int webGameId) {
		this.webGmID = webGameId;
	}

	public String getUsrGmNr() {
		return usrGmNr;
	}

	/**
	 * Null is stored as an empty string, so together with the initial value the getter never
	 * returns null; setUmp and setNote follow the same rule.
	 */
	public void setUsrGmNr(String usrGmNr) {
		if (usrGmNr!=null)
		{
			this.usrGmNr = usrGmNr;
		} else {
			this.usrGmNr = "";
		}
	}

	public String getUmp() {
		return ump;
	}

	public void setUmp(String ump) {
		if (ump!=null)
		{
			this.ump = ump;
		} else {
			this.ump = "";
		}
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		if (note!=null)
		{
			this.note = note;
		} else {
			this.note = "";
		}
	}
	
}
