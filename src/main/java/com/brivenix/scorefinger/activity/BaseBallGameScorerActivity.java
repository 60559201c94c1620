/*
 * Runs the live scoring screen for one game: it resolves a game id, makes sure the shared
 * BaseBallGameController singleton holds that game, and hosts an AnimPanel that draws the field
 * and lineup. Pitch and action buttons call a controller recording method, then
 * scoreGraphView.reloadSprites and refreshScoringUi, which re-syncs buttons, the lineup pane and
 * the spray chart with the controller's state. The cached inningsPart and offenseField values let
 * refreshScoringUi spot a change of half inning or offense, and screenConfig picks the phone or
 * two-pane tablet layout for the whole screen. The activity also draws a PNG game recap onto a
 * Canvas, drives a game clock through a Handler, and opens the many dialogs and sub-activities
 * used while scoring.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallGameTransferWrapper;
import com.brivenix.scorefinger.BaseBallHalfInningScore;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallScore;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.ErrorReporter;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.PlayerStatLine;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.ScorerViewUpdater;
import com.brivenix.scorefinger.animpanel.AnimPanel;
import com.brivenix.scorefinger.animpanel.Marker;
import com.brivenix.scorefinger.animpanel.MovableSprite;
import com.brivenix.scorefinger.animpanel.PanelCallbacks;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Most dialog and click listeners here are built with this activity as an argument. The panel
 * callbacks are built the same way. All of them share its fields and the controller singleton, so
 * they see the same game state as the buttons.
 */
public class BaseBallGameScorerActivity extends Activity {
	/**
	 * Shared static tag used by every Log call in this activity.
	 */
	static String logTag = "scorefinger";
	/**
	 * Stays -1 until onCreate reads it from the "gameID" string extra or from the saved bundle.
	 * onSaveInstanceState writes it back so a recreated activity can reload the same game.
	 */
	int gameId = -1;
	Context appContext = null;
	/**
	 * Set just before a scoring action is dispatched and cleared after it. onResume and
	 * autoRotateBtnClkd also clear it, so a flag left set by an early return is reset later.
	 */
	boolean actionInProgress = false;
	/**
	 * Kept once the options menu is inflated. Item titles are rewritten each time in
	 * onPrepareOptionsMenu rather than through this reference.
	 */
	Menu optionsMenu = null;
	/**
	 * Last half-inning part number and offense field id shown on screen. refreshScoringUi compares
	 * them with the controller to decide whether the lineup pane must switch teams or just be
	 * refreshed.
	 */
	int inningsPart = 0, offenseField = 0;
	/**
	 * The label picks the layout ("LAND2PANE" means the landscape two-pane tablet layout). The
	 * value "10INCH" turns on the spray chart pane. onCreate replaces this default with
	 * AppUtils.getDisplaySetting before anything reads it.
	 */
	public LabeledValue screenConfig = new LabeledValue(
			"PORTRAITNORMAL", "PHONISH");
	/**
	 * Home-base player id for which the spray chart was last drawn. Starting at 0 means the first
	 * refresh with any other id draws the chart.
	 */
	private int lastHomeBasePlayerId = 0;
	/**
	 * Both listeners are handed to scoreGraphView in onCreate. That lets the panel report batter
	 * moves and score changes back to this activity.
	 */
	private Marker batterMovedListener = new ScorerCallbackHandler(this);
	private PanelCallbacks scoreChangedListener = new GameScorerCallbacks(this);

	/**
	 * Order matters here: the layout must exist before the buttons are looked up, and gameId must
	 * be resolved before the game is read from the database. The panel is built and given its
	 * listeners before it is added to graphlay, and the innings must be loaded before inningsPart
	 * and offenseField are cached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation is locked to match the chosen layout. A rotation would then not rebuild
		// the screen into the other layout.
		screenConfig = AppUtils.getDisplaySetting(this);
		if (screenConfig.getLabel().equals("LAND2PANE")) {
			setContentView(R.layout.gamescorer_tablet_land);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setContentView(R.layout.gamescorer);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Log.d(logTag, "on create of gamescorer");

		// These four buttons are cached as fields because hideActionButtons and showActionButtons
		// toggle them repeatedly. The other buttons are looked up by id each time.
		ballButton = (Button) findViewById(R.id.ballbtn);
		strikeButton = (Button) findViewById(R.id.strikebtn);
		inPlayButton = (Button) findViewById(R.id.inplaybtn);
		foulButton = (Button) findViewById(R.id.foulbtn);
		Button uplBtn = (Button) findViewById(R.id.uploadBtn);
		// A MULTIPLY color filter tints the upload button's existing background orange instead of
		// replacing its drawable.
		uplBtn.getBackground().setColorFilter(
				Color.rgb(255, 61, 0),
				PorterDuff.Mode.MULTIPLY);

		// A fresh launch passes the id as a string extra. Integer.valueOf throws
		// NumberFormatException if it is not numeric, and an empty string is treated like a
		// missing extra.
		String gameIdStr = getIntent().getStringExtra("gameID");
		if (gameIdStr != null && !gameIdStr.equals("")) {
			gameId = Integer.valueOf(gameIdStr);
			Log.d(logTag, "on create , gameid:" + gameId);
		} else if (savedInstanceState != null) {
			// After process death, the intent extra may be gone but the bundle keeps the int. The
			// controller is then re-created with init(this).reload() before any lookup of the
			// game, and an id of 0 or less closes the screen.
			gameId = savedInstanceState.getInt("gameID");
			Log.d(logTag,
					"gamescorer recovering from savedinstancestate, gameid:"
							+ gameId);
			if (gameId > 0) {
				BaseBallGameController.init(this).reload();
				Log.d(logTag,
						"gamescorer recovered and reset bbgmgr from savedinstancestate, gameid:"
								+ gameId);
			} else {
				finish();
			}
		} else {
			// error condition
			finish();
		}

		progressDialog = new ProgressDialog(this);
		// make sure the controller is initialized
		try {
			BaseBallGameController.getInstance();
		} catch (Exception ex) {
			BaseBallGameController.init(this).reload();
		}

		scoreGraphView = new AnimPanel(this, null, screenConfig, true);
		scoreGraphView.setBatterMovedListener(batterMovedListener);
		scoreGraphView.setScoreChangedListener(scoreChangedListener);

		// The game row is read straight from the database. If no row comes back, the user sees a
		// toast and the screen closes instead of scoring an unknown game.
		BaseBallGame game = BaseBallGameController.getInstance().getDbHelper()
				.getGame(gameId);
		if (game == null) {
			Toast.makeText(this,
					"Error opening game, please go to home screen and try again.",
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			// The controller's action log is cleared once per screen open. Each button below then
			// appends its own entry before recording.
			BaseBallGameController.clearLog();
			int inningsId = game.getCurrInningsID();
			inningsHelper = new ScorerViewUpdater(this);
			// A positive current innings id means scoring is already underway, so the game is just
			// loaded. Otherwise innings one is created first, with the same trailing arguments
			// swapHomeAway uses, and then loaded.
			if (inningsId > 0) { // there is an active innings, load the game
				BaseBallGameController.getInstance().loadGame(gameId);
				((ViewGroup) findViewById(R.id.graphlay))
						.addView(scoreGraphView);
				inningsHelper.updateGameScorerView();
			} else {
				// start a new innings
				BaseBallGameController.startNewInnings(gameId,
						game.getTeam1ID(), game.getTeam2ID(),
						1,
						1);
				BaseBallGameController.getInstance().loadGame(gameId);
				((ViewGroup) findViewById(R.id.graphlay))
						.addView(scoreGraphView);
				// This notice is shown when the game's lineup type is not "ALTMF" but at least one
				// team is marked co-rec. The notice below is shown when the type is "ALTMF" and
				// both teams are co-rec.
				if (!game.getLnpTyp().equals("ALTMF")
						&& (BaseBallGameController.getInstance().getGame()
								.getTeam1().isCoRecTeam() || BaseBallGameController
								.getInstance().getGame().getTeam2()
								.isCoRecTeam())) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setMessage(
							"Not  setting Alternate Male/Female Lineup since one of the teams is not a co-rec team.\n\nIf you would like to score this game with alternate M/F lineup please modify the team from Teams menu on the home page and set it as a co-rec team. After that create a new game.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// do nothing
										}
									});
					alert.create().show();

				}
				if (game.getLnpTyp().equals("ALTMF")
						&& BaseBallGameController.getInstance().getGame()
								.getTeam1().isCoRecTeam()
						&& BaseBallGameController.getInstance().getGame()
								.getTeam2().isCoRecTeam()) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setMessage(
							"Setting Alternate Male/Female Lineup since both teams are co-rec teams.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});

					alert.create().show();

				}
			}
			// store the innings part and field we are showing so that we can
			// know
			// if we need to pan when showing lineup
			inningsPart = BaseBallGameController.getInstance().getScoreFor(null)
					.getCurrentInningsPartNr();
			offenseField = BaseBallGameController.getInstance()
					.getOffenseFieldFor(null).getOffenseFieldID();

			// On the two-pane layout, the spinner gets its adapter before the listener is
			// attached. showLineupForTeam then sets the selection to the team currently batting.
			if (screenConfig.getLabel().equals("LAND2PANE")) {
				int offenseTeamId = BaseBallGameController.getInstance()
						.getOffenseFieldFor(null).getOffenseTeamID();
				populateLineupSpinner();
				Spinner spinner = (Spinner) findViewById(R.id.spinnerTeamLineup);
				spinner.setOnItemSelectedListener(new TeamSpinnerListener(this));
				showLineupForTeam(offenseTeamId);
			}
			// The spray chart pane is hidden by default and revealed only for the 10-inch setting.
			// Failures here are ignored so the scoring screen still opens.
			if (screenConfig.getValue().equals("10INCH")) {
				try {
					ViewGroup vg = (ViewGroup) findViewById(R.id.spraychartpane);
					if (vg != null) {
						vg.setVisibility(View.VISIBLE);
					}
				} catch (Exception ex) {
					// ignore error in higher resolution panel
				}
			}
			refreshSprayChart();
		}
	}

	/**
	 * The lineup is attached to the panel, and the spinner selection is then kept in step:
	 * position 0 is team 1 and position 1 is used for any other id, matching the order
	 * populateLineupSpinner builds. The import button is hidden once getGameStart returns a record
	 * for this game, so a lineup can be imported only before that record exists.
	 */
	void showLineupForTeam(int teamId) {
		scoreGraphView.attachLineupList(teamId, this);
		Spinner spinner = (Spinner) findViewById(R.id.spinnerTeamLineup);
		if (teamId != BaseBallGameController.getInstance().getGame()
				.getTeam1ID()) {
			spinner.setSelection(1);
		} else {
			spinner.setSelection(0);
		}

		if (BaseBallGameController.getInstance().getDbHelper()
				.getGameStart(BaseBallGameController.getInstance().getGame().getGameID()) != null) {
			((Button) findViewById(R.id.importlineup))
					.setVisibility(View.INVISIBLE);
		} else {
			((Button) findViewById(R.id.importlineup))
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This redraws only when the batter at home base has changed. For example, with a last id of 0
	 * and a current id of 12, it stores 12 and draws, and the next refresh with 12 does nothing.
	 * The id is stored before showSprayChart runs, so a drawing failure is not retried for the
	 * same batter. Errors are only logged.
	 */
	private void refreshSprayChart() {
		if (screenConfig.getValue().equals("10INCH")) {
			try {
				if (BaseBallGameController.getInstance()
						.getOffenseFieldFor(null).getHomeBasePlayerID() != lastHomeBasePlayerId) {
					lastHomeBasePlayerId = BaseBallGameController.getInstance()
							.getOffenseFieldFor(null).getHomeBasePlayerID();
					scoreGraphView.showSprayChart(this);
				}
			} catch (Exception ex) {
				Log.e(logTag,
						"Error in display spray chart in gamescorer :"
								+ ex.getMessage());
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Request code 1 is what onActivityResult checks to reload and show the imported lineup for
	 * this team.
	 */
	public void openImportLineup(int teamId) {
		Intent intent = new Intent(this, BaseBallDefaultLineupActivity.class);
		intent.putExtra("teamID", teamId);
		intent.putExtra("transType", "IMPORT");
		// use for result so we can refresh lineup graph if loaded successfully
		startActivityForResult(intent, 1);
	}

	/**
	 * Called after every recorded action and on resume. A new half-inning part re-caches both
	 * values and, on two-pane, switches the lineup list to the new offense team. A change of
	 * offense field alone just refreshes the list. Game-over buttons appear only once the panel
	 * has a width, which it lacks before its first layout.
	 */
	final void refreshScoringUi() {
		inningsHelper.updateGameScorerView();

		// if innings part changed, we should repaint the lineup screen
		if (inningsPart != BaseBallGameController.getInstance()
				.getScoreFor(null).getCurrentInningsPartNr()) {
			// innings part changed, store it and see if we need to re-pan the
			// lineup
			inningsPart = BaseBallGameController.getInstance()
					.getScoreFor(null).getCurrentInningsPartNr();
			offenseField = BaseBallGameController.getInstance()
					.getOffenseFieldFor(null).getOffenseFieldID();
			if (screenConfig.getLabel().equals("LAND2PANE")) {
				showLineupForTeam(BaseBallGameController.getInstance()
						.getOffenseFieldFor(null).getOffenseTeamID());
			}
		} else if (offenseField != BaseBallGameController.getInstance()
				.getOffenseFieldFor(null).getOffenseFieldID()) {
			// offense field changed, store it and see if we need to re-pan the
			// lineup
			offenseField = BaseBallGameController.getInstance()
					.getOffenseFieldFor(null).getOffenseFieldID();
			if (screenConfig.getLabel().equals("LAND2PANE")) {
				scoreGraphView.refreshLineupList();
			}
		}

		refreshSprayChart();

		if (BaseBallGameController.getInstance().getGame().isGameOver()
				&& scoreGraphView.getWidth() > 0) {
			showGameOverButtons();
			findViewById(R.id.uploadBtn).setVisibility(View.VISIBLE);
		} else {
			// in case we are scoring a game after doing last undo, we need to
			// show other buttons again
			if (BaseBallGameController.getInstance().getGame()
					.calcMaxStrikes()
					- BaseBallGameController.getInstance().getScoreFor(null)
							.getCurrStrikes() == 1) {
				findViewById(R.id.strikebtn).setVisibility(View.GONE);
				findViewById(R.id.strikelookingbtn)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.strikeswingingbtn)
						.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.strikebtn).setVisibility(View.VISIBLE);
				findViewById(R.id.strikelookingbtn).setVisibility(View.GONE);
				findViewById(R.id.strikeswingingbtn).setVisibility(View.GONE);
			}
			// When getMaxKbf is above 0, the foul button is replaced by kbfoulbtn, which records
			// through recordFoul instead of foul. Nothing in this method switches them back.
			if (BaseBallGameController.getInstance().getGame().getMaxKbf() > 0) {
				findViewById(R.id.kbfoulbtn).setVisibility(View.VISIBLE);
				findViewById(R.id.foulbtn).setVisibility(View.GONE);
			}
		}
	}

	/********************************/
	ProgressDialog progressDialog; // progress dialog
	/**
	 * The field and lineup drawing panel. onCreate adds it to the graphlay container, and
	 * showRecap hides that container while the recap is shown.
	 */
	AnimPanel scoreGraphView;
	/**
	 * Redraws the score, count and inning views from the controller. refreshScoringUi calls it
	 * first, before the lineup and button checks that depend on the same state.
	 */
	private ScorerViewUpdater inningsHelper;

	public Button ballButton;

	public Button strikeButton;

	public Button inPlayButton;

	public Button foulButton;

	/**
	 * Dispatches by view id among the lineup chooser, help and scores screens. Any other id falls
	 * through the switch and does nothing.
	 */
	public void gameScoreCentralButtonClicked(View v) {
		switch (v.getId()) {
		case R.id.gamescorer_lineup:
			showLineupChooser();
			break;

		case R.id.gamescorer_help:
			Intent i1 = new Intent(this, BaseBallHelpActivity.class);
			startActivity(i1);
			break;
		case R.id.gamescorer_scores:
			Intent intent = new Intent(this, BaseBallGameInfo.class);
			intent.putExtra("gameID", gameId);
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * When the game is over, only undo, the action menu, the win/lose button, share and upload get
	 * through; every other button only shows a toast. Games with an app version code below 17, or
	 * with no league id above 0, are refused before any action runs. Exceptions from any case are
	 * logged and reported under the code "GMSCORERACTBTNCLCK" instead of crashing the screen.
	 */
	public void gameActionButtonClicked(View v) {
		if (BaseBallGameController.getInstance().getGame().isGameOver() && 
				v.getId() != R.id.gamescorer_undobtn && 
				v.getId() != R.id.gamescorer_hrbtn && 
				v.getId() != R.id.gamescorer_winpitchbtn &&
				v.getId() != R.id.shareRecapBtn && v.getId() != R.id.uploadBtn) {
			// do not do anything in this case
			Toast.makeText(this,
					"Game is over, click undo if you want to revert the final action",
					Toast.LENGTH_LONG).show();

		} else {
			if (BaseBallGameController.getInstance().getGame().getAppVerCd() < 17) {
				Toast.makeText(
						this,
						"Sorry! This game was created using an older version of the app and cannot be modified.",
						Toast.LENGTH_LONG).show();
				return;
			}

			if (BaseBallGameController.getInstance().getGame().getLgID() <= 0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setMessage(
						"Sorry! To make changes to  games created using older version of Scorefinger (1.2.52 or older) you need to add a league for the game.\n\nTo add a league for the game, long press on the required game from the list of games (from the Games menu in home screen). Then from the game settings screen select a league on the top and press done")
						.setTitle("League not setup").setCancelable(true)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// do nothing
									}
								});
				alert.create().show();
				return;
			}

			actionInProgress = true;
			try {
				switch (v.getId()) {

				case R.id.shareRecapBtn:
					shareRecap();
					break;

				case R.id.uploadBtn:
					// Check and Upload the Game to Server
					if (!isPremiumUnlocked())
						return;
					uploadGame();
					break;

				// The pitch buttons share one sequence. The game timer may start first, then a log
				// entry is added, the controller records the pitch, and the panel and views are
				// redrawn. The Ball button goes through the controller's recordWalk.
				case R.id.ballbtn:
					startGameTimerIfFirstPitch();
					BaseBallGameController.addLogEntry("Ball");
					BaseBallGameController.getInstance().recordWalk();
					scoreGraphView.reloadSprites();
					refreshScoringUi();
					break;
				case R.id.strikebtn:
					startGameTimerIfFirstPitch();
					BaseBallGameController.addLogEntry("Strike");
					// The strike kind is passed as a code: "S" for a plain strike, and "KL" or
					// "KS" from the looking or swinging buttons shown at the last strike.
					BaseBallGameController.getInstance().recordStrike("S");
					scoreGraphView.reloadSprites();
					refreshScoringUi();
					break;
				case R.id.strikelookingbtn:
					BaseBallGameController.addLogEntry("K-L");
					BaseBallGameController.getInstance().recordStrike("KL");
					scoreGraphView.reloadSprites();
					refreshScoringUi();
					break;
				case R.id.strikeswingingbtn:
					BaseBallGameController.addLogEntry("K-S");
					BaseBallGameController.getInstance().recordStrike("KS");
					scoreGraphView.reloadSprites();
					refreshScoringUi();
					break;
				case R.id.foulbtn:
					startGameTimerIfFirstPitch();
					BaseBallGameController.addLogEntry("Foul");
					BaseBallGameController.getInstance().foul();
					scoreGraphView.reloadSprites();
					refreshScoringUi();
					break;
				case R.id.kbfoulbtn:
					startGameTimerIfFirstPitch();
					BaseBallGameController.addLogEntry("Foul-O");
					BaseBallGameController.getInstance().recordFoul();
					scoreGraphView.reloadSprites();
					refreshScoringUi();
					break;
				// An in-play result is not recorded here. BaseBallInPlayActivity takes the play
				// with PLAYTYPE "HIT", and the screen is redrawn by onResume when it returns.
				case R.id.inplaybtn:
					startGameTimerIfFirstPitch();
					BaseBallGameController.addLogEntry("Inplay");
					Intent intent = new Intent(this,
							BaseBallInPlayActivity.class);
					intent.putExtra("PLAYTYPE", "HIT");
					startActivity(intent);
					break;
				// Undoing the final play of a finished game reopens it, so that case asks first.
				// Otherwise the undo runs at once.
				case R.id.gamescorer_undobtn:
					if (BaseBallGameController.getInstance().getGame()
							.isGameOver()) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								this);
						alert.setMessage(
								"This was a completed Game. Would you like to undo the final play?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												performUndo();
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// do nothing
											}
										});
						alert.create().show();
					} else {
						performUndo();
					}
					break;

				case R.id.gamescorer_winpitchbtn:
					// The stats screen opens on the winning team's pitching stats so the scorer
					// can assign win, loss or save.
					int winTeamDefault = BaseBallGameController.getInstance()
							.getGame().getWinTeamID();
					Intent i1 = new Intent(this,
							BaseBallScoreCentralSubTabActivity.class);
					i1.putExtra("gameID", gameId);
					i1.putExtra("defaultTeamID", winTeamDefault);
					i1.putExtra("defaultStatType", "PITCHING");
					i1.putExtra("message", "Select the player to set Win / Lose / Save"); 
					startActivity(i1);
					break;

				// The hrbtn id opens the full action menu. The home run itself is confirmed later
				// through hrsavebtn.
				case R.id.gamescorer_hrbtn:
					showActionMenu();
					break;

				case R.id.gamescorer_hrsavebtn:

					startGameTimerIfFirstPitch();
					// first save the current ball position, then process home run
					PlayerStatLine ps = new PlayerStatLine("READYTOPITCH");
					MovableSprite ms = scoreGraphView.getBall();
					ps.setRuns(ms.getX());
					ps.setHits(ms.getY());
					ps.setErrors(ms.getHomeX());
					ps.setWalks(ms.getHomeY());
					ps.setPutouts(scoreGraphView.getScreenHeight());
					ps.setAssists(scoreGraphView.getScreenWidth());

					BaseBallGameController.addLogEntry("Home Run");
					BaseBallGameController.getInstance().homeRun(ps);
					// The ball move is ended and the sprites reloaded before the normal buttons
					// return. This keeps the panel out of ball-placing mode after the home run.
					scoreGraphView.endMoveBall();
					scoreGraphView.reloadSprites();
					hideHomeRunButtons();
					showActionButtons();
					refreshScoringUi();
					break;

				// Cancelling ends the ball move and restores the buttons without calling the
				// controller, so no home run is recorded.
				case R.id.gamescorer_hrcancelbtn:
					scoreGraphView.endMoveBall();
					scoreGraphView.reloadSprites();
					hideHomeRunButtons();
					showActionButtons();
					break;
				}
			} catch (Exception ex) {
				Log.e(logTag,
						"Error in buttonclick in gamescorer "
								+ ex.getMessage());
				ex.printStackTrace();
				ErrorReporter.showErrorDialog(this, ex,
						"GMSCORERACTBTNCLCK", "");
			}
			actionInProgress = false;
		}
	}

	final void notifyGameOver() {
		Toast.makeText(this,
				"Game is over, click undo if you want to revert the final action",
				Toast.LENGTH_LONG).show();

	}

	/**
	 * The listener is given the position that was tapped, not the label. Reordering or inserting
	 * entries therefore changes which action each position triggers.
	 */
	public void showActionMenu() {
		String[] items = { "Home Run", "Hit by Pitch",
				"Catchers Interference", "Balk - Runners advance",
				"Wild P / Pass B / Uncaught 3rdK", "Illegal Pitch(softball)",
				"Stealing/Pick Off (Advanced)", "Intentional Walk",
				"Switch/End Innings ", "Skip Batter", "Start Tie Breaker",
				"End or Cancel Game", "Edit Plays", "Game Notes",
				"Refresh Season Stats", "Upload Game",
				"Menu" };
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Select an Action");
		alertDialogBuilder.setSingleChoiceItems(items, -1,
				new MoreButtonListener(this));
		AlertDialog alert6 = alertDialogBuilder.create();
		alert6.show();
	}

	void reportError(String action, Exception ex) {
		ErrorReporter.showErrorDialog(this, ex, action, "");
	}

	/**
	 * These four choices go to PitchEventListener by position. The openWildPitch,
	 * openPassedBallStrike, openPassedBallBall and openUncaughtThirdStrike methods below start
	 * BaseBallInPlayActivity for these kinds of play.
	 */
	public void showPassedBallOptions() {
		String[] items = { "Wild Pitch", "Pass Ball (Strike)",
				"Pass Ball (Ball)", "Uncaught 3rd Strike" };
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Select an Action");
		alertDialogBuilder.setSingleChoiceItems(items, -1,
				new PitchEventListener(this));
		AlertDialog alert6 = alertDialogBuilder.create();
		alert6.show();
	}

	/**
	 * The note is capped at 255 characters by the input filter. Any existing note is preloaded,
	 * and CommentDialogOkListener receives the EditText so it can read the edited text on Save.
	 */
	final void showGameNotesDialog() {
		String note = BaseBallGameController.getInstance().getGame().getNote();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Game Notes");
		EditText inputText = new EditText(this);
		inputText.setMaxLines(10);
		inputText.setMinLines(4);
		inputText.setLines(8);
		inputText.setGravity(Gravity.TOP | Gravity.LEFT);
		inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				255) });
		alertDialogBuilder.setView(inputText);
		if (note != null) {
			inputText.setText(note);
		}
		alertDialogBuilder.setPositiveButton("Save",
				new CommentDialogOkListener(this, inputText));
		alertDialogBuilder.setNegativeButton("Cancel",
				new NoopDialogListener1(this));
		alertDialogBuilder.show();
	}

	/**
	 * A result is preselected from the runs. For example, 0–0 selects cancelled, 3–3 selects tied,
	 * 5–2 selects team 1 wins and 2–5 selects team 2 wins. The saving listener gets the radio
	 * group and the notes field so it can read whatever the user changes.
	 */
	public void showEndGameDialog() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.endgamedialog, null);
		RadioGroup resultRG = (RadioGroup) view.findViewById(R.id.resultGroup);
		BaseBallGameController bbgmngr = BaseBallGameController.getInstance();
		BaseBallScore scoreView = bbgmngr.getScoreFor(null);
		BaseBallGame game = bbgmngr.getGame();

		if (scoreView.getRuns(game.getTeam1ID()) == 0
				&& scoreView.getRuns(game.getTeam2ID()) == 0) {
			RadioButton cancelledRadio = (RadioButton) view
					.findViewById(R.id.radioCancelled);
			cancelledRadio.setChecked(true);

		} else if (scoreView.getRuns(game.getTeam1ID()) == scoreView
				.getRuns(game.getTeam2ID())) {
			RadioButton tiedRadio = (RadioButton) view
					.findViewById(R.id.radioTied);
			tiedRadio.setChecked(true);
		} else if (scoreView.getRuns(game.getTeam1ID()) > scoreView
				.getRuns(game.getTeam2ID())) {
			RadioButton team1WinsRadio = (RadioButton) view
					.findViewById(R.id.radioTeam1Wins);
			team1WinsRadio.setChecked(true);
		} else if (scoreView.getRuns(game.getTeam2ID()) > scoreView
				.getRuns(game.getTeam1ID())) {
			RadioButton team2WinsRadio = (RadioButton) view
					.findViewById(R.id.radioTeam2Wins);
			team2WinsRadio.setChecked(true);
		}

		RadioButton team1WinsRadio = (RadioButton) view
				.findViewById(R.id.radioTeam1Wins);

		team1WinsRadio.setText(BaseBallGameController.getInstance().getGame()
				.getTeam1().getTeamShortName() + " wins");
		RadioButton team2WinsRadio = (RadioButton) view
				.findViewById(R.id.radioTeam2Wins);
		team2WinsRadio.setText(BaseBallGameController.getInstance().getGame()
				.getTeam2().getTeamShortName() + " wins");
		EditText mGameNoteView = (EditText) view
				.findViewById(R.id.editTextNotes);

		String note = BaseBallGameController.getInstance().getGame().getNote();
		if (note != null) {
			mGameNoteView.setText(note);
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(view);
		alertDialogBuilder.setTitle("Game Result");
		alertDialogBuilder.setPositiveButton("Save",
				new GameResultDialogListener(this, resultRG, mGameNoteView));
		alertDialogBuilder.setNegativeButton("Exit",
				new NoopDialogListener2(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Each of these helpers starts BaseBallInPlayActivity with a PLAYTYPE code ("WILDPITCH",
	 * "PBS", "PBB", "UTS", "ST"). That activity records the play, and onResume redraws this screen
	 * when the user comes back.
	 */
	final void openWildPitch() {
		Intent intent = new Intent(this, BaseBallInPlayActivity.class);
		intent.putExtra("PLAYTYPE", "WILDPITCH");
		startActivity(intent);

	}

	final void openPassedBallStrike() {
		Intent intent = new Intent(this, BaseBallInPlayActivity.class);
		intent.putExtra("PLAYTYPE", "PBS");
		startActivity(intent);

	}

	final void openPassedBallBall() {
		Intent intent = new Intent(this, BaseBallInPlayActivity.class);
		intent.putExtra("PLAYTYPE", "PBB");
		startActivity(intent);

	}

	final void openUncaughtThirdStrike() {
		Intent intent = new Intent(this, BaseBallInPlayActivity.class);
		intent.putExtra("PLAYTYPE", "UTS");
		startActivity(intent);

	}

	final void openStealing() {
		Intent intent = new Intent(this, BaseBallInPlayActivity.class);
		intent.putExtra("PLAYTYPE", "ST");
		startActivity(intent);

	}

	/**
	 * If the controller has lost its context or game, for example after the process was reclaimed,
	 * it is re-created and the game reloaded before the redraw. Errors are reported with the game
	 * id and BaseBallApp.gameStatus attached.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Log.d(logTag, "resume game scorer started");
		actionInProgress = false;

		BaseBallGameController mngr = BaseBallGameController.getInstance();
		if (mngr.getContext() == null || mngr.getGame() == null) {
			try {
				BaseBallGameController.init(this).reload();
				BaseBallGameController.getInstance().loadGame(gameId);
			} catch (Exception ex) {
				Log.e(logTag,
						"Error in onresume of gamescorer " + ex.getMessage());
				ErrorReporter.showErrorDialog(this, ex, "GMSCORERONRESUME",
						"gameid=" + gameId + " dbtype="
								+ BaseBallApp.gameStatus);
			}
		}
		try {
			refreshScoringUi();
		} catch (Exception ex) {
			Log.e(logTag,
					"Error in onresume of gamescorer " + ex.getMessage());
			ErrorReporter.showErrorDialog(this, ex, "GMSCORERONRESUME",
					"gameid=" + gameId + " dbtype=" + BaseBallApp.gameStatus);
		}
		// restart timer if needed
		if (BaseBallGameController.getInstance().getGame().getTmr() != null
				&& BaseBallGameController.getInstance().getGame().getTmr()
						.equals("Y")
				&& BaseBallGameController.getInstance().getGame().getTmrVal() > 0
				&& BaseBallGameController.getInstance().getGame().getTmrSt().equals("RUNNING")) {
			checkTimerExpiry();
		} else if (BaseBallGameController.getInstance().getGame().getTmr() != null
				&& BaseBallGameController.getInstance().getGame().getTmr()
						.equals("Y")) {
			updateTimerDisplay();
		}

		Log.d(logTag, "resume game scorer ended");
	}

	/**
	 * Abandoned clocks are stopped here. For example, a start time 301 minutes ago gives diffMin
	 * 301, which is above 300, so the start time and state are cleared on the in-memory game; no
	 * updateGame call is made here. At 299 minutes, the tick is posted immediately and the clock
	 * keeps updating.
	 */
	private void checkTimerExpiry() {
		try {

			// if the timer has been running for more than 5 hours we stop it
			long startTime = BaseBallGameController.getInstance().getGame().getTmrVal();
			if (startTime > 0) {

				if(BaseBallGameController.getInstance().getGame().isTimerRunning()) {
					long diff = System.currentTimeMillis() - startTime;
					int diffSeconds = (int) (diff / 1000);
					int diffMin = diffSeconds / 60;
					int expired = 300;
					if (diffMin > expired) {
						BaseBallGameController.getInstance().getGame().setTmrVal(0);
						BaseBallGameController.getInstance().getGame().setTmrSt("");
					} else {
						timerHandler.postDelayed(timerTick, 0);
					}
				}
			}
		} catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.optionsMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.gamescorer_optionsmenu, menu);
		return true;
	}

	/**
	 * The two lineup items are retitled with each team's short name every time the menu opens.
	 * This covers swapHomeAway, which changes which team is team 1.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem it1 = menu
				.findItem(R.id.gamescorer_optionsmenu_team1lineup);

		MenuItem it2 = menu
				.findItem(R.id.gamescorer_optionsmenu_team2lineup);

		BaseBallGame game = BaseBallGameController.getInstance().getDbHelper()
				.getGame(gameId);
		it1.setTitle(game.getTeam1().getTeamShortName() + " Lineup");
		it2.setTitle(game.getTeam2().getTeamShortName() + " Lineup");

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.gamescorer_optionsmenu_webpublish:

			publishToServer();
			handled = true;
			break;

		case R.id.gamescorer_optionsmenu_fbpublish:
			publishToFacebook();
			handled = true;
			break;

		case R.id.gamescorer_optionsmenu_gamesettings:
			// show the current game settings
			BaseBallGame cg = BaseBallGameController.getInstance()
					.getDbHelper().getGame(gameId);

			// The run-limit line has three outcomes. For example, max runs 5 with getMaxRunInn 3
			// gives "First 3 Innings", max runs 5 with 0 gives "All Innings", and max runs 0 gives
			// "No limits". Tapping any row only closes the list.
			CharSequence items[] = new CharSequence[] {
					"Number of Innings         : " + cg.getMaxInnings(),
					"Number of Balls to Walk   : " + cg.getMaxBalls(),
					"Number of Strikes for Out : " + cg.getMaxStrikes(),
					"Number of Fielders        : " + cg.getMaxFielders(),
					"Max Pitches               : " + cg.getMaxPitches(),
					"Outs to end Innings : " + cg.getMaxOuts(),
					"Alternate M/F Lineup      : "
							+ (cg.getLnpTyp().equals("ALTMF") ? "Yes"
									: "No"),
					"Publish Score For Fans    : " + (cg.isPub() ? "Yes" : "No"),
					"Tie Breaker : "
							+ (cg.getItb().equals("Y") ? "Enabled"
									: "Disabled"),
					"Runs to end Innings  : " + cg.getMaxRuns(),
					"Limit runs in : "
							+ (cg.getMaxRuns() > 0 ? cg.getMaxRunInn() > 0 ? "First "
									+ cg.getMaxRunInn() + " Innings"
									: "All Innings" : "No limits"),
					"User Game Number      : " + cg.getUsrGmNr(),
					"Umpire\t\t\t    : " + cg.getUmp() };

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Game Settings");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					return;
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			handled = true;
			break;

		case R.id.gamescorer_optionsmenu_swapteams:
			swapHomeAway();
			handled = true;
			break;
		// On the two-pane layout, the requested team's lineup goes into the side list. Otherwise
		// the panel opens it as a dialog.
		case R.id.gamescorer_optionsmenu_team1lineup:
			if (screenConfig.getLabel().equals("LAND2PANE")) {
				showLineupForTeam(BaseBallGameController.getInstance()
						.getGame().getTeam1ID());
			} else {
				scoreGraphView.showOffenseLineupDialog(BaseBallGameController.getInstance()
						.getGame().getTeam1ID());
			}
			handled = true;
			break;
		case R.id.gamescorer_optionsmenu_team2lineup:
			if (screenConfig.getLabel().equals("LAND2PANE")) {
				showLineupForTeam(BaseBallGameController.getInstance()
						.getGame().getTeam2ID());
			} else {
				scoreGraphView.showOffenseLineupDialog(BaseBallGameController.getInstance()
						.getGame().getTeam2ID());
			}
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Teams can be swapped only before anything is scored. That means inning 1, half 1 and 0
	 * pitches; for example, inning 1 top with 2 pitches is refused. The swap moves team ids,
	 * maximum batters and auto-rotation settings together, saves the game, deletes the current
	 * innings, starts a fresh one and reloads it.
	 */
	public void swapHomeAway() {
		BaseBallHalfInningScore bbi = BaseBallGameController.getInstance()
				.getScoreFor(null).getCurrentInningsHalfSummary();
		if (bbi.getInningsNr() > 1 || bbi.getInningsHalfNr() > 1
				|| bbi.getPitches() > 0) {
			// something is happening in the game, cannot change the home / away
			// team

			Toast.makeText(
					this,
					"Sorry! Cannot swap Home / Away Teams after starting the scoring!",
					Toast.LENGTH_LONG).show();
		} else {
			BaseBallGame bg = BaseBallGameController.getInstance().getGame();
			int tid1 = bg.getTeam1ID();
			int tid2 = bg.getTeam2ID();
			int m1 = bg.getTm1MaxBtrs();
			int m2 = bg.getTm2MaxBtrs();
			String rot1 = bg.getTm1AutoRot();
			String rot2 = bg.getTm2AutoRot();
			bg.setTeam1ID(tid2);
			bg.setTeam2ID(tid1);
			bg.setTm1MaxBtrs(m2);
			bg.setTm2MaxBtrs(m1);
			bg.setTm1AutoRot(rot2);
			bg.setTm2AutoRot(rot1);

			// now save it to db
			BaseBallGameController.getInstance().getDbHelper().updateGame(bg);

			// inning Is Deleted so that we will automatically start a new
			// inning and load it into memory
			BaseBallGameController.getInstance().getDbHelper()
					.deleteInnings(bbi.getInningsID());
			// make sure we start a new inning and loads before proceeding
			BaseBallGameController.startNewInnings(gameId, bg.getTeam1ID(),
					bg.getTeam2ID(), 1,
					1);
			BaseBallGameController.getInstance().loadGame(gameId);

			BaseBallHalfInningScore cbbi = BaseBallGameController
					.getInstance().getScoreFor(null)
					.getCurrentInningsHalfSummary();
			// A "SWAPHOMEAWAY" action is saved with a clone of the new half-inning summary. If
			// cloning fails, the exception is only printed and no action row is written.
			try {
				BaseBallAction action = new BaseBallAction(
						BaseBallGameController.getInstance().getScoreFor(null)
								.getCurrentInningsID(),
						BaseBallGameController.getInstance()
								.getOffenseFieldFor(null)
								.getOffenseFieldID(),
						BaseBallGameController.getInstance()
								.getDefenseFieldFor(null)
								.getDefenseFieldID(),
						BaseBallGameController.getInstance()
								.getDefenseFieldFor(null).getPitcher(),
						"SWAPHOMEAWAY",
						(BaseBallHalfInningScore) BaseBallGameController
								.getInstance().getScoreFor(null)
								.getCurrentInningsHalfSummary().clone(), -1);
				BaseBallGameController.getInstance().getDbHelper()
						.saveAction(action);
			} catch (CloneNotSupportedException ex) {
				ex.printStackTrace();
			}

			scoreGraphView.reloadSprites();
			// force panning of lineup if we are showing lineups
			inningsPart = 0;
			populateLineupSpinner(); // updates the spinner with the new team order
			refreshScoringUi();
			Toast.makeText(this, "Swapped Home / Away Teams!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The spinner always lists team 1 at position 0 and team 2 at position 1. showLineupForTeam
	 * relies on this when it sets the selection.
	 */
	private void populateLineupSpinner() {
		if (screenConfig.getLabel().equals("LAND2PANE")) {
			String spinnerItems[] = new String[2];
			spinnerItems[0] = BaseBallGameController.getInstance().getGame()
					.getTeam1().getTeamShortName();
			spinnerItems[1] = BaseBallGameController.getInstance().getGame()
					.getTeam2().getTeamShortName();

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, spinnerItems);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner mspinner = (Spinner) findViewById(R.id.spinnerTeamLineup);
			mspinner.setPrompt("Select Team");
			mspinner.setAdapter(spinnerArrayAdapter);
		}
	}

	/**
	 * Only request code 1, the lineup import, is handled. If the result carries no extras, teamId
	 * stays 0. A failure in resetTeamLineup is printed, and the lineup is still re-shown
	 * afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int teamId = 0;
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// show the updated lineup to user
				Bundle extras = data.getExtras();
				if (extras != null) {
					teamId = extras.getInt("TEAMID");
				}
				// The lineup list is detached before pitcher stats are synced and the lineup
				// reset, then attached again through showLineupForTeam or showOffenseLineupDialog.
				scoreGraphView.detachLineupList(this);
				BaseBallGameController.getInstance().syncTeamPitcherStats(teamId);
				try {
					scoreGraphView.resetTeamLineup(teamId);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (screenConfig.getLabel().equals("LAND2PANE")) {
					showLineupForTeam(teamId);
				} else {
					scoreGraphView.showOffenseLineupDialog(teamId);
				}
			} else {
				Toast.makeText(getApplicationContext(), "Import Cancelled!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	final void publishToFacebook() {
		openFacebookPost();
	}

	// ////////////////////////////////////////////////////////////////////////
	// UNDO RELATED

	final void performUndo() {
		BaseBallGameController.addLogEntry("Undo");
		try {
			BaseBallGameController.getInstance().undoLastAction();
			scoreGraphView.reloadSprites();
			refreshScoringUi();
		} catch (Exception ex) {
			Log.e(logTag,
					"Error in handle undo in gamescorer " + ex.getMessage());
			ErrorReporter.showErrorDialog(this, ex, "HANDLEUNDO", "");
		}

	}

	/**
	 * The checks run in order, and the first that matches shows its message: trial game, tie
	 * breaker not configured, already started both for the game and this half, first inning,
	 * bottom half before a game-level start, or pitches already thrown. For example, inning 3 top
	 * with 0 pitches and "Y" configured gets to beginInProgress. Once the game-level state is "S"
	 * but the half's is not, a bottom half with 0 pitches may also start one.
	 */
	final void startTieBreaker() {
		if (BaseBallApp.gameStatus.equals("DEMO")) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(
					"Tie breaker is not cofigured for trial game.\n\nPlease create a new game if you would like to try the tie breaker option.")
					.setTitle("Tie Breaker").setCancelable(true)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// do nothing
								}
							});
			alert.create().show();

		} else if (!BaseBallGameController.getInstance().getGame().getItb()
				.equals("Y")) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(
					"Tie breaker was not cofigured for this game.\n\nPlease select the tie breaker option while creating the game. Or you can go back and modify the current game and add Tie Breaker.")
					.setTitle("Tie Breaker").setCancelable(true)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			alert.create().show();

		} else if (BaseBallGameController.getInstance().getGame().getTbSt()
				.equals("S")
				&& BaseBallGameController.getInstance().getScoreFor(null)
						.getCurrentInningsHalfSummary().getTbSt()
						.equals("S")) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(
					"Tie breaker has already started for this game / innings, you dont need to start it again.")
					.setTitle("Tie Breaker").setCancelable(true)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			alert.create().show();

		} else if (BaseBallGameController.getInstance().getScoreFor(null)
				.getCurrentInningsNr() == 1) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage("You cannot run Tie breaker in the 1st innings")
					.setTitle("Tie Breaker").setCancelable(true)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			alert.create().show();

		} else if (!BaseBallGameController.getInstance().getGame().getTbSt()
				.equals("S")
				&& BaseBallGameController.getInstance().getScoreFor(null)
						.getCurrentInningsPartNr() == 2) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(
					"You cannot start a Tie breaker in the bottom half of the innings")
					.setTitle("Tie Breaker").setCancelable(true)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			alert.create().show();
		} else {
			if (BaseBallGameController.getInstance().getScoreFor(null)
					.getCurrPitches() > 0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setMessage(
						"You cannot start Tie breaker after starting the scoring in an innings")
						.setTitle("Tie Breaker").setCancelable(true)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
				alert.create().show();

			} else {
				BaseBallGameController.addLogEntry("Tie Breaker");
				BaseBallGameController.getInstance().beginInProgress();
				scoreGraphView.redraw(null);
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// FACEBOOK RELATED

	private void openFacebookPost() {
		Intent i = new Intent(this, BaseBallFBPost.class);
		startActivity(i);
	}

	// ////////////////////////////////////////////////////////////////////////
	// AUTO ROTATION RELATED

	public void autoRotateBtnClkd(View v) {
		try {
			switch (v.getId()) {
			case R.id.startoverbtn:
				Toast.makeText(this, "Start over from 1", Toast.LENGTH_LONG)
						.show();
				BaseBallGameController.getInstance().clearLineupPrompt();
				if (scoreGraphView != null
						&& scoreGraphView.autoRotateDialog != null) {
					scoreGraphView.autoRotateDialog.dismiss();
					scoreGraphView.autoRotateDialog = null;
				}
				refreshScoringUi();
				break;
			case R.id.addtempplyrbtn:
				BaseBallGameController.addLogEntry("Added Tmp");
				Toast.makeText(this, "Adding a tmp batter", Toast.LENGTH_LONG)
						.show();
				BaseBallGameController.getInstance().addTempBatter();
				if (scoreGraphView != null
						&& scoreGraphView.autoRotateDialog != null) {
					scoreGraphView.autoRotateDialog.dismiss();
					scoreGraphView.autoRotateDialog = null;
				}
				// The sprites are reloaded and, on two-pane, the offense lineup is re-shown, so
				// the added batter appears immediately.
				scoreGraphView.reloadSprites();
				if (screenConfig.getLabel().equals("LAND2PANE")) {
					showLineupForTeam(BaseBallGameController.getInstance()
							.getOffenseFieldFor(null).getOffenseTeamID());
				}

				break;
			case R.id.createplyrbtn:
				String jerseyNr = ((EditText) scoreGraphView.autoRotateDialog
									.findViewById(R.id.jerseynr)).getText().toString();

				if (jerseyNr == null || jerseyNr.equals("")) {
					// ask user to enter a valid value
					Toast.makeText(this, "Enter Jersey Nr to create a new player", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					BaseBallGameController.getInstance().addNewBatter(jerseyNr);
					BaseBallGameController.addLogEntry("Added Tmp");
					Toast.makeText(this, "Created player with Jersey # " + jerseyNr,
							Toast.LENGTH_LONG).show();
					if (scoreGraphView != null
							&& scoreGraphView.autoRotateDialog != null) {
						scoreGraphView.autoRotateDialog.dismiss();
						scoreGraphView.autoRotateDialog = null;
					}
					scoreGraphView.reloadSprites();
					if (screenConfig.getLabel().equals("LAND2PANE")) {
						showLineupForTeam(BaseBallGameController.getInstance()
								.getOffenseFieldFor(null).getOffenseTeamID());
					}
				}

				break;
			}
		} catch (Exception ex) {
			Log.e(logTag, "Error in autorotate button click in gamescorer "
					+ ex.getMessage());
			ErrorReporter.showErrorDialog(this, ex, "GMSCORERAUTOROTBTNCLCK",
					"");
		}
		actionInProgress = false;
	}

	/**
	 * Only the game id is kept. onCreate uses it to reload the game when the intent no longer
	 * carries the "gameID" extra.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Log.d(logTag, "on save instance of gamescorer");
		savedInstanceState.putInt("gameID", gameId);

	}

	/**
	 * Publishing sync is stopped whenever the screen leaves view. The null check skips the call
	 * when getInstance returns null.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (BaseBallGameController.getInstance() != null) {
			BaseBallGameController.getInstance().stopPubSync();
		}
	}

	/**
	 * The checks run in order: trial game, connection not enabled, then no active session. Only
	 * when all pass is the confirmation dialog shown, and PublishScoreListener does the
	 * publishing.
	 */
	private void publishToServer() {
		if (BaseBallApp.gameStatus.equals("DEMO")) {
			Toast.makeText(this, "Cannot publish trial game.",
					Toast.LENGTH_LONG).show();
		} else if (!BaseBallApp.isEnabled()) {
			Toast.makeText(
					this,
					"Scorefinger Facebook App Connection not enabled in settings menu (Home Screen)",
					Toast.LENGTH_LONG).show();
		} else if (!BaseBallApp.hasActiveSession()) {
			Toast.makeText(this,
					"Failed connecting to ScoreFinger, please try later.",
					Toast.LENGTH_LONG).show();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(
					"Would you like to update current score and plays of this game to ScoreFinger server now ?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new PublishScoreListener(this))
					.setTitle("ScoreFinger Server")
					.setNegativeButton("No",
							new CancelDialogListener(this));
			alert.create().show();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "on destroy of gamescoreractivity");
	}

	/* SCREEN HANDLING SUPPORT METHODS */

	final void hideActionButtons() {
		ballButton.setVisibility(View.GONE);
		strikeButton.setVisibility(View.GONE);
		inPlayButton.setVisibility(View.GONE);
		foulButton.setVisibility(View.GONE);
		ballButton.setVisibility(View.GONE);
		((Button) findViewById(R.id.gamescorer_undobtn))
				.setVisibility(View.GONE);
		findViewById(R.id.gamescorer_winpitchbtn).setVisibility(View.GONE);
		((Button) findViewById(R.id.gamescorer_hrbtn))
				.setVisibility(View.GONE);
		((Button) findViewById(R.id.strikelookingbtn))
				.setVisibility(View.GONE);
		((Button) findViewById(R.id.strikeswingingbtn))
				.setVisibility(View.GONE);
	}

	final void showHomeRunButtons() {
		((Button) findViewById(R.id.gamescorer_hrsavebtn)).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.gamescorer_hrcancelbtn)).setVisibility(View.VISIBLE);
	}

	private void hideHomeRunButtons() {
		((Button) findViewById(R.id.gamescorer_hrsavebtn)).setVisibility(View.GONE);
		((Button) findViewById(R.id.gamescorer_hrcancelbtn)).setVisibility(View.GONE);
	}

	/**
	 * The strike button is not shown unconditionally. It follows the same last-strike rule as
	 * refreshScoringUi, so the KL/KS pair appears instead when one strike remains.
	 */
	final void showActionButtons() {
		ballButton.setVisibility(View.VISIBLE);
		inPlayButton.setVisibility(View.VISIBLE);
		foulButton.setVisibility(View.VISIBLE);
		ballButton.setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.gamescorer_hrbtn))
				.setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.gamescorer_undobtn))
				.setVisibility(View.VISIBLE);
		if (BaseBallGameController.getInstance().getGame()
				.calcMaxStrikes()
				- BaseBallGameController.getInstance().getScoreFor(null)
						.getCurrStrikes() == 1) {
			findViewById(R.id.strikebtn).setVisibility(View.GONE);
			findViewById(R.id.strikelookingbtn).setVisibility(View.VISIBLE);
			findViewById(R.id.strikeswingingbtn).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.strikebtn).setVisibility(View.VISIBLE);
			findViewById(R.id.strikelookingbtn).setVisibility(View.GONE);
			findViewById(R.id.strikeswingingbtn).setVisibility(View.GONE);
		}
		if (BaseBallGameController.getInstance().getGame().getMaxKbf() > 0) {
			findViewById(R.id.kbfoulbtn).setVisibility(View.VISIBLE);
			findViewById(R.id.foulbtn).setVisibility(View.GONE);
		}
	}

	/**
	 * The game is re-read from the database on each focus change. Finished games then get their
	 * game-over buttons even when refreshScoringUi ran before the panel had a width.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		BaseBallGame game = BaseBallGameController.getInstance().getDbHelper()
				.getGame(gameId);
		if (game != null && game.isGameOver()) {
			showGameOverButtons();
		}
	}

	/**
	 * The old recap file is deleted first, so a failed redraw cannot show a stale image. When the
	 * new file is saved, the field panel is hidden and the PNG is opened in the WebView by its
	 * file URL, zoomed out, with the share button revealed. Errors are only logged.
	 */
	void showRecap(int divisor) {
		try {
			deleteRecapFile();

			Hashtable<Integer, BaseBallFullInningScore> inningScoreTable = BaseBallGameController
					.init(this).calculator.getInningScores(gameId);

			boolean fileCreated = drawRecapBitmap(
					BaseBallGameController.getInstance().calculator.getGame(gameId),
					inningScoreTable, divisor);
			if (fileCreated) {
				findViewById(R.id.graphlay).setVisibility(View.GONE);
				WebView wv = (WebView) findViewById(R.id.papergamerecap);
				wv.setVisibility(View.VISIBLE);
				wv.getSettings().setBuiltInZoomControls(true);
				wv.getSettings().setUseWideViewPort(true);
				wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				wv.loadUrl("file://"
						+ AppUtils.getExportDirectory(this).getAbsolutePath()
						+ "/" + recapFileName);
				ImageView iv = (ImageView) findViewById(R.id.shareRecapBtn);
				iv.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			Log.e(logTag, "Error writing recap :" + ex.getMessage());
			ex.printStackTrace();

		}

	}

	private void showGameOverButtons() {
		((Button) findViewById(R.id.uploadBtn)).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.gamescorer_undobtn))
				.setVisibility(View.VISIBLE);
		findViewById(R.id.gamescorer_winpitchbtn).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.ballbtn)).setVisibility(View.GONE);
		((Button) findViewById(R.id.strikebtn)).setVisibility(View.GONE);
		((Button) findViewById(R.id.inplaybtn)).setVisibility(View.GONE);
		((Button) findViewById(R.id.foulbtn)).setVisibility(View.GONE);
		((Button) findViewById(R.id.kbfoulbtn)).setVisibility(View.GONE);
		((Button) findViewById(R.id.strikelookingbtn)).setVisibility(View.GONE);
		((Button) findViewById(R.id.strikeswingingbtn)).setVisibility(View.GONE);
	}

	/**
	 * The recap is painted top to bottom: a maroon header with names, scores and the date, then a
	 * line-score grid with R/H/E totals, then a W/L/S footer, then the team 1 and team 2 panels
	 * stacked using the y each one returns. The bitmap is written to the recap file and then
	 * recycled.
	 */
	private boolean drawRecapBitmap(BaseBallGame game,
			Hashtable<Integer, BaseBallFullInningScore> inningScoreTable,
			float divisor) {
		Paint lineupTextPaint = new Paint();
		Paint screenNameTextPaint = new Paint();
		Paint locationNameTextPaint = new Paint();
		Paint scorerNameTextPaint = new Paint();
		Paint scoreTextPaint = new Paint();
		Paint lineScoreTextPaint = new Paint();
		Paint lineScoreHeaderTextPaint = new Paint();
		Paint documentLinePaint = new Paint();
		Paint lineScoreTotalBanner = new Paint();

		documentLinePaint.setStrokeWidth(0.5f);
		documentLinePaint.setColor(Color.DKGRAY);
		documentLinePaint.setAntiAlias(true);
		documentLinePaint.setStyle(Paint.Style.STROKE);

		lineupTextPaint.setStrokeWidth(1f);
		lineupTextPaint.setColor(Color.rgb(0, 64, 0));
		lineupTextPaint.setAntiAlias(true);
		lineupTextPaint.setTextSize(15);
		lineupTextPaint.setTypeface(Typeface
				.defaultFromStyle(android.graphics.Typeface.BOLD));

		screenNameTextPaint.setStrokeWidth(1f);
		screenNameTextPaint.setColor(Color.rgb(255, 255, 255));
		screenNameTextPaint.setAntiAlias(true);
		screenNameTextPaint.setTextSize(40);
		screenNameTextPaint.setTypeface(Typeface
				.defaultFromStyle(android.graphics.Typeface.BOLD));

		locationNameTextPaint.setStrokeWidth(1f);
		locationNameTextPaint.setColor(Color.rgb(255, 255, 255));
		locationNameTextPaint.setAntiAlias(true);
		locationNameTextPaint.setTextSize(20);

		scorerNameTextPaint.setStrokeWidth(1f);
		scorerNameTextPaint.setColor(Color.rgb(248, 248, 248));
		scorerNameTextPaint.setAntiAlias(true);
		scorerNameTextPaint.setTextSize(20);

		scoreTextPaint.setStrokeWidth(1f);
		scoreTextPaint.setColor(Color.WHITE);
		scoreTextPaint.setAntiAlias(true);
		scoreTextPaint.setTextSize(30);
		scoreTextPaint.setTypeface(Typeface
				.defaultFromStyle(android.graphics.Typeface.BOLD));

		lineScoreTextPaint.setStrokeWidth(1f);
		lineScoreTextPaint.setColor(Color.BLACK);
		lineScoreTextPaint.setAntiAlias(true);
		lineScoreTextPaint.setTextSize(15);
		lineScoreTextPaint.setTypeface(Typeface
				.defaultFromStyle(android.graphics.Typeface.BOLD));

		lineScoreTotalBanner.setStrokeWidth(1f);
		lineScoreTotalBanner.setColor(Color.rgb(216, 216, 216));
		lineScoreTotalBanner.setAntiAlias(true);
		lineScoreTotalBanner.setTextSize(15);
		lineScoreTotalBanner.setTypeface(Typeface
				.defaultFromStyle(android.graphics.Typeface.BOLD));

		Paint batterNameTextPaint = new Paint();
		batterNameTextPaint.setStrokeWidth(1f);
		batterNameTextPaint.setColor(Color.rgb(128, 0, 0));
		batterNameTextPaint.setAntiAlias(true);
		batterNameTextPaint.setTextSize(17);
		batterNameTextPaint.setTypeface(Typeface
				.defaultFromStyle(android.graphics.Typeface.BOLD));

		// the image width is based on the width of a long sample player name
		float scoreHeight = (float) (batterNameTextPaint.measureText("#55 R Rothwellsean") * 3.5
				+ batterNameTextPaint.measureText("2B  ") * 3.0f);
		// scoreHeight is used as the bitmap width: 3.5 times the width of a long sample name plus
		// 3 times the width of "2B  ", both at the bold 17 size. The header baselines follow the
		// 40-unit name text size.
		float nameY = 5 + screenNameTextPaint.getTextSize();
		float scoreY = nameY + screenNameTextPaint.getTextSize();
		float footerY = scoreY + scoreGraphView.dpToPx(10);
		// The height is ten header heights. nameY is 5 + 40 = 45, scoreY is 45 + 40 = 85, and
		// footerY is 85 plus the panel's scaled 10. If dpToPx(10) returns 10, footerY is 95
		// and the bitmap is 950px tall.
		Bitmap bitmap = Bitmap.createBitmap((int) scoreHeight,
				(int) (10.0f * footerY),
				Bitmap.Config.ARGB_8888);

		// The canvas draws straight into the bitmap. The white fill provides the page background
		// under every later drawing.
		Canvas cacheCanvas = new Canvas(bitmap);
		cacheCanvas.drawColor(Color.WHITE);

		/* LINES */
		Paint borderLinePaint = new Paint();
		borderLinePaint.setStrokeWidth(3f);
		borderLinePaint.setColor(Color.rgb(107, 142, 35));
		borderLinePaint.setAntiAlias(true);
		borderLinePaint.setStyle(Paint.Style.STROKE);
		borderLinePaint.setShader(null);

		// Totals come from the per-inning table, and computeInningTotals always puts all six keys.
		// The unboxing below therefore has a value for each.
		Hashtable<String, Integer> totals = computeInningTotals(inningScoreTable);

		int tm1Runs = totals.get("TM1RUNS");
		int tm2Runs = totals.get("TM2RUNS");

		int tm1Hits = totals.get("TM1HITS");
		int tm2Hits = totals.get("TM2HITS");

		int tm1Errors = totals.get("TM1ERRORS");
		int tm2Errors = totals.get("TM2ERRORS");

		Paint headerBackgroundPaint = new Paint();
		headerBackgroundPaint.setStrokeWidth(1f);
		headerBackgroundPaint.setColor(Color.rgb(128, 0, 0));
		headerBackgroundPaint.setAntiAlias(true);

		cacheCanvas.drawLine(0, 0, scoreHeight, 0, documentLinePaint);
		cacheCanvas.drawLine(0, footerY,
				scoreHeight, footerY, screenNameTextPaint);
		// The filled maroon rectangle covers the header band from the top to footerY. The white
		// team names and scores drawn next sit on it.
		cacheCanvas.drawRect(0, 0, scoreHeight, footerY, headerBackgroundPaint);

		String tm1Name = game.getTeam1().getTeamShortName();
		String tm2Name = game.getTeam2().getTeamShortName();

		// Team 1 sits 20 units from the left edge. Team 2 is right-aligned 20 units from the right
		// edge by subtracting its measured width.
		cacheCanvas.drawText(tm1Name, 20, nameY, screenNameTextPaint);
		cacheCanvas.drawText(tm2Name, scoreHeight - 20
				- screenNameTextPaint.measureText(tm2Name), nameY,
				screenNameTextPaint);

		// Each score is centered under its team name. For example, with a name width of 100 and a
		// score width of 18, team 1's score starts at 20 + 50 − 9 = 61.
		cacheCanvas.drawText(tm1Runs + "",
				20 + screenNameTextPaint.measureText(tm1Name) / 2
						- scoreTextPaint.measureText(tm1Runs + "") / 2, scoreY,
				scoreTextPaint);
		cacheCanvas.drawText(tm2Runs + "",
				scoreHeight - 20
						- screenNameTextPaint.measureText(tm2Name)
						+ screenNameTextPaint.measureText(tm2Name) / 2
						- scoreTextPaint.measureText(tm2Runs + "") / 2, scoreY,
				scoreTextPaint);

		cacheCanvas
				.drawText("Scorefinger",
						(scoreHeight - locationNameTextPaint
								.measureText("Scorefinger")) / 2, scoreY,
						locationNameTextPaint);

		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		String fmtDate = dateFormat.format(game.getGameDate());

		cacheCanvas.drawText(fmtDate,
				(scoreHeight - scorerNameTextPaint.measureText(fmtDate)) / 2,
				nameY, scorerNameTextPaint);

		// draw grid headers
		float startY = footerY + 15;
		// startY is the baseline of the inning-number row: footerY plus a 15-unit gap plus the
		// 15-unit line-score text size.
		startY = startY + lineScoreTextPaint.getTextSize();
		// The innings are looked up by keys 1 through the table size, so the table is expected to
		// hold inning numbers counting up from 1.
		int inningsPlayed = inningScoreTable.size();

		// Each inning gets 1.5 times the width of "12". For example, 7 innings with "12" measuring
		// 16 gives a 168-unit grid. The grid is then centered by starting at half the width minus
		// half of rhsWidth.
		float inningsColumnsWidth = (float) (inningsPlayed * 1.5
				* lineScoreTextPaint.measureText("12"));
		float rhsWidth = 30 + inningsColumnsWidth
				+ lineScoreHeaderTextPaint.getTextSize() * 3;
		float locX = scoreHeight / 2 - rhsWidth / 2;

		// The gray banner fills the inning-number row. The outline below spans all three rows, and
		// the line after it separates the header from the team rows.
		cacheCanvas.drawRect(locX - lineScoreTextPaint.measureText("44"), startY
				- lineScoreTextPaint.getTextSize(),
				locX + inningsColumnsWidth, startY
						+ lineScoreTextPaint.getTextSize() / 2,
				lineScoreTotalBanner);

		cacheCanvas.drawRect(locX - lineScoreTextPaint.measureText("44"), startY
				- lineScoreTextPaint.getTextSize(),
				locX + inningsColumnsWidth, startY
						+ lineScoreTextPaint.getTextSize() * 3, documentLinePaint);

		cacheCanvas.drawLine(locX - lineScoreTextPaint.measureText("44"),
				startY + lineScoreTextPaint.getTextSize() / 2, locX
						+ inningsColumnsWidth, startY
						+ lineScoreTextPaint.getTextSize() / 2,
				documentLinePaint);

		// Rows are spaced by text size: inning numbers at startY, team 1 at +1.5 sizes and team 2
		// at +2.5 sizes. A missing bottom half is drawn as 0, while a missing top half leaves its
		// cell blank.
		for (int idx = 0; idx < inningsPlayed; idx++) {
			BaseBallFullInningScore ah = inningScoreTable.get(idx + 1);
			BaseBallHalfInningScore thr = ah.getTopHalfScore();
			BaseBallHalfInningScore bhr = ah.getBottomHalfScore();
			float colLoc = (float) (locX + lineScoreTextPaint
					.measureText("44") * 1.5 * idx);
			cacheCanvas.drawText(idx + 1 + "", colLoc, startY,
					lineScoreTextPaint);
			if (thr != null) {
				cacheCanvas
						.drawText(thr.getRuns() + "", colLoc, (float) (startY + lineScoreTextPaint
								.getTextSize() * 1.5), lineScoreTextPaint);
			}

			if (bhr != null) {

				cacheCanvas
						.drawText(bhr.getRuns() + "", colLoc, (float) (startY + lineScoreTextPaint
								.getTextSize() * 2.5), lineScoreTextPaint);
			} else {
				cacheCanvas
						.drawText(0 + "", colLoc, (float) (startY + lineScoreTextPaint
								.getTextSize() * 2.5), lineScoreTextPaint);
			}
		}

		// Both name labels are offset by twice team 1's name width, so the two rows start at the
		// same x.
		cacheCanvas.drawText(tm1Name, locX - lineScoreTextPaint
				.measureText(tm1Name) * 2,
				(float) (startY + lineScoreTextPaint.getTextSize() * 1.5),
				lineScoreTextPaint);
		cacheCanvas.drawText(tm2Name, locX - lineScoreTextPaint
				.measureText(tm1Name) * 2,
				(float) (startY + lineScoreTextPaint.getTextSize() * 2.5),
				lineScoreTextPaint);

		// R, H and E columns begin 20 units past the grid. Each next column is offset by its
		// letter plus the width of "99", leaving room for two-digit totals.
		locX = locX + inningsColumnsWidth + 20;
		float locX2 = locX + lineScoreTextPaint.measureText("R")
				+ lineScoreTextPaint.measureText("99");
		float locX3 = locX2 + lineScoreTextPaint.measureText("H")
				+ lineScoreTextPaint.measureText("99");
		cacheCanvas.drawText("R", locX, startY, lineScoreTextPaint);
		cacheCanvas.drawText("H", locX2, startY, lineScoreTextPaint);
		cacheCanvas.drawText("E", locX3, startY, lineScoreTextPaint);

		cacheCanvas
				.drawText(tm1Runs + "", locX, (float) (startY + lineScoreTextPaint
						.getTextSize() * 1.5), lineScoreTextPaint);
		cacheCanvas
				.drawText(tm1Hits + "", locX2, (float) (startY + lineScoreTextPaint
						.getTextSize() * 1.5), lineScoreTextPaint);
		cacheCanvas
				.drawText(tm1Errors + "", locX3, (float) (startY + lineScoreTextPaint
						.getTextSize() * 1.5), lineScoreTextPaint);

		cacheCanvas
				.drawText(tm2Runs + "", locX, (float) (startY + lineScoreTextPaint
						.getTextSize() * 2.5), lineScoreTextPaint);
		cacheCanvas
				.drawText(tm2Hits + "", locX2, (float) (startY + lineScoreTextPaint
						.getTextSize() * 2.5), lineScoreTextPaint);
		cacheCanvas
				.drawText(tm2Errors + "", locX3, (float) (startY + lineScoreTextPaint
						.getTextSize() * 2.5), lineScoreTextPaint);

		// The footer starts as a single space so drawText still gets a non-empty string when no
		// win, loss or save is set. Each part is added only for a player id above 0.
		String footerLineText = " ";
		if (game.getWn() > 0) {
			footerLineText = "W: " + game.getPlayer(game.getWn()).getFullDisplName();
		}

		if (game.getLs() > 0) {
			footerLineText += "    L: " + game.getPlayer(game.getLs()).getFullDisplName();
		}
		if (game.getSv() > 0) {
			footerLineText += "    S: " + game.getPlayer(game.getSv()).getFullDisplName();
		}
		cacheCanvas.drawText(footerLineText, 10, (float) (startY
				+ lineScoreTextPaint.getTextSize() * 2.5 * 2), lineScoreTextPaint);

		// The team panels start 20 units below the W/L/S footer's baseline, which sits at startY
		// plus five text sizes.
		float startLineUpY = startY + lineScoreTextPaint.getTextSize() * 5;
		startLineUpY = startLineUpY + 20; // give a little space
		// draw first team header
		ArrayList<BaseBallPlayer> batters = BaseBallGameController.init(this)
				.getDbHelper().getBatters(gameId, game.getTeam1ID());
		ArrayList<BaseBallPlayer> pitchers = BaseBallGameController.init(this)
				.getDbHelper().getPitchers(gameId, game.getTeam1ID());
		ArrayList<BaseBallPlayer> subs = BaseBallGameController.init(this)
				.getDbHelper().getSubs(gameId, game.getTeam1ID(), -1);
		float nextY = drawTeamPanel(batters, startLineUpY, cacheCanvas,
				game.getTeam1(), pitchers, subs);

		batters = BaseBallGameController.init(this).getDbHelper()
				.getBatters(gameId, game.getTeam2ID());
		pitchers = BaseBallGameController.init(this).getDbHelper().getPitchers(gameId,
				game.getTeam2ID());
		subs = BaseBallGameController.init(this).getDbHelper()
				.getSubs(gameId, game.getTeam2ID(), -1);
		nextY = drawTeamPanel(batters, nextY, cacheCanvas, game.getTeam2(),
				pitchers, subs);

		cacheCanvas.save();
		cacheCanvas.translate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		cacheCanvas.restore();
		// recycle frees the bitmap's pixels, so it must happen only after compress has written the
		// file.
		boolean fileCreated = saveRecapFile(bitmap);
		bitmap.recycle();
		return fileCreated;

	}

	/**
	 * Draws one team block starting at startLineUpY: a gray title band, a "Batting" section with
	 * 1B, 2B, 3B and HR lines, and a "Pitching" section with one stats row per pitcher. It returns
	 * the y just below the last row so the next block can follow.
	 */
	private float drawTeamPanel(ArrayList<BaseBallPlayer> batters,
			float startLineUpY, Canvas cacheCanvas, BaseBallTeam team,
			ArrayList<BaseBallPlayer> pitchers, ArrayList<BaseBallPlayer> subs) {
		Paint batterNameTextPaint = new Paint();
		Paint batterHitsTextPaint = new Paint();
		Paint pitcherNameTextPaint = new Paint();
		Paint percentTextPaint = new Paint();

		batterNameTextPaint.setStrokeWidth(2f);
		batterNameTextPaint.setColor(Color.BLACK);
		batterNameTextPaint.setAntiAlias(true);
		batterNameTextPaint.setTextSize(16);
		batterNameTextPaint.setTypeface(Typeface
				.defaultFromStyle(android.graphics.Typeface.BOLD_ITALIC));

		percentTextPaint.setStrokeWidth(2f);
		percentTextPaint.setColor(Color.rgb(128, 0, 0));
		percentTextPaint.setAntiAlias(true);
		percentTextPaint.setTextSize(20);
		percentTextPaint.setTypeface(Typeface
				.defaultFromStyle(android.graphics.Typeface.BOLD));

		batterHitsTextPaint.setStrokeWidth(2f);
		batterHitsTextPaint.setColor(Color.rgb(188, 0, 0));
		batterHitsTextPaint.setAntiAlias(true);
		batterHitsTextPaint.setTextSize(17);
		batterHitsTextPaint.setTypeface(Typeface
				.defaultFromStyle(android.graphics.Typeface.BOLD));

		pitcherNameTextPaint.setStrokeWidth(1f);
		pitcherNameTextPaint.setColor(Color.rgb(128, 0, 0));
		pitcherNameTextPaint.setAntiAlias(true);
		pitcherNameTextPaint.setTextSize(17);
		pitcherNameTextPaint.setTypeface(Typeface
				.defaultFromStyle(android.graphics.Typeface.BOLD));

		Paint lineHeaderBackground = new Paint();
		lineHeaderBackground.setStrokeWidth(1f);
		lineHeaderBackground.setColor(Color.rgb(216, 216, 216));
		lineHeaderBackground.setAntiAlias(true);
		lineHeaderBackground.setTextSize(17);

		cacheCanvas.drawRect(10, startLineUpY, cacheCanvas.getWidth() - 10,
				startLineUpY + percentTextPaint.getTextSize() * 2 - 10,
				lineHeaderBackground);

		// The title baseline sits one 20-unit text size below the band top. For example, a start
		// of 400 gives 420.
		float nextY = startLineUpY + percentTextPaint.getTextSize() * 2 / 2;
		cacheCanvas.drawText(
				team.getTeamShortName() + " - " + team.getTeamFullName(), 10,
				nextY, percentTextPaint);

		nextY = nextY + percentTextPaint.getTextSize()
				+ batterHitsTextPaint.getTextSize() / 2;
		cacheCanvas.drawText("Batting ", 10, nextY, batterHitsTextPaint);

		nextY = nextY + batterHitsTextPaint.getTextSize()
				+ batterHitsTextPaint.getTextSize() / 2;

		if (batters != null) {
			boolean started = true;
			float locX = 10;

			for (BaseBallPlayer rep : batters) {
				// The line label is drawn only before the first qualifying player. A group with no
				// players therefore leaves no label and no extra line.
				if (rep.getBatterStats() != null && rep.getBatterStats().b1 > 0) {
					if (started) {
						cacheCanvas.drawText("1B", locX, nextY,
								pitcherNameTextPaint);
						locX = locX + pitcherNameTextPaint.measureText("2B") * 2;
						started = false;
					}
					String displayName = rep.getShortenedDisplName();
					// A player with more than one of these hits gets the count appended. For
					// example, two doubles show as the name followed by " (2)".
					if (rep.getBatterStats().b1 > 1) {
						displayName = displayName + " ("
								+ rep.getBatterStats().b1 + ")";
					}

					// When the next name would cross the canvas width, the line wraps by one
					// 17-unit text size. The x resets to just past the label column, so wrapped
					// names line up under the first.
					if (batterNameTextPaint.measureText(displayName) + locX > cacheCanvas
							.getWidth()) {
						nextY = nextY
								+ pitcherNameTextPaint.getTextSize();
						locX = 10 + pitcherNameTextPaint.measureText("2B") * 2;
					}
					cacheCanvas.drawText(displayName + ", ", locX, nextY,
							batterNameTextPaint);
					locX = locX
							+ batterNameTextPaint.measureText(displayName
									+ ", ");

				}
			}

			// After a non-empty group, y advances by 17 + 17/3, about 22.7 units. Empty groups add
			// nothing.
			if (!started) {
				nextY = pitcherNameTextPaint.getTextSize()
						+ nextY
						+ pitcherNameTextPaint.getTextSize()
						/ 3;
			}

			locX = 10;
			started = true;
			for (BaseBallPlayer rep : batters) {
				if (rep.getBatterStats() != null && rep.getBatterStats().b2 > 0) {
					if (started) {
						cacheCanvas.drawText("2B", locX, nextY,
								pitcherNameTextPaint);
						locX = locX + pitcherNameTextPaint.measureText("2B") * 2;
						started = false;
					}
					String displayName = rep.getShortenedDisplName();
					if (rep.getBatterStats().b2 > 1) {
						displayName = displayName + " ("
								+ rep.getBatterStats().b2 + ")";
					}

					if (batterNameTextPaint.measureText(displayName) + locX > cacheCanvas
							.getWidth()) {
						nextY = nextY
								+ pitcherNameTextPaint.getTextSize();
						locX = 10 + pitcherNameTextPaint.measureText("2B") * 2;
					}
					cacheCanvas.drawText(displayName + ", ", locX, nextY,
							batterNameTextPaint);
					locX = locX
							+ batterNameTextPaint.measureText(displayName
									+ ", ");
				}
			}
			if (!started) {
				nextY = pitcherNameTextPaint.getTextSize()
						+ nextY
						+ pitcherNameTextPaint.getTextSize()
						/ 3;
			}

			locX = 10;
			started = true;
			for (BaseBallPlayer rep : batters) {
				if (rep.getBatterStats() != null && rep.getBatterStats().b3 > 0) {
					if (started) {
						cacheCanvas.drawText("3B ", locX, nextY,
								pitcherNameTextPaint);
						locX = locX + pitcherNameTextPaint.measureText("2B") * 2;
						started = false;
					}
					String displayName = rep.getShortenedDisplName();
					if (rep.getBatterStats().b3 > 1) {
						displayName = displayName + " ("
								+ rep.getBatterStats().b3 + ")";
					}

					if (batterNameTextPaint.measureText(displayName) + locX > cacheCanvas
							.getWidth()) {
						nextY = nextY + pitcherNameTextPaint.getTextSize();
						locX = 10 + pitcherNameTextPaint.measureText("2B") * 2;
					}
					cacheCanvas.drawText(displayName + ", ", locX, nextY,
							batterNameTextPaint);
					locX = locX
							+ batterNameTextPaint.measureText(displayName
									+ ", ");
				}
			}
			if (!started) {
				nextY = pitcherNameTextPaint.getTextSize() + nextY
						+ pitcherNameTextPaint.getTextSize() / 3;
			}

			locX = 10;
			started = true;
			for (BaseBallPlayer rep : batters) {
				if (rep.getBatterStats() != null && rep.getBatterStats().hr > 0) {
					if (started) {
						cacheCanvas.drawText("HR ", locX, nextY,
								pitcherNameTextPaint);
						locX = locX + batterNameTextPaint.measureText("2B") * 2;
						started = false;
					}
					String displayName = rep.getShortenedDisplName();
					if (rep.getBatterStats().hr > 1) {
						displayName = displayName + " ("
								+ rep.getBatterStats().hr + ")";
					}

					if (batterNameTextPaint.measureText(displayName) + locX > cacheCanvas
							.getWidth()) {
						nextY = nextY
								+ pitcherNameTextPaint.getTextSize();
						locX = 10 + pitcherNameTextPaint.measureText("2B") * 2;
					}
					cacheCanvas.drawText(displayName + ", ", locX, nextY,
							batterNameTextPaint);
					locX = locX
							+ batterNameTextPaint.measureText(displayName
									+ ", ");
				}
			}
			if (!started) {
				nextY = pitcherNameTextPaint.getTextSize() + nextY
						+ pitcherNameTextPaint.getTextSize() / 3;
			}

		}

		// now show pitchers
		nextY = batterHitsTextPaint.getTextSize() + nextY;
		// The "Pitching" heading sits one 17-unit size below the last batting line. The first
		// pitcher row is a further 1.5 sizes down.
		cacheCanvas.drawText("Pitching", 10, nextY, batterHitsTextPaint);
		nextY = batterHitsTextPaint.getTextSize() + nextY
				+ batterHitsTextPaint.getTextSize() / 2;

		if (pitchers != null) {
			// Only pitchers whose stats report pitchingStatsAvailable get a row. Each label and
			// value is placed by adding the measured width of the previous text, so rows grow to
			// the right with the digits.
			for (BaseBallPlayer rep : pitchers) {
				if (rep.getPitcherStats() != null &&
						rep.getPitcherStats().pitchingStatsAvailable()) {
					cacheCanvas.drawText(rep.getShortenedDisplName() + ":", 10,
							nextY, batterNameTextPaint);
					float locX = 10
							+ batterNameTextPaint
									.measureText(rep.getShortenedDisplName()
											+ ":   ");

					cacheCanvas.drawText("IP", locX, nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText("IP ");
					cacheCanvas.drawText(rep.getPitcherStats().ip + ",", locX,
							nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText(rep.getPitcherStats().ip + ", ");

					cacheCanvas.drawText("H", locX, nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText("H ");
					cacheCanvas.drawText(rep.getPitcherStats().hits + ",", locX,
							nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText(rep.getPitcherStats().hits + ", ");

					cacheCanvas
							.drawText("HR", locX, nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText("HR ");
					cacheCanvas.drawText(rep.getPitcherStats().hr + ",", locX,
							nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText(rep.getPitcherStats().hr + ", ");

					cacheCanvas.drawText("R", locX, nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText("R ");
					cacheCanvas.drawText(rep.getPitcherStats().runs + ",", locX,
							nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText(rep.getPitcherStats().runs + ", ");

					cacheCanvas.drawText("SO", locX, nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText("SO ");
					cacheCanvas.drawText(rep.getPitcherStats().so + ",", locX,
							nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText(rep.getPitcherStats().so + ", ");

					cacheCanvas
							.drawText("SC", locX, nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText("SC ");
					cacheCanvas.drawText(rep.getPitcherStats().sc + ",", locX,
							nextY, batterNameTextPaint);
					locX = locX + batterNameTextPaint.measureText(rep.getPitcherStats().sc + ", ");

					nextY = pitcherNameTextPaint.getTextSize() + nextY
							+ pitcherNameTextPaint.getTextSize() / 3;
				}

			}
		}

		return nextY;
	}

	/**
	 * Any failure is swallowed. A missing file is simply overwritten by the next save.
	 */
	final void deleteRecapFile() {
		try {
			File folder = AppUtils.getExportDirectory(this);
			File f = new File(folder, recapFileName);
			f.delete();
		} catch (Exception ex) {

		}
	}

	/**
	 * This one fixed name in the export directory is shared by delete, save, the WebView URL and
	 * the share intent. Each new recap replaces the last one.
	 */
	String recapFileName = "scorefinger_gamerecap.png";

	/**
	 * Top halves count toward team 1's runs and hits, and bottom halves toward team 2's; errors go
	 * to the fielding side instead. A value of -1 is skipped. For example, a top half with 2 runs,
	 * 3 hits and 1 error, plus a bottom half with -1 runs, adds 2 and 3 to team 1 and 1 to team
	 * 2's errors.
	 */
	public Hashtable<String, Integer> computeInningTotals(
			Hashtable<Integer, BaseBallFullInningScore> elements) {
		Enumeration<BaseBallFullInningScore> inningElements = elements
				.elements();
		int tm1Runs = 0;
		int tm2Runs = 0;
		int tm1Hits = 0;
		int tm2Hits = 0;
		int tm1Errors = 0;
		int tm2Errors = 0;

		while (inningElements.hasMoreElements()) {
			BaseBallFullInningScore bbi = inningElements.nextElement();
			if (bbi != null) {
				if (bbi.getTopHalfScore() != null
						&& bbi.getTopHalfScore().getRuns() != -1) {
					tm1Runs = tm1Runs + bbi.getTopHalfScore().getRuns();
				}
				if (bbi.getBottomHalfScore() != null
						&& bbi.getBottomHalfScore().getRuns() != -1) {
					tm2Runs = tm2Runs + bbi.getBottomHalfScore().getRuns();
				}

				if (bbi.getTopHalfScore() != null
						&& bbi.getTopHalfScore().getHits() != -1) {
					tm1Hits = tm1Hits + bbi.getTopHalfScore().getHits();
				}
				if (bbi.getBottomHalfScore() != null
						&& bbi.getBottomHalfScore().getHits() != -1) {
					tm2Hits = tm2Hits + bbi.getBottomHalfScore().getHits();
				}

				// errors of a half inning are counted for the fielding team
				if (bbi.getTopHalfScore() != null
						&& bbi.getTopHalfScore().getErrors() != -1) {
					tm2Errors = tm2Errors + bbi.getTopHalfScore().getErrors();
				}
				if (bbi.getBottomHalfScore() != null
						&& bbi.getBottomHalfScore().getErrors() != -1) {
					tm1Errors = tm1Errors + bbi.getBottomHalfScore().getErrors();
				}
			}
		}

		Hashtable<String, Integer> menuTable = new Hashtable<String, Integer>();

		menuTable.put("TM1RUNS", tm1Runs);
		menuTable.put("TM2RUNS", tm2Runs);
		menuTable.put("TM1HITS", tm1Hits);
		menuTable.put("TM2HITS", tm2Hits);

		menuTable.put("TM1ERRORS", tm1Errors);
		menuTable.put("TM2ERRORS", tm2Errors);

		return menuTable;
	}

	/**
	 * PNG is lossless, so the quality argument 0 has no effect. It returns true only when compress
	 * reports success, and every failure path shows a toast and returns false.
	 */
	private boolean saveRecapFile(Bitmap x) {
		File folder = AppUtils.getExportDirectory(this);
		Log.d(logTag, "creating scorecard in " + folder.getAbsolutePath());
		File newFile = new File(folder, recapFileName);

		try {
			if (x.compress(Bitmap.CompressFormat.PNG, 0,
					new FileOutputStream(newFile))) {
				return true;
			} else {
				Toast.makeText(this, "Failed to write game recap file.",
						Toast.LENGTH_LONG).show();
				return false;
			}
		} catch (FileNotFoundException ex) {
			Toast.makeText(this, "Error : " + ex.getMessage(),
					Toast.LENGTH_LONG).show();
			Log.e(logTag, "Scorefinger Could not write " + newFile, ex);
			return false;
		} catch (Exception ex) {

			Toast.makeText(this, "Error : " + ex.getMessage(),
					Toast.LENGTH_LONG).show();
			Log.e(logTag, "Scorefinger Could not write " + newFile, ex);
			return false;
		}

	}

	/**
	 * This shares whatever recap file showRecap last wrote, as a file URI with the type image/png.
	 * The choice of receiving app is left to the system chooser.
	 */
	private void shareRecap() {
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/png");
		shareIntent
				.putExtra(
						Intent.EXTRA_STREAM,
						Uri.parse("file://"
								+ AppUtils.getExportDirectory(this)
										.getAbsolutePath() + "/"
								+ recapFileName));
		startActivity(Intent.createChooser(shareIntent, "Share Game Recap"));
	}

	final BaseBallGameTransferWrapper getTransferWrapper() {
		return BaseBallGameController.init(this)
				.createGameTransferWrapper(gameId, this);
	}

	void reportFailure(Exception ex, String action) {
		ErrorReporter.showErrorDialog(this, ex, action, "");
	}

	void showMessageDialog(String messageText) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(messageText).setCancelable(false)
				.setPositiveButton("Ok", new NoopDialogListener10(this));
		alert.create().show();
	}

	// The scorer screen has one touch mode, so the mode that the panel's setMode passes switches
	// nothing.
	final void setTouchScreenMode(int mode) {
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * A single ProgressDialog is reused and re-created only if it is null. It is made
	 * non-cancelable, so dismissProgress must be called to close it.
	 */
	void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * The same ordered checks as publishToServer run here, with different messages. The actual
	 * upload happens in UploadGameClickListener after the user confirms.
	 */
	final void uploadGame() {
		if (BaseBallApp.gameStatus.equals("DEMO")) {
			Toast.makeText(this, "Cannot upload trial game.",
					Toast.LENGTH_LONG).show();
		} else if (!BaseBallApp.isEnabled()) {
			Toast.makeText(
					this,
					"Scorefinger Facebook App Connection not enabled in settings menu (Home Screen)",
					Toast.LENGTH_LONG).show();
		} else if (!BaseBallApp.hasActiveSession()) {
			Toast.makeText(
					this,
					"Facebook connection to Scorefinger was not successful, please try to exit from the scorefinger app and try again",
					Toast.LENGTH_LONG).show();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(
					"Would you like to upload this game and the teams involved to ScoreFinger server now ?\n\nOther scorers of this league can download this game after it is uploaded. If you have another android device, you can download this game from your second device as well.")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new UploadGameClickListener(this))
					.setTitle("Upload Game")
					.setNegativeButton("No",
							new CancelDialogListener2(this));
			alert.create().show();

		}

	}

	/**
	 * Returns true only when BaseBallApp.connected is a non-null true. Otherwise it shows an
	 * explanation before returning false, so callers such as the upload button and the timer
	 * dialog just stop. The dialog depends on AppUtils.isInstalledFromPlayStore: a plain message
	 * when it is false, or a details dialog that leads to ActivityRefreshListener when it is true.
	 */
	final boolean isPremiumUnlocked() {
		boolean isPremiumUnlocked = BaseBallApp.connected != null
				&& BaseBallApp.connected;
		if (!isPremiumUnlocked) {
			if (!AppUtils.isInstalledFromPlayStore(getPackageManager(),
					getPackageName())) {
				AppUtils.showMessageDialog(
						"This is a premium in-app subscription feature.\n\n"
								+ "Currently we do not support in-app subscription feature in Amazon",
						this);

			} else {
				LayoutInflater factory = getLayoutInflater();
				View view = factory.inflate(
						R.layout.premiumfeaturesdialogue, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(view).setPositiveButton("Show Details",
						new ActivityRefreshListener(this));
				builder.setNegativeButton("No",
						new NoOpDialogListener(this));
				builder.create().show();
			}
		}
		return isPremiumUnlocked;

	}

	final void openPurchaseScreen() {
		Intent intent = new Intent(this, BaseBallIAPActivity.class);
		startActivity(intent);

	}

	/**
	 * TeamSelectDialogListener gets the tapped position: 0 for team 1 and 1 for team 2.
	 */
	public void showLineupChooser() {
		String[] items = {
				BaseBallGameController.getInstance().getGame().getTeam1()
						.getTeamShortName()
						+ " Lineup",
				BaseBallGameController.getInstance().getGame().getTeam2()
						.getTeamShortName()
						+ " Lineup"};
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setSingleChoiceItems(items, -1,
				new TeamSelectDialogListener(this));
		alertDialogBuilder.create().show();
	}

	/**
	 * This matches the undo button's rule: a finished game asks before undoing, through
	 * RecapDialogListener. Otherwise a toast is shown and the undo runs at once.
	 */
	public void undoWithConfirm() {
		if (BaseBallGameController.getInstance().getGame().isGameOver()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(
					"This was a completed Game. Would you like to undo the final play?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new RecapDialogListener(this))
					.setNegativeButton("No",
							new DialogCancelListener(this));
			alert.create().show();

		} else {
			showToast("Undo - Reverting Last Action");
			performUndo();
		}
	}

	/**
	 * The toast's view is cast to a LinearLayout whose first child is a TextView, so the message
	 * can be recolored and enlarged. Any failure of these casts is logged, and the toast is then
	 * not shown.
	 */
	private void showToast(String msg) {
		try {
			
			Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			LinearLayout toastLayout = (LinearLayout) toast.getView();
			toastLayout.setBackgroundColor(Color.LTGRAY);
			TextView toastTV = (TextView) toastLayout.getChildAt(0);
			toastTV.setTextSize(17);
			toastTV.setTextColor(Color.RED);
			toast.show();
		} catch (Exception e) {
			Log.e(logTag, "Error in custom toast " + e.getMessage());
			e.printStackTrace();
		}

	}
	
	/**
	 * Elapsed time is shown as hours and minutes. For example, 3,725,000 ms gives 3725 seconds, 62
	 * minutes and 1 hour, which displays as "1:02". The over-time toast appears on every update
	 * while isOverTime holds.
	 */
	final void updateTimerDisplay() {
		try {
			long startTime = BaseBallGameController.getInstance().getGame().getTmrVal();
			if (startTime > 0) {
				if (timerText == null) {
					timerText = (TextView) findViewById(R.id.gamescorer_timer);
				}
				
				if(BaseBallGameController.getInstance().getGame().isTimerRunning()) {
					long diff = System.currentTimeMillis() - startTime;
					int diffSeconds = (int)(diff / 1000);
					int diffMin = diffSeconds / 60;
					int diffHr = diffMin / 60;
					
					timerText.setText(String.format("%d:%02d", diffHr, diffMin % 60));
					if(BaseBallGameController.getInstance().getGame().isOverTime(diffMin)) {
						Toast.makeText(this, "Time Limit Exceeded!", Toast.LENGTH_SHORT).show();
					}
				} else if(BaseBallGameController.getInstance().getGame().isTimerPaused()) {
					timerText.setText("paused");
				}
			}
		} catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Pending ticks are removed so the runnable does not keep posting while the screen is hidden.
	 * onResume restarts them when the clock is running.
	 */
	@Override 
	public void onPause() {
		super.onPause();
		stopTimerUpdates();
		Log.d(logTag, "======== onpause ended");
	}

	/**
	 * This runs before the controller records the pitch, so the first pitch of the game still sees
	 * a pitch count of 0. The start time and "RUNNING" state are saved to the database before the
	 * ticks begin.
	 */
	final void startGameTimerIfFirstPitch() {
		BaseBallHalfInningScore bbi = BaseBallGameController.getInstance().getScoreFor(null).getCurrentInningsHalfSummary();
		if ((bbi.getInningsNr() == 1) &&
			(bbi.getInningsHalfNr() == 1) &&
			(bbi.getTmPC() == 0)) {
			// first pitch for the game,start the timer if we are showing timer
			if (BaseBallGameController.getInstance().getGame().getTmr() != null &&
				BaseBallGameController.getInstance().getGame().getTmr()
						.equals("Y")) {
				BaseBallGameController.getInstance().getGame().setTmrVal(System.currentTimeMillis());
				BaseBallGameController.getInstance().getGame().setTmrSt("RUNNING");
				BaseBallGameController.getInstance().getDbHelper()
						.updateGame(BaseBallGameController.getInstance().getGame());
				scheduleTimerUpdates();
			}
		}
	}

	final void stopTimerUpdates() {
		if(timerHandler != null && timerTick != null) {
			timerHandler.removeCallbacks(timerTick);
		}
	}
	
	final void scheduleTimerUpdates() {
		if(timerHandler != null && timerTick != null) {
			timerHandler.postDelayed(timerTick, 0);		
		}
	}
	
	/**
	 * The tick runnable and its Handler are created when the activity object is built. The
	 * no-argument Handler binds to the creating thread's Looper, so posted ticks run on the UI
	 * thread.
	 */
	Runnable timerTick = new ScoreRefreshRunnable(this);

	// one timer
	Handler timerHandler = new Handler();

	// The timer display
	public TextView timerText;
	
	/**
	 * The timer dialog is offered only when isPremiumUnlocked returns true. Buttons are hidden by
	 * state: "RUNNING" hides start and resume, an empty state leaves only start, and "PAUSED"
	 * hides pause and start. Each listener receives the dialog so it can dismiss it.
	 */
	public void promptTimerDialog(View v) {
		try {
			if (isPremiumUnlocked()) {
				LayoutInflater factory = LayoutInflater.from(this);
				View view = factory.inflate(R.layout.timerdialog, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Game Timer");
				builder.setView(view);
				final AlertDialog alert = builder.show();
				Button resetb = (Button) view.findViewById(R.id.resetbutton);
				Button pauseb = (Button) view.findViewById(R.id.pausebutton);
				Button stopb = (Button) view.findViewById(R.id.stopbutton);
				Button startb = (Button) view.findViewById(R.id.startbutton);
				Button resumeb = (Button) view.findViewById(R.id.resumebutton);
				TextView time = (TextView) view.findViewById(R.id.elapsedtimeval);
				TextView timeMult = (TextView) view.findViewById(R.id.timelimitval); 
				if(timerText != null) {
					time.setText(timerText.getText());
				}
				timeMult.setText(""+BaseBallGameController.getInstance().getGame().getTmrLmt());
				if(BaseBallGameController.getInstance().getGame().getTmrSt().equals("RUNNING")) {
					resumeb.setVisibility(View.GONE);
					startb.setVisibility(View.GONE);
				}
				
				if(BaseBallGameController.getInstance().getGame().getTmrSt().equals("")) {
					resetb.setVisibility(View.GONE);
					pauseb.setVisibility(View.GONE);
					stopb.setVisibility(View.GONE);
					resumeb.setVisibility(View.GONE);
				}
				
				if(BaseBallGameController.getInstance().getGame().getTmrSt().equals("PAUSED")) {
					pauseb.setVisibility(View.GONE);
					startb.setVisibility(View.GONE);
				}
				
				startb.setOnClickListener(new TimerStartClickListener(this, alert));
				stopb.setOnClickListener(new TimerResetClickListener(this, alert));
				pauseb.setOnClickListener(new TimerPauseClickListener(this, alert));
				resumeb.setOnClickListener(new TimerResumeClickListener(this, alert));
				resetb.setOnClickListener(new TimerRestartClickListener(this, alert));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
