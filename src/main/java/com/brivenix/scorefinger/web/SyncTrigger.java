/*
 * Starts a background SyncTask with the score summary and message id, skipping it in demo mode,
 * before the app is ready, or when the app is inactive or has no session token; cancelSync closes
 * the shared web session.
 */
package com.brivenix.scorefinger.web;

import android.util.Log;

import com.brivenix.scorefinger.app.BaseBallApp;

public class SyncTrigger {

	
	/**
	 * Created by SyncTask on its first run and reused by every later sync.
	 */
	WebApiClient webSession = null;

	public void startSync(String summaryData, int messageID) {

		Log.d("scorefinger","datasynctask started");
		
		if (BaseBallApp.gameStatus.equals("DEMO")) {
			return;
		}
		if (!BaseBallApp.ready)
			return;
		
		if ( BaseBallApp.active == false || BaseBallApp.sessionToken == null)
			return;

		SyncTask sync = new SyncTask(this);
		String[] args = new String[2];
		args[0] = summaryData;
		args[1] = String.valueOf(messageID);
		
		sync.execute(args);
	}
	
	public void cancelSync(){
		if (webSession != null)
			webSession.close();
		
	}

}
