package com.brivenix.scorefinger;

import java.util.ArrayList;

/**
 * One recorded action in a half inning. Every ID starts at -1 until it is assigned, and the steps
 * of the action are kept in actionDetailList.
 */
public class BaseBallAction {
	public int actionID = -1;
	public int inningsID = -1;
	public int offenseFieldID = -1;
	public int defenseFieldID = -1;
	public int pitcherID = -1;
	public int inningsNr = -1;
	public int inningsHalfNr = -1;
	public int btrID=-1;
	// tm = pitch count entered manually for the pitcher;
	// pt = pitch count determined automatically
	public int cTmPC=0; 
	public int cPtPC=0;
	/**
	 * These two fields are transient, so serialization leaves them out.
	 */
	public transient long sqNr=0;
	public transient int gmID=-1;
	
	public String actionType = ""; // FOR sub actions: type of action (eg hit, rbi);
									// for nonbatterRe: pch/po;

	public ArrayList<BaseBallActionDetail> actionDetailList = new ArrayList<BaseBallActionDetail>(); 
	public BaseBallHalfInningScore bbHalfInnings;
	
	public BaseBallAction(int inningsID, int offenseFieldID, int defenseFieldID, int pitcherID, String actionType, 
					BaseBallHalfInningScore bbHalfInnings, int btrID) {
		super();
		this.inningsID = inningsID;
		this.offenseFieldID = offenseFieldID;
		this.defenseFieldID = defenseFieldID;
		this.pitcherID = pitcherID;
		this.actionType = actionType;
		this.bbHalfInnings = bbHalfInnings;
		this.btrID=btrID;
	}	
	
}
