/*
 * Bundles everything about one game into a single object for transfer: the game itself, its
 * actions as a list of action lists, the defense and offense field lists, lineup managers keyed by
 * Integer, the score summary, the league data, messages and an app version code. The constructor
 * and setters keep the references they are given without copying, so later changes to those
 * objects show through the getters. The full constructor does not take messageList, which stays
 * null until setMessageList is called.
 */
package com.brivenix.scorefinger;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseBallGameTransferData {
   private BaseBallGame gameData ;
   /**
    * Each inner list groups a set of actions; the grouping comes from whoever builds this object.
    */
   private ArrayList<ArrayList<BaseBallAction>> actionListData; 
   private ArrayList<BaseBallDefenseField> defenseFieldList; 
   private ArrayList<BaseBallOffenseField> offenseFieldList; 
   private HashMap<Integer, BaseBallTeamLineupMgr> lineupMgrMap; 
   private BaseBallScoreSummary scoreSummaryData;
   private BaseBallLeague leagueData;
   private ArrayList<BaseBallMessage> messageList;
   /**
    * Kept separately from the game's own appVerCd, and neither value is synchronised with the
    * other here.
    */
   private int appVerCd;
   
   /**
    * Leaves every reference null and appVerCd 0, to be filled through the setters.
    */
   public BaseBallGameTransferData(){
   }


public BaseBallGame getGameData() {
	return gameData;
}

public BaseBallGameTransferData(BaseBallGame gameData,
		ArrayList<ArrayList<BaseBallAction>> actionListData,
		BaseBallScoreSummary summary,
		ArrayList<BaseBallDefenseField> defenseFieldList,
		ArrayList<BaseBallOffenseField> offenseFieldList,
		HashMap<Integer, BaseBallTeamLineupMgr> lineupMgrMap,
		BaseBallLeague leagueData, int appVerCd) {
	super();
	this.gameData = gameData;
	this.actionListData = actionListData;
	// The summary is the third constructor argument even though it is declared later among the
	// fields.
	this.scoreSummaryData = summary;
	this.defenseFieldList = defenseFieldList;
	this.offenseFieldList = offenseFieldList;
	this.lineupMgrMap = lineupMgrMap;
	this.leagueData = leagueData;
	this.appVerCd = appVerCd;
}

public void setGameData(BaseBallGame gameData) {
	this.gameData = gameData;
}


public BaseBallScoreSummary getScoreSummaryData() {
	return scoreSummaryData;
}


public void setScoreSummaryData(BaseBallScoreSummary summaryData) {
	this.scoreSummaryData = summaryData;
}


public ArrayList<ArrayList<BaseBallAction>> getActionListData() {
	return actionListData;
}

public void setActionListData(ArrayList<ArrayList<BaseBallAction>> actionListData) {
	this.actionListData = actionListData;
}

public ArrayList<BaseBallDefenseField> getDefenseFieldList() {
	return defenseFieldList;
}

public void setDefenseFieldList(ArrayList<BaseBallDefenseField> defenseFieldList) {
	this.defenseFieldList = defenseFieldList;
}

public ArrayList<BaseBallOffenseField> getOffenseFieldList() {
	return offenseFieldList;
}

public void setOffenseFieldList(ArrayList<BaseBallOffenseField> offenseFieldList) {
	this.offenseFieldList = offenseFieldList;
}

public HashMap<Integer, BaseBallTeamLineupMgr> getLineupMgrMap() {
	return lineupMgrMap;
}

public void setLineupMgrMap(HashMap<Integer, BaseBallTeamLineupMgr> lineupMgrMap) {
	this.lineupMgrMap = lineupMgrMap;
}

public BaseBallLeague getLeagueData() {
	return leagueData;
}

public void setLeagueData(BaseBallLeague leagueData) {
	this.leagueData = leagueData;
}

public ArrayList<BaseBallMessage> getMessageList() {
	return messageList;
}

public void setMessageList(ArrayList<BaseBallMessage> messageList) {
	this.messageList = messageList;
}

public int getAppVerCd() {
	return appVerCd;
}

public void setAppVerCd(int appVerCd) {
	this.appVerCd = appVerCd;
}
   

}
