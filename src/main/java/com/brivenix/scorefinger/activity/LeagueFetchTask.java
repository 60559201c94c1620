/*
 * Background task that looks up a league name on the server and shows the outcome on the league
 * list. onPreExecute shows a progress dialog, and doInBackground fills the leagues field through
 * WebApiClient on a worker thread. onPostExecute then runs on the UI thread, dismisses the
 * progress dialog, and shows either the matching leagues or a not-found toast.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallLeagueDetail;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.ArrayList;

class LeagueFetchTask extends AsyncTask<String, Void, Void> {
	String leagueName = "";
	ArrayList<BaseBallLeagueDetail> leagues;
	final BaseBallLeagueList list;
	private String errorMessage = "";
	
	public LeagueFetchTask(BaseBallLeagueList l, String name)
	{
		super();
		list = l;
		leagueName = name;
	}
	
	@Override
	protected void onPreExecute() {
		list.showProgress("Getting league from Scorefinger Server...");
	}

	@Override
	protected Void doInBackground(String... arg0) {
		// This empty list is set before any server call, so a failed connection or an exception in
		// findLeagues leaves an empty list, and that empty list leads to the not-found toast.
		leagues = new ArrayList<BaseBallLeagueDetail>();
		WebApiClient apiClient = new WebApiClient();
		if(apiClient.isSuccess()){
			try {
				leagues = apiClient.findLeagues(leagueName);
				Log.d("scorefinger", "my leagues " + leagues);
			} catch (Exception e) {
				e.printStackTrace();
			}					
			apiClient.close();
		}else{
			errorMessage = apiClient.getStatus();
			apiClient.close();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		onLeagueFetched(result);
	}
	
	protected void onLeagueFetched(Void result) {
		list.dismissProgress();
		
		if(leagues!=null && leagues.size()>0){
			list.showLeagueList(leagues);
		}else if(leagues!=null && leagues.size() == 0){
			//show  league not found message!!
			Toast.makeText(list.getApplicationContext(), "League "+leagueName+" not found in scorefinger server", Toast.LENGTH_SHORT).show();
		}else if (errorMessage != null) {
			if (errorMessage.equals("WEBSERVERCONNERROR")) {
			}
		}		
	}

};
