/*
 * Background task that fetches the users tied to the activity's league from the web API and hands
 * them to the activity. A progress dialog is shown before the work and dismissed afterwards. The
 * list is displayed only when it is non-empty. If the client reports no success on creation, its
 * status text is kept and the fetch is skipped.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.brivenix.scorefinger.BaseBallLeagueUser;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.ArrayList;

class LeagueFansLoadTask extends AsyncTask<String, Integer, Void>{

	final BaseBallLeagueMgmtActivity activity;
	ArrayList<BaseBallLeagueUser> users;
	private String errorMessage = "";

	public LeagueFansLoadTask(BaseBallLeagueMgmtActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress("Getting fans/scorers of the league...");
	}

	@Override
	protected Void doInBackground(String... params) {
		// Set first, so an early return leaves an empty list rather than null.
		users = new ArrayList<BaseBallLeagueUser>();
		WebApiClient client = new WebApiClient();
		if(!client.isSuccess()){
			errorMessage = client.getStatus();			
			client.close();
			return null;	
		}

		try {
			// On an exception the list stays the empty one made above, so the post step shows
			// nothing.
			users = client.getLeagueUsers(activity.league.getWebLgID());
			Log.d("scorefinger", "my league user list  "+users);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after both a successful fetch and a caught exception, so the client is closed on
		// either path.
		client.close();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.dismissProgress();
		// getLeagueUsers may return null, so both null and empty are checked before showing the
		// list.
		if(users!=null && users.size()>0){
			activity.showUserList(users);
		}
		else if(errorMessage != null)
		{
			if(errorMessage.equals("WEBSERVERCONNERROR"))
			{

			}
		}
	}

}
