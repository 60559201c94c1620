/*
 * Sorts teams in descending order of one integer chosen by statType: the gc value of the batting
 * or pitching stats, or a per-team count from the supplied map. Ties, including an unknown
 * statType where both values are 0, fall back to ascending order by short name.
 */
package com.brivenix.scorefinger.sorting;

import com.brivenix.scorefinger.BaseBallTeam;

import java.util.Comparator;
import java.util.HashMap;

public class TeamStatComparator implements  Comparator {

	String statType = "";
	/**
	 * Keyed by team ID. The constructor replaces this default with the caller's map, and only the
	 * "GAMECOUNT" mode reads it.
	 */
	HashMap<Integer,Integer> gameCounts = new HashMap<Integer,Integer>();
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareTeams((BaseBallTeam)o1,(BaseBallTeam)o2) ;
	}
	

	
	public TeamStatComparator(String statType,HashMap<Integer,Integer> gameCounts){
		this.statType = statType;
		this.gameCounts = gameCounts;
	}
	
	public int compareTeams(BaseBallTeam t1, BaseBallTeam t2) {
		int result = 0;
		int t1Val = 0;
		int t2Val = 0;

		if(statType.equals("BATTINGSTAT")){
			t1Val = t1.getBtStat().gc;
			t2Val = t2.getBtStat().gc;
		}else if(statType.equals("PITCHINGSTAT")){
			t1Val = t1.getPtStat().gc;
			t2Val = t2.getPtStat().gc;
		}else if(statType.equals("GAMECOUNT")){
			// A team missing from the map counts as 0 games, so it sorts after every team with a
			// positive count.
			if(gameCounts.get(t1.getTeamID())!=null)
				t1Val = gameCounts.get(t1.getTeamID());
			if(gameCounts.get(t2.getTeamID())!=null)
				t2Val = gameCounts.get(t2.getTeamID());
		
		}


		// For example, 5 against 3 returns -1, so t1 comes first. With equal values, the short
		// names "Cubs" and "Mets" give -1 and "Cubs" goes first.
		if(t1Val >t2Val){
			result = -1;
		}else if(t1Val == t2Val){
			//if values are equal , then sort by name
			if(t1.getTeamShortName().compareTo(t2.getTeamShortName()) > 0){
				result = 1 ;
			}else if(t1.getTeamShortName().compareTo(t2.getTeamShortName()) <0 ){
				result = -1 ;
			}else{
				result = 0 ;
			}
		}else if(t1Val <t2Val){
			result = 1;
		}

		
			
		return result;
	}
		

}
