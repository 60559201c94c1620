/*
 * Loads the user's favorite teams from the server on a background thread into
 * BaseBallTrackerTeamList.teams. doInBackground replaces the list and fills it from
 * WebApiClient.getTeams with the FAVTEAMS action. onPostExecute dismisses the progress dialog and
 * resets the adapter, then sets a status message only when the list is empty.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.ArrayList;

class LoadFavoriteTeamsTask extends AsyncTask<String, Void, Void>{
    final BaseBallTrackerTeamList teamList;
	/**
	 * Set only when the client is not in a success state after construction.
	 */
	private String errorCode = "";
	
	public LoadFavoriteTeamsTask(BaseBallTrackerTeamList teamList) {
		super();
		this.teamList = teamList;
	}

	   @Override
       protected void onPreExecute() {
		   teamList.statusMsgTxt.setText("");
		   teamList.showProgDlg("Getting Teams from ScoreFinger server...");
   }

	  @Override
	  protected void onPostExecute(Void result) {
	    showFavoriteTeams(result);
	  }
	  
	  protected Void   doInBackground(final String... args)
	    {
	        System.out.println("-------------- on do in background-----------");
	        teamList.teams = new ArrayList<BaseBallTeam>();
		  	WebApiClient webClient = new WebApiClient();
		  	
		  	// Ends the task before the request when the client reports no success, keeping its
		  	// status for the message.
		  	if (!webClient.isSuccess()){
	        	errorCode = webClient.getStatus();
	        	webClient.close();
	        	return null;
	        }

	        try {
	        	ArrayList<BaseBallTeam> teamList1 = webClient.getTeams( "FAVTEAMS", "");	        			       		   	
	        	if (teamList1 != null){
	        		// Every returned team is kept; unlike the team search, no role is filtered
	        		// out.
	        		for (BaseBallTeam team:teamList1){
	            		teamList.teams.add(team);
	            	}
	        	}
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        webClient.close();
			return null;
	    }
	    
	    protected  void showFavoriteTeams(Void result)
        {
        	teamList.dismissProgDlg();
    		teamList.resetAdapter();
        	
			if (teamList.teams != null && teamList.teams.size() > 0){
				teamList.statusMsgTxt.setText("");
			}else{
				// Any other failure, including an exception, shows "No teams found!".
				if (errorCode != null && errorCode.equals("WEBSERVERCONNERROR"))
					teamList.statusMsgTxt.setText("Could not connect to ScoreFinger server, please try later.");
				else
					teamList.statusMsgTxt.setText("No teams found!");
			}
        }
}
