/*
 * Accumulates a pitcher's pitching and fielding counters, both as totals and per innings, and
 * derives ratios from the totals. addStats(Integer, p) stores p under its innings the first time
 * it sees that innings and merges into the stored entry after that; either way it then adds p into
 * the totals. Because the first entry is p itself, later merges for that innings change the
 * caller's object. calcAvgs recomputes the derived floats, and MinInnings must be set for calcERA
 * to give a non-zero result.
 */
package com.brivenix.scorefinger;

import com.brivenix.scorefinger.util.RationalNumber;

import java.util.HashMap;

public class BaseBallPitcherStats {
	public int gameID;
	public int bf; //Batters faced
	public int sv; //saves
	public int ls; //loss
	public int gc; //games completed
	public int ip;
	public int pc; //Pitch count
	public int runs;
	public int hits;
	public int er; //Earned runs 
	public int ast; //assists
	public int err; //errors
	public int hr;
	public int so;
	public int bb;
	public int sc;
	public int fpsc; //First pitch strike count
	public int outs;
	public int po; //Put outs
	public int mouts;
	public int ci;
	public int ilp;
	public int wp;
	public int bc; 
	public int hbp; //Hit by pitch
	public int blk;
	public int b1;
	public int b2;
	public int b3;
	public int pb; //Passed balls
	public int pik; //pickoff
	public int cs; //Caught stealing
	public int cf;
	public int wn; //Wins
	public int uts;
	public float so2bb;
	public float sc2bc;
	public float era;
	public float whip;
	public int gamesPitched = 0; //Counted up when adding pitching stats
	public String ipString = "";
	public int MinInnings;
	/**
	 * Marked transient, so Java serialization leaves out the per-innings breakdown.
	 */
	public transient HashMap<Integer, BaseBallPitcherStats> innPitcherStatsTable = new HashMap<Integer, BaseBallPitcherStats>();
	/**
	 * Starts as 0/0; calcWHIP and calcERA divide only when getFraction() is above 0.
	 */
	public RationalNumber innPitched = new RationalNumber(0,0);

	public BaseBallPitcherStats() {
	}

	public void addStats(Integer inningsID, BaseBallPitcherStats p) {
		BaseBallPitcherStats ps = innPitcherStatsTable.get(inningsID);
		if (ps != null) {
			ps.addStats(p);
		} else {
			innPitcherStatsTable.put(inningsID, p);
		}
		addStats(p);
	}

	/**
	 * Sums each counter field by field; ip and innPitched are both summed. gameID, mouts,
	 * MinInnings and the derived floats are not merged, so calcAvgs must be rerun after merging.
	 * gamesPitched grows by one per merged p rather than by p.gamesPitched.
	 */
	public void addStats(BaseBallPitcherStats p) {
		this.hits += p.hits;
		this.ip += p.ip;
		this.so += p.so;
		this.bb += p.bb;
		this.hr += p.hr;
		this.runs += p.runs;
		this.pc += p.pc; 
		this.sc += p.sc; 
		this.fpsc += p.fpsc; 
		this.bc += p.bc; 
		this.hbp += p.hbp; 
		this.bf += p.bf; 
		this.er += p.er; 
		this.outs += p.outs; 

		this.b1 += p.b1; 
		this.b2 += p.b2; 
		this.b3 += p.b3; 
		this.blk += p.blk;
		this.wn += p.wn; 
		this.ls += p.ls; 
		this.sv += p.sv; 
		this.gc += p.gc; 

		this.po += p.po; 
		this.cf += p.cf; 
		this.pik += p.pik; 
		this.cs += p.cs; 

		this.wp += p.wp; 
		this.pb += p.pb;
		this.ilp += p.ilp; 

		this.err += p.err; 
		this.ast += p.ast; 
		this.uts += p.uts; 

		this.ci += p.ci; 
		this.innPitched.add(p.innPitched);
		//A pitch count above zero counts as a game pitched
		if (p.pc > 0){
			this.gamesPitched++;
		}
	}

	public boolean pitchingStatsAvailable() {
		if (ip != 0 || hits != 0 || runs != 0 || so != 0 
				|| bb != 0 || hr != 0 || wp != 0
				|| ilp != 0 || pc != 0) {
			return true;
		}else {
			return false;
		}
	}


	/**
	 * Checks the pitching fields plus the fielding fields except ci, which only
	 * fieldingStatsAvailable checks.
	 */
	public boolean defenseStatsAvailable() {
		if (ip != 0 || hits != 0 || runs != 0 || so != 0 
				|| bb != 0 || hr != 0 || wp != 0
				|| ilp != 0 || pc != 0
				|| po != 0 || cf != 0
				|| pik != 0 || cs != 0 || pb != 0
				|| err != 0 || ast != 0 || uts != 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean fieldingStatsAvailable() {
		if (po != 0 || cf != 0
				|| pik != 0 || cs != 0 || pb != 0
				|| err != 0 || ast != 0 || uts != 0 || ci != 0) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Example: sc 20 and bc 30 pass 0.666… to StreamUtils.round with 3 places; no balls gives 0.
	 */
	public float calcSC2BC() {
		if (bc > 0) {
			sc2bc = StreamUtils.round((float)sc/bc,3);
		} else {
			sc2bc = 0.0f;
		} 
		return sc2bc;
	}

	public float calcSO2BB() {
		if (bb > 0 ) {
			so2bb = StreamUtils.round((float)so/bb,3);
		} else {
			so2bb = 0.0f;
		}
		return so2bb;
	}

	/**
	 * Walks plus hits per inning pitched, rounded to 4 places. Example: bb 2 and hits 5 over 7
	 * innings give 1.0.
	 */
	public float calcWHIP() {
		if (this.innPitched.getFraction() > 0) {
			whip =  StreamUtils.round((float)(bb+hits)/this.innPitched.getFraction(), 4);
		} else {
			whip = 0.0f;
		}
		return whip;
	}

	/**
	 * Unlike the other calculations, this leaves era unchanged when no innings are pitched.
	 * Example: er 3 over 9 innings with MinInnings 9 gives 3.0.
	 */
	public void calcERA() {
		if (this.innPitched.getFraction() > 0) {
			era =  StreamUtils.round(((float)er/this.innPitched.getFraction())*MinInnings, 2);
		}
	}

	/**
	 * Each step reads only counters, so the order of the four calls doesn't change the results.
	 */
	public void calcAvgs() {
		calcSC2BC();
		calcSO2BB();
		calcWHIP();
		calcERA();
	}
}
