/*
 * Opens the purchase screen under Robolectric with a chosen installer and an optional product the
 * billing helper treats as owned. It then checks the resulting premium state: the static
 * BaseBallApp.connected, the ONEYEARPREMIUM preference, the status text, and for other install
 * sources the alert shown instead of billing.
 */
package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.facebook.PreferenceHelper;
import com.brivenix.scorefinger.util.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseBallIAPActivityTest {

	/**
	 * connected and the owned product are static, so both are cleared after each test to keep one
	 * test's outcome from leaking into the next.
	 */
	@After
	public void reset() {
		BillingHelper.setOwnedForTest(null);
		BaseBallApp.connected = null;
	}

	/** Opens the purchase screen as the premium gates do; a null installer leaves the app as installed. */
	private BaseBallIAPActivity openPurchaseScreen(String installer) throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		if (installer != null) {
			// Robolectric's package manager shadow keeps the installer the app reads back.
			app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
		}
		BaseBallIAPActivity activity = Robolectric.buildActivity(BaseBallIAPActivity.class,
				new Intent(app, BaseBallIAPActivity.class)).setup().get();
		// The inventory is read off the main thread and answered through the main looper.
		for (int i = 0; i < 500 && installer != null && BaseBallApp.connected == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static String status(BaseBallIAPActivity activity) {
		return ((TextView) activity.findViewById(R.id.statusmessage)).getText().toString();
	}

	@Test
	public void playInstallWithoutSubscriptionEndsUnpaid() throws Exception {
		BaseBallIAPActivity activity = openPurchaseScreen("com.android.vending");

		// With nothing owned, the inventory answer sets connected to FALSE and the screen reports
		// an unpaid purchase error.
		assertEquals(Boolean.FALSE, BaseBallApp.connected);
		assertFalse(PreferenceHelper.getBooleanPref("ONEYEARPREMIUM", activity));
		assertTrue(status(activity), status(activity).startsWith("Error purchasing:"));
		assertTrue(status(activity), status(activity).contains("not paid"));
	}

	@Test
	public void ownedSubscriptionSetsPremiumAndPref() throws Exception {
		BillingHelper.setOwnedForTest("premium_one_year");
		BaseBallIAPActivity activity = openPurchaseScreen("com.android.vending");

		assertEquals(Boolean.TRUE, BaseBallApp.connected);
		assertTrue(PreferenceHelper.getBooleanPref("ONEYEARPREMIUM", activity));
		assertTrue(status(activity), status(activity).startsWith("You have already purchased"));
	}

	@Test
	public void otherInstallSourceNeverReachesBilling() throws Exception {
		BillingHelper.setOwnedForTest("premium_one_year");
		BaseBallIAPActivity activity = openPurchaseScreen(null);

		// connected stays null and no billingHelper is made even though a product is marked owned,
		// so the owned state never reaches the screen.
		assertNull(BaseBallApp.connected);
		assertNull(activity.billingHelper);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().contains("Amazon"));
	}
}
