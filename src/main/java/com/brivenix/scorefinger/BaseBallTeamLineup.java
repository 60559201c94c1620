package com.brivenix.scorefinger;

/**
 * Represents lineup of a team. Each lineup represents a single player position
 * in the batting and fielding team.
 */
public class BaseBallTeamLineup implements Cloneable, Comparable<BaseBallTeamLineup> {

	public int teamID;
	
	public int gameID;
	
	public int playerID;
	
	public int battingPos;

	public int fieldingPos;
	
	public int lineupID = -1;
	
	public int lineupGroupID = -1;
	
	public int pitchCount = 0;
	
	public int runnerID;
	
	public String skipBatter = "";
	
	/**
	 * Creates a new lineup instance with given parameters. All the members of the lineup are set
	 * @param teamID the unique ID of the team
	 * @param gameID the unique id of the game
	 * @param playerID the unique id of the player
	 * @param battingPos the batting position at which the player is placed
	 * @param fieldingPos the fielding position at which the player is placed
	 * @param lineupID the lineup number
	 * @param runnerID the ID of the runner
	 */
	public BaseBallTeamLineup(int teamID, int gameID, int playerID, int battingPos, int fieldingPos, int lineupID,
                              int runnerID, String skipBatter) {
		super();
		this.teamID = teamID;
		this.gameID = gameID;
		this.playerID = playerID;
		this.battingPos = battingPos;
		this.fieldingPos = fieldingPos;
		this.lineupID = lineupID;
		this.runnerID = runnerID;
		this.skipBatter = skipBatter;
	}

	/**
	 * lineupID keeps its default of -1, and lineupGroupID is -1 in both constructors.
	 */
	public BaseBallTeamLineup(int teamID, int gameID, int playerID, int battingPos, int fieldingPos,
                              int runnerID, String skipBatter) {
		super();
		this.teamID = teamID;
		this.gameID = gameID;
		this.playerID = playerID;
		this.battingPos = battingPos;
		this.fieldingPos = fieldingPos;
		this.runnerID = runnerID;
		this.skipBatter = skipBatter;
	}

	/**
	 * Gets the unique ID of the team to which lineup corresponds
	 * @return the unique ID of the team
	 */
	public int getTeamID() {
		return teamID;
	}

	/**
	 * Sets the unique ID of the team to which lineup corresponds
	 * @param teamID the team ID
	 */
	public void setTeamID(int teamID) {
		this.teamID = teamID;
	}

	/**
	 * Gets the unique ID of the game, with which the lineup is associated
	 * @return the game ID associated with the lineup
	 */
	public int getGameID() {
		return gameID;
	}

	/**
	 * Sets the unique ID of the game to which the lineup is associated
	 * @param gameID the ID of the game
	 */
	public void setGameID(int gameID) {
		this.gameID = gameID;
	}

	/**
	 * Gets the player ID associated with the lineup. A lineup is actually
	 * the representation of a player in a game
	 * @return the ID of the player associated with the game
	 */
	public int getPlayerID() {
		return playerID;
	}

	/**
	 * Sets the player ID for the lineup
	 * @param playerID the ID of the player associated with the lineup
	 */
	public void setPlayerID(int playerID) {
		this.playerID = playerID;
	}

	/**
	 * Gets the batting position of the lineup. This field tells the position at 
	 * which the player is batting
	 * @return the batting position of the lineup
	 */
	public int getBattingPos() {
		return battingPos;
	}

	/**
	 * Sets the batting position of the lineup
	 * @param battingPos the batting position of the lineup
	 */
	public void setBattingPos(int battingPos) {
		this.battingPos = battingPos;
	}

	/**
	 * Gets the fielding position of the player. This field
	 * denotes the position at which a particular player will be fielding
	 * @return the fielding position of the player
	 */
	public int getFieldingPos() {
		return fieldingPos;
	}

	/**
	 * Sets the fielding position of the player
	 * @param fieldingPos the fielding position of the player in the field
	 * of the game
	 */
	public void setFieldingPos(int fieldingPos) {
		this.fieldingPos = fieldingPos;
	}
	
	/**
	 * Gets the lineup number
	 * @return the lineup number
	 */
	public int getLineupID() {
		return lineupID;
	}
	
	/**
	 * Sets the lineup number
	 * @param value the lineup number
	 */
	public void setLineupID(int value) {
		this.lineupID = value;
	}

	
	public int getLineupGroupID() {
		return lineupGroupID;
	}

	public void setLineupGroupID(int lineupGroupID) {
		this.lineupGroupID = lineupGroupID;
	}
		
	public int getPitchCount() {
		return pitchCount;
	}

	public void setPitchCount(int pitchCount) {
		this.pitchCount = pitchCount;
	}
	
	public void addPitch(int p) {
		this.pitchCount += p;
	}
	
	/**
	 * Nothing stops the count from going below zero.
	 */
	public void substractPitch(int p) {
		this.pitchCount -= p;
	}

	public int getRunnerID() {
		return runnerID;
	}

	public void setRunnerID(int runnerID) {
		this.runnerID = runnerID;
	}
	
	/**
	 * A null skipBatter reads back as "", while the field itself may still hold null.
	 */
	public String getSkipBatter() {
		return skipBatter != null ? skipBatter : "";
	}

	public void setSkipBatter(String skipBatter) {
		this.skipBatter = skipBatter;
	}

	/**
	 * Orders by ascending batting position. The subtraction is exact only while positions stay far
	 * from the int limits, which holds for small values such as -1 through 9.
	 */
	@Override
	public int compareTo(BaseBallTeamLineup o) {
		int batPos = o.getBattingPos();
		
		return battingPos - batPos;
	}

}
