/*
 * Fetches one game's details for the score activity in the background and stores the first game
 * returned. It creates the activity's shared web client first if there is none. A progress dialog
 * covers the call, and the game header is updated only when details are present.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.brivenix.scorefinger.GameDetails;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.ArrayList;

class LoadGameScoreTask extends AsyncTask<String, Void, Void> {

	final BaseBallTrackerScore activity;
	
	public LoadGameScoreTask(BaseBallTrackerScore activity)
	{
		this.activity = activity;
	}
	
	 protected void onPreExecute()
	 {
		 
		   activity.showProgDlg("Getting Score..");
	 }
	 
	 protected Void doInBackground(String... params)
	 {
		    		
		  	try {
		  		if(activity.syncMgr == null)
		  			activity.syncMgr = new WebApiClient();
		  		
		  		ArrayList<GameDetails> gameList = activity.syncMgr.getGames(activity.gameID);
				Log.d("scorefinger", "my games list " +gameList);
				// A null or empty result leaves any earlier gameDetails in place, so the header
				// can still redraw from that older value.
				if(gameList != null && gameList.size()>0)
					activity.gameDetails = gameList.get(0);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		  	 
		return null;
	
	 }

	 protected void onPostExecute(Void result)
	 {
		 activity.dismissProgDlg();
		 
		 if(activity.gameDetails != null)
		 {
			 activity.updateGameHeader();
		 }
	 }
	
}
