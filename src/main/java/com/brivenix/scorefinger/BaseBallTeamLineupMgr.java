package com.brivenix.scorefinger;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Manages the line up of a team. Contains collection of lineup objects. Also contains objects
 * to allow calculation of batting and fielding order of team. 
 */

public class BaseBallTeamLineupMgr {

	protected int teamID = -1;
	protected int gameID = -1;
	protected int lineupGroupID = -1;
	/**
	 * lineupTable is keyed by player ID; battingOrder and fieldingLineup map a position to a
	 * player ID and are rebuilt from lineupTable. When two lineups share a position, the last one
	 * configured wins.
	 */
	protected Hashtable<Integer, BaseBallTeamLineup> lineupTable = new Hashtable<Integer, BaseBallTeamLineup>();
	protected Hashtable<Integer, Integer> battingOrder = new Hashtable<Integer, Integer>();
	protected Hashtable<Integer, Integer> fieldingLineup = new Hashtable<Integer, Integer>();
	
	/**
	 * Creates a lineup manager for the given game and team
	 * @param gameID
	 * @param teamID
	 */
	public BaseBallTeamLineupMgr(int gameID, int teamID) {
		super();
		this.teamID = teamID;
		this.gameID = gameID;
	}
	
	/**
	 * Gets the unique ID of the team to which the lineup manager represents
	 * @return the team ID
	 */
	public int getTeamID() {
		return teamID;
	}

	/**
	 * Sets the team ID of the team to which the lineup belongs
	 * @param teamID the team ID
	 */
	public void setTeamID(int teamID) {
		this.teamID = teamID;
	}

	/**
	 * Sets the lineup table for the manager. The lineup table contains batter.
	 * ID as key to the table
	 * @param lineupTable the lineup table
	 */
	public void setLineupTable(Hashtable<Integer, BaseBallTeamLineup> lineupTable)	{
		
		// The given table is kept by reference, not copied, and both position maps and
		// lineupGroupID are reset before they are rebuilt.
		this.lineupTable = lineupTable;
		Enumeration<BaseBallTeamLineup> lineupTableEnumeration = lineupTable.elements();
		
		//reset the batting order hashtable
		battingOrder = new Hashtable<Integer, Integer>();
		//reset the fielding lineup hashtable
		fieldingLineup = new Hashtable<Integer, Integer>();
		
		lineupGroupID = -1;
		
		//Set the batting order and fielding lineup
		while (lineupTableEnumeration.hasMoreElements())	{
			configLineup(lineupTableEnumeration.nextElement());
		}
	}
	
	/**
	 * Adds a lineup to the team, keyed by its player ID.
	 * If an lineup is already present for a particular player ID it is simply overwritten
	 * @param lineup
	 */
	public void addLineup(BaseBallTeamLineup lineup)	{
		//add to the lineup table
		lineupTable.put(lineup.getPlayerID(), lineup);
		configLineup(lineup);
	}
	
	/**
	 * A position of -1 means the lineup holds no slot, so it is left out of that map.
	 */
	public void configLineup(BaseBallTeamLineup lineup) {
		if (lineup.getBattingPos()!=-1)
			battingOrder.put(lineup.getBattingPos(), lineup.getPlayerID());
		
		if (lineup.getFieldingPos()!=-1)
			fieldingLineup.put(lineup.getFieldingPos(), lineup.getPlayerID());
	}
	
	/**
	 * Gets the player ID at a particular batting position.
	 * @param position the position number for which the player ID is to be retreived
	 * @return the player ID at the particular position
	 */
	public int getPlayerIDForBattingPos(int position)	{
		// Throws NullPointerException when no player holds that batting position; getLineupForPos
		// returns null in that case instead.
		return battingOrder.get(new Integer(position)).intValue();
	}
	
	/**
	 * Gets the player ID at a particular fielding position.
	 * @param position the position number for which the player ID is to be retreived
	 * @return the player ID at the particular position, or -1 if none
	 */
	public int getPlayerIDForFieldingPos(int position)	{
		
		Integer fpos = fieldingLineup.get(new Integer(position));
		if (fpos != null) return fpos.intValue();
		return -1;
	}
	
	/**
	 * Gets the lineup object associated with a player. 
	 * @param playerID
	 * @return a lineup instance corresponding to a particular player ID
	 */
	public BaseBallTeamLineup getLineupForPlayer(int playerID)	{
		return lineupTable.get(playerID);
	}
	
	/**
	 * Removes the lineup entry for the particular player ID
	 * @param playerID
	 */
	public void removeLineupForPlayer(int playerID)	{
		// When the lineup's position slot already belongs to another player, that player's entry
		// is removed as well.
		BaseBallTeamLineup lineup = lineupTable.get(playerID);
		if (lineup != null) {
			//Remove the entry from the batting lineup table
			if (lineup.getBattingPos()!=-1)
				battingOrder.remove(lineup.getBattingPos());
			
			// Remove the entry from the fielding lineup
			if (lineup.getFieldingPos()!=-1)
				fieldingLineup.remove(lineup.getFieldingPos());
		}
		// Remove the entry from the lineup table
		lineupTable.remove(playerID);
	}

	public int getLineupGroupID() {
		return lineupGroupID;
	}

	public void setLineupGroupID(int lineupID) {
		this.lineupGroupID = lineupID;
	}
	
	public Hashtable<Integer, BaseBallTeamLineup> getLineupTable() {
		return lineupTable;
	}

	public Hashtable<Integer, Integer> getBattingOrder() {
		return battingOrder;
	}

	public void setBattingOrder(Hashtable<Integer, Integer> battingOrder) {
		this.battingOrder = battingOrder;
	}

	public Hashtable<Integer, Integer> getFieldingLineup() {
		return fieldingLineup;
	}

	public void setFieldingLineup(Hashtable<Integer, Integer> fieldingLineup) {
		this.fieldingLineup = fieldingLineup;
	}
	
	public void removeFromBattingLineup(int playerID) {
		BaseBallTeamLineup lineup = lineupTable.get(playerID);
		
		if (lineup == null)
			return;
		
		// The position is cleared to -1 after the entry is removed, so a later setLineupTable call
		// will not put the player back.
		if (lineup.getBattingPos() == -1)
			return;
		
		//Remove the entry from the batting lineup table
		battingOrder.remove(lineup.getBattingPos());
		// Reset batting position
		lineup.setBattingPos(-1);
	}
	public void removeFromFieldingLineup(int playerID) {
		BaseBallTeamLineup lineup = lineupTable.get(playerID);
		
		if (lineup == null)
			return;
		
		if (lineup.getFieldingPos() == -1)
			return;
		
		
		// Remove the entry from the fielding lineup
		fieldingLineup.remove(lineup.getFieldingPos());
		// Reset fielding position
		lineup.setFieldingPos(-1);
	}
	
	public BaseBallTeamLineup getLineupForPos(int battingPos) {
		Integer i = battingOrder.get(battingPos);
		// Player IDs of 0 or below are treated as an empty slot.
		if (i != null && i.intValue() > 0) {
			BaseBallTeamLineup lp = lineupTable.get(i);
			if (lp != null)
				return lp;
		}
		
		return null;
	}
	
	public BaseBallTeamLineup getLineupForFldPos(int fldPos) {
		Integer i = fieldingLineup.get(fldPos);
		if (i != null && i.intValue() > 0) {
			BaseBallTeamLineup lp = lineupTable.get(i);
			if (lp != null)
				return lp;
		}
		
		return null;
	}
	
	/**
	 * Every position at or above batPos moves down by one, including batPos itself, so the player
	 * there collides with the one below. The maps are then rebuilt, and only one player is kept
	 * per position.
	 */
	public void moveBatPosUp(int batPos) {
		// Get the lineup table
		Enumeration<BaseBallTeamLineup> lineupTableEnumeration = lineupTable.elements();
		// Go through the full lineup table
		while (lineupTableEnumeration.hasMoreElements()) {
			BaseBallTeamLineup lineup = lineupTableEnumeration.nextElement();
			
			if (lineup.getBattingPos() >= batPos) {
				// Change this batting position into one less
				lineup.setBattingPos(lineup.getBattingPos()-1);
			}
		}
		// re-adjust lineup
		setLineupTable(lineupTable);
	}
	
	/**
	 * Only lineups with batting position 0 or more are checked. Any exception, such as a player
	 * missing from the team, is swallowed, and the result is then false.
	 */
	public boolean isTmpPlayersExist(BaseBallTeam team) {
		try {
			// Get the lineup table
			Enumeration<BaseBallTeamLineup> lineupTableEnumeration = lineupTable.elements();
			// Go through the full lineup table
			while (lineupTableEnumeration.hasMoreElements()) {
				BaseBallTeamLineup lineup = lineupTableEnumeration.nextElement();
				if (lineup.getBattingPos() >= 0) {
					BaseBallPlayer player = team.getPlayerForID(lineup.getPlayerID());
					
					if (player.playerType.equals("T")) 
						return true;
				}
			}
		} catch(Exception ex) { }
		return false;
	}

}
