/*
 * Syncs one team to the server in the background. When the reply has STATUS SUCCESS and a
 * WEBTEAMID, it stores that id on the team and saves the team through the controller's database
 * helper. The web client is closed after the request, whether the request returned or threw.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.Map;

class TeamWebIdSyncTask extends AsyncTask<String, Void, Void> {

	BaseBallTeam team;
	Map<String, String> response = null;
	final BaseBallTeamMgmtActivity activity;
	
	public TeamWebIdSyncTask(BaseBallTeamMgmtActivity activity, BaseBallTeam team)
	{
		this.activity = activity;
		this.team = team;
	}
	
	 protected void onPreExecute()
	 {
		 System.out.println("-------------- on pre execute -----------");
	 }
	 
	 protected Void doInBackground(String... params)
	 {
		 System.out.println("-------------- on do in background-----------");
		 WebApiClient webClient = new WebApiClient();
		 try {
			// A failed request leaves response null, so onPostExecute then changes nothing.
			response = webClient.syncTeam(team);
		} catch (Exception e) {
			e.printStackTrace();
		}
		webClient.close();
		return null;

	 }

	 protected void onPostExecute(Void result)
	 {
		 // A non-null reply must carry STATUS, and only the exact value SUCCESS leads to an
		 // update.
		 if(response != null && response.get("STATUS").equals("SUCCESS"))
		 {
			 
			 if(response.get("WEBTEAMID")!=null)
			 {
				 // WEBTEAMID is parsed as an integer, so a reply value of 42 sets web team id 42
				 // before the team row is updated.
				 team.setWebTeamID(new Integer(response.get("WEBTEAMID")));
				 BaseBallGameController.getInstance().getDbHelper().updateTeam(team);
			 }
			 
		 }
		 
	 }
	
}
