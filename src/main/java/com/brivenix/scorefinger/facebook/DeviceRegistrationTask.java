/*
 * Registers the device with the Scorefinger server off the UI thread and saves the returned code.
 * A progress dialog on the owner opens before the work starts and closes when it ends. A positive
 * code is written to the controller's settings, to default shared preferences under DVCD, and to
 * BaseBallApp.serverUrl.
 */
package com.brivenix.scorefinger.facebook;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.web.WebApiClient;


class DeviceRegistrationTask extends AsyncTask<String, Void, Void> {
	final FacebookLogin owner;
	private String cachedDeviceId = "";
	/**
	 * Written by doInBackground and read by handleRegistrationResult. It stays 0 if registerDevice
	 * throws.
	 */
	int deviceCode = 0;

	public DeviceRegistrationTask(FacebookLogin activity) {
		this.owner = activity;
	}
	@Override
	protected void onPreExecute() {
	    // Uses the owner's single ProgressDialog; hideProgress in handleRegistrationResult is the
	    // matching close.
	    owner.showProgress("Registering device with Scorefinger server,please wait.. ");
	}

	@Override
	protected Void doInBackground(String... params) {
		WebApiClient client = new WebApiClient();
		try {
			deviceCode = client.registerDevice();
			Log.d("scorefinger","device cd in fb auth after register device" + deviceCode);

					
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs after the catch, so the client is closed even after an exception.
		client.close();

		return null;
	}



	@Override
	protected void onPostExecute(Void result) {
		handleRegistrationResult(result);
	}
	
	protected void handleRegistrationResult(Void result){
		owner.hideProgress();
		// Only a positive code is stored. When the call fails, DVCD stays unset, so the next
		// ensureDeviceRegistered call starts a new registration.
		if(deviceCode>0){
			BaseBallGameController controller= BaseBallGameController.init(owner.activity);
			controller.getDbHelper().saveSetting("DVCD", ""+deviceCode, "");
			
			// ensureDeviceRegistered reads this DVCD preference to skip registration, so it must
			// match the key written here.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.activity);
			SharedPreferences.Editor prefsEdit = prefs.edit();
			prefsEdit.putString("DVCD", ""+deviceCode);
			prefsEdit.commit();	
			BaseBallApp.serverUrl = ""+deviceCode;
		}		
	}
}
