package com.brivenix.scorefinger;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for text toasts: on a device an app that targets an SDK below 30 gets its text
 * toast with the platform's view (a LinearLayout holding the message TextView), which screens
 * restyle through getView(); Robolectric's toast has no view. Named in robolectric.properties.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		// Calls the parent shadow's version directly, so the toast is built as Robolectric builds
		// it rather than through this method again.
		Toast toast = ShadowToast.makeText(context, text, duration);
		// The platform layout is looked up by name in the system resources. With a null parent it
		// is inflated without being attached anywhere.
		View view = LayoutInflater.from(context).inflate(
				Resources.getSystem().getIdentifier("transient_notification", "layout", "android"), null);
		((TextView) view.findViewById(android.R.id.message)).setText(text);
		// Without this, getView() would return no view, as it does with Robolectric's plain toast.
		toast.setView(view);
		return toast;
	}
}
