/*
 * Bundles the data behind a scorecard view: a two-level map from integer keys to stacks of
 * action-detail lists, two tables of integer lists, two integer-to-integer tables and a total
 * innings count. It only stores and hands back references, so anyone who changes a returned map
 * changes the shared state seen by every other holder.
 */
package com.brivenix.scorefinger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;

public class BaseBallDiamondsData {

	/**
	 * Outer and inner keys are Integers, and each stack holds lists of action details, with the
	 * most recently pushed list on top.
	 */
	private HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> scoreCardMap 
		= new HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>>();
	/**
	 * Hashtable rejects null keys and values with a NullPointerException, unlike the HashMap
	 * above.
	 */
	private Hashtable<Integer, ArrayList<Integer>> lineupTable = new Hashtable<Integer, ArrayList<Integer>>();
	private Hashtable<Integer, ArrayList<Integer>> runnerTable = new Hashtable<Integer, ArrayList<Integer>>();
	private Hashtable<Integer, Integer> defensivePosTable = new Hashtable<Integer, Integer>();
	private Hashtable<Integer, Integer> inningsMaxAppearances = new Hashtable<Integer, Integer>();
	/**
	 * This is set only by the constructor or the setter; nothing here derives it from the maps.
	 */
	private int totalInnings = 0;
	
	
	/**
	 * Stores the arguments as given, replacing the empty defaults, so any null passed in stays
	 * null.
	 */
	public BaseBallDiamondsData(
			HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> scoreCardMap,
			Hashtable<Integer, ArrayList<Integer>> lineupTable,
			Hashtable<Integer, ArrayList<Integer>> runnerTable,
			Hashtable<Integer, Integer> defensivePosTable,
			Hashtable<Integer, Integer> inningsMaxAppearances, int totalInnings) {
		super();
		this.scoreCardMap = scoreCardMap;
		this.lineupTable = lineupTable;
		this.runnerTable = runnerTable;
		this.defensivePosTable = defensivePosTable;
		this.inningsMaxAppearances = inningsMaxAppearances;
		this.totalInnings = totalInnings;
	}
	
	/**
	 * Returns the stored map itself, not a copy.
	 */
	public HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> getScoreCardMap() {
		return scoreCardMap;
	}
	public void setScoreCardMap(
			HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> scoreCardMap) {
		this.scoreCardMap = scoreCardMap;
	}
	public Hashtable<Integer, ArrayList<Integer>> getLineupTable() {
		return lineupTable;
	}
	public void setLineupTable(Hashtable<Integer, ArrayList<Integer>> lineupTable) {
		this.lineupTable = lineupTable;
	}
	public Hashtable<Integer, ArrayList<Integer>> getRunnerTable() {
		return runnerTable;
	}
	public void setRunnerTable(Hashtable<Integer, ArrayList<Integer>> runnerTable) {
		this.runnerTable = runnerTable;
	}
	public Hashtable<Integer, Integer> getDefensivePosTable() {
		return defensivePosTable;
	}
	public void setDefensivePosTable(Hashtable<Integer, Integer> defensivePosTable) {
		this.defensivePosTable = defensivePosTable;
	}
	public Hashtable<Integer, Integer> getInningsMaxAppearances() {
		return inningsMaxAppearances;
	}
	public void setInningsMaxAppearances(
			Hashtable<Integer, Integer> inningsMaxAppearances) {
		this.inningsMaxAppearances = inningsMaxAppearances;
	}
	public int getTotalInnings() {
		return totalInnings;
	}
	public void setTotalInnings(int totalInnings) {
		this.totalInnings = totalInnings;
	}
	
}
