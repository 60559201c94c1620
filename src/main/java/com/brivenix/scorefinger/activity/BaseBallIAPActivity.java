package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.facebook.PreferenceHelper;
import com.brivenix.scorefinger.util.BillingHelper;
import com.brivenix.scorefinger.util.InventoryCallback;
import com.brivenix.scorefinger.util.Purchase;
import com.brivenix.scorefinger.util.ResultCallback;

/**
 * Handles the in-app purchase of the one year premium subscription.
 */
public class BaseBallIAPActivity extends Activity {

	/**
	 * Created only after the installer check passes. It is null before that and again after
	 * disposal, so callers must check for null.
	 */
	BillingHelper billingHelper;
	Context context = null;

	String displayType = "";
	String screenType = "";

	/**
	 * Both listeners are built with the activity itself, at construction, before onCreate runs.
	 */
	InventoryCallback setupListener = new InventoryQueryListener(this);
	ResultCallback purchaseListener = new PurchaseResultListener(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because displayType decides the locked orientation
		// below.
		loadDisplaySettings();

		// Both branches inflate the same layout; only the locked orientation differs.
		if (displayType.equals("LAND2PANE")) 
		{
			setContentView(R.layout.iap);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setContentView(R.layout.iap);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// checkInstaller comes last because connectToBilling calls showStatus, which needs the
		// layout set above.
		context=this;

		//go-ahead with creating interface only if it came from trusted installer
		checkInstaller();
	}

	final void showStatus(String status)
	{
		TextView messageView = (TextView)findViewById(R.id.statusmessage);
		messageView.setText(status);
	}
	
	private void connectToBilling() 
	{
		showStatus("Please wait, connecting to Google Play..");
		
		// Create the helper, passing it our context and the public key to verify signatures with
		billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

		billingHelper.startSetup(new BillingSetupListener(this));
	}

	/*
	 * Syncs the shared preference for premium status to the app's premium flag.
	 */
	final void syncPremiumFlag()
	{
		// Copies BaseBallApp.connected into the preference, writing only when the two differ.
		boolean preConnectStatus = PreferenceHelper.getBooleanPref("ONEYEARPREMIUM", this);
		
		if (BaseBallApp.connected!=preConnectStatus)
			PreferenceHelper.setBooleanPref("ONEYEARPREMIUM", BaseBallApp.connected, this);
	}

	boolean acceptPurchase(Purchase purchase)
	{
		boolean acceptPlay = true;

		if (acceptPlay)
		{
			purchase.consume();
		}

		return acceptPlay;
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Log.d("scorefinger", "on destroy of mainactivity ");
		Log.d("scorefinger", "Destroying helper.");
		if (billingHelper != null) 
		{
			try {
				// A failing dispose is logged and dropped so teardown still completes. Nulling
				// afterwards stops a second dispose.
				billingHelper.dispose();
			} catch (Exception e) {
				Log.d("scorefinger", "Error closing mHelper: " + e.getMessage());
			}
			billingHelper = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d("scorefinger", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (billingHelper != null)
		{
			// handleActivityResult returns false for results it does not own; those go to the
			// default handling.
			if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) 
			{
				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			}
			else {
				Log.d("scorefinger", "onActivityResult handled by IABUtil.");
			}
		}
	}	


	@Override 
	public void onResume()
	{
		super.onResume();
	}

	void showAlert(String message) 
	{
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new IapRetryClickListener(this));
		Log.d("scorefinger", "Showing alert dialog: " + message);
		bld.create().show();
	}


	/**
	 * Nulls billingHelper after disposing, so onDestroy skips a second dispose.
	 */
	final void disposeAndFinish()
	{
		if (billingHelper != null) 
		{
	         billingHelper.dispose();
	         billingHelper = null;
	    }

		finish();
	}

	/**
	 * Only valid after connectToBilling has created billingHelper; there is no null check here.
	 */
	public void launchPremiumPurchase() 
	{
		if (!billingHelper.subscriptionsSupported())
		{
			showStatus("Subscriptions not supported on your device yet. Sorry!");
			return;
		}

		Log.d("scorefinger", "Launching purchase flow for premium_one_year subscription.");
		// The purchase result comes back under request code 10001 in onActivityResult, which hands
		// it to billingHelper. The payload is sent empty.
		String payload = "";
		billingHelper.launchPurchaseFlow(this, "premium_one_year", "subs", 
				10001, purchaseListener, payload);
	}
	
	/**
	 * Resolves displayType and screenType: the detected value first, then the stored one, then
	 * PORTRAITNORMAL / PHONISH. Example: if nothing is detected and DISPLAYTYPE is stored as
	 * LAND2PANE, the result is LAND2PANE. Neither field is empty on return.
	 */
	public void loadDisplaySettings()
	{
		displayType = "";//default
		screenType = "";//default
		String oldDisplayType = "";
		String oldScreenType = "";

		try 
		{
			//store the display and screen type in the shared preferences
			StringBuilder displayBuilder = new StringBuilder();
			StringBuilder screenBuilder = new StringBuilder();
			AppUtils.detectDisplayType(this, displayBuilder, screenBuilder);
			
			displayType = displayBuilder.toString();
			screenType = screenBuilder.toString();
			
			SharedPreferences sharedPref = getSharedPreferences("DISPLAYSETTING", Context.MODE_PRIVATE);
			oldDisplayType = sharedPref.getString("DISPLAYTYPE", "");
			oldScreenType = sharedPref.getString("SCREENTYPE", "");
			
			// A detected value is written back only when it is new or has changed, so the stored
			// value follows the last successful detection.
			if (displayType!=null && !displayType.equals("") )
			{
				//check if it was set before or has changed 
				if (oldDisplayType==null || oldDisplayType.equals("") || !oldDisplayType.equals(displayType) )
				{
					//no, we can save it in the preferences
					SharedPreferences.Editor editor = sharedPref.edit();
				    editor.putString("DISPLAYTYPE", displayType);
				    editor.commit();
				}
			}
			else
			{
				//not detected, so get it from shared prefs if present
				if (oldDisplayType!=null && !oldDisplayType.equals(""))
				{
					displayType = oldDisplayType;
				}
				else //just use the default as nothing else to use
				{
					displayType = "PORTRAITNORMAL"; 
				}
			}
		
			if (screenType!=null && !screenType.equals("") )
			{
				//check if it was set before or has changed 
				if (oldScreenType==null || oldScreenType.equals("") || !oldScreenType.equals(screenType) )
				{
					//no, we can save it in the preferences
					SharedPreferences.Editor editor = sharedPref.edit();
				    editor.putString("SCREENTYPE", screenType);
				    editor.commit();
				}
			}
			else
			{
				//not detected, so get it from shared prefs if present
				if (oldScreenType!=null && !oldScreenType.equals(""))
				{
					screenType = oldScreenType;
				}
				else //just use the default as nothing else to use
				{
					screenType = "PHONISH"; 
				}
			}
		} catch (Exception e) 
		{
			Log.e("scorefinger", "Error trying to get or set display/screen type in mainactivity");
			e.printStackTrace();
		}

		//last check for null
		if (displayType==null || displayType.equals("") )
		{
			// This also covers an exception part-way through the block above, which can leave
			// either value empty.
			displayType = "PORTRAITNORMAL";
		}

		if (screenType==null || screenType.equals("") )
		{
			screenType = "PHONISH";
		}		
	}
	
	//Connects to billing if installed from Google Play, else shows an alert that IAP is not supported
	private void checkInstaller()
	{
		// getInstallerPackageName returns null when the installer is unknown, as for sideloaded
		// builds. That case shows the alert instead of connecting.
		String installer = getPackageManager().getInstallerPackageName(getPackageName());

		if (installer!=null && installer.startsWith("com.android.vending"))
			connectToBilling();
		else
		{
			String buf = "Your device does not support Scorefinger in-app subscription.\n\n" +
					"You can only purchase and use Scorefinger one year premium subscription if the app was installed" +
					" from the latest version of Google Play.\n\nCurrently we do not support in-app subscription feature in Amazon";
			showAlert(buf);
		}
	}
	
}
