/*
 * Tracks which player ID sits at home and on each of first to third base for one offensive side in
 * an innings, with a second set of "orig" IDs kept for bases 1 to 3. Base numbers run 0 for home
 * and 1 to 3 for the bases. Lookups by base number go through switch statements. Lookups by player
 * check home, then first, second and third, and return -1 when nothing matches. Force checks
 * combine getBaseOfPlayer with getFirstVacantAfterHome, and replacePlayer rewrites both ID sets.
 */
package com.brivenix.scorefinger;

public class BaseBallOffenseField implements Cloneable {
	protected int offenseFieldID;
	protected int offenseTeamID;
	protected int currBattingPos;

	// A base ID of -1 means the base is empty.
	protected int homeBasePlayerID = -1;
	protected int firstBasePlayerID = -1;
	protected int secondBasePlayerID = -1;
	protected int thirdBasePlayerID = -1;

	// Original player IDs per base
	protected int firstBaseOrigID = -1;
	/**
	 * There is no orig field for home, so getBaseOfOrigPlayer compares base 0 against the live
	 * homeBasePlayerID instead.
	 */
	protected int secondBaseOrigID = -1;
	protected int thirdBaseOrigID = -1;

	protected int inningsID;

	public BaseBallOffenseField(int inningsID) {
		this.inningsID = inningsID;
	}

	/**
	 * Returns the lowest empty base from 1 to 3, or 4 when all three are filled; home is never
	 * considered. Example: first filled and second empty gives 2.
	 */
	public int getFirstVacantAfterHome() {
		if (firstBasePlayerID == -1) {
			return 1;
		} else if (secondBasePlayerID == -1) {
			return 2;
		} else if (thirdBasePlayerID == -1) {
			return 3;
		} else {
			return 4;
		}
	}

	/**
	 * A runner is forced when every base from first up to his own is filled, that is, when the
	 * first vacant base is at or beyond his base. Example: runners on first and third with second
	 * empty give a vacant base of 2, so the runner on first (1) is forced and the runner on third
	 * (3) is not.
	 */
	public boolean isPlayerForcedInInplay(int playerID) {
		int baseOfPlayer = getBaseOfPlayer(playerID);
		
		//playerID at home base or not on any base
		if (baseOfPlayer <= 0) {
			return true;
		} else {
			if (getFirstVacantAfterHome() >= baseOfPlayer) {
				return true; //Player is forced
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns the player on the base just behind baseNum, the one who would be pushed into it;
	 * home (0) wraps back to third base. Example: baseNum 2 gives the first-base player, and
	 * baseNum 4 gives the third-base player. Numbers above 4 reach the default of
	 * getPlayerIDForBaseNum and give -1.
	 */
	public int getForcedPlayerIDInINplay(int baseNum) {
		if (baseNum > 0) {
			return getPlayerIDForBaseNum(baseNum - 1);
		} else if (baseNum == 0) {
			return getPlayerIDForBaseNum(3);
		} else {
			return -1;
		}
	}

	public int getOffenseTeamID() {
		return offenseTeamID;
	}

	public void setOffenseTeamID(int offenseTeamID) {
		this.offenseTeamID = offenseTeamID;
	}

	public int getCurrBattingPos() {
		return currBattingPos;
	}

	public void setCurrBattingPos(int currBattingPos) {
		this.currBattingPos = currBattingPos;
	}

	public int getHomeBasePlayerID() {
		return homeBasePlayerID;
	}

	public void setHomeBasePlayerID(int homeBasePlayerID) {
		this.homeBasePlayerID = homeBasePlayerID;
	}

	public int getFirstBasePlayerID() {
		return firstBasePlayerID;
	}

	public void setFirstBasePlayerID(int firstBasePlayerID) {
		this.firstBasePlayerID = firstBasePlayerID;
	}

	public int getSecondBasePlayerID() {
		return secondBasePlayerID;
	}

	public void setSecondBasePlayerID(int secondBasePlayerID) {
		this.secondBasePlayerID = secondBasePlayerID;
	}

	public int getThirdBasePlayerID() {
		return thirdBasePlayerID;
	}

	public void setThirdBasePlayerID(int thirdBasePlayerID) {
		this.thirdBasePlayerID = thirdBasePlayerID;
	}

	/**
	 * Home is checked first, so the lowest matching slot wins. Passing -1 matches the first empty
	 * slot rather than falling through to the final -1.
	 */
	public int getBaseOfPlayer(int playerID) {
		if (playerID == homeBasePlayerID) {
			return 0;
		} else if (playerID == firstBasePlayerID) {
			return 1;
		} else if (playerID == secondBasePlayerID) {
			return 2;
		} else if (playerID == thirdBasePlayerID) {
			return 3;
		} else {
			return -1;
		}
	}

	public int getBaseOfOrigPlayer(int playerID) {
		if (playerID == homeBasePlayerID) {
			return 0;
		} else if (playerID == firstBaseOrigID) {
			return 1;
		} else if (playerID == secondBaseOrigID) {
			return 2;
		} else if (playerID == thirdBaseOrigID) {
			return 3;
		} else {
			return -1;
		}
	}

	/**
	 * Base numbers outside 0 to 3 are ignored without any signal.
	 */
	public void setBasePlayerIDForBaseNum(int baseNum, int basePlayerID) {
		switch (baseNum) {
		case 0:
			this.homeBasePlayerID = basePlayerID;
			break;
		case 1:
			this.firstBasePlayerID = basePlayerID;
			break;
		case 2:
			this.secondBasePlayerID = basePlayerID;
			break;
		case 3:
			this.thirdBasePlayerID = basePlayerID;
			break;
		default:
			break;
		}
	}

	/**
	 * Only bases 1 to 3 have orig fields, so 0 and any other number are ignored.
	 */
	public void setBaseOrigIDForBaseNum(int baseNum, int origBasePlayerID) {
		switch (baseNum) {
		case 1:
			this.firstBaseOrigID = origBasePlayerID;
			break;
		case 2:
			this.secondBaseOrigID = origBasePlayerID;
			break;
		case 3:
			this.thirdBaseOrigID = origBasePlayerID;
			break;
		default:
			break;
		}
	}

	/**
	 * Out-of-range numbers return -1, the same value an empty base holds, so callers can't tell
	 * the two apart.
	 */
	public int getPlayerIDForBaseNum(int baseNum) {
		int basePlayerID = -1;
		switch (baseNum) {
		case 0:
			basePlayerID = this.homeBasePlayerID;
			break;
		case 1:
			basePlayerID = this.firstBasePlayerID;
			break;
		case 2:
			basePlayerID = this.secondBasePlayerID;
			break;
		case 3:
			basePlayerID = this.thirdBasePlayerID;
			break;
		default:
			break;
		}

		return basePlayerID;
	}

	public int getOrigIDForBaseNum(int baseNum) {
		int origBasePlayerID = -1;
		switch (baseNum) {
		case 1:
			origBasePlayerID = this.firstBaseOrigID;
			break;
		case 2:
			origBasePlayerID = this.secondBaseOrigID;
			break;
		case 3:
			origBasePlayerID = this.thirdBaseOrigID;
			break;
		default:
			break;
		}

		return origBasePlayerID;
	}

	public void printOffenseField() {
		System.out.println("Home base " + homeBasePlayerID);
		System.out.println("First base " + firstBasePlayerID);
		System.out.println("Second base " + secondBasePlayerID);
		System.out.println("Third base " + thirdBasePlayerID);
	}

	/**
	 * Only the base slots and orig IDs are cleared; team, batting position, field and innings IDs
	 * are kept.
	 */
	public void resetBases() {
		this.homeBasePlayerID = -1;
		this.firstBasePlayerID = -1;
		this.secondBasePlayerID = -1;
		this.thirdBasePlayerID = -1;

		this.firstBaseOrigID = -1;
		this.secondBaseOrigID = -1;
		this.thirdBaseOrigID = -1;
	}

	public int getInningsID() {
		return inningsID;
	}

	public void setInningsID(int inningsID) {
		this.inningsID = inningsID;
	}

	public int getOffenseFieldID() {
		return offenseFieldID;
	}

	public void setOffenseFieldID(int offenseFieldID) {
		this.offenseFieldID = offenseFieldID;
	}

	/**
	 * Counts only IDs above 0 on first to third, so home is excluded. Example: first 12, second
	 * -1, third 7 gives 2.
	 */
	public int getNumOfRunners() {
		int numOfRunners = 0;
		if (this.firstBasePlayerID > 0) {
			numOfRunners++;
		}
		if (this.secondBasePlayerID > 0) {
			numOfRunners++;
		}
		if (this.thirdBasePlayerID > 0) {
			numOfRunners++;
		}
		return numOfRunners;
	}

	@Override
	public String toString() {
		return "homeBasePlayerID=" + homeBasePlayerID + " firstBasePlayerID="
				+ firstBasePlayerID + " secondBasePlayerID="
				+ secondBasePlayerID + " thirdBasePlayerID="
				+ thirdBasePlayerID;
	}

	public int getFirstBaseOrigID() {
		return firstBaseOrigID;
	}

	public void setFirstBaseOrigID(int firstBaseOrigID) {
		this.firstBaseOrigID = firstBaseOrigID;
	}

	public int getSecondBaseOrigID() {
		return secondBaseOrigID;
	}

	public void setSecondBaseOrigID(int secondBaseOrigID) {
		this.secondBaseOrigID = secondBaseOrigID;
	}

	public int getThirdBaseOrigID() {
		return thirdBaseOrigID;
	}

	public void setThirdBaseOrigID(int thirdBaseOrigID) {
		this.thirdBaseOrigID = thirdBaseOrigID;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Every field is a primitive, so the shallow copy from Object.clone shares no state with
		// the source.
		return (BaseBallOffenseField) super.clone();
	}

	/**
	 * The orig set and the live set are searched separately, so the orig and live slots can sit on
	 * different bases. Example: the old ID is orig on first and now on third, so both
	 * firstBaseOrigID and thirdBasePlayerID change. Only the first match in each set is rewritten.
	 */
	public void replacePlayer(int oldPlayerID, int newPlayerID) {

		int baseNum = getBaseOfOrigPlayer(oldPlayerID);
		if (baseNum != -1) {
			setBaseOrigIDForBaseNum(baseNum, newPlayerID);
		}

		baseNum = getBaseOfPlayer(oldPlayerID);
		if (baseNum != -1) {
			setBasePlayerIDForBaseNum(baseNum, newPlayerID);
		}
	}

}
