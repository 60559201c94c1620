/*
 * Holds one player's identity, lineup slots, status codes, batting and pitching stat objects, and
 * an optional action history. The display-name methods pick a format from playerType "T" and from
 * which name parts are empty. compareTo orders players by batting position. clone is shallow, so a
 * copy shares its stats objects and history list with the source.
 */
package com.brivenix.scorefinger;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseBallPlayer implements Cloneable, Comparable<BaseBallPlayer> {
	protected int battingPosition = 0;
	//BaseBall Player ID
	protected int playerID;       
	protected int fieldingPosition = 0;
	protected int teamID = 0;

	//Player ID on the server
	protected int webPlayerID = -1;
	
	protected int webTeamID = -1;

	protected BaseBallBatterStats batterStats = new BaseBallBatterStats();
	protected BaseBallPitcherStats pitcherStats = new BaseBallPitcherStats();

	protected String jerseyNumber = "";
	protected String firstName;
	protected String lastName;
	protected String playerType = ""; //T=Temp

	//Player sex
	protected String sx = "";

	//Player status, defaults to A
	protected String st = "A";

	//Player batting status
	protected String btSt = "R";
	//Player pitching status
	protected String ptSt = "R";

	//Player action history
	protected transient ArrayList<PlayerAction> historyList = null;

protected String fv = "";
	
	
	public BaseBallPlayer() {
	}

	/**
	 * A null jersey keeps the "" default. The display methods call methods on firstName and
	 * lastName, so both are expected to be non-null.
	 */
	public BaseBallPlayer(String firstName, String lastName, 
			String jerseyNumber, int playerID, int battingPos, 
			int teamID){
		super();
		this.firstName = firstName;
		this.lastName = lastName;
		if (jerseyNumber != null) {
			this.jerseyNumber = jerseyNumber;
		}
		this.playerID = playerID;
		this.battingPosition = battingPos;
		this.teamID = teamID;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getJerseyNumber() {
		return jerseyNumber;
	}

	public int getPlayerID() {
		return playerID;
	}

	/**
	 * Example: "john" and "Smith" give "J Smith". A temp player gets the full trimmed first name,
	 * and with both names empty the result is "#" plus the jersey.
	 */
	public String getDisplName() {
		if (playerType.equals("T")) {
			return firstName.trim() + " " +  lastName;
		} else if (firstName.length() > 0) {
			return (firstName.substring(0, 1).toUpperCase()) + " " + lastName;
		} else if (lastName.length() > 0){
			return lastName;
		} else {
			return "#" + jerseyNumber;
		}
	}

	public String getFullDisplName() {
		return "#" + jerseyNumber + "  " + firstName + " " +  lastName;
	}
	

	//For temporary players, use their full name
	public String getShortenedDisplName () {
		// The jersey prefix is added only when a jersey exists, and each name part brings its own
		// leading space. Example: jersey "12" gives "#12 J Smith", no jersey gives " J Smith", and
		// no jersey and no names give "".
		String displName = "";
		if (this.jerseyNumber != null && this.jerseyNumber.length() > 0) {
			displName = "#" + this.jerseyNumber;
		}
		
		if (playerType.equals("T")) {
			displName += " " + firstName.trim() + " " +  lastName;
		} else if (firstName.length() > 0 && lastName.length() > 0) {
			displName += " " + (firstName.substring(0, 1).toUpperCase()) + " " + lastName;
		} else if (firstName.length() > 0 && lastName.length() == 0){
			displName += " " + firstName;
		} else if (lastName.length() > 0) {
			displName += " " + lastName;
		}
		return displName;
	}

	public void setFirstName(String s) {
		firstName = s;
	}

	public void setLastName(String s){
		lastName = s;
	}

	public void setJerseyNumber(String jerseyNumber){
		if (jerseyNumber != null) {
			this.jerseyNumber = jerseyNumber;
		}
	}

	public void setPlayerID(int id){
		playerID = id; 
	}

	public int getBattingPosition(){
		return battingPosition;
	} 

	public void setBattingPosition(int battingPosition){
		this.battingPosition = battingPosition;
	}

	public int getFieldingPosition(){
		return fieldingPosition;
	}

	public void setFieldingPosition(int fieldingPosition){
		this.fieldingPosition = fieldingPosition;
	}

	public int getTeamID() {
		return teamID;
	}

	public void setTeamID(int teamID){
		this.teamID = teamID;
	}

	public BaseBallBatterStats getBatterStats() {
		return batterStats;
	}

	public void setBatterStats(BaseBallBatterStats stats){
		this.batterStats = stats;
	}

	public BaseBallPitcherStats getPitcherStats() {
		return pitcherStats;
	}

	public void setPitcherStats(BaseBallPitcherStats pitcherStats){
		this.pitcherStats = pitcherStats;
	}

	public int getWebPlayerID() {
		return webPlayerID;
	}

	public void setWebPlayerID(int webPlayerID) {
		this.webPlayerID = webPlayerID;
	}

	public int getWebTeamID() {
		return webTeamID;
	}

	public void setWebTeamID(int webTeamID) {
		this.webTeamID = webTeamID;
	}

	public String getPlayerType() {
		return playerType;
	}

	public void setPlayerType(String playerType) {
		this.playerType = playerType;
	}	

	public String getSx() {
		return sx;
	}

	/**
	 * A null or empty value becomes "M", although the field starts as "".
	 */
	public void setSx(String sx) {
		if (sx != null && !sx.equals("")) {
			this.sx = sx;
		} else {
			this.sx = "M";
		}
	}

	public String getSt() {
		return st;
	}

	/**
	 * A null or empty status falls back to the "A" default.
	 */
	public void setSt(String st) {
		if (st != null && !st.equals("")) {
			this.st = st;
		}else {
			this.st = "A";
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}

	/**
	 * An overload taking an int, not an override of equals(Object), so collections never call it.
	 */
	public boolean equals(int id){
		return this.playerID == id;
	}

	/**
	 * Checks for null first, whereas getDisplName and getShortenedDisplName call playerType.equals
	 * directly.
	 */
	public boolean isTempPlayer() {
		if (playerType != null && playerType.equals("T")) {
			return true;
		} else {
			return false;
		}
	}

	public String getBtSt() {
		return btSt;
	}

	public void setBtSt(String btSt) {
		this.btSt = btSt;
	}

	public String getPtSt() {
		return ptSt;
	}

	public void setPtSt(String ptSt) {
		this.ptSt = ptSt;
	}

	public ArrayList<PlayerAction> getHistoryList() {
		return historyList;
	}

	/**
	 * Stores the given list itself, and null clears the history.
	 */
	public void setHistoryList(ArrayList<PlayerAction> historyList) {

		if (historyList != null){
			this.historyList = historyList;
		}else{
			this.historyList = null;
		}
	}

	/**
	 * Does nothing while historyList is null, so history is recorded only after setHistoryList
	 * supplies a list.
	 */
	public void addHistoryAction(BaseBallAction action){
		if (this.historyList != null){
			historyList.add(new PlayerAction(action));
		}
	}

	/**
	 * Removes only the first entry with a matching action ID.
	 */
	public void removeHistoryAction(int actionID) {
		if (historyList != null && historyList.size() > 0) {
			for(Iterator<PlayerAction> i = historyList.iterator(); i.hasNext(); ) {
				PlayerAction item = i.next();
				if (item.getActionID() == actionID) {
					i.remove();
					break;
				}
			}
		}
	}
	
	public String getFv() {
		return fv;
	}

	public void setFv(String fv) {
		this.fv = fv;
	}


	@Override
	public int compareTo(BaseBallPlayer o) {
		int batPosDiff = battingPosition - o.getBattingPosition();
		return batPosDiff;
	}
}
