/*
 * Orders teams for a list: when limit is positive, pinned team ids come before all others, and
 * teams in the same group are ordered by win count, most wins first, with a missing count taken as
 * 0.
 */
package com.brivenix.scorefinger.activity;

import com.brivenix.scorefinger.BaseBallTeam;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

class TeamOrderComparator<T> implements Comparator<T> {
	final BaseBallGameMgmtActivity activity;
	HashMap<Integer, Integer> winCounts = null;
	int limit = 0;
	ArrayList<Integer> pinnedTeamIds = null;
	public TeamOrderComparator(BaseBallGameMgmtActivity activity, HashMap<Integer, Integer> winCounts, int limit, ArrayList <Integer> pinned) {
			this.activity = activity;
			this.winCounts = winCounts;
			this.limit = limit;
			this.pinnedTeamIds = pinned;
	}

	/**
	 * Elements must be BaseBallTeam, or the cast throws ClassCastException.
	 */
	public int compare(T obj1, T obj2) {
		return compareTeams((BaseBallTeam)obj1, (BaseBallTeam)obj2);
	}
	public int compareTeams(BaseBallTeam t1, BaseBallTeam t2) {
		int rc = 0;
		// limit only acts as a switch; when it is not positive, pinnedTeamIds is never read, so it
		// may be null.
		if(limit > 0) {
				if( (pinnedTeamIds.contains(t1.getTeamID()) && pinnedTeamIds.contains(t2.getTeamID())) ||
						(!pinnedTeamIds.contains(t1.getTeamID()) && !pinnedTeamIds.contains(t2.getTeamID()))) {
				}
				else {
					if(pinnedTeamIds.contains(t1.getTeamID())) {
						rc = -1;
					}
					else if(pinnedTeamIds.contains(t2.getTeamID())) {
						rc = 1;
					}
					
					return rc;
				}
		}
		
		int tm1 = winCounts.get(t1.getTeamID()) != null ? winCounts.get(t1.getTeamID()) : 0;
		int tm2 = winCounts.get(t2.getTeamID()) != null ? winCounts.get(t2.getTeamID()) : 0;
		System.out.println("tm1 " + tm1 + " tm2 " + tm2);
		// Wins of 5 against 3 give -1, so the first team sorts ahead.
		if(tm1 > tm2) {
			rc = -1;
		}
		else if(tm1 == tm2) {
			rc = 0; 
		}
		else if(tm1 < tm2) {
			rc = 1;
		}
		return rc;
		}
	}
