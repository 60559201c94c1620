/*
 * Keeps the running tally for a single half-inning. It counts runs, outs, hits, fouls, errors,
 * pitches, stolen bases and home runs, and holds the current ball and strike count and the team
 * and pitcher pitch counts. It also holds local and web identifiers for the game, the inning, the
 * two teams and their fields. Counters change through the set and add methods, or by attribute
 * name through setIntAttributeValue. Identifier fields start at -1 and counters at 0 until
 * assigned, and clone gives a field-by-field copy.
 */
package com.brivenix.scorefinger;

public class      BaseBallHalfInningScore implements Cloneable
{

	/**
	 * inningsID and webInningsID have no initializer, so they start at 0, unlike the other ID
	 * fields, which start at -1.
	 */
	protected int    inningsID;
	protected int    webInningsID;

	protected int    runs = 0;
	protected int    outs = 0;
	protected int    hits = 0;
	protected int   fouls = 0;
	protected int  errors = 0;
	protected int pitches = 0;
	protected int	stolenBases = 0;
	protected int   homeRuns	= 0;

	    /**
	     * The half number stays -1 until the seven-argument constructor, setInningsHalfNr or
	     * setIntAttributeValue("InningsHalfNr", n) assigns it.
	     */
	    protected int    inningsHalfNr = -1;
	    protected int    strikes       = 0;
	    protected int    balls         = 0;

	    protected int    defenseTeamID    = -1;
	    protected int    offenseTeamID    = -1;
	    
	protected int    webDefenseTeamID    = -1;
	protected int    webOffenseTeamID    = -1;
	
		protected int    gameID           = -1;
	protected int    webGameID           = -1;
		protected int    inningsNr        = -1;

		protected int	offenseFieldID	= -1;
		protected int	defenseFieldID	= -1;

		protected String lastUpdtTm        = "";
		
		protected int gmStatus = -1;
		
		/**
		 * These fields are transient, so serializers that honour the modifier leave them out. They
		 * are assigned only through their setters or the "idOffenseLineupGroup" and
		 * "idDefenseLineupGroup" names in setIntAttributeValue.
		 */
		protected transient int offLnGrpID = -1;
		protected transient int defLnGrpID = -1;
		
		protected int nextBatPos	= -1;
		/**
		 * setLnpPrmpt maps null to "", so this field starts non-null and is never set to null.
		 */
		protected String lnpPrmpt	= "";

		/**
		 * setTbSt has no null mapping like setLnpPrmpt's, so it stores whatever it is given.
		 */
		protected String tbSt		= "";
		/**
		 * incPC raises tmPC and ptPC together, but each can also be set alone through its setter
		 * or through "TeamPC" and "PitcherPC" in setIntAttributeValue.
		 */
		protected int tmPC	= 0;
		protected int ptPC = 0;
		protected int kbf = 0;
		
public BaseBallHalfInningScore()
{
}

/**
 * The team IDs are taken offense first, while the field IDs are taken defense first. Because every
 * parameter is an int, swapped arguments still compile.
 */
public BaseBallHalfInningScore(int gameID , int offenseTeamID,
		int defenseTeamID, int inningsNr, int inningsHalfNr, int defenseFieldID, int offenseFieldID)
{
	this.inningsHalfNr = inningsHalfNr;
	this.gameID = gameID;
	this.offenseTeamID = offenseTeamID;
	this.defenseTeamID = defenseTeamID;
	this.inningsNr = inningsNr;
	this.offenseFieldID = offenseFieldID; 
	this.defenseFieldID = defenseFieldID;
}
		
	public int getInningsHalfNr() {
		return inningsHalfNr;
	}

		
	public  int getRuns() {
		return runs;
	}

	public  void setRuns(int runs) {
		this.runs = runs;
	}

	/**
	 * The add methods apply the amount with no bounds check, so a negative amount subtracts.
	 * addRuns returns nothing, unlike addOuts, addHits, addFouls, addErrors and addPitches.
	 */
	public  void addRuns(int amount) {
		this.runs += amount;
	}  

	public  int getOuts() {
		return outs;
	}

	public void setOuts(int outs) {
		this.outs = outs;
	}

	/**
	 * Returns the new total; for example, with outs at 2, addOuts(1) leaves 3 and returns 3.
	 * Nothing caps outs at three.
	 */
	public int addOuts(int amount) {
		this.outs += amount;
		return outs;
	}

	public  int getHits() {
		return hits;
	}

	public  void setHits(int hits) {
		this.hits = hits;
	}

	public  int addHits(int amount) {
		this.hits+=amount;
		return hits;
	}

	public  int getFouls() {
		return fouls;
	}

	public void setFouls(int fouls) {
		this.fouls = fouls;
	}
	
	public int addFouls(int amount)
	{
		this.fouls += amount;
		return this.fouls;
	}

	public int getErrors() {
		return errors;
	}

	public void setErrors(int errors) {
		this.errors = errors;
	}

	public int addErrors(int amount) {
		this.errors += amount;
		return this.errors;
	}

	public  int getPitches() {
		return pitches;
	}

	public void setPitches(int pitches) {
		this.pitches = pitches;
	}

	public  int addPitches(int amount) {
        this.pitches += amount;
        return this.pitches;
	}
	
	public int getStolenBases() {
		return stolenBases;
	}

	public void setStolenBases(int stolenBases) {
		this.stolenBases = stolenBases;
	}
	public  void addStolenBases(int amount) {
		this.stolenBases += amount;
	} 
	
	public int getHomeRuns()
	{
		return homeRuns;
	}
	
	public void setHomeRuns(int homeRuns)
	{
		this.homeRuns = homeRuns;
	}
	
	public void addHomeRuns(int amount)
	{
		this.homeRuns+=amount;
	}

    public  int getStrikes() {
        return strikes;
    }

	    public  void setStrikes(int strikes) {
        this.strikes = strikes;
    }

    public  int getBalls() {
        return balls;
    }

    public  void setBalls(int balls) {
        this.balls = balls;
    }

    public int getDefenseTeamID() {
        return defenseTeamID;
    }



    public int getOffenseTeamID() {
        return offenseTeamID;
    }

public int getGameID() {
    return gameID;
}

	    public int getInningsNr() {
	        return inningsNr;
	    }

    	 /**
    	  * Maps an external attribute name to a field by exact, case-sensitive match. It returns
    	  * true when a field was set and false for an unknown name, which changes nothing. For
    	  * example, ("CurrBalls", 3) sets balls to 3 and returns true, while ("Balls", 3) returns
    	  * false. Both "HIts" and "Hits" set hits. Stolen bases, home runs and the ID fields
    	  * cannot be reached by name here. A null attrName throws NullPointerException at the
    	  * first equals.
    	  */
    	 public boolean setIntAttributeValue(String attrName, int value)
    	{
    		boolean bResult = true;
    		if (attrName.equals("Runs")){this.runs = value;}
    		else if (attrName.equals("Outs")){this.outs = value;}
    		else if (attrName.equals("CurrStrikes")){this.strikes = value;}
    		else if (attrName.equals("HIts") || attrName.equals("Hits")){this.hits = value;}
    		else if (attrName.equals("Fouls")){this.fouls = value;}
    		else if (attrName.equals("Errors")){this.errors = value;}
    		else if (attrName.equals("CurrBalls")){this.balls = value;}
    		else if (attrName.equals("InningsNr")){this.inningsNr = value;}
    		else if (attrName.equals("InningsHalfNr")){this.inningsHalfNr = value;}
    		else if (attrName.equals("idOffenseLineupGroup")){this.offLnGrpID = value;}
    		else if (attrName.equals("idDefenseLineupGroup")){this.defLnGrpID = value;}
    		else if (attrName.equals("PitchCount")){this.pitches = value;}
    		else if (attrName.equals("TeamPC")){this.tmPC = value;}
    		else if (attrName.equals("PitcherPC")){this.ptPC = value;}
    		else if (attrName.equals("KBFoul")){this.kbf = value;}
    		else{bResult = false;}
    		return bResult;
    		
    	}
		public int getInningsID()
		{
			return this.inningsID;
		}

		public void setInningsID(int id)
		{
			this.inningsID = id;
		}

		public int getOffenseFieldID() {
			return offenseFieldID;
		}

		public void setOffenseFieldID(int offenseFieldID) {
			this.offenseFieldID = offenseFieldID;
		}

		public int getDefenseFieldID() {
			return defenseFieldID;
		}

		public void setDefenseFieldID(int defenseFieldID) {
			this.defenseFieldID = defenseFieldID;
		}
		/**
		 * The override is public, so any caller can clone. Every field is a primitive or an
		 * immutable String, so the copy shares no mutable state with the original. Transient
		 * fields are copied too.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		public int getWebDefenseTeamID() {
			return webDefenseTeamID;
		}

		public void setWebDefenseTeamID(int webDefenseTeamID) {
			this.webDefenseTeamID = webDefenseTeamID;
		}

		public int getWebOffenseTeamID() {
			return webOffenseTeamID;
		}

		public void setWebOffenseTeamID(int webOffenseTeamID) {
			this.webOffenseTeamID = webOffenseTeamID;
		}

		public int getWebGameID() {
			return webGameID;
		}

		public void setWebGameID(int webGameID) {
			this.webGameID = webGameID;
		}

		public int getWebInningsID() {
			return webInningsID;
		}

		public void setWebInningsID(int webInningsID) {
			this.webInningsID = webInningsID;
		}

		public void setInningsHalfNr(int inningsHalfNr) {
			this.inningsHalfNr = inningsHalfNr;
		}

		public void setDefenseTeamID(int defenseTeamID) {
			this.defenseTeamID = defenseTeamID;
		}

		public void setOffenseTeamID(int offenseTeamID) {
			this.offenseTeamID = offenseTeamID;
		}

		public void setGameID(int gameID) {
			this.gameID = gameID;
		}

		public void setInningsNr(int inningsNr) {
			this.inningsNr = inningsNr;
		}

		public String getLastUpdtTm() {
			return lastUpdtTm;
		}

		public void setLastUpdtTm(String lastUpdtTm) {
			this.lastUpdtTm = lastUpdtTm;
		}

		public int getGmStatus() {
			return gmStatus;
		}

		public void setGmStatus(int gmStatus) {
			this.gmStatus = gmStatus;
		}

		public int getOffLnGrpID() {
			return offLnGrpID;
		}

		public void setOffLnGrpID(int offLnGrpID) {
			this.offLnGrpID = offLnGrpID;
		}

		public int getDefLnGrpID() {
			return defLnGrpID;
		}

		public void setDefLnGrpID(int defLnGrpID) {
			this.defLnGrpID = defLnGrpID;
		}

		public int getNextBatPos() {
			return nextBatPos;
		}

		public void setNextBatPos(int nextBatPos) {
			this.nextBatPos = nextBatPos;
		}
		
		public String getLnpPrmpt()
		{
			return this.lnpPrmpt;
		}
		
		/**
		 * Maps null to "", so getLnpPrmpt never returns null.
		 */
		public void setLnpPrmpt(String lnpPrmpt)
		{
			if (lnpPrmpt != null)
			{
				this.lnpPrmpt = lnpPrmpt;
			}
			else
			{
				this.lnpPrmpt = "";
			}
		}

	public String getTbSt() {
		return tbSt;
	}

	public void setTbSt(String tbSt) {
		this.tbSt = tbSt;
	}
	
	public int getTmPC()
	{
		return this.tmPC;
	}

	public void setTmPC(int pc)
	{
		this.tmPC = pc;
	}
	
	public int getPtPC()
	{
		return this.ptPC;
	}

	public void setPtPC(int pc)
	{
		this.ptPC = pc;
	}
	
	/**
	 * Adds one to both pitch counts, so tmPC 40 and ptPC 12 become 41 and 13. The pitches counter
	 * is left alone; it is kept separately through addPitches and setPitches.
	 */
	public void incPC()
	{
		this.tmPC++;
		this.ptPC++;
	}

	public int getKbf(){ return this.kbf;}
	public void setKbf(int kbf){this.kbf = kbf;}
	

}
