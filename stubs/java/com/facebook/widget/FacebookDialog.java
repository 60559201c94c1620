package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.widget.FacebookDialog (the native share dialog).
 * The share dialog is a screen of the Facebook app, so it can be presented only when that app is
 * installed (checked through the package manager); present() starts it for a result, which
 * UiLifecycleHelper hands to the dialog callback.
 */
public class FacebookDialog {

	static final String FACEBOOK_APP = "com.facebook.katana";
	private static final int SHARE_REQUEST_CODE = 64207;

	public enum ShareDialogFeature {
		SHARE_DIALOG, PHOTOS
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static class PendingCall {
		private final int requestCode;

		public PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	private final Activity activity;
	private final Intent shareIntent;

	FacebookDialog(Activity activity, Intent shareIntent) {
		this.activity = activity;
		this.shareIntent = shareIntent;
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return context.getPackageManager().getLaunchIntentForPackage(FACEBOOK_APP) != null;
	}

	public PendingCall present() {
		activity.startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
		return new PendingCall(SHARE_REQUEST_CODE);
	}

	static Intent newShareIntent() {
		return new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage(FACEBOOK_APP);
	}

	public static class ShareDialogBuilder {
		private final Activity activity;
		private final Intent intent = newShareIntent();

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setName(String name) {
			intent.putExtra("com.facebook.platform.extra.TITLE", name);
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			intent.putExtra("com.facebook.platform.extra.DESCRIPTION", description);
			return this;
		}

		public ShareDialogBuilder setLink(String link) {
			intent.putExtra("com.facebook.platform.extra.LINK", link);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity, intent);
		}
	}

	public static class PhotoShareDialogBuilder {
		private final Activity activity;
		private final ArrayList<Bitmap> photos = new ArrayList<Bitmap>();

		public PhotoShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public PhotoShareDialogBuilder addPhotos(Collection<Bitmap> bitmaps) {
			photos.addAll(bitmaps);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity, newShareIntent().putParcelableArrayListExtra("com.facebook.platform.extra.PHOTOS", photos));
		}
	}
}
