/*
 * Holds one user's link to a team: the team's web and client IDs, a scorer ID, a role string and
 * the user's first and last names. The constructor sets every field, and each field can be
 * replaced later through its setter. No value is checked, so null strings are kept as given.
 */
package com.brivenix.scorefinger;

public class BaseBallTeamUser {

	private int webTeamID;
	private int clientTeamID;
	private int scorerID;
	private String role;
	private String userFN;
	private String userLN;
	
	/**
	 * Both team IDs are ints, so passing the client ID before the web ID compiles but swaps them.
	 */
	public BaseBallTeamUser(int webTeamID, int clientTeamID,
			int scorerID, String role, String userFN, String userLN) {
		super();
		this.webTeamID = webTeamID;
		this.clientTeamID = clientTeamID;
		this.scorerID = scorerID;
		this.role = role;
		this.userFN = userFN;
		this.userLN = userLN;
	}
	public int getWebTeamID() {
		return webTeamID;
	}
	public void setWebTeamID(int webTeamID) {
		this.webTeamID = webTeamID;
	}
	public int getClientTeamID() {
		return clientTeamID;
	}
	public void setClientTeamID(int clientTeamID) {
		this.clientTeamID = clientTeamID;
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
