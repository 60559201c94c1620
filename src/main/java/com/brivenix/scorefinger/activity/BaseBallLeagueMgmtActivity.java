/*
 * Edits a single league. When a `leagueID` extra is given, it loads that league and shows Delete,
 * Scorers and Upload; without it those buttons are hidden and Save creates a new league. Save
 * upper-cases the name, state and city, then inserts or updates through the controller's
 * `calculator` and closes the screen. Delete is refused while games exist; otherwise it asks for
 * confirmation. Scorers and Upload first need premium access, then an enabled, connected app and
 * the right server state. Scorer management then needs network and a login before it loads league
 * users, whose roles are chosen in a single-choice dialog.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallLeagueUser;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.LeagueUserAdapter;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.facebook.FacebookLogin;

import java.util.ArrayList;

/**
 * Handles League maintenance
 */
public class BaseBallLeagueMgmtActivity extends Activity {
	/**
	 * Null means this screen is creating a league; set in `onCreate` when an ID is passed, or on
	 * Save for a new one.
	 */
	BaseBallLeague league = null;

	EditText leagueNameField;
	EditText leagueDescField;
	EditText stateField;
	EditText cityField;
	/**
	 * True while a button click is handled and reset at the end of the handler and in `onResume`;
	 * the handler's early `return` paths leave it true until the next resume.
	 */
	boolean saving = false;
	private LabeledValue screenLayout = new LabeledValue("PORTRAITNORMAL",
			"PHONISH");
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		screenLayout = AppUtils.getDisplaySetting(this);
		// Both branches use the same layout; only the locked orientation differs.
		if (screenLayout.getLabel().equals("LAND2PANE")) {
			this.setContentView(R.layout.leaguemgmt);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setContentView(R.layout.leaguemgmt);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		saving = false;
		leagueNameField = (EditText) findViewById(R.id.leaguemanagement_txtLeagueName);
		leagueDescField = (EditText) findViewById(R.id.leaguemanagement_txtDesc);
		// The cap-words flag is combined with the text class, and the value is upper-cased on
		// save anyway.
		leagueNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		stateField = (EditText) findViewById(R.id.leaguemanagement_txtState);

		cityField = (EditText) findViewById(R.id.leaguemanagement_txtCity);
		// City gets the same cap-words input type; the state field keeps the type set in the
		// layout.
		cityField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		Button manageScorers = (Button) findViewById(R.id.leaguemanagement_buttonScorers);
		manageScorers.getBackground().setColorFilter(
				Color.rgb(255, 61, 0),
				android.graphics.PorterDuff.Mode.MULTIPLY);
		Button uploadBtn = (Button) findViewById(R.id.leaguemanagement_buttonUpload);
		uploadBtn.getBackground().setColorFilter(Color.rgb(255, 61, 0),
				android.graphics.PorterDuff.Mode.MULTIPLY);

		// Supplied by the league list as a string; it is absent when the list's Add button opened
		// this screen.
		String leagueID = getIntent().getStringExtra("leagueID");

		progressDialog = new ProgressDialog(this);
		if (leagueID != null) {

			// Parses the string extra as the local ID, with -1 for the server ID; a non-numeric
			// extra would throw `NumberFormatException` here.
			league = BaseBallGameController.getInstance().calculator.getLeague(Integer.valueOf(
					leagueID).intValue(), -1);
			leagueNameField.setText(league.getLgNm());
			leagueDescField.setText(league.getLgDesc());
			stateField.setText(league.getState());
			cityField.setText(league.getCity());
		} else {
			((Button) findViewById(R.id.leaguemanagement_buttonDelete))
					.setVisibility(View.INVISIBLE);
			((Button) findViewById(R.id.leaguemanagement_buttonScorers))
					.setVisibility(View.INVISIBLE);
			((Button) findViewById(R.id.leaguemanagement_buttonUpload))
					.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		saving = false;

	}

	/**
	 * Every branch runs inside one try block. An exception is only logged, and the handler then
	 * falls through to clear `saving`.
	 */
	public void leaguemanagementButtonClicked(View v) {
		saving = true;
		try {
			switch (v.getId()) {
			case R.id.leaguemanagement_buttonSave:
				// Upper-casing happens before the blank check, and `trim` is used only for the
				// check. For example, "  river " is stored as "  RIVER ", while "   " is rejected.
				String leaguename = leagueNameField.getText().toString()
						.toUpperCase();
				String desc = leagueDescField.getText().toString();
				String leagueState = stateField.getText().toString()
						.toUpperCase();
				String leagueCity = cityField.getText().toString()
						.toUpperCase();
				// A blank name shows a toast and leaves the screen open for correction.
				if (leaguename.trim().equals("")) {
					showToast("League name cannot be blank");
					return;
				}
				if (league == null) {
					league = new BaseBallLeague(leaguename, desc, leagueState,
							leagueCity, -1, -1, "Y");
					// The upload is started only for a positive new ID and when
					// `BaseBallApp.ready` is set; it runs as a background task while this screen
					// closes.
					int newLeagueID = (int) BaseBallGameController.getInstance().calculator
							.insertLeague(league);
					if (newLeagueID > 0) {
						if (BaseBallApp.ready)
							new LeagueUploadTask(this, league).execute((String[]) null);
					}
					Bundle bRet = new Bundle();
					// The result extras reach only a caller that used `startActivityForResult`;
					// the league list starts this screen with plain `startActivity`.
					bRet.putInt("LEAGUEID", league.getLgID());
					Intent result = new Intent();
					result.putExtras(bRet);
					setResult(RESULT_OK, result);
					finish();
				} else {
					league.setLgNm(leaguename);
					league.setLgDesc(desc);
					league.setState(leagueState);
					league.setCity(leagueCity);
					// Changes the loaded league object in place, then writes it back through the
					// controller.
					BaseBallGameController.getInstance().calculator.updateLeague(league);

				}
				finish();
				break;

			case R.id.leaguemanagement_buttonDelete:
				BaseBallGameController dbHelper = BaseBallGameController.init(this);
				// `league` is non-null here because the Delete button is hidden when creating a
				// league.
				int gameCount = dbHelper.getDbHelper().getGameCount(league.getLgID());
				if (gameCount > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(
							"Games exist for this league, please delete the games first.")
							.setCancelable(false)
							.setTitle("Cannot Delete")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										// The empty handler still closes the dialog, because
										// standard `AlertDialog` buttons dismiss it automatically.
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Are you sure you want to delete this League?")
							.setTitle("Delete League").setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											deleteLeague();
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
				break;
			case R.id.leaguemanagement_buttonScorers:
				// When access is missing, `checkPremiumAccess` has already shown its own dialog;
				// returning here skips the reset of `saving`.
				if (checkPremiumAccess())
					requestScorerManagement();
				else
					return;
				break;
			case R.id.leaguemanagement_buttonUpload:
				if (checkPremiumAccess())
					uploadLeague();
				else
					return;
				break;
			}// end switch
		} catch (Exception ex) {
			Log.e("scorefinger",
					"Error in league mgmt button clicked, error: "
							+ ex.getMessage());
		}
		saving = false;
	}

	public void openSettings() {
		Intent intent = new Intent(this, BaseBallPreferencesActivity.class);
		startActivity(intent);
	}

	final void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	final void showProgress(String message) {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Checks in order: network, then whether the server connection is enabled in settings. With no
	 * session token it starts a login and stores it in `facebookAuth` so the object outlives this
	 * call. With a token it loads the league's users in a background task.
	 */
	final void manageScorers() {
		if (!checkFacebookAuth())
			return;
		if (!checkAppConnection())
			return;
		if (BaseBallApp.sessionToken == null) {
			try {
				facebookAuth = new FacebookLogin(this);
				facebookAuth.login();
			} catch (Exception ex) {
				Log.e("scorefinger",
						"scorefinger error in managescorers FB auth:"
								+ ex.getMessage());
				ex.printStackTrace();
				showAuthFailed();
			}
		} else {
			new LeagueFansLoadTask(this).execute((String[]) null);
		}

	}

	/**
	 * Deletes by local league ID, then toasts and closes. On failure it stays open, toasts the
	 * error and logs the league ID.
	 */
	final void deleteLeague() {
		try {
			BaseBallGameController.init(this).getDbHelper().deleteLeague(league.getLgID());
			showToast("League Deleted!");
			finish();
		} catch (Exception ex) {
			showToast("Error in deleting the league! " + ex.getMessage());
			Log.e("scorefinger",
					"Error in deleting League: " + league.getLgID()
							+ " error: " + ex.getMessage());
		}
	}

	final void showToast(String message) {
		// Uses the application context, so the toast does not need this activity.
		Toast toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	private void showAuthFailed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Failed to connect to Facebook for authorizing, please try later.")
				.setCancelable(false)
				.setTitle("Manage Scorers")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Holds the user-list dialog after it is shown.
	 */
	public AlertDialog alertDialog = null;

	/**
	 * Lists league users in a dialog; tapping a row highlights it and opens the role chooser for
	 * that user. Any exception is only printed.
	 */
	public void showUserList(ArrayList<BaseBallLeagueUser> userList) {
		try {
			LeagueUserAdapter adapter = new LeagueUserAdapter(this, userList);

			LayoutInflater factory = LayoutInflater.from(this);
			final View fanListView = factory.inflate(R.layout.fanlistdialog,
					null);
			ListView list2 = (ListView) fanListView.findViewById(R.id.list);
			list2.setAdapter(adapter);

			// make alert dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Manage Scorers");
			list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					LeagueUserAdapter ad = (LeagueUserAdapter) parent
							.getAdapter();
					BaseBallLeagueUser user = (BaseBallLeagueUser) ad
							.getItem(position);
					ad.setSelectedItem(position);
					ad.notifyDataSetChanged();
					chooseRole(user);
				}
			});
			builder.setView(fanListView);

			alertDialog = builder.show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void chooseRole(final BaseBallLeagueUser user) {
		
		// Fan is index 0 and Scorer is index 1; the role listener receives the picked index along
		// with the user.
		final String[] rv = { "Fan","Scorer" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Role");
		// -1 pre-selects neither role.
		int checkedItem = -1;
		builder.setSingleChoiceItems(rv, checkedItem, new MgmtRoleChangeListener(this, user));
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Checks in order: connection enabled, active session, league present on the server (server ID
	 * above 0), then the admin flag equal to "Y". For example, server ID 0 gives "League not
	 * present in Scorefinger Server!".
	 */
	private void requestScorerManagement() {
		if (!BaseBallApp.isEnabled()) {
			Toast toast = Toast
					.makeText(
							this,
							"Scorefinger Facebook App Connection not enabled in settings menu (Home Screen)",
							Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		if (!BaseBallApp.hasActiveSession()) {
			Toast toast = Toast.makeText(this,
					"Failed connecting to ScoreFinger, please try later.",
					Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		if (league.getWebLgID() <= 0) {
			showToast("League not present in Scorefinger Server!");
		} else {
			if (league.getLgAdmin().equals("Y"))
				manageScorers();
			else
				showToast("You are not the admin of this league!");
		}
	}

	private void uploadLeague() {
		if (!BaseBallApp.isEnabled()) {
			Toast toast = Toast
					.makeText(
							this,
							"Scorefinger Facebook App Connection not enabled in settings menu (Home Screen)",
							Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		if (!BaseBallApp.hasActiveSession()) {
			Toast toast = Toast.makeText(this,
					"Failed connecting to ScoreFinger, please try later.",
					Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		// The reverse of the scorer check: only a league with no server ID (0 or less) is
		// uploaded.
		if (league.getWebLgID() > 0) {
			showToast("League is already present in Scorefinger Server!");
		} else {
			new LeagueUploadTask(this, league, true).execute((String[]) null);
		}
	}

	/**
	 * Unlike the toast checks, this offers to open settings. It returns false whenever the
	 * connection is disabled, whichever button the user presses.
	 */
	private boolean checkAppConnection() {
		boolean result = false;
		if (!BaseBallApp.isEnabled()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"To manage scorers you need to enable Facebook connection to Scorefinger from the settings menu. "
							+ "Would you like to go to settings and enable it now?\n\n"
							+ "After enabling Facebook connection you can start managing scorers for your teams.\n\n"
							+ "If you get any error while managing scorers, please exit the application and open again to establish facebook connection")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									openSettings();
								}
							})
					.setTitle("Manage Scorers")
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			return result;
		} else
			return true;
	}

	private FacebookLogin facebookAuth;

	/**
	 * Despite its name, it checks only network connectivity; it shows an explanation and returns
	 * false when there is none.
	 */
	private boolean checkFacebookAuth() {
		if (!FacebookLogin.isNetworkConnected(this)) {
			showNetworkError();
			return false;
		} else
			return true;
	}

	private void showNetworkError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Not able to connect to network, "
						+ "may be your data connection / wifi is turned off or there is no signal.\n\n"
						+ "Network connection is required to connect to Scorefinger server to "
						+ "manage scorers for this team.")
				.setCancelable(false)
				.setTitle("Manage Scorers")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns true only for a non-null true `BaseBallApp.connected`. Otherwise it explains the
	 * subscription or offers the IAP screen, and returns false before the user answers.
	 */
	private boolean checkPremiumAccess() {
		boolean isPremium = false;
		if (BaseBallApp.connected != null && BaseBallApp.connected) {
			isPremium = true;
		} else {
			if (!AppUtils.isInstalledFromPlayStore(this.getPackageManager(),
					this.getPackageName())) {
				AppUtils.showMessageDialog("This is a premium in-app subscription feature.\n\n"
						+ "Currently we do not support in-app subscription feature in Amazon",
						this);
				return isPremium;
			}
			LayoutInflater factory = getLayoutInflater();
			final View textEntryView = factory.inflate(
					R.layout.premiumfeaturesdialogue, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(textEntryView).setPositiveButton("Show Details",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							openIap();
						}
					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
		return isPremium;

	}

	final void openIap() {
		Intent intent = new Intent(this, BaseBallIAPActivity.class);
		startActivity(intent);
	}

}// end of class
