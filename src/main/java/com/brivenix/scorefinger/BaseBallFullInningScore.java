/*
 * Holds one inning of a game as a top and a bottom half-inning score. The first constructor
 * records the two team IDs so that initHalfInningsScore can build each half with the teams swapped
 * between top and bottom; the second constructor takes ready-made halves. setInningsID needs both
 * halves to be present. clone copies both halves so the copy can be changed on its own.
 */
package com.brivenix.scorefinger;

public class BaseBallFullInningScore implements Cloneable {
	
	private int inningsID;
	private int inningsNr = -1;
	private int gameID = -1;

	private int firstBattingTeamID = -1;
	private int firstPitchingTeamID = -1;
	
	private BaseBallHalfInningScore topHalfScore;
	private BaseBallHalfInningScore bottomHalfScore;

	public BaseBallFullInningScore(int gameID, int firstBattingTeamID,
			int firstPitchingTeamID, int inningsNr) {
		this.inningsNr = inningsNr;
		this.gameID = gameID;
		this.firstBattingTeamID = firstBattingTeamID;
		this.firstPitchingTeamID = firstPitchingTeamID;

	}
	
	/**
	 * firstBattingTeamID and firstPitchingTeamID stay -1 here, so calling initHalfInningsScore
	 * after this constructor would pass -1 team IDs.
	 */
	public BaseBallFullInningScore(int gameID, int inningsNr, BaseBallHalfInningScore topHalfScore, BaseBallHalfInningScore bottomHalfScore) {
		this.gameID = gameID;
		this.topHalfScore = topHalfScore;
		this.bottomHalfScore = bottomHalfScore;
		this.inningsNr = inningsNr;
	}

	/**
	 * A value of 1 builds the top half with the first batting team passed first. Any other value
	 * builds the bottom half with the two IDs reversed and passes 2 as the half number.
	 */
	public void initHalfInningsScore(int inningsHalfNr) {

		if (inningsHalfNr == 1) {
			this.topHalfScore = new BaseBallHalfInningScore(gameID,
					firstBattingTeamID, firstPitchingTeamID, inningsNr, 1, -1 , -1);
		} else {
			this.bottomHalfScore = new BaseBallHalfInningScore(gameID,
					firstPitchingTeamID, firstBattingTeamID,
					inningsNr, 2, -1, -1);
		}
	}

	public BaseBallHalfInningScore getTopHalfScore() {
		return topHalfScore;
	}

	public void setTopHalfScore(BaseBallHalfInningScore topHalfInnings) {
		this.topHalfScore = topHalfInnings;
	}

	public BaseBallHalfInningScore getBottomHalfScore() {
		return bottomHalfScore;
	}

	public void setBottomHalfScore(BaseBallHalfInningScore bottomHalfInnings) {
		this.bottomHalfScore = bottomHalfInnings;
	}
	
	public BaseBallHalfInningScore getHalfInningScore(int halfNr) {
		// Any half number other than 1 or 2 gives null.
		return (halfNr == 1) ? topHalfScore: ((halfNr == 2) ? bottomHalfScore : null);
	}

	public int getInningsNr() {
		return inningsNr;
	}
	public int getGameID() {
		return gameID;
	}
	public int getInningsID() {
		return inningsID;
	}
	
	public void setInningsID(int inningsID) {
		
		this.inningsID = inningsID;
		// Both halves must be non-null here. Otherwise a NullPointerException is thrown after
		// inningsID has been set on this object but not on the halves.
		this.bottomHalfScore.setInningsID(inningsID);
		this.topHalfScore.setInningsID(inningsID);
	}

	public int getFirstBattingTeamID() {
		return firstBattingTeamID;
	}

	public void setFirstBattingTeamID(int firstBattingTeamID) {
		this.firstBattingTeamID = firstBattingTeamID;
	}

	public int getFirstPitchingTeamID() {
		return firstPitchingTeamID;
	}

	public void setFirstPitchingTeamID(int firstPitchingTeamID) {
		this.firstPitchingTeamID = firstPitchingTeamID;
	}
	
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		
		BaseBallFullInningScore cl = (BaseBallFullInningScore) super.clone();
		if (cl.topHalfScore != null) {
			cl.topHalfScore = (BaseBallHalfInningScore) cl.topHalfScore.clone();
		}
		if (cl.bottomHalfScore != null) {
			cl.bottomHalfScore = (BaseBallHalfInningScore) cl.bottomHalfScore.clone();
		}
		
		return cl;
	}

}
