/*
 * Drives Facebook sign-in for one activity. login copies the publish_score and publish_towebapp
 * preferences into BaseBallApp.debugMode and BaseBallApp.ready. When either flag is set and a
 * network is present, it starts authorize with a FacebookDialogListener. That listener calls back
 * into ensureDeviceRegistered on success and into onAuthCancelled on cancel. pendingPermission,
 * set here by enablePublishToWebApp, decides which preference a cancelled login turns off.
 */
package com.brivenix.scorefinger.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.brivenix.scorefinger.AppConfig;
import com.brivenix.scorefinger.app.BaseBallApp;

public class FacebookLogin {
	/**
	 * This is shared statically and replaced by every constructor call. FacebookDialogListener
	 * reads the token from it.
	 */
	public static Facebook facebook =  null;
	
	Activity activity ;
	/**
	 * Is "publish_score", "publish_towebapp" or anything else. onAuthCancelled uses it to choose
	 * which setting to disable.
	 */
	public static String pendingPermission = "";

	/**
	 * Created lazily by showProgress and reused afterwards, so at most one dialog exists per
	 * FacebookLogin.
	 */
	ProgressDialog progressDialog;
	
	public FacebookLogin(Activity activity){
		this.activity  = activity;
		
		facebook = new Facebook(AppConfig.getAppId());

		
	}
	
	/**
	 * If both preferences are false, both flags end up false and nothing is started. If either is
	 * true, authorize runs only when isOnline reports a network. Otherwise a toast is shown.
	 */
	public void login(){
		Log.d("scorefinger", "FB auth called!");
		String[] permissions;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		
		// The publish_actions permission is requested only when publish_score is on.
		if (!prefs.getBoolean("publish_score", false)) {
			BaseBallApp.debugMode = false;
			permissions = new  String[]{"" };

		}else{
			BaseBallApp.debugMode = true;
			permissions = new  String[]{"publish_actions" };

		}
		if (!prefs.getBoolean("publish_towebapp", false)) {
			BaseBallApp.ready = false;
		}else{
			BaseBallApp.ready = true;
		}
		if((BaseBallApp.ready == true)||(BaseBallApp.debugMode == true)){		
			if(isOnline()==false){
				Toast.makeText(activity, "Not connecting to facebook since there is no network connection.", Toast.LENGTH_SHORT).show();
			}else{
				// The 100 is the request code passed to authorize for this login.
				facebook.authorize(activity,permissions,100,new FacebookDialogListener( this));
			
			
			}
		}
		
	}
	
	/**
	 * With a stored non-empty DVCD, no server call is made. For example, DVCD "42" sets
	 * BaseBallApp.serverUrl to "42" at once. Otherwise registration runs asynchronously and sets
	 * it on success.
	 */
	public void ensureDeviceRegistered(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String dvcd = prefs.getString("DVCD", "");	
		if((dvcd !=null)&&(!dvcd.equals(""))){
			BaseBallApp.serverUrl = dvcd;
		}else{
			new DeviceRegistrationTask(this).execute();
		}
		
	}
		
	/**
	 * Each branch that matches turns off its own preference, both in BaseBallApp and in storage,
	 * then shows a toast and a non-cancelable alert. The fallback branch changes no setting.
	 */
	public void onAuthCancelled(){
		Log.d("scorefinger", "User pressed cancel on auth for :" + pendingPermission);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// For example, after enablePublishToWebApp the value is "publish_towebapp", so the second
		// branch runs and publish_towebapp is written back to false.
		if(pendingPermission.equals("publish_score")){
			BaseBallApp.debugMode = false;
			SharedPreferences.Editor prefsEdit = prefs.edit();
			prefsEdit.putBoolean("publish_score", false);
			prefsEdit.commit();
			
			Toast.makeText(activity, "Disabling 'Post Score on Facebook Wall'", Toast.LENGTH_SHORT).show();
			
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
			alertBuilder.setTitle("Facebook Wall");
			alertBuilder.setMessage("Disabling 'Post Score on Facebook Wall' since Facebook login was cancelled.")
			       .setCancelable(false)
			       .setPositiveButton("Ok", new PublishScoreCancelListener(this));
			AlertDialog alert = alertBuilder.create();;
			alert.show();
			
			
			
		}else if(pendingPermission.equals("publish_towebapp")){
			BaseBallApp.ready = false;
			SharedPreferences.Editor prefsEdit = prefs.edit();
			prefsEdit.putBoolean("publish_towebapp", false);
			prefsEdit.commit();			
			
			Toast.makeText(activity, "Disabling 'Facebook App/Yahoo! TV Widget'", Toast.LENGTH_SHORT).show();
			
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
			alertBuilder.setTitle("ScoreFinger Connection");
			alertBuilder.setMessage("Disabling connection to Scorefinger server to send/receive score updates since Facebook login was cancelled.")
			       .setCancelable(false)
			       .setPositiveButton("Ok", new PublishWebAppCancelListener(this));
			AlertDialog alert = alertBuilder.create();;
			alert.show();
			
			
		}else{
			Toast.makeText(activity, "Failed connecting to ScoreFinger Server since Facebook login was cancelled.", Toast.LENGTH_SHORT).show();
			
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
			alertBuilder.setTitle("ScoreFinger Connection");
			alertBuilder.setMessage("Not connecting to Scorefinger server to send/receive score updates since Facebook login was cancelled.")
			       .setCancelable(false)
			       .setPositiveButton("Ok", new ConnectionCancelListener(this));
			AlertDialog alert = alertBuilder.create();;
			alert.show();
			
		}
		
		
	}
	
/**
 * Returns true whenever the system reports an active network, whatever state it is in.
 */
private boolean  isOnline() {
    ConnectivityManager connMgr =  (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    if (networkInfo != null) {
       return true;
    }
    return false;
}

/**
 * Static form of isOnline, for callers that have an Activity but no FacebookLogin.
 */
static public boolean  isNetworkConnected(Activity activity) {
    ConnectivityManager connMgr =  (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    if (networkInfo != null) {
       return true;
    }
    return false;
}

/**
 * Records the pending permission first, so a later cancelled login can undo this. Then it turns
 * the flag on in memory and in preferences.
 */
public void enablePublishToWebApp(){
	Log.d("scorefinger", "enabling publish to web app");
	pendingPermission = "publish_towebapp";
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	BaseBallApp.ready = true;
	SharedPreferences.Editor prefsEdit = prefs.edit();
	prefsEdit.putBoolean("publish_towebapp", true);
	prefsEdit.commit();	
}

/**
 * The dialog cannot be cancelled by the user, so hideProgress is the only way it closes here.
 */
void showProgress(String message) {
    if (progressDialog == null) {
        progressDialog = new ProgressDialog(activity);
    }
    progressDialog.setMessage(message);
    progressDialog.setCancelable(false);
    progressDialog.show();
}
/**
 * Safe to call before showProgress: it does nothing while no dialog has been created.
 */
final void hideProgress() {
    if (progressDialog != null) {
        progressDialog.dismiss();
    }

}

}
