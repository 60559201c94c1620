/*
 * Searches for teams matching searchText on a background thread and shows the result on the
 * BaseBallTrackerSearchTeam screen. doInBackground replaces team.teams with a new list and fills
 * it from WebApiClient.getTeams with the FINDTEAMS action. onPostExecute dismisses the progress
 * dialog, resets the adapter and clears the searching flag before it picks a message.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.ArrayList;

class FindTeamsTask extends AsyncTask<String, Void, Void>{
    final BaseBallTrackerSearchTeam team;
	String searchText;
	/**
	 * Set only when the client is not in a success state after construction; otherwise it stays
	 * empty.
	 */
	private String errorCode = "";
	

	
	public FindTeamsTask(BaseBallTrackerSearchTeam team, String searchText) {
		super();
		this.team = team;
		this.searchText = searchText;
	}



	   @Override
       protected void onPreExecute() {
		   team.statusMsgTxt.setText("");
		   team.showProgDlg("Finding Teams ...");
   }

	  @Override
	  protected void onPostExecute(Void result) {
	    showSearchResult(result);
	  }
	  
	  protected Void   doInBackground(final String... args)
	    {
	        System.out.println("-------------- on do in background-----------");
	        team.teams = new ArrayList<BaseBallTeam>();
		  	WebApiClient webClient = new WebApiClient();
		  	
		  	// Stops before any request when the client reports no success, keeping its status for
		  	// showSearchResult.
		  	if (!webClient.isSuccess()){
	        	errorCode = webClient.getStatus();
	        	webClient.close();
	        	return null;
	        }

	        try {
	        	ArrayList<BaseBallTeam> teamList = webClient.getTeams( "FINDTEAMS", searchText);	        			       		   	
	        	if (teamList != null){
	        		for (BaseBallTeam team1:teamList){
	        			// Teams whose role is "A" are skipped; for example, results with roles A,
	        			// B and A leave one team in the list.
	        			if ( !team1.getRole().equals("A")){
	        				team.teams.add(team1);
	        			}
	        		}
	        	}
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        webClient.close();
			return null;
	    }
	    
	    protected  void showSearchResult(Void result)
        {
        	team.dismissProgDlg();
        	team.resetAdapter();
        	team.searching = false;
			if (team.teams != null && team.teams.size() > 0){
				team.statusMsgTxt.setText("");
			}else{
				// Only WEBSERVERCONNERROR gets the connection message; any other failure,
				// including an exception, is reported as no matches.
				if (errorCode != null && errorCode.equals("WEBSERVERCONNERROR")){
					team.statusMsgTxt.setText("Could not connect to ScoreFinger server, please try later.");
				}else{
					team.statusMsgTxt.setText("No teams found with name "+searchText);
		            Toast.makeText(team.getApplicationContext(), "Team name like  '"+searchText+"' not found! ", Toast.LENGTH_LONG).show();
				}
				
			}
        }
}
