/*
 * Carries a message tied to a game. It can also hold inning and half numbers, a clActID, a web
 * game ID, a sub-message string, a list of further strings, and team and pitcher pitch counts.
 * Every field is public, so it can be read or written directly as well as through the accessors.
 * The two shorter constructors leave the later fields at their defaults.
 */
package com.brivenix.scorefinger;

import java.util.ArrayList;
import java.util.Date;

public class BaseBallMessage 
{
	public String subMessage;
	public int clActID;
	public Date messageDt;
	public int gameID;
	public int messageID;
	public String message;
	public int innNr;
	public int innHalfNr;
	public int webGmID;
	/**
	 * Starts as an empty list and has no accessor, so it is reached only through the public field.
	 * No constructor replaces it.
	 */
	public ArrayList<String> sbMsgLst = new ArrayList<String>();
	public int tmPC;
	public int ptPC;

	/**
	 * The no-argument constructor leaves every int at 0 and message, subMessage and messageDt
	 * null.
	 */
	public BaseBallMessage()
	{
		
	}
	
	/**
	 * innNr, innHalfNr, clActID, webGmID, tmPC and ptPC stay 0, and subMessage stays null.
	 */
	public BaseBallMessage(int messageID, int gameID, String message, Date messageDt)
	{
		this.messageID = messageID;
		this.gameID = gameID;
		this.message = message;
		this.messageDt = messageDt;
		
	}

	/**
	 * Adds the inning, half and clActID to the four-argument set. webGmID, the pitch counts and
	 * subMessage still keep their defaults.
	 */
	public BaseBallMessage(int messageID, int gameID, String message, Date messageDt,
			int innNr, int innHalfNr, int clActID)
	{
		this.messageID = messageID;
		this.gameID = gameID;
		this.message = message;
		this.messageDt = messageDt;
		this.innNr = innNr;
		this.innHalfNr = innHalfNr;
		this.clActID = clActID;
		
	}


	public int getMessageID() {
		return messageID;
	}

	public void setMessageID(int messageID) {
		this.messageID = messageID;
	}

	public int getGameID() {
		return gameID;
	}

	public void setGameID(int gameID) {
		this.gameID = gameID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getMessageDt() {
		return messageDt;
	}

	public void setMessageDt(Date messageDt) {
		this.messageDt = messageDt;
	}

	public int getInnNr() {
		return innNr;
	}

	public void setInnNr(int innNr) {
		this.innNr = innNr;
	}

	public int getInnHalfNr() {
		return innHalfNr;
	}

	public void setInnHalfNr(int innHalfNr) {
		this.innHalfNr = innHalfNr;
	}

	public int getClActID() {
		return clActID;
	}

	public void setClActID(int clActID) {
		this.clActID = clActID;
	}

	public int getWebGmID() {
		return webGmID;
	}

	public void setWebGmID(int webGmID) {
		this.webGmID = webGmID;
	}

	public String getSubMessage() {
		return subMessage;
	}

	public void setSubMessage(String subMessage) {
		this.subMessage = subMessage;
	}

	public int getTmPC() {
		return tmPC;
	}

	public void setTmPC(int tmPC) {
		this.tmPC = tmPC;
	}

	public int getPtPC() {
		return ptPC;
	}

	public void setPtPC(int ptPC) {
		this.ptPC = ptPC;
	}
}
