/*
 * Background task that sends a user's new role for the management activity's league to the server,
 * then reloads the scorer list. onPreExecute shows progress, and doInBackground records the
 * outcome in errorMessage. onRoleChanged, on the UI thread, dismisses the progress dialog and the
 * role dialog, shows a toast on success, and calls manageScorers in every case.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallLeagueUser;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.Map;

class RoleChangeTask extends AsyncTask<String, Void, Void> {
	final BaseBallLeagueMgmtActivity activity;
	BaseBallLeagueUser user;
	private String errorMessage = "";

	public RoleChangeTask(BaseBallLeagueMgmtActivity a,
			BaseBallLeagueUser u) {
		super();
		activity = a;
		user = u;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress("Changing role of user.....");
	}

	@Override
	protected Void doInBackground(String... params) {
		WebApiClient apiClient = new WebApiClient();
		if (apiClient.isSuccess()) {
			try {
				Map<String, String> mapResult = apiClient
						.changeLeagueRole(activity.league.getWebLgID(),
								user.getScorerID(), user.getRole());
				// errorMessage doubles as a status flag: it becomes SUCCESS for a SUCCESS reply
				// and null for any other reply, and it holds the client's status text when the
				// connection fails.
				if (mapResult != null
						&& mapResult.get("STATUS").equals("SUCCESS")) {
					errorMessage = mapResult.get("STATUS");
				} else {
					errorMessage = null;
				}
			} catch (Exception e) {
				// After an exception the initial empty string remains, so no toast appears.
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
		onRoleChanged(result);
	}

	protected void onRoleChanged(Void result) {
		activity.dismissProgress();
		
		if(activity.alertDialog!=null){
			activity.alertDialog.dismiss();
		}

		if (errorMessage != null) {
			if (errorMessage.equals("SUCCESS")) {
				// tell the user the role was changed
				activity.showToast("Succesfully changed the role of the user!");
			}
		}
		activity.manageScorers();
	}
};
