/*
 * Keeps a smaller half-inning tally with the same counters and ID fields as
 * BaseBallHalfInningScore. It has no stolen bases, home runs, web IDs, field IDs, lineup or
 * pitch-count fields, and no setIntAttributeValue. The two classes do not inherit from each other,
 * so a change to one is not carried into the other. Counters move through the set and add methods,
 * and clone copies every field.
 */
package com.brivenix.scorefinger;

public class BaseBallHalfInningScoreBase implements Cloneable
{
	/**
	 * inningsID has no initializer and so starts at 0, while the other ID fields start at -1 and
	 * the counters at 0.
	 */
	protected int    inningsID;
	protected int    runs = 0;
	protected int    outs = 0;
	protected int    hits = 0;
	protected int   fouls = 0;
	protected int  errors = 0;
	protected int pitches = 0;
	
	protected int    inningsHalfNr = -1;
	protected int    strikes       = 0;
	protected int    balls         = 0;

	protected int    defenseTeamID    = -1;
	protected int    offenseTeamID    = -1;

	protected int    gameID           = -1;
	protected int    inningsNr        = -1;

	protected String lastUpdtTm        = "";
	
public BaseBallHalfInningScoreBase(){}

/**
 * The five-argument constructor sets only identifiers; every counter and lastUpdtTm keep their
 * defaults.
 */
public BaseBallHalfInningScoreBase(int gameID , int offenseTeamID,
		int defenseTeamID, int inningsNr, int inningsHalfNr)
{
	this.inningsHalfNr = inningsHalfNr;
	this.gameID = gameID;
	this.offenseTeamID = offenseTeamID;
	this.defenseTeamID = defenseTeamID;
	this.inningsNr = inningsNr;
}

public  int getInningsHalfNr() {
	return inningsHalfNr;
}
public  int getRuns() {
	return runs;
}

public  void setRuns(int runs) {
	this.runs = runs;
}

public  void addRuns(int amount) {
	this.runs += amount;
}  

public  int getOuts() {
	return outs;
}

public void setOuts(int outs) {
	this.outs = outs;
}

/**
 * Returns the updated total with no upper bound, and a negative amount lowers it.
 */
public int addOuts(int amount) {
	this.outs += amount;
	return outs;
}

public  int getHits() {
	return hits;
}

public  void setHits(int hits) {
	this.hits = hits;
}

public  int addHits(int amount) {
	this.hits+=amount;
	return hits;
}

public  int getFouls() {
	return fouls;
}

public void setFouls(int fouls) {
	this.fouls = fouls;
}

public int addFouls(int amount)
{
	this.fouls += amount;
	return this.fouls;
}

public int getErrors() {
	return errors;
}

public void setErrors(int errors) {
	this.errors = errors;
}

public int addErrors(int amount) {
	this.errors += amount;
	return this.errors;
}

public  int getPitches() {
	return pitches;
}

public void setPitches(int pitches) {
	this.pitches = pitches;
}

public  int addPitches(int amount) {
    this.pitches += amount;
    return this.pitches;
}

public  int getStrikes() {
    return strikes;
}

public  void setStrikes(int strikes) {
    this.strikes = strikes;
}

public  int getBalls() {
    return balls;
}

public  void setBalls(int balls) {
    this.balls = balls;
}

public int getDefenseTeamID() {
    return defenseTeamID;
}



public int getOffenseTeamID() {
    return offenseTeamID;
}

public int getGameID() {
return gameID;
}

public int getInningsNr() {
    return inningsNr;
}

	public int getInningsID()
	{
		return this.inningsID;
	}

	public void setInningsID(int id)
	{
		this.inningsID = id;
	}
	
	/**
	 * clone stays protected, so only this package and subclasses can call it. Every field is a
	 * primitive or a String, so the copy shares no mutable state.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void setInningsHalfNr(int inningsHalfNr) {
		this.inningsHalfNr = inningsHalfNr;
	}

	public void setDefenseTeamID(int defenseTeamID) {
		this.defenseTeamID = defenseTeamID;
	}

	public void setOffenseTeamID(int offenseTeamID) {
		this.offenseTeamID = offenseTeamID;
	}

	public void setGameID(int gameID) {
		this.gameID = gameID;
	}

	public void setInningsNr(int inningsNr) {
		this.inningsNr = inningsNr;
	}

	public String getLastUpdtTm() {
		return lastUpdtTm;
	}

	public void setLastUpdtTm(String lastUpdtTm) {
		this.lastUpdtTm = lastUpdtTm;
	}
	

}
