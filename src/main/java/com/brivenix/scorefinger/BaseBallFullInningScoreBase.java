/*
 * Holds one inning of a game as two half-inning scores (top and bottom), together with the game
 * ID, the inning number and the IDs of the team batting first and the team pitching first. After
 * the first constructor, which only records IDs, initHalfInningsScore must be called once per side
 * to create each half, with batting and pitching IDs swapped for the bottom. The second
 * constructor takes ready-made halves and leaves both team IDs at -1. setInningsID pushes the
 * inning ID into both halves, and clone copies the halves as well.
 */
package com.brivenix.scorefinger;

// Inherit Cloneable in order to override clone().
public class BaseBallFullInningScoreBase implements Cloneable{ 
	private int inningsID;
	/**
	 * The -1 defaults mark an ID that was never given; the second constructor leaves both team IDs
	 * at -1 and inningsID at 0.
	 */
	private int inningsNr = -1;
	private int gameID = -1;
	private int firstBattingTeamID = -1;
	private int firstPitchingTeamID = -1;
	
	private BaseBallHalfInningScoreBase topHalfScore;
	private BaseBallHalfInningScoreBase bottomHalfScore;
	

	public BaseBallFullInningScoreBase(int gmID, int firstBattingTID, int firstPitchingTeamID, int inns){
		this.inningsNr = inns;
		this.gameID = gmID;
		this.firstBattingTeamID = firstBattingTID;
		this.firstPitchingTeamID = firstPitchingTeamID;
	}

	/**
	 * Team IDs are not taken here, so initHalfInningsScore on such an object would build halves
	 * with team IDs of -1.
	 */
	public BaseBallFullInningScoreBase( int gInGmID, int gInInns, BaseBallHalfInningScoreBase inng1, BaseBallHalfInningScoreBase inng2){
		this.gameID = gInGmID;
		this.topHalfScore = inng1;
		this.bottomHalfScore = inng2;
		this.inningsNr = gInInns;
	}
	
	
	public void initHalfInningsScore(int startHalfSide){
		// 1 builds the top half and any other value builds the bottom half. Example: with first
		// batting team 5 and first pitching team 8, side 1 gives a top half of (5 bats, 8
		// pitches), and side 2 gives a bottom half of (8 bats, 5 pitches) tagged 2.
		if (startHalfSide == 1){
			// First batting team bats in the top; first pitching team bats in the bottom
			topHalfScore = new BaseBallHalfInningScoreBase(gameID, firstBattingTeamID, firstPitchingTeamID, inningsNr, 1); 
		} else {
			bottomHalfScore = new BaseBallHalfInningScoreBase(gameID, firstPitchingTeamID, firstBattingTeamID, inningsNr, 2);
		}		
	}
	
	public BaseBallHalfInningScoreBase getTopHalfScore() {
		return topHalfScore;
	}
	public void setTopHalfScore(BaseBallHalfInningScoreBase topHalfScore) {
		this.topHalfScore = topHalfScore;
	}
	public BaseBallHalfInningScoreBase getBottomHalfScore() {
		return bottomHalfScore;
	}
	public void setBottomHalfScore(BaseBallHalfInningScoreBase bottomHalfScore) {
		this.bottomHalfScore = bottomHalfScore;
	}
	
	
	/**
	 * @param halfInnsSide 1 for the top half, 2 for the bottom half
	 * @return the half inning score, or null for any other side
	 */
	public BaseBallHalfInningScoreBase getHalfInningScore(int halfInnsSide){
		BaseBallHalfInningScoreBase hInng = null; 
		if (halfInnsSide == 1){
			hInng =topHalfScore;
		} else if (halfInnsSide == 2){
			hInng =bottomHalfScore;
		}
		return hInng;  
	}
	
	public int getInningsNr() {
		return inningsNr;
	}

	public int getGameID() {
		return this.gameID;
	}

	public int getInningsID() {
		return inningsID;
	}

	public void setInningsID(int innsID) {
		this.inningsID = innsID;
		// Both halves must already be set, because each one is told the new ID with no null check.
		this.bottomHalfScore.setInningsID(innsID);
		this.topHalfScore.setInningsID(innsID);
	}

	public int getFirstBattingTeamID() {
		return firstBattingTeamID;
	}

	public void setFirstBattingTeamID(int teamID) {
		this.firstBattingTeamID = teamID;
	}

	
	public int getFirstPitchingTeamID() {
		return firstPitchingTeamID;
	}

	public void setFirstPitchingTeamID(int teamID) {
		this.firstPitchingTeamID = teamID;
	}

	
	
	// BaseBallFullInningScoreBase contains two inner objects, 
	// which are not cloned otherwise.  
	@Override
	protected Object clone() throws CloneNotSupportedException { 
		// super.clone copies fields shallowly, so both halves are replaced with their own clones
		// and a null half stays null.
		BaseBallFullInningScoreBase newObjClone = (BaseBallFullInningScoreBase)super.clone(); 
		if (newObjClone.topHalfScore != null)
			newObjClone.topHalfScore = (BaseBallHalfInningScoreBase)newObjClone.topHalfScore.clone(); 
		if (newObjClone.bottomHalfScore != null)
			newObjClone.bottomHalfScore = (BaseBallHalfInningScoreBase)newObjClone.bottomHalfScore.clone(); 
		return newObjClone;  
	}    
	

}
