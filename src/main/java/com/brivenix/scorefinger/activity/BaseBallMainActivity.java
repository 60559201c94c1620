package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.ErrorReporter;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.PlayerListAdapter;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.facebook.FacebookLogin;
import com.brivenix.scorefinger.facebook.PreferenceHelper;
import com.brivenix.scorefinger.util.BillingHelper;
import com.brivenix.scorefinger.util.InventoryCallback;
import com.brivenix.scorefinger.util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home screen the app starts with: the menu grid and the favourite players. It opens the
 * database first and checks the premium subscription with Google Play billing.
 */
public class BaseBallMainActivity extends Activity {

	private static final String YOUTUBE_URL = "https://www.youtube.com/results?search_query=ScoreFinger+tutorial";
	private static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/ScoreFinger";

	BillingHelper billingHelper;
	InventoryCallback billingListener = new InventoryQueryListener2(this);
	// Kept in a field: the preferences hold their listeners only weakly.
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new MainPreferenceChangeListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every screen reaches the database through the controller, so it is set up before anything
		// else.
		BaseBallGameController.init(this);
		setContentView(R.layout.mainscrn);

		GridView menu = (GridView) findViewById(R.id.mainscrn_grid);
		menu.setAdapter(new MainMenuAdapter(this, this));
		menu.setOnItemClickListener(new MainMenuItemClickListener(this));
		ListView favorites = (ListView) findViewById(R.id.mainscrn_favorites);
		favorites.setOnItemClickListener(new MainPlayerItemClickListener(this, favorites));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(prefListener);

		billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		billingHelper.startSetup(new MainBillingSetupListener(this));
		// The web connection that the settings keep on is signed in again at each start.
		new FacebookLogin(this).login();

		// Asks for a rating once more games were scored than at the last answer, until the user
		// rates or declines.
		int gameCount = BaseBallGameController.getInstance().getDbHelper().getGames(null, null, 0).size();
		// The stored count defaults to 0, so the first prompt comes with the first scored game;
		// with 5 stored it waits for a sixth.
		if (!prefs.getBoolean("DONTASK", false) && gameCount > prefs.getInt("LASTGAMECOUNT", 0)) {
			new AlertDialog.Builder(this).setTitle("Rate ScoreFinger")
					.setMessage("You have scored " + gameCount + " games with ScoreFinger. If you like the app, please rate it on Google Play.")
					.setPositiveButton("Rate Now", new MainRateMarketListener(this, prefs))
					.setNeutralButton("Later", new MainGameCountSaveListener(this, prefs, gameCount))
					.setNegativeButton("Don't Ask Again", new MainDontAskListener(this, prefs))
					.create().show();
		}
	}

	/**
	 * Back from the trial game the user is told that its data stays apart; otherwise the favourites
	 * are read again, as they may have changed on the stats screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The dialog is not cancelable, so OK is the only way out of it, and the favourites are
		// not loaded behind it.
		if (BaseBallApp.gameStatus.equals("DEMO")) {
			new AlertDialog.Builder(this).setTitle("Trial Game")
					.setMessage("The trial game has its own data. Press OK to return to your teams and games.")
					.setCancelable(false).setPositiveButton("OK", new MainFinishListener(this))
					.create().show();
		} else {
			// onResume also follows onCreate, so the first load of the favourites happens here.
			showFavorites();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the listener does not outlive the screen.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(prefListener);
		releaseBilling();
	}

	private void showFavorites() {
		ListView favorites = (ListView) findViewById(R.id.mainscrn_favorites);
		favorites.setAdapter(new PlayerListAdapter(this,
				BaseBallGameController.getInstance().getDbHelper().getFavoritePlayers()));
	}

	void openGameList() {
		startActivity(new Intent(this, BaseBallGameList.class));
	}

	void openTeamList(String intentKey, String intentData) {
		startActivity(new Intent(this, BaseBallTeamList.class).putExtra("INTENTKEY", intentKey).putExtra("INTENTDATA", intentData));
	}

	void showStatsDialog() {
		new AlertDialog.Builder(this).setTitle("Standings & Stats")
				.setPositiveButton("Standings", new MainStandingsListener(this))
				.setNegativeButton("Stats", new MainRefreshListener(this))
				.setNeutralButton("Cancel", new MainNeutralNoOpListener(this))
				.create().show();
	}

	void openStandings() {
		startActivity(new Intent(this, BaseBallStandings.class));
	}

	void openStats() {
		startActivity(new Intent(this, BaseBallStatMainTab.class));
	}

	void openBattingStats(int playerId, int teamId) {
		startActivity(new Intent(this, BaseBallStatMainTab.class).putExtra("favPlayerID", playerId).putExtra("favTeamID", teamId));
	}

	void openLeagueList() {
		startActivity(new Intent(this, BaseBallLeagueList.class));
	}

	void openTracker() {
		startActivity(new Intent(this, BaseBallTrackerMainTab.class));
	}

	/**
	 * Switches to the trial database and opens its game in the scorer.
	 */
	void openDemoGame() {
		// The status is set before the controller is released and set up again, so init opens the
		// trial data.
		BaseBallApp.gameStatus = "DEMO";
		BaseBallGameController.getInstance().release();
		ArrayList<HashMap<String, Object>> games = BaseBallGameController.init(this).getDbHelper().getGames(null, null, 0);
		// The trial data must hold at least one game. GameID is read as a String and parsed, then
		// handed on as a String extra.
		openGameById(Long.parseLong((String) games.get(0).get("GameID")));
	}

	void openGameById(long id) {
		startActivity(new Intent(this, BaseBallGameScorerActivity.class).putExtra("gameID", String.valueOf(id)));
	}

	void openHelp() {
		startActivity(new Intent(this, BaseBallHelpActivity.class));
	}

	void openYoutube() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_URL)));
	}

	void openFacebookPage() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE_URL)));
	}

	void openBackup() {
		startActivity(new Intent(this, BaseBallBackupMgmtActivity.class));
	}

	void openPreferences() {
		startActivity(new Intent(this, BaseBallPreferencesActivity.class));
	}

	void sendSuggestionEmail() {
		AppUtils.shareFilesByEmail(this, "support@mail.example", "", "ScoreFinger Suggestions", "",
				new ArrayList<String>());
	}

	void confirmSendData() {
		new AlertDialog.Builder(this).setTitle("Report Issues")
				.setMessage("The app's database and the error details will be attached to an email to the ScoreFinger Team. Would you like to send them?")
				.setPositiveButton("Yes", new MainUpdateConfirmListener(this))
				.setNegativeButton("No", new MainUpdateCancelListener(this))
				.create().show();
	}

	void sendIssueReport() {
		ErrorReporter.reportError(null, this, BaseBallGameController.getInstance(), "Report Issues", null);
	}

	/**
	 * Leaves the trial database for the user's own.
	 */
	void resetTrialStats() {
		ErrorReporter.switchToLive(this);
		// The favourites are read again, so the list shows the user's own players after the
		// switch.
		showFavorites();
	}

	/**
	 * The settings screen changes the Facebook publishing choices here: turning one on starts the
	 * Facebook login (a cancel turns that choice off again), turning one off clears its flag.
	 */
	void handlePrefChange(SharedPreferences prefs, String key) {
		Log.d("scorefinger", "Preference changed: " + key);
		// Only the two publishing keys are acted on; every other change is just logged.
		if ((key.equals("publish_score") || key.equals("publish_towebapp")) && prefs.getBoolean(key, false)) {
			FacebookLogin.pendingPermission = key;
			new FacebookLogin(this).login();
		} else if (key.equals("publish_score")) {
			BaseBallApp.debugMode = false;
		} else if (key.equals("publish_towebapp")) {
			BaseBallApp.ready = false;
		}
	}

	/**
	 * The Facebook login answers here, as it was started from this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The static Facebook object exists only once a login was started; results before that are
		// left alone.
		if (FacebookLogin.facebook != null) {
			FacebookLogin.facebook.authorizeCallback(requestCode, resultCode, data);
		}
	}

	void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	void releaseBilling() {
		// Clearing the field makes a second release do nothing.
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
	}

	boolean handleBillingResult(Purchase purchase) {
		// Every purchase passed here is consumed and reported as handled.
		purchase.consume();
		return true;
	}

	/**
	 * Keeps the stored premium flag in step with the billing answer.
	 */
	void syncPremiumStatus() {
		PreferenceHelper.setBooleanPref("ONEYEARPREMIUM", BaseBallApp.connected, this);
	}
}
