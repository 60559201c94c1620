/*
 * Adds a team to the user's favorites through WebApiClient.addTeamToFavorites on a background
 * thread, with a progress dialog shown on the BaseBallTrackerSearchTeam screen. onPreExecute
 * clears the status text and shows the dialog. doInBackground stores the reply's STATUS value in
 * status. onPostExecute then passes that value to the screen's showFollowResult and clears its
 * searching flag.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.web.WebApiClient;

import java.util.Map;

class AddFavoriteTeamTask extends AsyncTask<String, Void, Void>{
    final BaseBallTrackerSearchTeam team;
	/**
	 * Stays empty when the call throws or returns a null or empty map, so showFollowResult then
	 * receives an empty string.
	 */
	String status = "";
	int teamId = 0;
	
	public AddFavoriteTeamTask(BaseBallTrackerSearchTeam team, int teamId) {
		this.team = team;
		this.teamId = teamId;
	}
	
	
	        @Override
	        protected void onPreExecute() {
	        	team.statusMsgTxt.setText("");
	        	team.showProgDlg("Adding team to favorites,please wait!");
	        }

		   @Override
		   protected void onPostExecute(Void result) {
	        showStatus(result);
		   }
	        

	       protected Void   doInBackground(final String... args)
	    	    {
	    	        System.out.println("-------------- on do in background-----------");
	    	        

	    		  	WebApiClient webClient = new WebApiClient();;
	    		  	
	    	        try {
	    	        	Map<String, String> result ;
	    	        	result = webClient.addTeamToFavorites(teamId);	
	    	            if (result != null && result.size() > 0){
	    	            	status = result.get("STATUS");
	    	            }
	    	        } catch (Exception e) {
	    	            e.printStackTrace();
	    	        }
	    	        // Reached after an exception as well, so the client is always closed.
	    	        webClient.close();
	    			return null;
	    	    }
	    	    
	    	    /**
	    	     * Runs on the UI thread from onPostExecute, after doInBackground has set status.
	    	     */
	    	    protected  void showStatus(Void result)
		        {
		        	team.dismissProgDlg();
		        	team.searching = false;
		        	team.showFollowResult(status);
					team.statusMsgTxt.setText("");
		        } 
}
