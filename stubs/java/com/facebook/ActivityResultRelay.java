package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Part of the Facebook SDK 3.x stand-in: the SDK's login and share screens answer through the
 * calling activity's onActivityResult. With no such screen here, the answer is posted to the main
 * thread and handed to onActivityResult of the activity that asked, with its request code.
 */
public final class ActivityResultRelay {

	private ActivityResultRelay() {
	}

	public static void deliver(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, requestCode, resultCode, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
