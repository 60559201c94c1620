/*
 * Pairs a league with a role string and a scorer's first and last names. getScorerStatus turns the
 * role into a number, and the remaining methods only read or replace fields.
 */
package com.brivenix.scorefinger;

public class BaseBallLeagueDetail 
{
	private BaseBallLeague league;
	private String role;
	private String scorerFN;
	private String scorerLN;
	
	public BaseBallLeagueDetail(BaseBallLeague l, String role, String scorerFN, String scorerLN)
	{
		this.league = l;
		this.role = role;
		this.scorerFN = scorerFN;
		this.scorerLN = scorerLN;
	}

	public BaseBallLeague getLeague() {
		return league;
	}

	public void setLeague(BaseBallLeague league) {
		this.league = league;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * From the role: 1 for an admin or scorer ("A", "S"), 0 for a pending request ("R"), -1
	 * otherwise.
	 */
	public int getScorerStatus() {
		// The literals are the receivers of equals, so a null role falls through to -1 instead of
		// throwing. Matching is case-sensitive, so "a" also yields -1.
		if ("A".equals(role) || "S".equals(role)) {
			return 1;
		}
		return "R".equals(role) ? 0 : -1;
	}

	public String getScorerFN() {
		return scorerFN;
	}

	public void setScorerFN(String scorerFN) {
		this.scorerFN = scorerFN;
	}

	public String getScorerLN() {
		return scorerLN;
	}

	public void setScorerLN(String scorerLN) {
		this.scorerLN = scorerLN;
	}
}
