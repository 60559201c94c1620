/*
 * Holds one game upload as a mutable bean. It carries the local and web identifiers for the game,
 * league and two teams, the uploading user, the upload time as both a Date and a long, and the
 * game contents as raw bytes. The seven-argument constructor fills everything except the web
 * league and web team IDs, which stay 0 until their setters are called.
 */
package com.brivenix.scorefinger;

import java.util.Date;

public  class BaseBallGameTransferWrapper 
{
	private int gameUploadID;
	private int gameID;
	private int webGameID;
	private int webLgID;
	private int webTm1ID;
	private int webTm2ID;

	private int userID;
	private Date uploadDate;
	/**
	 * The constructor, getter and setter all store and return this array by reference, so later
	 * changes a caller makes to the array show through getGameData.
	 */
	private byte[] gameData;
	/**
	 * uploadMs is set independently of uploadDate, and nothing here keeps the two in agreement.
	 */
	private long uploadMs;
	
	/**
	 * The no-argument constructor leaves every int and uploadMs at 0 and leaves uploadDate and
	 * gameData null.
	 */
	public BaseBallGameTransferWrapper()
	{
		
	}
	
	public BaseBallGameTransferWrapper(
			int gameUploadID, int gameID, int webGameID, 
			int userID, Date uploadDate, byte[]	gameData,
			long uploadMs)
	{
		this.gameUploadID = gameUploadID;
		this.gameID = gameID;
		this.webGameID = webGameID;
		this.userID = userID;
		this.uploadDate = uploadDate;
		this.gameData = gameData;
		this.uploadMs = uploadMs;
	}

	public int getGameUploadID() {
		return gameUploadID;
	}

	public void setGameUploadID(int gameUploadID) {
		this.gameUploadID = gameUploadID;
	}

	public int getGameID() {
		return gameID;
	}

	public void setGameID(int gameID) {
		this.gameID = gameID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public Date getUploadDate() {
		return uploadDate;
	}

	public void setUploadDate(Date uploadDate) {
		this.uploadDate = uploadDate;
	}

	public byte[] getGameData() {
		return gameData;
	}

	public void setGameData(byte[] gameData) {
		this.gameData = gameData;
	}

	public int getWebGameID() {
		return webGameID;
	}

	public void setWebGameID(int webGameID) {
		this.webGameID = webGameID;
	}

	public long getUploadMs() {
		return uploadMs;
	}

	public void setUploadMs(long uploadMs) {
		this.uploadMs = uploadMs;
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

	public int getWebLgID() {
		return webLgID;
	}

	public void setWebLgID(int webLgID) {
		this.webLgID = webLgID;
	}
	
}
