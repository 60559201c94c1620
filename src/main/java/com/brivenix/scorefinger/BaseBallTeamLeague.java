/*
 * Pairs a team with a league by holding six int identifiers: a web-side and a local team ID,
 * league ID and mapper ID. The fields have package access, so classes in this package can read or
 * change them without going through the accessors.
 */
package com.brivenix.scorefinger;

/**
 * Maps a team to a league, holding both the local and the web IDs.
 */
public class BaseBallTeamLeague {

	/**
	 * -1 marks an ID not yet assigned, and every constructor except the six-argument one leaves
	 * some fields at this value.
	 */
	int webTmID=-1;
	
	int webLgID=-1;
	
	int webMapperID=-1;
	
	int tmID=-1;
	
	int lgID=-1;
	
	int mapperID=-1;

	public BaseBallTeamLeague() {
		super();
	}
	
	public BaseBallTeamLeague(int tmID, int lgID, int mapperID) {
		super();
		this.tmID = tmID;
		this.lgID = lgID;
		this.mapperID = mapperID;
	}

	public BaseBallTeamLeague(int webTmID, int webLgID, int webMapperID,
			int tmID, int lgID, int mapperID) {
		super();
		this.webTmID = webTmID;
		this.webLgID = webLgID;
		this.webMapperID = webMapperID;
		this.tmID = tmID;
		this.lgID = lgID;
		this.mapperID = mapperID;
	}
	
	/**
	 * Copies the web and local IDs from the given team and league. Both mapper IDs stay at -1, and
	 * a null team or league throws NullPointerException.
	 */
	public BaseBallTeamLeague(BaseBallLeague league, BaseBallTeam team) {
		super();
		this.webTmID = team.getWebTeamID();
		this.webLgID = league.getWebLgID();
		this.tmID = team.getTeamID();
		this.lgID = league.getLgID();
	}

	public int getWebTmID() {
		return webTmID;
	}

	public void setWebTmID(int webTmID) {
		this.webTmID = webTmID;
	}

	public int getWebLgID() {
		return webLgID;
	}

	public void setWebLgID(int webLgID) {
		this.webLgID = webLgID;
	}

	public int getWebMapperID() {
		return webMapperID;
	}

	public void setWebMapperID(int webMapperID) {
		this.webMapperID = webMapperID;
	}

	public int getTmID() {
		return tmID;
	}

	public void setTmID(int tmID) {
		this.tmID = tmID;
	}

	public int getLgID() {
		return lgID;
	}

	public void setLgID(int lgID) {
		this.lgID = lgID;
	}

	public int getMapperID() {
		return mapperID;
	}

	public void setMapperID(int mapperID) {
		this.mapperID = mapperID;
	}
	
	
}
