package com.brivenix.scorefinger.activity;

import java.util.TimerTask;

/**
 * Timer tick for auto refresh. Timer threads may not touch views, so the work is posted to the
 * activity's handler.
 */
class RefreshTimerTask extends TimerTask {
    final BaseBallTrackerScore score;
	
	RefreshTimerTask(BaseBallTrackerScore score)
	{
	  this.score = score;
	}
      public void run() {
         // run the score refresh on the UI thread through the activity's handler

         score.handler.post(new RefreshTimerRunnable(this));

      }
   }
