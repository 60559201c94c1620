/*
 * Runs on the handler that the timer task posts to and triggers one game score refresh through the
 * score activity.
 */
package com.brivenix.scorefinger.activity;

import android.util.Log;

class RefreshTimerRunnable implements Runnable {

	final RefreshTimerTask task;
	
	RefreshTimerRunnable(RefreshTimerTask task)
	{
		this.task = task;
	}

	public void run() {
		
	  task.score.runGameScoreTask();

      Log.d("TIMER","Timer set off");
	}       
      
   };
