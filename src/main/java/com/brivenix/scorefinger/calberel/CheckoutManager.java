package com.brivenix.scorefinger.calberel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;

import com.calberel.quickprint.sdk.WagCheckoutContext;

import java.io.File;
import java.util.ArrayList;

/**
 * Starts the print shop's checkout context for a screen and uploads its picture into the cart.
 * The listener hears onSuccess when the context setup ends and onFailure with the upload result
 * ("SUCCESS" when the picture is in the cart).
 */
public class CheckoutManager {

	/**
	 * Static, so a context set up here is reused by InitContextTask, which only starts a new one
	 * while this is null.
	 */
	public static WagCheckoutContext context;

	final Activity activity;
	ProgressDialog progressDialog;
	CheckoutListener listener;

	public CheckoutManager(Activity activity) {
		this.activity = activity;
	}

	public void setListener(CheckoutListener listener) {
		this.listener = listener;
	}

	public void startTask(String mode) {
		new InitCheckoutTask(this, mode).execute();
	}

	/**
	 * Null when the package lookup fails.
	 */
	String getVersionName() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * This builds a dialog, so it has to be called on the main thread.
	 */
	void showMessage(String title, String msg) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton("OK", null).show();
	}

	public void uploadFile(WagCheckoutContext checkoutContext, String path) {
		// The status listener is set before the upload starts, so no early report is missed.
		checkoutContext.setUploadStatusListener(new CheckoutUploadListener(this));
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(path));
		checkoutContext.uploadImages(files);
	}
}
