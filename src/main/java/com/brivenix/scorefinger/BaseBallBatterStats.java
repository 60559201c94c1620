/*
 * Accumulates counting stats for one player and game and derives rate stats from them. Totals can
 * be summed across records with addStats, and then calcAvgs fills the float fields. calcOPS and
 * calcISO read obp, slg and ba as already stored, so the other calculations must run first;
 * calcAvgs ensures this by its call order.
 */
package com.brivenix.scorefinger;

public class BaseBallBatterStats {

	public int playerID;
	public int gameID;

	public int hits;
	public int atBat;
	public int so;
	public int bb;
	public int tb;
	public int hbp;
	public int sf;
	public int b1;
	public int b2;
	public int b3;
	public int hr;
	public int wp;
	public int pb;
	public int rbi;
	public int rn;
	public int sb;
	public int pf;
	public int asb;
	public int cs;
	public int gc;
	public int pa;
	
	
	public float ba;
	public float babip;
	public float slg;
	public float obp;
	public float iso;
	public float ops;

	public BaseBallBatterStats() {
		super();
	}
	
	public boolean battingStatsAvailable () {		
			
		if (this.atBat+this.hits+this.tb+this.so+this.bb+this.ba+this.hbp+this.sf+
				+this.b1+this.b2+this.b3+this.hr+
				+this.wp+this.pb+this.rn <= 0) {
			// no stats
			return false;
		} else {
			// stats
			return true;
		}		
		
	}
	
	/**
	 * Adds every counter except pa, which calcPA recomputes. None of the float rates are added, so
	 * they stay stale until calcAvgs runs again.
	 */
	public void addStats(BaseBallBatterStats addStats) {
		
		this.hits+=addStats.hits;
		this.atBat+=addStats.atBat;
		this.so+=addStats.so;
		this.bb+=addStats.bb;
		this.tb+=addStats.tb;
		this.hbp+=addStats.hbp;
		this.sf+=addStats.sf;
		this.b1+=addStats.b1;
		this.b2+=addStats.b2;
		this.b3+=addStats.b3;
		this.hr+=addStats.hr;
		this.wp+=addStats.wp;
		this.pb+=addStats.pb;
		this.rbi+=addStats.rbi;
		this.rn+=addStats.rn;
		
		this.sb+=addStats.sb;
		this.pf+=addStats.pf;
		this.asb+=addStats.asb;
		this.cs+=addStats.cs;
		this.gc+=addStats.gc;
	}
	
	public int calcPA () {
		pa=atBat+hbp+bb+sf;
		return pa;
	}
	
	public float calcBA () {
		ba=0;
		if (atBat>0) {
			ba=StreamUtils.round(hits/(float)atBat,3);
		}
		return ba;
	}
	
	public float calcSLG () {
		slg=0;
		if (atBat>0) {
			slg=StreamUtils.round(tb/(float)atBat,3);
		}
		return slg;
	}
	public float calcOBP() {
		

		obp=0;
		
		
		int df=(atBat+bb+hbp+sf);
		
		if (df>0) {
			obp=StreamUtils.round((hits+bb+hbp)/(float)df,3);
		}
		
		return obp;
	}
	
	/**
	 * Divides hits excluding home runs by atBat minus strikeouts and home runs plus sacrifice
	 * flies. For example, hits 10, hr 2, atBat 40, so 8 and sf 2 give 8/32 = 0.25. A divisor of
	 * zero or less yields 0.
	 */
	public float calcBABIP() {
		
		int i=(hits-hr);
		
		int af=(atBat-so-hr+sf);
		int df=af;
		
		babip=0;
		
		if (df>0) {
			
			babip=StreamUtils.round(i/(float)df,3);
		}		
		
		return babip;
	}
	
	public float calcOPS() {
		
		ops=StreamUtils.round(obp+slg,3);
		
		return ops;
	}
	
	public float calcISO() {
		
		iso=StreamUtils.round(slg-ba,3);
		
		return iso;
	}
	
	public void calcAvgs() {
		this.calcBA();
		this.calcSLG();
		this.calcOBP();
		this.calcBABIP();
		this.calcOPS();
		this.calcISO();
		this.calcPA();
	}
	
}
