/*
 * Removes a team from the favorites on a background thread through WebApiClient. Afterwards it
 * dismisses the progress dialog, reloads the list with loadTeams and shows the removed dialog.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.web.WebApiClient;


class  RemoveTeamTask extends AsyncTask<String, Void, Void>{
    final BaseBallTrackerTeamList teamList;
	int teamId = 0;

	
	public RemoveTeamTask(BaseBallTrackerTeamList teamList, int teamId) {
		this.teamList = teamList;
		this.teamId = teamId;
	}

	   @Override
       protected void onPreExecute() {
		    teamList.statusMsgTxt.setText("");
		    teamList.showProgDlg("Removing Team..");
   }

	  @Override
	  protected void onPostExecute(Void result) {
	    refreshAfterRemove(result);
	  }
	  
	  /**
	   * Exceptions are printed and the task still returns, so onPostExecute runs in every case.
	   */
	  protected Void   doInBackground(final String... args)
	    {
	        System.out.println("-------------- on do in background-----------");
		  	WebApiClient webClient = new WebApiClient();
	        try {
	        	webClient.removeTeamFromFavorites(teamId);	
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        webClient.close();
			return null;
	    }
	    
	  protected  void refreshAfterRemove(Void result)
        {
		  	teamList.dismissProgDlg();
		  	teamList.statusMsgTxt.setText("");
        	teamList.loadTeams();
	    	teamList.showRemovedDialog();
			
        }
}
