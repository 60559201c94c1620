/*
 * Holds one detail entry of a scored action: the offensive and defensive player, a type code, a
 * base number, a free-text description built up by prepending, and a list of named support values.
 * Its fields are public and also reachable through getters and setters, so either path changes the
 * same state. IDs and base numbers default to -1 until assigned.
 */
package com.brivenix.scorefinger;

import java.util.ArrayList;

public class  BaseBallActionDetail implements Cloneable{
	
	public int actionID=-1;
	public int actionDetailID=-1;
	public int offensePlayerID = -1;
	public int defensePlayerID = -1;

	public int baseNr = -1; // current base (batter goes to 1st to 4th before scoring)
	public String actionDetailType = ""; // P1, So1, K (strikeout), HR), callcode if joint
	public ArrayList<BaseBallActionSupport> actionSupportList = new ArrayList<BaseBallActionSupport>();
	
	public String detDesc="";
	
	public String ballPos = "";
	public int outBaseNr = -1; // -1 for batters
	
	public int substID=-1;
	
	/**
	 * Leaves baseNr at its default of -1; the four-argument constructor sets it as well.
	 */
	public BaseBallActionDetail(int offensePlayerID, int defensePlayerID,
			String actionDetailType) {
		super();
		this.offensePlayerID = offensePlayerID;
		this.defensePlayerID = defensePlayerID;
		this.actionDetailType = actionDetailType;
	}
	
	public BaseBallActionDetail(int offensePlayerID, int defensePlayerID,
			String actionDetailType, int baseNr) {
		super();
		this.offensePlayerID = offensePlayerID;
		this.defensePlayerID = defensePlayerID;
		this.actionDetailType = actionDetailType;
		this.baseNr = baseNr;
	}
	
	
	/**
	 * Object.clone copies fields one by one, so a clone shares the same actionSupportList object
	 * with its source, and adding to one list shows up in the other.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public int getActionID() {
		return actionID;
	}
	public void setActionID(int actionDetailID) {
		this.actionID = actionDetailID;
	}
	public int getActionDetailID() {
		return actionDetailID;
	}
	public void setActionDetailID(int actionDetailID) {
		this.actionDetailID = actionDetailID;
	}
	public int getOffensePlayerID() {
		return offensePlayerID;
	}
	public void setOffensePlayerID(int offensePlayerID) {
		this.offensePlayerID = offensePlayerID;
	}
	public int getDefensePlayerID() {
		return defensePlayerID;
	}
	public void setDefensePlayerID(int defensePlayerID) {
		this.defensePlayerID = defensePlayerID;
	}

	public String getActionDetailType() {
		return actionDetailType;
	}
	public void setActionDetailType(String actionDetailType) {
		this.actionDetailType = actionDetailType;
	}

	public int getBaseNr() {
		return baseNr;
	}
	public void setBaseNr(int baseNr) {
		this.baseNr = baseNr;
	}
	
	public ArrayList<BaseBallActionSupport> getActionSupportList() {
		return actionSupportList;
	}

	/**
	 * A null argument is replaced by a fresh empty list, so this setter never leaves
	 * actionSupportList null.
	 */
	public void setActionSupportList(
			ArrayList<BaseBallActionSupport> actionSupportList) {
		
		if (actionSupportList != null) {
			this.actionSupportList = actionSupportList;
			return;
		}
		
		this.actionSupportList = new ArrayList<BaseBallActionSupport>();
	}
	
	public String getDetDesc() {
		return detDesc;
	}
	public void setDetDesc(String detDesc) {
		this.detDesc = detDesc;
	}
	
	/**
	 * New text goes in front, joined by a dash: with detDesc "1B" and changeDesc "E6" the result
	 * is "E6-1B". An empty detDesc just takes the new text.
	 */
	public void addDetDesc(String changeDesc) {
		if (detDesc.equals("")) {
			detDesc=changeDesc;
		} else {
			detDesc=changeDesc+"-"+detDesc;
		}
		
	}
	public String getBallPos() {
		return ballPos;
	}
	public void setBallPos(String ballPos) {
		this.ballPos = ballPos;
	}
	public int getOutBaseNr() {
		return outBaseNr;
	}
	public void setOutBaseNr(int playerJumpsOverOldBase) {
		this.outBaseNr = playerJumpsOverOldBase;
	}
	
	public int getSubstID() {
		return substID;
	}
	public void setSubstID(int substID) {
		this.substID = substID;
	}
	
}
