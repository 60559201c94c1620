package com.brivenix.scorefinger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Represents instance of a Team that plays in a baseball League.
 */
public class BaseBallTeam {

	protected String teamFullName = "";
	
	protected int teamID = -1;
	
	protected String teamShortName = "";

	private transient int numberOfPlayers = -1;
	
	private int webTeamID = -1;
	
	private String role = "";
	
	private String  scorerFN = "";
	
	private String scorerLN = "";
	
	private String city = ""; 
	
	private String state = "";
	
	private boolean coRecTeam = false;
	
	private transient int adminUserID = -1;
	
	private int devCD;
	
	protected Hashtable<Integer, BaseBallPlayer> teamMembers = new Hashtable<Integer, BaseBallPlayer>();
	
	private transient BaseBallBatterStats btStat;
	
	private transient BaseBallPitcherStats ptStat;
	
	private transient boolean isPtStatLoaded = false;
	// ################################# Table Stat ###############################
	public int won = 0;
	
	public int drawn = 0;
	
	public int canc = 0;
	
	public int rain = 0;
	
	public int lost = 0;
	
	public int pts = 0;
	
	public int played = 0;
	
	public BaseBallTeam() {

	}
	
	public BaseBallTeam(int teamID) {
		this.teamID = teamID;
	}

	
	public BaseBallTeam(String teamFullName, String teamShortName, int teamID) {
		super();
		this.teamFullName = teamFullName;
		this.teamShortName = teamShortName;
		this.teamID = teamID;
	}

	/**
	 * Gets full name of the team. The full name may refer to city name or college name 
	 * etc.
	 * @return the name of the team
	 */
	public String getTeamFullName() {
		return teamFullName;
	}

	/**
	 * Sets the full name of the team to the supplied value. 
	 * @param teamFullName the name to be set.
	 */
	public void setTeamFullName(String teamFullName) {
		this.teamFullName = teamFullName;
	}
	
	/**
	 * Gets the team identifier of the team
	 * @return team id
	 */
	public int getTeamID() {
		return teamID;
	}

	/**
	 * Sets the identifier of the team to the given value. 
	 * @param teamID the id to be set
	 */
	public void setTeamID(int teamID) {
		this.teamID = teamID;
	}
	
	/**
	 * Gets the short name of the team.
	 * @return the short name of the the team
	 */
	public String getTeamShortName() {
		return teamShortName;
	}

	/**
	 * Sets the short name of the team.
	 * @param teamShortName the short name to be set
	 */
	public void setTeamShortName(String teamShortName) {
		this.teamShortName = teamShortName;
	}

	/**
	 * Gets a collection of players who are members of this team. 
	 * @return a collection of players
	 */
	public Hashtable<Integer, BaseBallPlayer> getTeamMembers() {
		return teamMembers;
	}

	/**
	 * Sets the a collection of players who are member of this team. 
	 * @param teamMembers player collection to be set
	 */
	public void setTeamMembers(Hashtable<Integer, BaseBallPlayer> teamMembers) {
		this.teamMembers = teamMembers;
	}

	/**
	 * Adds a new player to the team. The player is identified by the
	 * specified id
	 * @param id the unique player id using which the player can be
	 * uniquely identified
	 * @param baseBallPlayer the player instance that is to be added to
	 * the team
	 */
	public void addPlayer(int id, BaseBallPlayer baseBallPlayer)	{
		teamMembers.put(new Integer(id), baseBallPlayer);
	}
	
	/**
	 * Removes an existing player from a team. The id specified uniquely
	 * identifies the player to the team.
	 * @param id the player id
	 */
	public void removePlayer(int id)	{
		teamMembers.remove(new Integer(id));
	}
	
	/**
	 * Gets the team member with the given player id.
	 * @param id the player id
	 */
	public BaseBallPlayer getPlayerForID(int id)	{
		return teamMembers.get(id);
	}
	
	/**
	 * Gets a count of how many players are enrolled to play as part of this team.
	 * @return player count
	 */
	public int getNumberOfPlayers() {
		return numberOfPlayers;
	}

	/**
	 * Sets the number of players who play as part of this team.
	 * @param numberOfPlayers
	 */
	public void setNumberOfPlayers(int numberOfPlayers) {
		this.numberOfPlayers = numberOfPlayers;
	}

	public int getWebTeamID() {
		return webTeamID;
	}

	public void setWebTeamID(int webTeamID) {
		this.webTeamID = webTeamID;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getScorerFN() {
		return scorerFN;
	}

	public void setScorerFN(String scorerFN) {
		this.scorerFN = scorerFN;
	}

	public String getScorerLN() {
		return scorerLN;
	}

	public void setScorerLN(String scorerLN) {
		this.scorerLN = scorerLN;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public int getNumOfRealPlayers() {
		
		// A null member table counts as zero rather than failing; null entries inside it are
		// skipped.
		if (teamMembers != null) {
			int numOfrealPlayers = 0;
			Set<Entry<Integer, BaseBallPlayer>> set = teamMembers.entrySet();
			
			Iterator<Entry<Integer, BaseBallPlayer>> it = set.iterator(); 
			while(it.hasNext()) {
				
				Entry<Integer, BaseBallPlayer> ent = it.next();
				BaseBallPlayer player = ent.getValue();
				// A player counts as real unless its type is exactly "T"; a null type would throw
				// here.
				if (player != null  && !player.getPlayerType().equals("T") ) {
					++numOfrealPlayers;
				}
			}
			
			return numOfrealPlayers;
		}
		return 0;
	}
	
	/**
	 * This counts by isTempPlayer() rather than by type "T", so the two counts need not add up to
	 * the table size.
	 */
	public int getNumOfTempPlayers() {
		
		if (teamMembers != null) {
			int numOfTempPlayers= 0;
			Set<Entry<Integer, BaseBallPlayer>> set = teamMembers.entrySet();
			
			Iterator<Entry<Integer, BaseBallPlayer>> it = set.iterator(); 
			while(it.hasNext()) {
				
				Entry<Integer, BaseBallPlayer> ent = it.next();
				BaseBallPlayer player = ent.getValue();
				if (player != null && player.isTempPlayer())
					++numOfTempPlayers;
			}
			
			return numOfTempPlayers;
		}
		return 0;
	}
	
	/**
	 * Returns a new list each call, so adding to or removing from it leaves the team unchanged;
	 * order follows the Hashtable and is not stable.
	 */
	public ArrayList<BaseBallPlayer> getRealPlayers() {
		
		ArrayList<BaseBallPlayer> playerList = new ArrayList<BaseBallPlayer>();
		
		if (teamMembers != null) {
			Set<Entry<Integer, BaseBallPlayer>> set = teamMembers.entrySet();
			
			Iterator<Entry<Integer, BaseBallPlayer>> it = set.iterator(); 
			while(it.hasNext()) {
				
				Entry<Integer, BaseBallPlayer> ent = it.next();
				BaseBallPlayer player = ent.getValue();
				if (player != null  && !player.getPlayerType().equals("T") ) {
					playerList.add(player);
				}
			}
		}
		
		return playerList;
	}
	
	public BaseBallBatterStats getBtStat() {
		return btStat;
	}

	public void setBtStat(BaseBallBatterStats btStat) {
		this.btStat = btStat;
	}
	public BaseBallPitcherStats getPtStat() {
		return ptStat;
	}

	public void setPtStat(BaseBallPitcherStats ptStat) {
		this.ptStat = ptStat;
	}

	/**
	 * @return the coRecTeam
	 */
	public boolean isCoRecTeam() {
		return coRecTeam;
	}

	/**
	 * @param coRecTeam the coRecTeam to set
	 */
	public void setCoRecTeam(boolean coRecTeam) {
		this.coRecTeam = coRecTeam;
	}
	
	/**
	 * Gets a text representation of this instance
	 * @return string representing this instance
	 */
	@Override
	public String toString()	{
		return new StringBuilder(String.valueOf(teamShortName)).append(" ").append(teamFullName).toString();
	}

	public int getAdminUserID() {
		return adminUserID;
	}

	public void setAdminUserID(int adminUserID) {
		this.adminUserID = adminUserID;
	}
	
	public int getDevCD() {
		return devCD;
	}

	public void setDevCD(int devCD) {
		this.devCD = devCD;
	}
	
	/**
	 * Only non-temporary players with a non-blank jersey match, so a blank jerseyNumber argument
	 * always yields null. teamMembers must not be null here, unlike the other lookups.
	 */
	public BaseBallPlayer getPlayerForJersey(String jerseyNumber)	{
		Iterator<BaseBallPlayer> teamPlayerIterator = teamMembers.values().iterator();
		
		BaseBallPlayer requiredPlayer = null;
		BaseBallPlayer player = null;
		
		while (teamPlayerIterator.hasNext())	{
			player=teamPlayerIterator.next();
			
			if (!player.isTempPlayer() && 
					player.getJerseyNumber().trim().length()>0 && 
					player.getJerseyNumber().equals(jerseyNumber)) {

				requiredPlayer=player;
				break;
			}
		}
		
		return requiredPlayer;
	}
	
	/**
	 * More than 15 temporary players is taken as the sign that duplicates are present.
	 */
	public boolean isDuplicateTmpPlayers() {		
		return getNumOfTempPlayers() > 15;
	}
	
	/**
	 * A temporary player with batting position 0 takes the number in its last name as both batting
	 * and fielding position, but only when no other temporary player already holds that batting
	 * position. A last name that is not a number throws NumberFormatException.
	 */
	public void correctTmpPlayers() {
		if (teamMembers != null) {
			
			Set<Entry<Integer, BaseBallPlayer>> set = teamMembers.entrySet();
			
			Iterator<Entry<Integer, BaseBallPlayer>> it = set.iterator(); 
			while(it.hasNext()) {
				
				Entry<Integer, BaseBallPlayer> ent = it.next();
				BaseBallPlayer player = ent.getValue();
				if (player != null  && player.isTempPlayer() && player.battingPosition == 0) {
					
					// This tmp player is wrong
					if (getTmpPlayerForBatPos(Integer.valueOf(player.lastName)) == null) {
						// This tmp player can be corrected
						player.battingPosition = Integer.valueOf(player.lastName);
						player.fieldingPosition = Integer.valueOf(player.lastName);
					}
				}
			}
		}
	}
	
	/**
	 * Batting position 0 never matches, so passing 0 always returns null.
	 */
	public BaseBallPlayer getTmpPlayerForBatPos(int batPos) {
		if (teamMembers != null) {			
			Set<Entry<Integer, BaseBallPlayer>> set = teamMembers.entrySet();
			
			Iterator<Entry<Integer, BaseBallPlayer>> it = set.iterator(); 
			while(it.hasNext()) {
				
				Entry<Integer, BaseBallPlayer> ent = it.next();
				BaseBallPlayer player = ent.getValue();
				if (player != null && player.isTempPlayer() && player.battingPosition != 0 && 
						player.battingPosition == batPos) {
					
					return player;
				}
			}
		}
		return null;
	}
	
	/**
	 * Only positive fielding positions match; passing 0 or a negative number always returns null.
	 */
	public BaseBallPlayer getTmpPlayerForFldPos(int fldPos) {
		if (teamMembers != null) {			
			Set<Entry<Integer, BaseBallPlayer>> set = teamMembers.entrySet();
			
			Iterator<Entry<Integer, BaseBallPlayer>> it = set.iterator(); 
			while(it.hasNext()) {
				
				Entry<Integer, BaseBallPlayer> ent = it.next();
				BaseBallPlayer player = ent.getValue();
				if (player != null && player.isTempPlayer() && player.fieldingPosition > 0 && 
						player.fieldingPosition == fldPos) {
					return player;
				}
			}
		}
		return null;
	}
	
	public BaseBallPlayer getRealPlayerForBatPos(int batPos) {
		if (teamMembers != null) {			
			Set<Entry<Integer, BaseBallPlayer>> set = teamMembers.entrySet();
			
			Iterator<Entry<Integer, BaseBallPlayer>> it = set.iterator(); 
			while(it.hasNext()) {
				
				Entry<Integer, BaseBallPlayer> ent = it.next();
				BaseBallPlayer player = ent.getValue();
				if (player != null && !player.isTempPlayer() && player.battingPosition != 0 && 
						player.battingPosition == batPos) {
					
					return player;
				}
			}
		}
		return null;
	}
	
	public BaseBallPlayer getRealPlayerForFldPos(int fldPos) {
		if (teamMembers != null) {			
			Set<Entry<Integer, BaseBallPlayer>> set = teamMembers.entrySet();
			
			Iterator<Entry<Integer, BaseBallPlayer>> it = set.iterator(); 
			while(it.hasNext()) {
				
				Entry<Integer, BaseBallPlayer> ent = it.next();
				BaseBallPlayer player = ent.getValue();
				if (player != null && !player.isTempPlayer() && player.fieldingPosition > 0 && 
						player.fieldingPosition == fldPos) {
					return player;
				}
			}
		}
		return null;
	}
	
	/**
	 * Maps each temporary player with batting position 0 to the temporary player whose batting
	 * position equals its last name. One whose position nobody holds is left out. Call it before
	 * removDupTmpPlayers.
	 */
	public HashMap<Integer, Integer> getDupToGoodPlayerMap() {
		
		HashMap<Integer, Integer> dupToGoodMap = new HashMap<Integer, Integer>();
		
		if (teamMembers != null) {
			
			Set<Entry<Integer, BaseBallPlayer>> set = teamMembers.entrySet();
			
			Iterator<Entry<Integer, BaseBallPlayer>> it = set.iterator(); 
			while(it.hasNext()) {
				
				Entry<Integer, BaseBallPlayer> ent = it.next();
				BaseBallPlayer player = ent.getValue();
				if (player != null  && player.isTempPlayer() && player.battingPosition == 0) {
					
					BaseBallPlayer good = getTmpPlayerForBatPos(Integer.valueOf(player.getLastName()));
					if (good != null) {
						dupToGoodMap.put(player.getPlayerID(), good.getPlayerID());
					}
				}
			}
		}		
		return dupToGoodMap;
	}
	
	/**
	 * Removal goes through the iterator so the entry set is not modified behind its back while
	 * being walked.
	 */
	public void removDupTmpPlayers() {
		
		if (teamMembers != null) {
			Set<Entry<Integer, BaseBallPlayer>> set = teamMembers.entrySet();
			
			Iterator<Entry<Integer, BaseBallPlayer>> it = set.iterator(); 
			while(it.hasNext()) {
				
				Entry<Integer, BaseBallPlayer> ent = it.next();
				BaseBallPlayer player = ent.getValue();
				
				if (player != null  && player.isTempPlayer() && player.battingPosition == 0) {
					
					it.remove();
				}
			}
		}
	}
	
	public boolean isPtStatLoaded() {
		return isPtStatLoaded;
	}

	public void setPtStatLoaded(boolean isPtStatLoaded) {
		this.isPtStatLoaded = isPtStatLoaded;
	}
	
	// ################################# Table Stat ###############################
	public int getWon() {
		return won;
	}

	/**
	 * Every setter and incrementer here recomputes played, so writing the public counters directly
	 * leaves played stale until calcTotalGames runs.
	 */
	public void setWon(int won) {
		this.won = won;
		calcTotalGames();
	}

	public int getDrawn() {
		return drawn;
	}

	public void setDrawn(int drawn) {
		this.drawn = drawn;
		calcTotalGames();
	}

	public int getCanc() {
		return canc;
	}

	public void setCanc(int canc) {
		this.canc = canc;
		calcTotalGames();
	}

	public int getPts() {
		return pts;
	}

	public void setPts(int pts) {
		this.pts = pts;
		calcTotalGames();
	}

	public int getRain() {
		return rain;
	}

	public void setRain(int rain) {
		this.rain = rain;
		calcTotalGames();
	}

	public int getLost() {
		return lost;
	}

	public void setLost(int lost) {
		this.lost = lost;
		calcTotalGames();
	}
	
	/**
	 * Computed fresh on each call, unlike played. Example: 3 won, 2 lost, 1 canc, 1 rain, 0 drawn
	 * gives 7.
	 */
	public int getTotalGames() {
		return won + lost + canc + rain + drawn;
	}
	
	public void calcTotalGames() {
		played = won + lost + canc + rain + drawn;
	}
	
	public void incrementWon() {
		++won;
		calcTotalGames();
	}
	
	public void incrementDrawn() {
		++drawn;
		calcTotalGames();
	}
	
	public void incrementCanc() {
		++canc;
		calcTotalGames();
	}
	/**
	 * Points are not part of the game total; the recompute here changes nothing in played.
	 */
	public void incrementPts(int pts) {
		this.pts += pts;
		calcTotalGames();
	}
	public void incrementRain() {
		++rain;
		calcTotalGames();
	}
	public void incrementLost() {
		++lost;
		calcTotalGames();
	}
	
}
