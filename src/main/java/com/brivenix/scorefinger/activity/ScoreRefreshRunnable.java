/*
 * Refreshes the scorer's timer display, then reposts itself on timerHandler after 60000 ms,
 * repeating each minute until removed.
 */
package com.brivenix.scorefinger.activity;

class ScoreRefreshRunnable implements Runnable {
	final BaseBallGameScorerActivity activity;

	ScoreRefreshRunnable(BaseBallGameScorerActivity activity) {
		this.activity = activity;
	}

        public void run() {
        	activity.updateTimerDisplay();
        	activity.timerHandler.postDelayed(this, 60000);
        }
    };
