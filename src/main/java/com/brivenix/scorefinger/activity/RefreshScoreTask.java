/*
 * Fetches the score summary for the activity's game and, on success, rebuilds the innings map. It
 * then resizes and reattaches the innings grid, updates the summary and play-by-play list, and
 * speaks the score. It shares the activity's web client, creating it when absent. The progress
 * dialog shows only when buttonClicked is set, and that flag is cleared after every run. On
 * failure, a connection error updates the status text and an expired token calls refreshFBAuth.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.GamePublishScoreSummary;
import com.brivenix.scorefinger.web.WebApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

class RefreshScoreTask extends AsyncTask<String, Void, Void> {

	private String errorCode = "";
	GamePublishScoreSummary summary=null;

	final BaseBallTrackerScore activity;
	
	public RefreshScoreTask(BaseBallTrackerScore activity)
	{
		this.activity = activity;
	}
	
	 protected void onPreExecute()
	 {
		   if(activity.buttonClicked){
			   activity.showProgDlg("Refreshing Score..");
			 }
	 }
	 
	 protected Void doInBackground(String... params)
	 {
		    summary = null;
		       try{
		    	if(activity.syncMgr == null)
		    		activity.syncMgr = new WebApiClient();
		    	
		    	// The expired-token check comes first so that its status reaches onPostExecute as
		    	// the error code.
		    	if(activity.syncMgr.isFbTokenExpired())
				{
					errorCode = activity.syncMgr.getStatus();
					
				}else if(activity.syncMgr.isSuccess() || activity.syncMgr.webLoginRequireDevice())
			    {
					// Fetched when isSuccess or webLoginRequireDevice is true; 0 is passed as the
					// second argument.
					summary = activity.syncMgr.getGameScore(activity.gameID, 0);
					
			    }else{
					
					errorCode = activity.syncMgr.getStatus();
					
			    	Log.e("scorefinger", "scorefinger - web app not logged in, so not syncing data, webapploginsatus="+activity.syncMgr.getStatus());
			    }
		      }catch(Exception e)
		      {
		        e.printStackTrace();
		      }
		      return null;
	 }

	 protected void onPostExecute(Void result)
	 {
		 if(activity.buttonClicked)
		 {
			 activity.dismissProgDlg();
		 }
		 
		 activity.buttonClicked = false;
		 
		 if(summary != null)
		 {
		     activity.refreshTimeTxtView.setText(new SimpleDateFormat("H:mm:ss").format(new Date()));
		     activity.gameScrSumry = summary;
		     
		     // A new map replaces the old one, so innings missing from this summary drop out of
		     // the grid.
		     activity.inningsScore = new Hashtable<Integer, BaseBallFullInningScore>();
		      
		     for(BaseBallFullInningScore innScore:activity.gameScrSumry.getInnScoreSummList())
		     {
		      activity.inningsScore.put(innScore.getInningsNr(), innScore);
		     }
		     // The display count is the number of innings received, with a floor of 4: 2 innings
		     // gives 4 columns and 11 gives 11.
		     activity.totInningsToDisplay=activity.inningsScore.size();
	
		     if(activity.totInningsToDisplay < 4)
		    	 activity.totInningsToDisplay=4;
		     		 
		     // The column count is set before the new adapter, which lays out three rows of this
		     // many cells.
		     activity.gridview.setNumColumns(activity.totInningsToDisplay);
		     activity.gridview.setAdapter(new InningsGridAdapter(activity,activity.getApplicationContext()));
		     
		     activity.updateGameScoreSummary();
		      
		     activity.updateMessageList(activity.gameScrSumry.getMsgList());
		     
		     activity.speakScore();
		     
		 }else
		 {
		     
		     if(errorCode != null && errorCode.equals("WEBSERVERCONNERROR"))
		     {
		    	 activity.innStatusTxtView.setText("ScoreFinger Server Error");
		    	 activity.refreshTimeTxtView.setText(new SimpleDateFormat("H:mm:ss").format(new Date()));
		    	 
		     }else if(errorCode != null && errorCode.equals("FBTOKENEXPIRED"))
		     {
		    	 activity.refreshFBAuth();
		     }
		 }
	 }
	
}
