/*
 * Mutable record linking a league, by local and web ID, to a scorer ID and a role, along with its
 * own registration ID. Each field has a plain getter and setter.
 */
package com.brivenix.scorefinger;

public class BaseBallLeagueRegistry 
{
	private int lgID;
	private int scorerID;
	private int webLgID;
	private int lgRegID;
	/**
	 * role is stored exactly as given, with no check on its value.
	 */
	private String role;

	
	/**
	 * The no-argument constructor leaves every ID at 0 and role null. The five-argument one sets
	 * all fields.
	 */
	public BaseBallLeagueRegistry() {}
	
	public BaseBallLeagueRegistry(int lgID, int scorerID, int webLgID, int lgRegID, String role)
	{
		this.lgID = lgID;
		this.scorerID = scorerID;
		this.webLgID = webLgID;
		this.lgRegID = lgRegID;
		this.role = role;
	}

	public int getLgID() {
		return lgID;
	}

	public void setLgID(int lgID) {
		this.lgID = lgID;
	}

	public int getScorerID() {
		return scorerID;
	}

	public void setScorerID(int scorerID) {
		this.scorerID = scorerID;
	}

	public int getWebLgID() {
		return webLgID;
	}

	public void setWebLgID(int webLgID) {
		this.webLgID = webLgID;
	}

	public int getLgRegID() {
		return lgRegID;
	}

	public void setLgRegID(int lgRegID) {
		this.lgRegID = lgRegID;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	
}
