package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.ActivityResultRelay;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook Android SDK 3.x legacy class com.facebook.android.Facebook (sign-in
 * only). authorize signs in here: it makes an access token for this device's user and hands it
 * back to the activity as an activity result with the given activity code, as the SDK's login
 * activity does; the activity passes that result to authorizeCallback, which opens the active
 * Session and calls the listener. A token is "<user id>.<random>"; the user id is made once per
 * install and kept in this stand-in's preferences file.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public static final String TOKEN = "access_token";

	private final String appId;
	private String accessToken;
	private int authorizeCode = -1;
	private List<String> authorizePermissions = new ArrayList<String>();
	private DialogListener authorizeListener;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		authorizeCode = activityCode;
		authorizeListener = listener;
		authorizePermissions = new ArrayList<String>(Arrays.asList(permissions));
		authorizePermissions.remove("");
		SharedPreferences store = activity.getSharedPreferences("com.facebook.android.Facebook", Context.MODE_PRIVATE);
		String userId = store.getString("user_id", null);
		if (userId == null) {
			userId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000000L));
			store.edit().putString("user_id", userId).commit();
		}
		Intent result = new Intent();
		result.putExtra(TOKEN, userId + "." + UUID.randomUUID().toString().replace("-", ""));
		result.putExtra("app_id", appId);
		ActivityResultRelay.deliver(activity, activityCode, Activity.RESULT_OK, result);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != authorizeCode) {
			return;
		}
		authorizeCode = -1;
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(TOKEN) != null) {
			accessToken = data.getStringExtra(TOKEN);
			Session.openActiveSession(accessToken, authorizePermissions);
			authorizeListener.onComplete(data.getExtras());
		} else {
			authorizeListener.onCancel();
		}
	}
}
