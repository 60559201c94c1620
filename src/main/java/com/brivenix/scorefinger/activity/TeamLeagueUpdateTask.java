/*
 * Sends the held team-league link to the web API's addTeamToLeague on a background thread;
 * exceptions are printed and swallowed, and the empty onPostExecute reports nothing back to the
 * activity.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallTeamLeague;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.Map;

class TeamLeagueUpdateTask extends AsyncTask< String , Void ,Void>{
	final BaseBallGameMgmtActivity activity;
	int attempts = -1;
	BaseBallTeamLeague teamLeague;
	protected void onPreExecute(){		
	}
	public TeamLeagueUpdateTask(BaseBallGameMgmtActivity activity, BaseBallTeamLeague ll) {
		this.activity = activity;
		teamLeague = ll;
	}
	protected Void doInBackground(String... args){
		
		// A new client is made for each run and closed once the request finishes.
		WebApiClient client = new WebApiClient();
		try {
			Map<String, String> resultMap = client.addTeamToLeague(teamLeague);
			if(null != resultMap && resultMap.get("STATUS").equals("SUCCESS")){
				resultMap.get("STATUS");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The client is closed after an exception too, because the catch block does not return.
        client.close();
		return null;
	}

	protected void onPostExecute(Void v){			
	}
}
