/*
 * Carries request parameters: a start date, a scorer ID and team ID, and a list of game upload IDs
 * that addGameUploadID appends to.
 */
package com.brivenix.scorefinger;

import java.util.ArrayList;
import java.util.Date;

public class BaseBallDownloadablesReq {

	private Date fromDate;
	private ArrayList<Integer> currGameUploadIDList = new ArrayList<Integer>();
	private int teamID;
	private int scorerID;

	
	public BaseBallDownloadablesReq() {
		
	}
	
	/**
	 * teamID is not taken here and stays 0. The list passed in is kept by reference, not copied.
	 */
	public BaseBallDownloadablesReq(Date fromDate,
			ArrayList<Integer> currGameUploadIDList, int scorerID) {
		super();
		this.fromDate = fromDate;
		this.currGameUploadIDList = currGameUploadIDList;
		this.scorerID = scorerID;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public ArrayList<Integer> getCurrGameUploadIDList() {
		return currGameUploadIDList;
	}

	public void setCurrGameUploadIDList(ArrayList<Integer> currGameUploadIDList) {
		this.currGameUploadIDList = currGameUploadIDList;
	}

	public int getScorerID() {
		return scorerID;
	}

	public void setScorerID(int scorerID) {
		this.scorerID = scorerID;
	}
	

	
	/**
	 * Appends to whichever list is current, so a list handed in through the constructor or the
	 * setter also grows.
	 */
	public void addGameUploadID(int gameUploadID) {
		this.currGameUploadIDList.add(gameUploadID);
		
	}

	public int getTeamID() {
		return teamID;
	}

	public void setTeamID(int teamID) {
		this.teamID = teamID;
	}

}
