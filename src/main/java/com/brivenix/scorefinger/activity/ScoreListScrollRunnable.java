/*
 * Scrolls the score activity's expandable list to flat position 20 when run.
 */
package com.brivenix.scorefinger.activity;

class ScoreListScrollRunnable implements Runnable {

	final BaseBallTrackerScore score;
	
	ScoreListScrollRunnable(BaseBallTrackerScore score)
	{
		this.score = score;
	}
	
	public void run() {
		score.eListView.setSelection(20);
	}   
		
};
