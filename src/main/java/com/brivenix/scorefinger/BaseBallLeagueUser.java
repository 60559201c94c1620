/*
 * Mutable record of a league member: web and local league IDs, a scorer ID, a role, and first and
 * last names. The single constructor sets all of them, and setters replace each one. There is no
 * no-argument constructor, so code that builds instances without arguments cannot create one.
 */
package com.brivenix.scorefinger;

public class BaseBallLeagueUser 
{
	private int webLgID;
	private int lgID;
	private int scorerID;
	private String role;
	private String userFN;
	private String userLN;
	

	public BaseBallLeagueUser(int webLgID, int lgID, int scorerID, String role, String userFN, String userLN) {
		// The explicit super() calls Object's constructor, the same as the implicit call would.
		super();
		this.webLgID = webLgID;
		this.lgID = lgID;
		this.scorerID = scorerID;
		this.role = role;
		this.userFN = userFN;
		this.userLN = userLN;
	}
	public int getWebLgID() {
		return webLgID;
	}
	public void setWebLgID(int webLgID) {
		this.webLgID = webLgID;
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
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public String getUserFN() {
		return userFN;
	}
	public void setUserFN(String userFN) {
		this.userFN = userFN;
	}
	public String getUserLN() {
		return userLN;
	}
	public void setUserLN(String userLN) {
		this.userLN = userLN;
	}

}
