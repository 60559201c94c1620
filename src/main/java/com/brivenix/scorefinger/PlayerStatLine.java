/*
 * Mutable per-player tally of runs, hits, errors, walks, strikeouts, steals, putouts and assists
 * under a label. All counters start at 0 and are set directly by setters, with no adding or bounds
 * checks.
 */
package com.brivenix.scorefinger;

public class PlayerStatLine implements Cloneable{
	private int runs,
	 			hits,
	 			errors,
	 			walks,
	 			strikeouts,
	 			steals,
	 			putouts,
	 			assists;
	private String label = "";
	/**
	 * -1 until setSlot is called.
	 */
	private int slot = -1;
	
	public PlayerStatLine(String label) {
		super();
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	public int getSlot() {
		return slot;
	}
	public void setSlot(int slot) {
		this.slot = slot;
	}
	
    @Override
    protected Object clone() throws CloneNotSupportedException {
       // Object.clone copies the fields one by one. All of them are ints or an immutable String,
       // so the copy changes independently of the original. Being protected, it is callable only
       // from this package or from subclasses.
       return super.clone();
    }

	public  int getRuns() {
		return runs;
	}
	public  void setRuns(int run) {
		runs = run;
	}
	public  int getHits() {
		return hits;
	}
	public  void setHits(int hit) {
		hits = hit;
	}
	public  int getErrors() {
		return errors;
	}
	public  void setErrors(int error) {
		errors = error;
	}
	public  int getWalks() {
		return walks;
	}
	public  void setWalks(int walk) {
		walks = walk;
	}
	public  int getStrikeouts() {
		return strikeouts;
	}
	public  void setStrikeouts(int strikeOut) {
		strikeouts = strikeOut;
	}
	public  int getSteals() {
		return steals;
	}
	public  void setSteals(int steal) {
		steals = steal;
	}
	public  int getPutouts() {
		return putouts;
	}
	public  void setPutouts(int putout) {
		putouts = putout;
	}
	public  int getAssists() {
		return assists;
	}
	public void setAssists(int assist) {
		assists = assist;
	}
	
	
}
