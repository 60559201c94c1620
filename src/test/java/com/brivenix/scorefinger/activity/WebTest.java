/*
 * Tests the app's web publishing under Robolectric. Turning on the publish_towebapp preference,
 * either from the settings screen or before launch, must end in an active session and a registered
 * device code. The two web clients are also called directly. The tests share static state in
 * BaseBallApp (serverUrl, sessionToken, active), so each test is followed by reset.
 */
package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brivenix.scorefinger.activity.ScreenSteps.*;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallLeagueDetail;
import com.brivenix.scorefinger.BaseBallScoreSummary;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.web.WebApiClient;
import com.brivenix.scorefinger.web.WebAppClient;

import java.util.ArrayList;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Facebook sign-in from the settings switch, and the web clients against the in-process server
 * stand-in (stubs/server/java), which AppConfig reaches through the scorefinger.baseurl property.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends ServerStandIn {

	/**
	 * Runs after every test, so a session or device code that one test leaves in BaseBallApp's
	 * static fields does not carry into the next test.
	 */
	@After
	public void reset() {
		signOut();
		releaseController();
	}

	@Test
	public void publishingSwitchSignsInAndRegistersTheDevice() throws Exception {
		BaseBallMainActivity main = launcher();
		main.openPreferences();
		// The settings screen is built from the intent the launcher actually started, so this test
		// fails if openPreferences stops starting that screen.
		BaseBallPreferencesActivity settings = Robolectric.buildActivity(BaseBallPreferencesActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((CheckBoxPreference) settings.findPreference("publish_towebapp")).setChecked(true);
		// The login answers through the launcher's onActivityResult; the device is registered in
		// the background.
		waitFor(() -> BaseBallApp.serverUrl != null);
		assertTrue(BaseBallApp.hasActiveSession());
		// Registration stores the device code under DVCD. The empty default would make the next
		// assertion fail, so a device that was never registered cannot pass.
		String deviceCode = PreferenceManager.getDefaultSharedPreferences(main).getString("DVCD", "");
		assertEquals(deviceCode, BaseBallApp.serverUrl);
		assertTrue(Integer.parseInt(deviceCode) > 0);
	}

	@Test
	public void aStartWithPublishingOnSignsInAgain() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The preference is written before launch, so the launcher finds publishing already on
		// when it starts.
		prefs.edit().putBoolean("publish_towebapp", true).commit();
		launcher();
		waitFor(() -> BaseBallApp.serverUrl != null);
		assertTrue(BaseBallApp.hasActiveSession());

		signOut();
		// With publishing off, the next launch must not sign in. Nothing is expected to change, so
		// the test calls idle() instead of waiting for a condition.
		prefs.edit().putBoolean("publish_towebapp", false).commit();
		launcher();
		idle();
		assertFalse(BaseBallApp.hasActiveSession());
	}

	@Test
	public void webClientLogsInRegistersAndRoundTripsALeague() {
		// These static fields are set by hand, so the clients skip the Facebook screens. There is
		// a token but no serverUrl yet, so the first client answers DEVICENOTREGISTERED.
		BaseBallApp.active = true;
		BaseBallApp.sessionToken = "41.token";
		WebApiClient unregistered = new WebApiClient();
		assertEquals("DEVICENOTREGISTERED", unregistered.getStatus());
		int device = unregistered.registerDevice();
		unregistered.close();
		assertTrue(device > 0);

		// The device number from registerDevice becomes serverUrl, and only then does a new client
		// report success.
		BaseBallApp.serverUrl = String.valueOf(device);
		WebApiClient client = new WebApiClient();
		assertTrue(client.isSuccess());
		Map<String, String> created = client.syncLeague(new BaseBallLeague("Metro League", "Friday nights", "WA", "Seattle", 1, -1, "Y"));
		assertEquals("SUCCESS", created.get("STATUS"));
		// The lowercase search "metro" finds "Metro League". The league comes back with the web id
		// from the sync answer and the role A.
		ArrayList<BaseBallLeagueDetail> found = client.findLeagues("metro");
		client.close();
		assertEquals(1, found.size());
		assertEquals(Integer.parseInt(created.get("WEBLEAGUEID")), found.get(0).getLeague().getWebLgID());
		assertEquals("A", found.get(0).getRole());

		// Without a Facebook token there is no login, so the server answers NOTLOGGED.
		BaseBallApp.sessionToken = null;
		WebApiClient signedOut = new WebApiClient();
		assertEquals("FBNOTLOGGEDORACTKNULL", signedOut.getStatus());
		// When not logged in, findLeagues gives null rather than an empty list.
		assertNull(signedOut.findLeagues("metro"));
		signedOut.close();
	}

	@Test
	public void gendocAnswersAPdfOfThePostedGameWithoutASession() throws Exception {
		BaseBallScoreSummary summary = new BaseBallScoreSummary();
		summary.setTm1Nm("Seattle Cubs");
		summary.setTm2Nm("Tacoma Sox");
		// No token is set up in this test; the PDF request must work without a session.
		WebAppClient client = new WebAppClient();
		byte[] pdf = client.fetchTeamStatsPdf(summary, new BaseBallTeam("Seattle Cubs", "CUBS", 1)).readAllBytes();
		client.close();
		// The first four bytes must be the PDF signature. PDFBox then parses the file, and its
		// text must join the two team names from the summary with "vs".
		assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
		try (PDDocument document = Loader.loadPDF(pdf)) {
			assertTrue(new PDFTextStripper().getText(document).contains("Seattle Cubs vs Tacoma Sox"));
		}
	}
}
