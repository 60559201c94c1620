/*
 * Holds the settings and running state of one baseball game: limits for innings, outs, strikes,
 * balls, batters and fielders, the two teams keyed by ID, run totals, timer settings and many
 * short stored codes. Most team-specific lookups compare the given ID with team1ID and team2ID and
 * return -1, "" or null when it matches neither, so those two fields must agree with the keys of
 * the teams map. The calc methods derive effective limits from the stored ones and tbSt, and
 * getWinTeamID derives the result from isGameOver and the run totals. Game time is stored as
 * seconds and converted to and from Date.
 */
package com.brivenix.scorefinger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class BaseBallGame {
	/**
	 * Static, so one flag is shared by every BaseBallGame instance and is read and written only
	 * through the static accessors.
	 */
	private static transient boolean plyrHistCurrGame = true;	

	
	/**
	 * A single game-wide value; the per-team counts live in tm1MaxBtrs and tm2MaxBtrs and are read
	 * through getMaxBatters(team).
	 */
	protected transient int maxBatters = 9;
	protected int tm1MaxBtrs = 9;
	protected int tm2MaxBtrs = 9;
	protected int maxFielders = 9;
	protected int maxPitches = 0;
	protected int maxRuns = 0;
	
	
	/**
	 * Keyed by team ID; getTeam1, getTeam2, getPlayer and getTeamIDForPlayer look teams up through
	 * team1ID and team2ID, so both must be keys here.
	 */
	protected Hashtable<Integer,BaseBallTeam> teams = new Hashtable<Integer,BaseBallTeam>();
	protected int lgID=-1;
	protected int webLgID = -1;
	protected boolean isGameOver = false;
	protected int team1Runs = 0;
	protected int team2Runs = 0;
	protected int webGameID = -1;
	protected int webTeam1ID;
	protected int webTeam2ID;

	/**
	 * "Y" is the default, and the setters map null back to "Y".
	 */
	public String tm1AutoRot = "Y";
	public String tm2AutoRot = "Y";
	

   protected int currInningsID;

    protected String upSt ="";
    protected int appVerCd=0;
    protected int statFlag = 0;
    protected String lnpTyp="";
    protected transient int adminUserID=-1;
    protected transient int recScorerDevCD=-1; // Recording scorer DEV_CD; not serialized.
    
	protected int devCD;
	
	boolean pub = false;
	
	protected int ls;
	protected int wn;
	protected int sv;
	
	protected int gameType;
    protected String itb = "";
    protected int tb=0;
    protected int ts=0;
    protected int to=0;
    protected String trRule="";
    protected String tbSt = "";  
    protected long upldMS=0;
    protected String lastInnRunLmt="";
    protected int maxRunInn=0;
    protected String errChk="";
    protected long gmTmSec = 0;
    protected String tm1Fld10="";
    protected String tm2Fld10="";
    protected String usrGmNr="";
    protected String ump="";
    protected String note="";
    protected String tmr="";
    protected int tmrLmt=0;
    protected long tmrVal = 0;
    protected String tmrSt="";
    protected int maxKbf;
    protected int gmSt=0;    
       
	
	protected int gameID;

	protected String gameName;
	
	protected Date gameDate;
	
	protected int maxInnings;

	protected int maxOuts;
	protected int maxStrikes;
	protected int maxBalls;	

	protected int team1ID;
	protected int team2ID;

	
	public BaseBallGame(){
	}
	
	public BaseBallGame(String n, int id) {
		this.gameName = n;
		this.gameID = id;
	}
	
	/**
	 * Creates a fresh BaseBallTeam for each ID and keys it by that ID; gameID is not set here and
	 * stays 0, and gameTime is taken as seconds.
	 */
	public BaseBallGame(String n, int t1ID, int t2ID, 
			Date dt, int maxInns, int otsPerInn, int maxStrks, int maxBals, 
			long gameTime, String errorCheck) {
		this.gameName = n;
		this.teams.put(t1ID, new BaseBallTeam(t1ID));
		this.teams.put(t2ID, new BaseBallTeam(t2ID));
		this.gameDate = dt;
		this.maxInnings = maxInns;
		this.maxOuts = otsPerInn;
		this.maxStrikes = maxStrks;
		this.maxBalls = maxBals;
		
		this.team1ID = t1ID;
		this.team2ID = t2ID;
		
		this.gmTmSec = gameTime;
		this.errChk = errorCheck;
	}
	

	public int getMaxOuts() {
		return maxOuts;
	}

	/**
	 * This is at least 3 when tbSt is set as 'S'
	 */
	public int calcMaxOuts() {
		// Example: with tbSt "S", a maxOuts of 2 gives 3 and a maxOuts of 4 gives 4; any other
		// tbSt returns maxOuts unchanged.
		if (tbSt!=null && tbSt.equals("S") && (maxOuts<3))
			return 3;
		
		//otherwise normal case
		return maxOuts;
	}

	public void setMaxOuts(int inMaxOuts) {
		this.maxOuts = inMaxOuts;
	}

	public int getMaxStrikes() {
		return maxStrikes;
	}

	/**
	 * This is at least 3 when tbSt is set as 'S'
	 */
	public int calcMaxStrikes() {
		if (tbSt!=null && tbSt.equals("S") && (maxStrikes<3))
			return 3;
		
		//otherwise normal case
		return maxStrikes;
	}
	
	
	public void setMaxStrikes(int maxStrikes) {
		this.maxStrikes = maxStrikes;
	}

	public int getMaxBalls() {
		return maxBalls;
	}

	/**
	 * This is at least 4 when tbSt is set as 'S'
	 */
	public int calcMaxBalls() {
		// Example: with tbSt "S", a maxBalls of 3 gives 4 and a maxBalls of 5 gives 5.
		if (tbSt!=null && tbSt.equals("S") &&  (maxBalls<4))
			return 4;
		//otherwise normal case
		return maxBalls;
	}
	
	public void setMaxBalls(int maxBalls) {
		this.maxBalls = maxBalls;
	}

	public int getMaxInnings() {
		return maxInnings;
	}

	public void setMaxInnings(int maxInnings) {
		this.maxInnings = maxInnings;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getGameID() {
		return gameID;
	}

	public void setGameID(int gameID) {
		this.gameID = gameID;
	}
	
	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public BaseBallTeam getTeam(int idx){
		// The argument is used as a map key, that is, as a team ID; the result is null if no team
		// has it.
		return teams.get(new Integer(idx)); 
	}
	
	public BaseBallTeam getTeam1(){
		return teams.get(new Integer(getTeam1ID())); 
	}
	

	public BaseBallTeam getOffenseTeamForInnings(int inns){
		// Inning side 1 gives team1 at bat, and any other value gives team2;
		// getDefenseTeamForInnings returns the opposite team.
		return teams.get(new Integer(inns == 1 ? getTeam1ID() : getTeam2ID())); 
	}
	
	public BaseBallTeam getDefenseTeamForInnings(int inns){
		return teams.get(new Integer(inns==1?getTeam2ID():getTeam1ID())); 
	}
	
	public BaseBallTeam getTeam2(){
		return teams.get(new Integer(getTeam2ID())); 
	}
	
	
	public void setTeam(int idx, BaseBallTeam t){
		this.teams.put(new Integer (idx), t);
	}
	
	public Date getGameDate() {
		return gameDate;
	}

	public void setGameDate(Date date) {
		this.gameDate = date;
	}


	public int getMaxBatters() {
		return maxBatters;
	}
	
	/**
	 * 
	 * @param team
	 * @return -1 for illegal input
	 */
	public int getMaxBatters(int team) {
		// Two separate checks rather than else-if: if both team IDs were equal, the team2 value
		// would win. An ID matching neither team leaves -1.
		int retVal = -1;
		if (team1ID == team )
			retVal = this.tm1MaxBtrs;
		if (team2ID == team)
			retVal = this.tm2MaxBtrs;
		
		return retVal;
	}

	public void setMaxBatters(int maxBatters) {
		// Zero or a negative count resets the limit to 9.
		if (maxBatters > 0)
			this.maxBatters = maxBatters;
		else
			this.maxBatters = 9; //reset;
	}
	
	
	public void setMaxBatters(int team, int maxBatters) {
		// An ID matching neither team changes nothing.
		if (team == team1ID)
			this.tm1MaxBtrs = maxBatters;
		if (team == team2ID)
			this.tm2MaxBtrs = maxBatters;
	}
	
	
	/**
	 * Robust method to fetch the opposition team of an input.
	 * @param teamID
	 * @return -1 if it does not find
	 */
	public int getOppositionTeamID(int teamID){
		int oppTeamID = -1;
		Enumeration<Integer> keys = teams.keys();
		// Returns the first key not equal to teamID, in Hashtable enumeration order. With exactly
		// two teams this is the other team; if teamID is not a key, the first key found is
		// returned. Example: keys 5 and 8, input 5 gives 8.
		while (keys.hasMoreElements()){
			Integer k = keys.nextElement(); 
			if (k.intValue() != teamID){
				oppTeamID = k;
				break;
			} 
		}
		return oppTeamID;
	}
	
	/**
	 * Robust method to fetch the opposition team of an input.
	 * @param teamID
	 * @return null if it does not find
	 */
	public BaseBallTeam getOppositionTeam(int teamID){
		BaseBallTeam oppTeam = null;
		Enumeration<Integer> keys = teams.keys();
		while (keys.hasMoreElements()){
			Integer k = keys.nextElement(); 
			if (k.intValue() != teamID){
				oppTeam = this.getTeam(k.intValue());
				break;
			} 
		}
		return oppTeam;
	}
	

	/**
	 * Fetch the IDs of the two teams as a two element array
	 * @return a two element array 
	 */
	public int[] getTeamIDs(){
		Enumeration<Integer> keys = this.teams.keys();
    	// The order follows Hashtable enumeration, not team1 then team2. With fewer than two
    	// teams, nextElement throws NoSuchElementException.
    	return new int[]{keys.nextElement().intValue(), keys.nextElement().intValue()}; 
	}
	
	
	

	/**
	 * Return the ID of the currently scored inning record.
	 */
	public int getCurrInningsID() {
		return currInningsID;
	}

	/**
	 * Sets the ID of the currently being scored inning
	 */
	public void setCurrInningsID(int inningsID) {
		this.currInningsID = inningsID;
	}

	
	public int getTeam1ID() {
		return team1ID;
	}

	public void setTeam1ID(int team1ID) {
		this.team1ID = team1ID;
	}

	public int getTeam2ID() {
		return team2ID;
	}

	public void setTeam2ID(int team2ID) {
		this.team2ID = team2ID;
	}

	public boolean isGameOver() {
		return isGameOver;
	}

	public void setGameOver(boolean isGameOver) {
		this.isGameOver = isGameOver;
	}

	
	
	public int getTeam1Runs() {
		return team1Runs;
	}

	public void setTeam1Runs(int team1Runs) {
		this.team1Runs = team1Runs;
	}

	public int getTeam2Runs() {
		return team2Runs;
	}

	public void setTeam2Runs(int team2Runs) {
		this.team2Runs = team2Runs;
	}

	public int getWebGameID() {
		return webGameID;
	}


	public void setWebGameID(int webGameID) {
		this.webGameID = webGameID;
	}



	public int getWebTeam1ID() {
		return webTeam1ID;
	}


	public void setWebTeam1ID(int webTeam1ID) {
		this.webTeam1ID = webTeam1ID;
	}


	public int getWebTeam2ID() {
		return webTeam2ID;
	}


	public void setWebTeam2ID(int webTeam2ID) {
		this.webTeam2ID = webTeam2ID;
	}

	
	public int getMaxFielders() {
		return maxFielders;
	}


	public void setMaxFielders(int maxFielders) {
		if (maxFielders > 0)
			this.maxFielders = maxFielders;
		else 
			this.maxFielders = 9; // fall back to normal 
	}

	
	public int getMaxPitches() {
		return maxPitches;
	}


	public void setMaxPitches(int maxPitches) {
		this.maxPitches = maxPitches;
	}




	public int getTm1MaxBtrs() {
		return tm1MaxBtrs;
	}


	public void setTm1MaxBtrs(int tm1MaxBtrs) {
		this.tm1MaxBtrs = tm1MaxBtrs;
	}


	public int getTm2MaxBtrs() {
		return tm2MaxBtrs;
	}


	public void setTm2MaxBtrs(int tm2MaxBtrs) {
		this.tm2MaxBtrs = tm2MaxBtrs;
	}

	
	public BaseBallPlayer getPlayer(int playerID){
		BaseBallPlayer bp = null;
		// Team1 is searched first and team2 only if team1 has no match; the result is null when
		// neither team has the player.
		bp = teams.get(team1ID).getPlayerForID(playerID);
		if (bp == null ) //check opposite team
			bp = teams.get(team2ID).getPlayerForID(playerID);
		return bp;
	}


	public String getTm1AutoRot() {
		return tm1AutoRot;
	}

	public void setTm1AutoRot(String tmAutoRot) {
		this.tm1AutoRot = tmAutoRot==null? "Y" : tmAutoRot ;
	}

	
	public String getTm2AutoRot() {
		return tm2AutoRot;
	}

	public void setTm2AutoRot(String tmAutoRot) {
		this.tm2AutoRot = tmAutoRot==null? "Y" : tmAutoRot ;
	}
	
	public void setAutoRotate(int teamID, String autoRotate){
		// Null is stored as "Y", matching the per-team setters; an ID matching neither team
		// changes nothing.
		String auRot = (autoRotate==null? "Y" : autoRotate); 
		if (teamID == team1ID)
		   this.tm1AutoRot = auRot;
		if (teamID == team2ID)
		   this.tm2AutoRot = auRot;
	}
	
	
	public String getAutoRotate(int teamID){
		// An ID matching neither team returns "".
		String retVal ="";
		if (teamID == team1ID)
		   retVal=tm1AutoRot;
		if (teamID == team2ID)
		   retVal=tm2AutoRot;
		return retVal; 
	}

	
	public int getAppVerCd() {
		return appVerCd;
	}

	public void setAppVerCd(int appVerCd) {
		this.appVerCd = appVerCd;
	}

	public int getStatFlag() {
		return statFlag;
	}

	public void setStatFlag(int statFlag) {
		this.statFlag = statFlag;
	}
	

	public String getLnpTyp() {
		// Null reads back as "", so callers can compare without a null check.
		return lnpTyp==null?"":lnpTyp;
	}

	public void setLnpTyp(String newLnpTyp) {
		this.lnpTyp = newLnpTyp;
	}
	
	
	
	public boolean isPub() {
		return pub;
	}

	public void setPub(boolean pub) {
		this.pub = pub;
	}

	
	public int getAdminUserID() {
		return adminUserID;
	}

	public void setAdminUserID(int adminUserID) {
		this.adminUserID = adminUserID;
	}

	
	public String getItb() {
		return itb;
	}


	public void setItb(String itb) {
		this.itb = itb;
	}


	public int getTb() {
		return tb;
	}


	public void setTb(int tb) {
		this.tb = tb;
	}


	public int getTs() {
		return ts;
	}


	public void setTs(int ts) {
		this.ts = ts;
	}


	public int getTo() {
		return to;
	}


	public void setTo(int to) {
		this.to = to;
	}


	public String getTrRule() {
		return trRule;
	}


	public void setTrRule(String trRule) {
		this.trRule = trRule;
	}


	public String getTbSt() {
		return tbSt;
	}


	public void setTbSt(String tbSt) {
		this.tbSt = tbSt;
	}


	public int getMaxRuns() {
		return maxRuns;
	}


	public void setMaxRuns(int maxRuns) {
		this.maxRuns = maxRuns;
	}


	public String getLastInnRunLmt() {
		return lastInnRunLmt;
	}


	public void setLastInnRunLmt(String lastInnRunLmt) {
		this.lastInnRunLmt = lastInnRunLmt;
	}


	public String getUpSt() {
		return upSt;
	}


	public void setUpSt(String upSt) {
		this.upSt = upSt;
	}


	public long getUpldMS() {
		return upldMS;
	}


	public void setUpldMS(long upldMS) {
		this.upldMS = upldMS;
	}


	public int getDevCD() {
		return devCD;
	}


	public void setDevCD(int devCD) {
		this.devCD = devCD;
	}


	public int getLgID() {
		return lgID;
	}


	public void setLgID(int lgID) {
		this.lgID = lgID;
	}


	public int getWebLgID() {
		return webLgID;
	}


	public void setWebLgID(int webLgID) {
		this.webLgID = webLgID;
	}

	
	public int getRecScorerDevCD() {
		return recScorerDevCD;
	}


	/**
	 * Sets the transient device code of the recording scorer.
	 * @param recScorerDevCD
	 */
	public void setRecScorerDevCD(int recScorerDevCD) {
		this.recScorerDevCD = recScorerDevCD;
	}


	public int getMaxRunInn() {
		return maxRunInn;
	}


	public void setMaxRunInn(int maxRunInn) {
		this.maxRunInn = maxRunInn;
	}



	/**
	 * Return the winning team ID; 0 if the game is not over or tied
	 */
	public int getWinTeamID(){ 
		// Example: a finished game at 5 to 3 returns team1ID; a game that is not over returns 0
		// whatever the score.
		int winTm = 0;
		if (this.isGameOver){
			if (team1Runs > team2Runs)
				winTm=team1ID;
			else if (team2Runs > team1Runs)
				winTm=team2ID;
			else // ouch, it was a tie
				winTm = 0;
		}
		
		return winTm;
	}

	public int getWn() {
		return wn;
	}


	public void setWn(int wn) {
		this.wn = wn;
	}


	public int getLs() {
		return ls;
	}


	public void setLs(int ls) {
		this.ls = ls;
	}


	public int getSv() {
		return sv;
	}


	public void setSv(int sv) {
		this.sv = sv;
	}



	public Date getGmTm() {
		// gmTmSec is in seconds, so it is multiplied by 1000 to give Date milliseconds.
		return new Date( gmTmSec * 1000);
	}
	
	public void setGmTm(Date dDtTm) {
		// Integer division drops the milliseconds: 1500 ms is stored as 1 second.
		gmTmSec = dDtTm.getTime() / 1000;
	}


	public String getErrChk() {
		return errChk;
	}


	public void setErrChk(String errChk) {
		this.errChk = errChk;
	}


	public long getGmTmSec() {
		return gmTmSec;
	}


	public void setGmTmSec(long gmTmSec) {
		this.gmTmSec = gmTmSec;
	}

	
	public String getTm1Fld10() {
		return tm1Fld10;
	}


	public void setTm1Fld10(String tm1Fld10) {
		this.tm1Fld10 = tm1Fld10;
	}


	public String getTm2Fld10() {
		return tm2Fld10;
	}


	public void setTm2Fld10(String tm2Fld10) {
		this.tm2Fld10 = tm2Fld10;
	}

	
	/**
	 * Returns the 10th fielder position setting of the given team. 
	 * On invalid team ID, empty string is returned.
	 * @param teamID
	 * @return 
	 */
	public String getFldr10Pos(int teamID){
		String dhPsn =""; 
		// This uses else-if, so team1 wins when both IDs are equal; the result is "" for any other
		// ID.
		if (teamID == this.team1ID)
       	  	dhPsn = this.tm1Fld10;
		else if (teamID == this.team2ID)
         	dhPsn = this.tm2Fld10;
   		
		return dhPsn; 
	}
	
	
	/**
	 * Method simply checks the BaseBallGame object to figure out which team a player
	 * belongs to and returns the team ID as a result; -1 for not found.
	 * @param playerID
	 * @return the player's team ID on success and -1 for failure
	 */
	public int getTeamIDForPlayer(int playerID){
		int playersTeamID = -1;
		// Both teams must be present in the map, because their lookups are not null-checked; team1
		// is searched first.
		BaseBallTeam t1 = this.getTeam1();
		BaseBallPlayer plyr = t1.getPlayerForID(playerID);
		if (plyr != null){
			playersTeamID = team1ID;
		} else {
			plyr = this.getTeam2().getPlayerForID(playerID);
			playersTeamID = (plyr != null)?team2ID: playersTeamID;			
		}
		return playersTeamID;
	}


	public String getUsrGmNr() {
		return usrGmNr;
	}


	public void setUsrGmNr(String usrGmNr) {
		// Null is stored as "", so this getter and those of ump and note never return null after a
		// setter call.
		if (usrGmNr != null)
		  this.usrGmNr = usrGmNr;
		else 
		  this.usrGmNr = "";	
	}

	 
	public String getUmp() {
		return ump;
	}


	public void setUmp(String ump) {		
		if (ump != null)
			  this.ump = ump;
			else 
			  this.ump = "";
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		if (note != null)
		  this.note = note;
		else 
		  this.note = "";
	}


	public int getMaxKbf() {
		return maxKbf;
	}
	
	public void setMaxKbf(int maxKbf) {
		this.maxKbf = maxKbf;
	}

	public int calcMaxKbf() {
		// Unlike the other calc methods, this one applies no tbSt adjustment and just returns the
		// stored value.
		return maxKbf;
	}


	public String getTmr() {
		return tmr;
	}


	public void setTmr(String tmr) {
		this.tmr = tmr;
	}


	public long getTmrVal() {
		return tmrVal;
	}


	public void setTmrVal(long tmrVal) {
		this.tmrVal = tmrVal;
	}


	public String getTmrSt() {
		return tmrSt;
	}


	public void setTmrSt(String tmrSt) {
		this.tmrSt = tmrSt;
	}


	public int getTmrLmt() {
		return tmrLmt;
	}


	public void setTmrLmt(int tmrLmt) {
		this.tmrLmt = tmrLmt;
	}
	
	
	public boolean isTimerEnabled(){
		// Null-safe; only the exact string "Y" enables the timer.
		return ((tmr!=null) && tmr.equals("Y"));
	}

	
	public boolean isTimerRunning(){
		// These three compare on tmrSt directly, so it must not be null; it starts as "", and
		// setTmrSt stores whatever it is given.
		return tmrSt.equals("RUNNING");
	}
	
	public boolean isTimerPaused(){
		return tmrSt.equals("PAUSED");
	}
	

	public boolean isTimerStopped(){
		// The empty string is what marks the timer as stopped.
		return tmrSt.equals("");
	}
	
	public boolean isOverTime(int duration){
		// A limit of zero or less means no limit. Example: with tmrLmt 90, a duration of 90 is
		// over time and a duration of 89 is not.
		return ((tmrLmt>0) &&  (duration >= tmrLmt)  );
	}
	
	
	public static boolean isPlyrHistCurrGame() {
		return plyrHistCurrGame;
	}


	public static void setPlyrHistCurrGame(boolean plyrHistCurrGame) {
		// Static, so the change applies to every game instance.
		BaseBallGame.plyrHistCurrGame = plyrHistCurrGame;
	} 

	

	public int getGmSt() {
		return gmSt;
	}


	public void setGmSt(int gmSt) {
		this.gmSt = gmSt;
	}

	
}
