/*
 * Static helpers that read and write boolean values in the activity's default shared preferences.
 * A key that was never written reads as false.
 */
package com.brivenix.scorefinger.facebook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
	static public boolean getBooleanPref(String prefKey,Activity activity){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		return prefs.getBoolean(prefKey, false); 
	}

	static public void setBooleanPref(String prefKey, boolean prefValue,Activity activity){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

	    SharedPreferences.Editor prefsEdit = prefs.edit();
	    
	    
	    prefsEdit.putBoolean(prefKey, prefValue); // value to store
	    // commit writes synchronously, so a getBooleanPref call made right after sees the new
	    // value.
	    prefsEdit.commit();

	}	
}
