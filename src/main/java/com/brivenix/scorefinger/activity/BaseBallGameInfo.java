/*
 * Shows one game's inning-by-inning line score and offers reports, scorecards and stat exports for
 * it. onCreate resolves the game id from the launching intent or from saved state, loads the
 * inning scores and game from the shared BaseBallGameController, sums them into the team totals
 * and sizes the score grid to the longer of the scheduled and played innings.
 * gameInfoButtonClicked routes each button either to another activity, passing the same game id,
 * or to an export that writes files and hands their paths to AppUtils.shareFilesByEmail. PDF
 * sharing first passes a premium-access check and a network check, and each check shows its own
 * dialog when it fails.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.CsvExporter;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StatsFileWriter;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.export.ScorecardBuilder;
import com.brivenix.scorefinger.facebook.FacebookLogin;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class BaseBallGameInfo extends Activity {

	/**
	 * Keyed by Integer and filled in onCreate from the controller's calculator; computeTotals
	 * reads its values and the grid column count depends on its size.
	 */
	Hashtable<Integer, BaseBallFullInningScore> inningScores = null;
	/**
	 * Stays -1 until onCreate reads it; any value of zero or below makes the activity finish
	 * before anything else is loaded.
	 */
	private int gameId = -1;
	Resources resources = null;
	Drawable darkRedRectangle = null;
	Drawable darkRedGradient = null;
	/**
	 * Column count of the grid: the larger of the game's scheduled innings and the number of
	 * recorded inning entries.
	 */
	int maxInnings = 0;
	BaseBallGame game = null;
	/**
	 * Running totals filled by computeTotals; top-half figures count for team 1 and bottom-half
	 * figures for team 2.
	 */
	int team1Runs = 0;
	int team2Runs = 0;
	int team1Hits = 0;
	int team2Errors = 0;
	int team2Hits = 0;
	int team1Errors = 0;
	/**
	 * Package-private paints and drawables let other classes in this package, such as the grid
	 * adapter or the dialog listeners, read them from the activity they are given.
	 */
	Paint linePaint = new Paint();
	Paint borderPaint = new Paint();
	Paint textPaint = new Paint();
	Paint fillPaint = new Paint();
	Paint headerPaint = new Paint();
	Paint runPaint = new Paint();
	Paint hitPaint = new Paint();
	Paint errorPaint = new Paint();
	Paint labelPaint = new Paint();
	Paint totalPaint =  new Paint();
	String emptyText = "";
	float cellWidth = 0.0F;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.gameinfo);
		// The intent extra wins; saved state is consulted only when the extra is missing or not
		// positive.
		gameId = getIntent().getIntExtra("gameID", -1);
		if (gameId <= 0) {
			if (icicle != null) {
				gameId = icicle.getInt("gameID");
				Log.d("scorefinger","socrecardactivity recovering from savedinstancestate, gameid:" + gameId);
				if (gameId <= 0) {
					finish();
					return;
				} else {
					// After a process restart the controller singleton may be empty, so it is
					// re-initialised and reloaded before the calculator is queried below.
					BaseBallGameController manager = BaseBallGameController.init(this);
					manager.reload();
					Log.d("scorefinger","scorecardactivity recovered and reset bbgmgr from savedinstancestate, gameid:" + gameId);
				}
			} else {
				finish();
				return;
			}
		} // if gameID <= 0 ended
		// init(this) is called here even on the normal path, so getInstance() on the next line
		// finds a controller already set up.
		inningScores = BaseBallGameController.init(this).calculator.getInningScores(gameId);
		game = BaseBallGameController.getInstance().calculator.getGame(gameId);
		computeTotals();
		// Example: a 7-inning game that went to 9 recorded innings gives maxInnings 9; a 9-inning
		// game with only 5 recorded keeps 9 columns.
		if (inningScores.size() <= game.getMaxInnings()) {
			maxInnings = game.getMaxInnings();
		} else {
			maxInnings = inningScores.size();
		}
		resources = getResources();
		darkRedGradient = resources.getDrawable(R.drawable.shape_darkred_verticalgradient_rectangle);
		darkRedRectangle = resources.getDrawable(R.drawable.shape_darkred_rectangle);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		// The adapter gets this activity twice, presumably as both context and score source; it
		// reads the fields set above, so they must be ready before setAdapter.
		gridView.setAdapter(new ScoreGridAdapter(this, this));
		gridView.setNumColumns(maxInnings);
		TextView scoreCardtm1name = (TextView) findViewById(R.id.scorecard_tm1name);
		TextView scoreCardtm2name = (TextView) findViewById(R.id.scorecard_tm2name);
		scoreCardtm1name.setText(game.getTeam(game.getTeam1ID()).getTeamShortName());
		scoreCardtm2name.setText(game.getTeam(game.getTeam2ID()).getTeamShortName());	
		
		TextView scoreCardpbptm1name = (TextView) findViewById(R.id.scorecard_pbptm1name);
		TextView scoreCardpbptm2name = (TextView) findViewById(R.id.scorecard_pbptm2name);
		scoreCardpbptm1name.setText(game.getTeam(game.getTeam1ID()).getTeamShortName());
		scoreCardpbptm2name.setText(game.getTeam(game.getTeam2ID()).getTeamShortName());	
		
		TextView scoreCardpbptm1run = (TextView) findViewById(R.id.scorecard_pbptm1run);
		TextView scoreCardpbptm2run = (TextView) findViewById(R.id.scorecard_pbptm2run);
		// Concatenating with an empty string turns the int total into text; calling setText with a
		// bare int would be treated as a resource id.
		scoreCardpbptm1run.setText(team1Runs+"");
		scoreCardpbptm2run.setText(team2Runs+"");	
	}

	@Override
	public void onSaveInstanceState(Bundle icicle) {
		super.onSaveInstanceState(icicle);
		Log.d("scorefinger","on save instance of scorecentralsubtab");
		// Saved under the same "gameID" key onCreate reads back when the intent extra is missing.
		icicle.putInt("gameID", gameId);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Totals accumulate onto the current field values, so they are correct only when starting from
	 * the zero values the fields are created with. A null inning, a null half, or a figure of -1
	 * is skipped rather than added. Example: top-half runs of 2, -1 and 3 across three innings
	 * give team1Runs 5.
	 */
	public void computeTotals() {
		
		Enumeration<BaseBallFullInningScore> values = inningScores.elements();
		while (values.hasMoreElements()) {		
			BaseBallFullInningScore inningScore = values.nextElement();
			if (inningScore == null) {
				continue;
			}
			if (inningScore.getTopHalfScore() == null || inningScore.getTopHalfScore().getRuns() ==-1) {
				// do nothing
			} else {
				team1Runs += inningScore.getTopHalfScore().getRuns();
			}
			if (inningScore.getBottomHalfScore() == null  || inningScore.getBottomHalfScore().getRuns() ==-1) {
				// do nothing
			} else {
				team2Runs += inningScore.getBottomHalfScore().getRuns();
			}
			if (inningScore.getTopHalfScore() == null || inningScore.getTopHalfScore().getHits() ==-1) {
				// do nothing
			} else {
				team1Hits += inningScore.getTopHalfScore().getHits();
			}
			if (inningScore.getBottomHalfScore() == null  || inningScore.getBottomHalfScore().getHits() ==-1) {
				// do nothing
			} else {
				team2Hits += inningScore.getBottomHalfScore().getHits();
			}
			
			if (inningScore.getTopHalfScore() == null || inningScore.getTopHalfScore().getErrors() ==-1) {
				// do nothing
			} else {
				team1Errors += inningScore.getTopHalfScore().getErrors();
			}
			if (inningScore.getBottomHalfScore() == null  || inningScore.getBottomHalfScore().getErrors() ==-1) {
				// do nothing
			} else {
				team2Errors += inningScore.getBottomHalfScore().getErrors();
			}
			
		} // while inningsscores.hasmoreelements loop ended	
	}
	
	/**
	 * Dispatches on the clicked view's id; unknown ids fall through and do nothing. Any exception
	 * from a branch is logged and swallowed, so a failed export leaves the screen as it was.
	 */
	public void gameInfoButtonClicked(View view) {
		try {
			switch(view.getId()) {
			case R.id.gamereport:
				Log.d("scorefinger","game report button clicked.");
				Intent paperBookIntent = new Intent (this, BaseBallScoreCardTabs.class);
				paperBookIntent.putExtra("gameID", gameId);
				startActivity(paperBookIntent);
				break;
			case R.id.gamestats:
				Log.d("scorefinger","game stats button clicked.");
				Intent scoreCentralSubTab = new Intent (this, BaseBallScoreCentralSubTabActivity.class);
				scoreCentralSubTab.putExtra("gameID", gameId);
				// The team id comes from the controller's current game rather than from the game
				// loaded by gameId.
				scoreCentralSubTab.putExtra("teamID", BaseBallGameController.getInstance().getGame().getTeam1ID());
				startActivity(scoreCentralSubTab);             
				break;	
			case R.id.sharegamereports:
				Log.d("scorefinger","share game report button clicked.");
				Intent paperBookIntent1 = new Intent (this, BaseBallPaperBookActivity.class);
				paperBookIntent1.putExtra("gameID", gameId);
				paperBookIntent1.putExtra("action", "PROMPTSHARE");
				startActivity(paperBookIntent1);
				break;
			case R.id.shareimagescorecards:
				shareImageScorecards();
				break;
			case R.id.sharepdfscorecards:
				sharePdfScorecards();
				break;
			case R.id.sharemaxprepexports:
				Log.d("scorefinger","share maxprep export button clicked.");
				shareTeamStats("MAXPREP");
				break;
			}
		} catch (Exception e) {
			Log.e("scorefinger","Error in game info button clicked , error: " + e.getMessage());
		}
	}

	/**
	 * Either failed check has already shown a dialog, so returning silently is enough here.
	 */
	private void sharePdfScorecards() {
		if (!checkPremiumAccess()) {
			return;
		}
		if (!checkNetworkConnection()) {
			return;
		}
		final String items[] = new String[] {"PDF Scorecard of " + game.getTeam1().getTeamFullName(),"PDF Scorecard of " + game.getTeam2().getTeamFullName() };
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("Share PDF Scorecard (diamonds)");
		// Selection index 0 maps to team 1 and 1 to team 2 in items; the handling itself lives in
		// TeamChoiceClickListener.
		dialogBuilder.setSingleChoiceItems(items, -1, new TeamChoiceClickListener(this));
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	void generatePdf(int teamId) throws Exception {
		
		AppUtils.showLongToast(this, "Generating PDF , please wait!");
		// The empty last argument and the format string "PDF" are passed straight to
		// ScorecardBuilder.
		ScorecardBuilder scorecardBuilder = new ScorecardBuilder(this, this, gameId, teamId, "");
		scorecardBuilder.export("PDF");
		
	}

	private void shareImageScorecards() {
		// Three choices, the first covering both teams, are handed to ScoreCardDialogListener,
		// which decides which team ids reach shareImageStats.
		final String items[] = new String[] {"Image Scorecard of both teams", "Image Scorecard of " + game.getTeam1().getTeamFullName(),"Image Scorecard of " + game.getTeam2().getTeamFullName() };
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("Share Scorecard (diamonds)");
		dialogBuilder.setSingleChoiceItems(items, -1, new ScoreCardDialogListener(this));
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * A team id of zero or below skips that team, so passing both ids exports two images and
	 * passing one id exports one. Each returned name is joined to the export directory with "/" to
	 * form the attached path.
	 */
	void shareImageStats(String exportFormat, int sharetid, int sharet2id)
			throws Exception {
		AppUtils.showLongToast(this, "Generating stats, please wait!");
		File directory = AppUtils.getExportDirectory(this);
		ScorecardBuilder scBuilder = null;
		List<String> filePaths = new ArrayList<String>();
		if (sharetid > 0) {
			scBuilder = new ScorecardBuilder(this, this, gameId, sharetid, "");
			String path = scBuilder.export("IMAGE");
			filePaths.add(directory + "/" + path);
		}
		if (sharet2id > 0) {
			scBuilder = new ScorecardBuilder(this, this, gameId, sharet2id, "");
			String path2 = scBuilder.export("IMAGE");
			filePaths.add(directory + "/" + path2);
		}
		
		String from = "";
		String to = "";
		String title = "ScoreFinger Scorecard";
		String message = "";
		// From, to and message are left empty, so the user fills them in the mail app.
		AppUtils.shareFilesByEmail(this, from, to, title, message, filePaths);
	}
	
	/**
	 * Four files are written: batting and fielding stats for each team. A file that failed to
	 * write comes back null and is left out, so the email may carry fewer than four attachments.
	 */
	private void shareTeamStats(String exportFormat) {
		AppUtils.showLongToast(this, "Generating stats, please wait!");
		File team1Offense =  createBattingStatsFile(game, game.getTeam1ID(), exportFormat);
		File team2Offense =  createBattingStatsFile(game, game.getTeam2ID(), exportFormat);
		File team1Defense = createDefenseStatsFile(game, game.getTeam1ID(), exportFormat);
		File team2Defense = createDefenseStatsFile(game, game.getTeam2ID(), exportFormat);
		List<String> filePaths = new ArrayList<String>();
		if (team1Offense != null) {
			filePaths.add(team1Offense.getAbsolutePath());
		}
		if (team2Offense != null) {
			filePaths.add(team2Offense.getAbsolutePath());
		}
		if (team1Defense != null) {
			filePaths.add(team1Defense.getAbsolutePath());
		}
		if (team2Defense != null) {
			filePaths.add(team2Defense.getAbsolutePath());
		}
		
		String from = "";
		String to = "";
		String title = "ScoreFinger Team Statistcs Export";
		String message = "";
		AppUtils.shareFilesByEmail(this, from, to, title, message, filePaths);
		
	}
	
	private File createDefenseStatsFile(BaseBallGame game, int teamid, String exportFormat) {
		// Name example: game 12 with short name TIG becomes "12_TIG_defensestat" plus the suffix
		// for the format, then prefixed below with the server url or "SF_".
		String filename =  game.getGameID()+"_"+game.getTeam(teamid).getTeamShortName()+"_"+"defensestat"+StreamUtils.getFileSuffix(exportFormat);
		if (BaseBallApp.serverUrl!= null && !BaseBallApp.serverUrl.equals("")) {
			filename = BaseBallApp.serverUrl+"_" + filename;
		} else {
			filename = "SF_" + filename;
		}
		// Queries by the activity's gameId field, not by the game parameter; the trailing -1 is
		// passed through to the database helper unchanged.
		ArrayList<BaseBallPlayer> players = BaseBallGameController.init(this).getDbHelper().getGameFieldingStats(gameId, teamid, -1);
		StatsFileWriter writer = new StatsFileWriter(players, AppUtils.getExportDirectory(this), filename);
		File result = null;
		try {
			// A write failure is reported in a toast and the method returns null, which
			// shareTeamStats treats as "no file".
			result = writer.writeStatsFile(false, exportFormat, null);
		} catch (Exception e) {
			AppUtils.showLongToast(this, "Error writing pitching stats: " + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	private File createBattingStatsFile(BaseBallGame game, int teamid, String exportFormat) {
		String filename =  game.getGameID()+"_"+game.getTeam(teamid).getTeamShortName()+"_"+"offensestat"+StreamUtils.getFileSuffix(exportFormat);
		if (BaseBallApp.serverUrl!= null && !BaseBallApp.serverUrl.equals("")) {
			filename = BaseBallApp.serverUrl+"_" + filename;
		} else {
			filename = "SF_" + filename;
		}
		// Batting stats go through CsvExporter, while fielding stats go through StatsFileWriter.
		ArrayList<BaseBallPlayer> players = BaseBallGameController.init(this).getDbHelper().getBatters(gameId, teamid);
		CsvExporter writer = new CsvExporter(players, AppUtils.getExportDirectory(this), filename);
		File result = null;
		try {
			result = writer.writeCsv(false, exportFormat, null);
		} catch (Exception e) {
			AppUtils.showLongToast(this, "Error writing batting stats: " + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns true only when BaseBallApp.connected is set and true; the null check avoids unboxing
	 * a null Boolean. Every other path shows a dialog and returns false, since toRet is never
	 * changed.
	 */
	private boolean checkPremiumAccess() {
		boolean toRet = false;
		if (BaseBallApp.connected != null && BaseBallApp.connected) {
			return true;
		}
		// Builds that AppUtils reports as not installed from the Play Store get a plain message
		// instead of the subscription offer.
		if (!AppUtils.isInstalledFromPlayStore(getPackageManager(), getPackageName())) {
			AppUtils.showMessageDialog("This is a premium in-app subscription feature.\n\n" +
					"Currently we do not support in-app subscription feature in Amazon",this);
		} else {
			LayoutInflater inflater = getLayoutInflater();
			final View layout = inflater.inflate(R.layout.premiumfeaturesdialogue, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(layout)
			.setPositiveButton("Show Details", new GameInfoRetryClickListener(this));
			builder.setNegativeButton("No", new GameInfoNoOpClickListener(this));			
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		return toRet;
	}
	
	/**
	 * Opens the in-app purchase screen; package-private so a listener class outside this file can
	 * call it.
	 */
	final void openIapScreen() {
		Intent goIap = new Intent(this, BaseBallIAPActivity.class);
		startActivity (goIap);
	}
	
	
	/**
	 * Network state is taken from FacebookLogin.isNetworkConnected, and a failure shows the error
	 * dialog before returning false.
	 */
	private boolean checkNetworkConnection() {
		if (!FacebookLogin.isNetworkConnected(this)) {
			showNetworkError();
			return false;
			}
		return true;
		}

	private void showNetworkError() {
		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
		// Not cancelable, so the user has to press Ok, which is handled by
		// GameInfoIgnoreClickListener.
		alertDialogBuilder.setMessage("Not able to connect to network, may be your data connection / wifi is turned off or there is no signal.")
		.setCancelable(false).setTitle("Create PDF from Scorefinger Server").setPositiveButton("Ok",new GameInfoIgnoreClickListener(this));		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		}	


}
