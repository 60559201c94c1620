/*
 * Describes a league: its name, description, state and city, local and web IDs, an admin string
 * and admin user ID, and its teams keyed by Integer. The single constructor takes every
 * descriptive field. devCD stays 0 and adminUserID stays -1 until their setters are called.
 */
package com.brivenix.scorefinger;

import java.util.Hashtable;

public class BaseBallLeague 
{
	private int devCD;
	private String lgNm = "";
	private String lgDesc = "";
	private String state = "";
	private String city = "";
	private int lgID = -1;
	private int webLgID = -1;
	private String lgAdmin = "";
	/**
	 * This field is transient, so serializers that honour the modifier omit it, and it is not a
	 * constructor parameter.
	 */
	private transient int adminUserID = -1;
	
	
	
	/**
	 * A Hashtable synchronizes each call and rejects null keys and values. getTeams hands out this
	 * same table, so callers change the league's teams directly, and setTeams swaps in the
	 * caller's table without copying.
	 */
	private Hashtable<Integer, BaseBallTeam> teams = new Hashtable<Integer, BaseBallTeam>(); 
	
	
	public BaseBallLeague(String lgNm, String lgDesc, String state, String city, int lid, int webLgID, String lgAdmin)
	{
		this.lgNm = lgNm;
		this.lgDesc = lgDesc;
		this.state = state;
		this.city = city;
		this.lgID = lid;
		this.webLgID = webLgID;
		this.lgAdmin = lgAdmin;
	}

	public String getLgNm() {
		return lgNm;
	}

	public void setLgNm(String lgNm) {
		this.lgNm = lgNm;
	}

	public String getLgDesc() {
		return lgDesc;
	}

	public void setLgDesc(String lgDesc) {
		this.lgDesc = lgDesc;
	}

	public int getLgID() {
		return lgID;
	}

	public void setLgID(int lgID) {
		this.lgID = lgID;
	}

	public int getWebLgID() {
		return webLgID;
	}

	public void setWebLgID(int webLgID) {
		this.webLgID = webLgID;
	}

	public Hashtable<Integer, BaseBallTeam> getTeams() {
		return teams;
	}

	public void setTeams(Hashtable<Integer, BaseBallTeam> teams) {
		this.teams = teams;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLgAdmin() {
		return lgAdmin;
	}

	public void setLgAdmin(String lgAdmin) {
		this.lgAdmin = lgAdmin;
	}

	public int getDevCD() {
		return devCD;
	}

	public void setDevCD(int devCD) {
		this.devCD = devCD;
	}

	public int getAdminUserID() {
		return adminUserID;
	}

	public void setAdminUserID(int adminUserID) {
		this.adminUserID = adminUserID;
	}
	
}
