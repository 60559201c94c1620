/*
 * Background task that uploads a league to the web server and, on success, stores the returned web
 * league id on the league and saves it through the game controller's calculator. The progress
 * dialog is shown and dismissed only when the three-argument constructor asks for it. A toast
 * reports success or failure.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.Map;

class LeagueUploadTask extends AsyncTask<String, Integer, Void>{

	final BaseBallLeagueMgmtActivity activity;	
	BaseBallLeague league;
	/**
	 * -1 means no valid id arrived; onPostExecute treats any value not above zero as a failure.
	 */
	int webLeagueId = -1;
	boolean showProgress = false;

	public LeagueUploadTask(BaseBallLeagueMgmtActivity activity, BaseBallLeague league){
		super();
		this.activity = activity;	
		this.league = league;
	}

	public LeagueUploadTask(BaseBallLeagueMgmtActivity activity, BaseBallLeague league, boolean showProgress){
		super();
		this.activity = activity;	
		this.league = league;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {		
		if(showProgress){
			activity.showProgress("Uploading league to Scorefinger sever....");			
		}
	}


	@Override
	protected Void doInBackground(String... params) {
		WebApiClient webClient = new WebApiClient();
		try {
			Map<String,String> retResp = webClient.syncLeague(league);
			// Success needs a non-null map, STATUS exactly SUCCESS and a WEBLEAGUEID entry; a map
			// without STATUS throws NullPointerException, which the catch below absorbs.
			if(retResp != null && retResp.get("STATUS").equals("SUCCESS") 
					&& retResp.get("WEBLEAGUEID") != null){
				String leaguidStr = retResp.get("WEBLEAGUEID");
				// A non-numeric WEBLEAGUEID throws NumberFormatException here; the catch below
				// leaves webLeagueId at -1.
				webLeagueId = new Integer(leaguidStr);
			}

		} catch (Exception e) {
			e.printStackTrace(); 
		}

		// Placed after the try, so it runs whether the sync succeeded or threw.
		webClient.close();		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if(showProgress){
			activity.dismissProgress();			
		}
		// Example: a WEBLEAGUEID of "42" gives 42, which is saved; "0" parses but fails this check
		// and shows the failure toast.
		if(this.webLeagueId > 0){
			league.setWebLgID(webLeagueId);
			BaseBallGameController controller = BaseBallGameController.getInstance();
			controller.calculator.updateLeague(league);
			Toast.makeText(activity.getApplicationContext(), "Uploaded League to Scorefinger Server!", Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(activity.getApplicationContext(), "Failed to upload League to Scorefinger Server!", Toast.LENGTH_SHORT).show();			
		}
	}

}
