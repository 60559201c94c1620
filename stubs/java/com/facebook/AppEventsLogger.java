package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.AppEventsLogger: app activation events are
 * written to the log instead of being sent to Facebook analytics.
 */
public class AppEventsLogger {
	public static void activateApp(Context context) {
		Log.d("scorefinger", "Facebook app event: activate " + context.getPackageName());
	}

	public static void deactivateApp(Context context) {
		Log.d("scorefinger", "Facebook app event: deactivate " + context.getPackageName());
	}
}
