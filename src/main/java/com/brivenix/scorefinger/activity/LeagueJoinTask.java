/*
 * Background task that sends a role request for one league user to the server and reports the
 * result on the league list. onPreExecute shows progress, and doInBackground stores the server's
 * reply map in response. onPostExecute dismisses the progress dialog, then either closes the
 * league dialog and shows the submitted notice or shows the failure notice.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallLeagueUser;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.Map;

class LeagueJoinTask extends AsyncTask<String, Void, Void> {
	BaseBallLeagueUser user;
	Map<String, String> response;
	final BaseBallLeagueList list;
	private String errorMessage = "";
	
	public LeagueJoinTask(BaseBallLeagueList l,
			BaseBallLeagueUser u) {
		super();
		list = l;
		user = u;
	}

	@Override
	protected void onPreExecute() {
		list.showProgress("Submitting request, please wait .....");
	}

	@Override
	protected Void doInBackground(String... params) {
		WebApiClient apiClient = new WebApiClient();
		if (apiClient.isSuccess()) {
			try {
				// On an exception the response stays null, and the request is reported as failed.
				response = apiClient
						.changeLeagueRole(user.getWebLgID(),
								user.getScorerID(), user.getRole());					
			} catch (Exception e) {
				e.printStackTrace();
			}					
			apiClient.close();
		} else {
			errorMessage = apiClient.getStatus();
			apiClient.close();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		onJoinRequestDone(result);
	}

	protected void onJoinRequestDone(Void result) {
		list.dismissProgress();
		
		// Success needs a reply whose STATUS entry equals SUCCESS. A failed connection leaves
		// response null, which also leads to showRequestFailed.
		if (response != null && response.get("STATUS").equals("SUCCESS")) {
			if(list.leagueDialog!=null){
				list.leagueDialog.dismiss();
			}
			list.showRequestSubmitted();	
		} else {
			list.showRequestFailed();
		}
	}

};
