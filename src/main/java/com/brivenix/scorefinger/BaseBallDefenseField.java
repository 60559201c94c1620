/*
 * Maps the ten fielding positions, numbered 1 to 10 as listed above getPlayerIDByFieldPos, to
 * player IDs for one defensive alignment, with -1 meaning no player. The position-number accessors
 * and replacePlayer let substitutions be applied either by player or by position. clone gives an
 * independent copy that can be changed without touching the source.
 */
package com.brivenix.scorefinger;

public class BaseBallDefenseField implements Cloneable {
	public BaseBallDefenseField(int inningsID) {
		super();
		this.inningsID = inningsID;
	}
	
	/**
	 * Fills each position by asking the lineup manager for the player at that position number.
	 * inningsID and defenseFieldID keep their default of -1 here.
	 */
	public BaseBallDefenseField(int inningsID, int defenseTeamID,
			BaseBallTeamLineupMgr bbLineupMgr) {	
		super();
		
		
		this.setPitcher(bbLineupMgr.getPlayerIDForFieldingPos(1));
		this.setFirstBaseman(bbLineupMgr.getPlayerIDForFieldingPos(3));
		this.setSecondBaseman(bbLineupMgr.getPlayerIDForFieldingPos(4));
		this.setThirdBaseman(bbLineupMgr.getPlayerIDForFieldingPos(5));
		this.setShortStop(bbLineupMgr.getPlayerIDForFieldingPos(6));
		this.setRightFielder(bbLineupMgr.getPlayerIDForFieldingPos(9));
		this.setCenterFielder(bbLineupMgr.getPlayerIDForFieldingPos(8));
		this.setLeftFielder(bbLineupMgr.getPlayerIDForFieldingPos(7));
		
		this.setCatcher(bbLineupMgr.getPlayerIDForFieldingPos(2));
		this.setRover(bbLineupMgr.getPlayerIDForFieldingPos(10));
		
		this.defenseTeamID=defenseTeamID;
		
	}

	/**
	 * These are player IDs per position. -1 means the slot is empty, and it is also what the
	 * lookups return when nothing matches.
	 */
	private int pitcher = -1;
	private int firstBaseman = -1;
	private int secondBaseman = -1;
	private int shortStop = -1;
	private int thirdBaseman = -1;
	private int rightFielder = -1;
	private int centerFielder = -1;
	private int leftFielder = -1;
	private int catcher = -1;
	private int rover = -1;
	
	
	/**
	 * These identifiers are kept alongside the alignment; the position lookups never read them.
	 */
	private int defenseTeamID=-1;
	
	private int inningsID=-1;
	private int defenseFieldID=-1;

	public int getCatcher() {
		return catcher;
	}

	public void setCatcher(int catcher) {
		this.catcher = catcher;
	}

	public int getPitcher() {
		return pitcher;
	}

	public void setPitcher(int pitcher) {
		this.pitcher = pitcher;
	}

	public int getFirstBaseman() {
		return firstBaseman;
	}

	public void setFirstBaseman(int firstBaseman) {
		this.firstBaseman = firstBaseman;
	}

	public int getSecondBaseman() {
		return secondBaseman;
	}

	public void setSecondBaseman(int secondBaseman) {
		this.secondBaseman = secondBaseman;
	}

	public int getShortStop() {
		return shortStop;
	}

	public void setShortStop(int shortStop) {
		this.shortStop = shortStop;
	}

	public int getThirdBaseman() {
		return thirdBaseman;
	}

	public void setThirdBaseman(int thirdBaseman) {
		this.thirdBaseman = thirdBaseman;
	}

	public int getRightFielder() {
		return rightFielder;
	}

	public void setRightFielder(int rightFielder) {
		this.rightFielder = rightFielder;
	}

	public int getCenterFielder() {
		return centerFielder;
	}

	public void setCenterFielder(int centerFielder) {
		this.centerFielder = centerFielder;
	}

	public int getLeftFielder() {
		return leftFielder;
	}

	public void setLeftFielder(int leftFielder) {
		this.leftFielder = leftFielder;
	}
	
	public int getDefenseTeamID() {
		return defenseTeamID;
	}

	public void setDefenseTeamID(int defenseTeamID) {
		this.defenseTeamID = defenseTeamID;
	}
	

	// Field positions: 1 pitcher, 2 catcher, 3 1st baseman, 4 2nd baseman, 5 3rd baseman,
	// 6 shortstop, 7 left fielder, 8 center fielder, 9 right fielder, 10 rover

	public int getPlayerIDByFieldPos(int fieldPos) {
		// Position numbers outside 1 to 10 match no case and return -1.
		int playerID = -1;

		switch (fieldPos) {
		case 1:
			playerID = pitcher;
			break;
		case 2:
			playerID = catcher;
			break;
		case 3:
			playerID = firstBaseman;
			break;
		case 4:
			playerID = secondBaseman;
			break;
		case 5:
			playerID = thirdBaseman;
			break;
		case 6:
			playerID = shortStop;
			break;
		case 7:
			playerID = leftFielder;
			break;
		case 8:
			playerID = centerFielder;
			break;
		case 9:
			playerID = rightFielder;
			break;
		case 10:
			playerID = rover;
			break;
		}
		return playerID;
	}
	
	public int getFieldingPosOfPlayer(int playerID) {
		
		
			
			// Checks positions in a fixed order and returns the first match, so if one ID sits in
			// two slots, the earlier-checked slot wins. Passing -1 returns the first empty slot
			// found, for example 1 when no pitcher is set. An ID that is not on the field gives
			// -1.
			return (playerID == pitcher) ? 1: (playerID == firstBaseman) ? 3 :
				(playerID == secondBaseman) ? 4: (playerID == shortStop) ? 6: 
					(playerID == thirdBaseman) ? 5: (playerID == rightFielder) ? 9: 
						(playerID == centerFielder) ? 8:	(playerID == leftFielder) ? 7: 
							(playerID == catcher) ? 2:	(playerID == rover) ? 10 :-1;
			
	}
	
	public void setPlayerIDForFieldingPos(int fieldPos, int playerID) {

		// Numbers outside 1 to 10 fall through the switch and leave every slot unchanged.
		switch (fieldPos) {
		case 1:
			pitcher = playerID;
			break;
		case 2:
			catcher = playerID;
			break;
		case 3:
			firstBaseman = playerID;
			break;
		case 4:
			secondBaseman = playerID;
			break;
		case 5:
			thirdBaseman = playerID;
			break;
		case 6:
			shortStop = playerID;
			break;
		case 7:
			leftFielder = playerID;
			break;
		case 8:
			centerFielder = playerID;
			break;
		case 9:
			rightFielder = playerID;
			break;
		case 10:
			rover = playerID;
			break;
		}

	}

	public int getInningsID() {
		return inningsID;
	}

	public void setInningsID(int inningsID) {
		this.inningsID = inningsID;
	}

	public int getDefenseFieldID() {
		return defenseFieldID;
	}

	public void setDefenseFieldID(int defenseFieldID) {
		this.defenseFieldID = defenseFieldID;
	}

	public int getRover() {
		return rover;
	}

	public void setRover(int rover) {
		this.rover = rover;
	}

	/**
	 * Lists the ten player IDs but not the team, innings or field IDs.
	 */
	@Override
	public String toString() {
		return "pitcher=" + pitcher + " firstBaseman=" + firstBaseman
				+ " secondBaseman=" + secondBaseman + " shortStop="
				+ shortStop + " thirdBaseman=" + thirdBaseman
				+ " rightFielder=" + rightFielder + " centerFielder="
				+ centerFielder + " leftFielder=" + leftFielder + " catcher="
				+ catcher + " rover=" + rover;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// shallow copy is enough as all fields are primitives
		return (BaseBallDefenseField) super.clone();
	}

	/**
	 * Looks up the outgoing player's position and puts the incoming player there. Only the first
	 * matching position changes, and a player not on the field leaves the alignment as it is.
	 */
	public void replacePlayer(int playerIDToSubstitute,
			int playerIDSubstituted) {
		int fieldingPos=getFieldingPosOfPlayer(playerIDToSubstitute);
		
		if (fieldingPos != -1) setPlayerIDForFieldingPos(fieldingPos, playerIDSubstituted);
		
	}
	
}
