/*
 * Mutable record of one game: names and short names, date, status, local and web IDs, runs for
 * each side, the string fields scFNm, scLNm, usrGmNr, ump and role, and an upload time in
 * milliseconds. It holds no logic beyond accessors. The full constructor seeds the web team IDs
 * from the local team IDs, and two setters turn null into an empty string.
 */
package com.brivenix.scorefinger;

import java.util.Date;

public class GameDetails {

	private int gmId;
	private String gmNm, tm1Nm, tm2Nm;
	private Date gmDt;
	private int gmSt;//status
	private String tm1ShrtNm,tm2ShrtNm;
	private int tm1ID,tm2ID;
	/**
	 * Web IDs are kept apart from local IDs. After the full constructor the team ones equal the
	 * local ones until their setters change them.
	 */
	private int webTm1ID,webTm2ID;
	private int webGmID;
	private String role;
	
	private int tm1Runs;
	private int tm2Runs;
	
	/**
	 * These strings start empty. setUsrGmNr and setUmp keep their fields non-null, but the scFNm
	 * and scLNm setters accept null.
	 */
	private String scFNm="", scLNm="";
	private long uploadMilliSec=0;
	private String usrGmNr="";
	private String ump="";
	
	/**
	 * Leaves the ints at 0 and gmNm, the team names, gmDt and role null.
	 */
	public GameDetails() {
		
	}
	
	/**
	 * Argument order: webGmID comes first and gmId last. Both are ints, so swapping them still
	 * compiles.
	 */
	public GameDetails(int webGmID, String gmNm, String tm1Nm, String tm2Nm, Date gmDt, 
			String tm1ShrtNm, String tm2ShrtNm, int gmSt, int tm1ID, int tm2ID, int gmId) {
		this.gmId=gmId;
		this.gmNm=gmNm;
		this.tm1Nm=tm1Nm;
		this.tm2Nm=tm2Nm;
		this.gmDt=gmDt;
		this.gmSt=gmSt;
		this.tm1ShrtNm=tm1ShrtNm;
		this.tm2ShrtNm=tm2ShrtNm;
		this.tm1ID=tm1ID;
		this.tm2ID=tm2ID;
		
		// Only the web game ID has its own argument; the web team IDs are copied from the local
		// ones.
		this.webTm1ID=tm1ID;
		this.webTm2ID=tm2ID;
		this.webGmID=webGmID;
	}
	
	public String getGmNm() {
		return gmNm;
	}
	public void setGmNm(String gmNm) {
		this.gmNm = gmNm;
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
	public int getGmSt() {
		return gmSt;
	}
	public void setGmSt(int gmSt) {
		this.gmSt = gmSt;
	}
	public int getGmId() {
		return gmId;
	}
	public void setGmId(int gmId) {
		this.gmId = gmId;
	}
	public String getTm1ShrtNm() {
		return tm1ShrtNm;
	}
	public void setTm1ShrtNm(String tm1ShrtNm) {
		this.tm1ShrtNm = tm1ShrtNm;
	}
	public String getTm2ShrtNm() {
		return tm2ShrtNm;
	}
	public void setTm2ShrtNm(String tm2ShrtNm) {
		this.tm2ShrtNm = tm2ShrtNm;
	}
	public int getTm1ID() {
		return tm1ID;
	}
	public void setTm1ID(int tm1id) {
		tm1ID = tm1id;
	}
	public int getTm2ID() {
		return tm2ID;
	}
	public void setTm2ID(int tm2id) {
		tm2ID = tm2id;
	}
	public int getWebGmID() {
		return webGmID;
	}

	public void setWebGmID(int webGmID) {
		this.webGmID = webGmID;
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

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	@Override
	public String toString() {
		// A null team name prints as "null", e.g. "null vs Tigers".
		return tm1Nm + " vs " + tm2Nm;
	}

	public int getTm1Runs() {
		return tm1Runs;
	}

	public void setTm1Runs(int tm1Runs) {
		this.tm1Runs = tm1Runs;
	}

	public int getTm2Runs() {
		return tm2Runs;
	}

	public void setTm2Runs(int tm2Runs) {
		this.tm2Runs = tm2Runs;
	}

	public String getScFNm() {
		return scFNm;
	}

	public void setScFNm(String scFNm) {
		this.scFNm = scFNm;
	}

	public String getScLNm() {
		return scLNm;
	}

	public void setScLNm(String scLNm) {
		this.scLNm = scLNm;
	}

	public long getUploadMilliSec() {
		return uploadMilliSec;
	}

	public void setUploadMilliSec(long uploadMilliSec) {
		this.uploadMilliSec = uploadMilliSec;
	}

	public String getUsrGmNr() {
		return usrGmNr;
	}

	public void setUsrGmNr(String usrGmNr) {
		// Null becomes "", so getUsrGmNr never returns null; setUmp below does the same.
		if (usrGmNr != null) {
			this.usrGmNr = usrGmNr;
		} else {
			this.usrGmNr = "";
		}	
	}

	/**
	 * @return the ump
	 */
	public String getUmp() {
		return ump;
	}

	/**
	 * @param ump the ump to set
	 */
	public void setUmp(String ump) {
		if (ump != null) {
			this.ump = ump;
		} else {
			this.ump = "";
		}	
	}
	
	
}
