/*
 * Lets the user create a new game or edit an existing one by choosing a league, two teams,
 * innings, fielder count, date and time, publishing and tie-breaker options. onCreate loads teams
 * and leagues through the controller's DB helper and fills the spinners. It then works in one of
 * three modes: it loads the game named by the "gameID" extra and locks its teams and fielders, or
 * copies settings from the "TemplateGameID" game, or falls back to defaults and the current time.
 * The Save and Settings buttons run saveGame, which validates the choices and either updates the
 * loaded game or inserts a new one with lineups built from each team's players. After a successful
 * save the activity finishes and, when gameId is positive, opens the scorer or settings screen.
 * Team and league screens are started for a result; the pending* fields carry the spinner
 * selections across that round trip so onActivityResult can restore them.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLeague;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.GameSettings;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.LeagueSpinnerAdapter;
import com.brivenix.scorefinger.adapters.TeamPickerAdapter;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.facebook.FacebookLogin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class BaseBallGameMgmtActivity extends Activity {

	/**
	 * All teams from getTeams(0). refreshTeamSpinners sorts this list in place, and both team
	 * adapters are built over it.
	 */
	ArrayList<BaseBallTeam> teams = null;
	ArrayList<BaseBallLeague> leagues = null;

	TeamPickerAdapter team1Adapter;
	TeamPickerAdapter team2Adapter;
	LeagueSpinnerAdapter leagueAdapter;
	
	Spinner team1Spinner,team2Spinner, batter1CountSpinner, batter2CountSpinner, inningsSpinner;
	Spinner leagueSpinner, fielderCountSpinner;
	CheckBox publishCheckBox,tieBreakerCheckBox;
	BaseBallGame game;

	/**
	 * These flags are set to true whenever the spinners are rebuilt or selected from code.
	 */
	boolean suppressLeagueEvent = true;
	boolean suppressTeam1Event = true;
	boolean suppressTeam2Event = true;
	/**
	 * These hold the selected item ids, not positions, captured just before a management activity
	 * starts. onActivityResult turns them back into positions with positionOfTeam and
	 * indexOfLeague.
	 */
	int pendingTeam1Pos = 0;
	int pendingTeam2Pos = 0;
	int pendingLeaguePos = 0;
	/**
	 * Blocks re-entrant button handling. It is cleared in onCreate, in onResume and at the end of
	 * gamemanagementButtonClicked.
	 */
	boolean clickInProgress = false;
	boolean unusedFlagV = false;
	boolean unusedFlagW = false;

	/**
	 * Stays 0 until an existing game is loaded or a new one is inserted. The save paths open the
	 * next screen only when it is positive.
	 */
	int gameId = 0;
	/**
	 * Tie-breaker values filled from the loaded or template game, and passed to the dialog's OK
	 * listener. saveGame copies them into the game only when the tie-breaker box is checked.
	 */
	int tieBreakerStrikes = 0;
	int tieBreakerBalls = 0;
	int tieBreakerOuts = 0;
	String tieBreakerRunnerRule = "";
	
	/**
	 * Nonzero only when a "TemplateGameID" extra was given. saveGame then copies the limits and
	 * counts from that game into the new one.
	 */
	int templateGameId = 0;

	private Button dateButton;
	private Button timeButton;

	/**
	 * These use Calendar field conventions, so gameMonth is zero-based and gets +1 whenever it is
	 * formatted.
	 */
	int gameYear;
	int gameMonth;
	int gameDay;
	int gameHour;
	int gameMinute;
	
	/**
	 * Placeholder value only; onCreate replaces it with AppUtils.getDisplaySetting before any use.
	 */
	private LabeledValue layoutMode = new LabeledValue("PORTRAITNORMAL", "PHONISH");

	private FacebookLogin facebookHelper;

	/**
	 * Both listeners are handed this activity when the activity object is constructed;
	 * onCreateDialog passes them to the pickers.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new GameDateSetListener(this);
	private TimePickerDialog.OnTimeSetListener  timeSetListener = new GameTimeSetListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The "LAND2PANE" setting chooses the tablet landscape layout and fixes the orientation;
		// any other setting gets the portrait layout.
		layoutMode = AppUtils.getDisplaySetting(this);
		if(layoutMode.getLabel().equals("LAND2PANE")){
			setContentView(R.layout.gamemanagement_tablet_land);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);			
		}
		else{
			setContentView(R.layout.gamemanagement);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		clickInProgress = false;

		// Position 0 holds "0", the value saveGame refuses as an innings count. For example, 7
		// innings sits at position 5.
		String inningsArr[] = {"0","3","4","5","6","7","8","9","10"};
		//Spinner for innings selection
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, inningsArr);

		// BaseBallGameController.init(this) runs here, before the getInstance() calls made later
		// in this activity, such as in refreshTeamSpinners.
		teams = BaseBallGameController.init(this).getDbHelper().getTeams(0);
		leagues = BaseBallGameController.init(this).getDbHelper().getLeagues();

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		inningsSpinner = (Spinner) findViewById(R.id.spinnerinning); 
		inningsSpinner.setPrompt("Select Number of Innings");
		inningsSpinner.setAdapter(adapter);

		leagueSpinner = (Spinner) findViewById(R.id.spinnerleague); 
		team1Spinner = (Spinner) findViewById(R.id.spinnerteam1); 
		team2Spinner = (Spinner) findViewById(R.id.spinnerteam2);
		batter1CountSpinner = (Spinner) findViewById(R.id.spinnerbatter1count); 
		batter2CountSpinner = (Spinner) findViewById(R.id.spinnerbatter2count); 
		publishCheckBox = (CheckBox) findViewById(R.id.publishscore); 
		tieBreakerCheckBox = (CheckBox) findViewById(R.id.gamemanagement_tiebreaker);

		// Positions map to fielder setups in both onCreate and saveGame: 0 means 9 fielders, and
		// 1, 2 and 3 mean 10 fielders with the extra fielder coded "R", "LC" and "RC".
		String[] fielderArray = {"9","10 (Rover)","10 (Left Center)","10 (Right Center)"};
		ArrayAdapter<String> fielderCountAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fielderArray);
		fielderCountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		fielderCountSpinner= (Spinner) findViewById(R.id.spinnerfieldercount); 
		fielderCountSpinner.setPrompt("Select Number of Fielders");
		fielderCountSpinner.setAdapter(fielderCountAdapter);

		// The team spinners get their adapters before the league spinner gets one. The item
		// listeners are attached only after both calls.
		refreshTeamSpinners();
		refreshLeagueSpinner();

		team1Spinner.setOnItemSelectedListener(new GameMgmtSelectionListener(this));     

		team2Spinner.setOnItemSelectedListener(new GameSelectListener(this));		
		
		leagueSpinner.setOnItemSelectedListener(new LeagueSpinnerListener(this));

		dateButton=(Button)findViewById(R.id.pickDate);
		timeButton=(Button)findViewById(R.id.pickTime);
		
        dateButton.setOnClickListener(new OpenFirstDialogClickListener(this));
        timeButton.setOnClickListener(new OpenSecondDialogClickListener(this));

        EditText etGamenr = null;
        EditText etUmpire = null;

    	com.brivenix.scorefinger.GameSettings scorerSettings = AppUtils.loadScoringPrefs(this);

    	// The extra-info block shows if either preference is on. The game number field follows
    	// getSoundEnabled and the umpire field follows getVibrationEnabled; each EditText stays
    	// null when its preference is off.
    	if(scorerSettings.getSoundEnabled() || scorerSettings.getVibrationEnabled()){
        	LinearLayout llAddnlInfo = (LinearLayout) findViewById(R.id.addinfo);
        	llAddnlInfo.setVisibility(View.VISIBLE);

        	if(scorerSettings.getSoundEnabled()){
        		etGamenr = (EditText) findViewById(R.id.addinfo_gamenrval);
        		etGamenr.setVisibility(View.VISIBLE);
        		TextView txtGamenrHeading = (TextView) findViewById(R.id.addinfo_gamenrheading);
        		txtGamenrHeading.setVisibility(View.VISIBLE);
        	}

        	if(scorerSettings.getVibrationEnabled()){
        		etUmpire = (EditText) findViewById(R.id.addinfo_umpireval);
        		etUmpire.setVisibility(View.VISIBLE);
        		etUmpire.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        		TextView txtUmpireHeading = (TextView) findViewById(R.id.addinfo_umpireheading);
        		txtUmpireHeading.setVisibility(View.VISIBLE);
        	}
        }

		// A "gameID" extra, passed as a string, switches the screen into edit mode.
		String gameidstr = this.getIntent().getStringExtra("gameID");

		if(gameidstr != null){

			Toast.makeText(this, "Teams cannot be changed.", Toast.LENGTH_LONG).show();

			// Integer.valueOf throws NumberFormatException if the extra is not numeric.
			gameId = Integer.valueOf(gameidstr);
			game = BaseBallGameController.getInstance().calculator.getGame(gameId);

			// positionOfTeam turns the stored team id into this adapter's spinner position.
			int t1pos = team1Adapter.positionOfTeam(game.getTeam1ID());
			team1Spinner.setSelection(t1pos, true);
			int t2pos = team2Adapter.positionOfTeam(game.getTeam2ID());
			team2Spinner.setSelection(t2pos, true);

			// In edit mode the teams are locked, which the toast above announces.
			team1Spinner.setEnabled(false);
			team2Spinner.setEnabled(false);
			// The date and the time of day come from two separate fields of the game: getGameDate
			// and getGmTm.
			final java.util.Date date = game.getGameDate();

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);		

			gameYear = cal.get(Calendar.YEAR);
			gameMonth = cal.get(Calendar.MONTH);
			gameDay = cal.get(Calendar.DAY_OF_MONTH);

			//Process game time
			final java.util.Date gm_tm = game.getGmTm();

			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(gm_tm);		

			gameHour = cal2.get(Calendar.HOUR_OF_DAY);
			gameMinute = cal2.get(Calendar.MINUTE);

			updateDateTimeButtons();

			String inn = new Integer(game.getMaxInnings()).toString();
			int position = adapter.getPosition(inn);
			inningsSpinner.setSelection(position, true);

			int fielderpos = 0;

			// This reverses the fielder mapping. A 10-fielder game whose code is not "R", "LC" or
			// "RC" keeps position 0.
			if(game.getMaxFielders() == 9){
				fielderpos = 0;
			}
			else if(game.getMaxFielders() == 10){
				if(game.getTm1Fld10().equals("R")){
					fielderpos = 1;
				}
				else if(game.getTm1Fld10().equals("LC")){
					fielderpos = 2;
				}
				else if(game.getTm1Fld10().equals("RC")){
					fielderpos = 3;
				}
			}

			fielderCountSpinner.setSelection(fielderpos, true);
			// The fielder count is locked only when editing; a game built from a template can
			// still change it.
			fielderCountSpinner.setEnabled(false);

			// A league id of 0 or less leaves the league spinner on its default selection.
			if(game.getLgID() > 0){
				int leaguepos = leagueAdapter.indexOfLeague(new Integer(game.getLgID()).intValue());
				leagueSpinner.setSelection(leaguepos, true);
			}

			// The settings button is hidden in edit mode, so only Save is offered there.
			Button settingsButton = (Button) findViewById(R.id.gamemanagement_buttonSettings);
			settingsButton.setVisibility(View.INVISIBLE);

			// The publish box starts checked only when publishing is enabled in the app and the
			// game was already published.
			if(BaseBallApp.isEnabled() && game.isPub()){
				publishCheckBox.setChecked(true);
			}

			// Itb "Y" marks an active tie breaker. Its rules are kept in the fields so the rules
			// button can prefill the dialog through showTieBreakerDialog(false).
			if(game.getItb() != null && game.getItb().equals("Y")){
				Button showTbRulesButton = (Button) findViewById(R.id.gamemanagement_showtbrules);
				showTbRulesButton.setVisibility(View.VISIBLE);
				tieBreakerStrikes = game.getTs();
				tieBreakerBalls = game.getTb();
				tieBreakerOuts = game.getTo();
				tieBreakerRunnerRule = game.getTrRule();
				tieBreakerCheckBox.setChecked(true);
			}
			else{
				Button showTbRulesButton = (Button) findViewById(R.id.gamemanagement_showtbrules);
				showTbRulesButton.setVisibility(View.INVISIBLE);
			}

			// The null check matters because the field was found and shown above only when the
			// same preference was on.
			if(scorerSettings.getSoundEnabled() && etGamenr != null){
				etGamenr.setText(game.getUsrGmNr());
			}

			if(scorerSettings.getVibrationEnabled() && etUmpire != null){
				etUmpire.setText(game.getUmp());
			}

		}
		else{

			// A new game has no stored tie-breaker rules and nothing to delete, so both buttons
			// are hidden.
			Button tbRulesButton = (Button) findViewById(R.id.gamemanagement_showtbrules);
			tbRulesButton.setVisibility(View.INVISIBLE);

			Button deleteButton = (Button) findViewById(R.id.gamemanagement_buttonDelete);
			deleteButton.setVisibility(View.INVISIBLE);

			String templateGameIdStr = this.getIntent().getStringExtra("TemplateGameID");

			if(templateGameIdStr != null){

				templateGameId = new Integer(templateGameIdStr);

				// The template is read through the DB helper, whereas edit mode reads its game
				// through the controller's calculator.
				BaseBallGame templateGame = BaseBallGameController.getInstance().getDbHelper().getGame(templateGameId);

				String gi = new Integer(templateGame.getMaxInnings()).toString();
				int position = adapter.getPosition(gi);
				inningsSpinner.setSelection(position, true);

				if(templateGame.getItb() != null && templateGame.getItb().equals("Y")){
					Button showTbRulesButton = (Button) findViewById(R.id.gamemanagement_showtbrules);
					showTbRulesButton.setVisibility(View.VISIBLE);
					tieBreakerStrikes = templateGame.getTs();
					tieBreakerBalls = templateGame.getTb();
					tieBreakerOuts = templateGame.getTo();
					tieBreakerRunnerRule = templateGame.getTrRule();
					tieBreakerCheckBox.setChecked(true);
				}

				int fielderpos = 0;

				if(templateGame.getMaxFielders() == 9){
					fielderpos = 0;
				}
				else if(templateGame.getMaxFielders() == 10){
					if(templateGame.getTm1Fld10().equals("R")){
						fielderpos = 1;
					}
					else if(templateGame.getTm1Fld10().equals("LC")){
						fielderpos = 2;
					}
					else if(templateGame.getTm1Fld10().equals("RC")){
						fielderpos = 3;
					}
				}

				// Unlike in edit mode, the fielder spinner stays enabled here.
				fielderCountSpinner.setSelection(fielderpos, true);

				if(templateGame.getLgID() > 0){
					int leaguepos = leagueAdapter.indexOfLeague(new Integer(templateGame.getLgID()).intValue());
					leagueSpinner.setSelection(leaguepos, true);
				}

				if(BaseBallApp.isEnabled() && templateGame.isPub()){
					publishCheckBox.setChecked(true);
				}

			}
			else{
				// With exactly one league, position 1 is preselected instead of the initial
				// position 0.
				if(leagues.size() == 1){
					leagueSpinner.setSelection(1, true);
				}

				if(BaseBallApp.isEnabled()){
					publishCheckBox.setChecked(true);
				}
			}

			// A new game defaults to the current date and time, including when it is built from a
			// template.
			Calendar cal = Calendar.getInstance();
			gameYear = cal.get(Calendar.YEAR);
			gameMonth = cal.get(Calendar.MONTH);
			gameDay = cal.get(Calendar.DAY_OF_MONTH);
			
			gameHour = cal.get(Calendar.HOUR_OF_DAY);
			gameMinute = cal.get(Calendar.MINUTE);
			
			updateDateTimeButtons();
			
		}

		// Touch listeners are attached after all the selections made from code above.
		team1Spinner.setOnTouchListener(new TouchSelectListener(this));
		team2Spinner.setOnTouchListener(new TouchSelectAltListener(this));

		// Both checkbox listeners are attached last, so the setChecked calls above happen before
		// they exist and never reach them.
		tieBreakerCheckBox.setOnCheckedChangeListener(new TieBreakerToggleListener(this));

    	publishCheckBox.setOnCheckedChangeListener(new PublishToggleListener(this));
	}

	//////////////////DIALOG BOXES////////////////////////////////
	final void showSelectLeagueAlert() {
		// Explains that a league must be chosen first; the only button is handled by
		// GameMgmtIgnoreClickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Select a league before selecting teams for the game.\n\nIf you have not yet created a league, you can do it from the league selection on the top.\n\nCreating leagues help you to group games. It is also required to add other scorers for a league and to upload games to Scorefinger server. Ideally you would include the year/season also in the name of the league. You can create as many leagues as you would like.")
		.setCancelable(false)
		.setTitle("Select a League")			
		.setPositiveButton("Ok", new GameMgmtIgnoreClickListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	final void showAddTeamToLeaguePrompt(BaseBallTeam teamToAdd, BaseBallLeague league) {
		// saveGame shows this prompt when a chosen team has no link to the league. The Yes
		// listener receives the same team and league, and the user must press Save again
		// afterwards.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Team '" + teamToAdd.getTeamFullName() + "' is not part of the league '" + league.getLgNm() + "' selected for this game.\n\nWould you like to add this team to the league?")
		.setCancelable(false)
		.setPositiveButton("Yes,Add Team to League", new TeamLeagueConfirmListener(this, teamToAdd, league))
		.setNegativeButton("No", new GameMgmtDialogCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	
	}

	final void addTeamToLeague(BaseBallTeam team, BaseBallLeague league) {
		// Stores the team-league link locally first. The web update runs only when
		// BaseBallApp.ready is set and both web ids on the link are positive. The toast appears in
		// every case.
		BaseBallTeamLeague teamLeague = new BaseBallTeamLeague(league, team);
		System.out.println("team web id in team " + team.getWebTeamID() + " league web id in league" + league.getWebLgID() + " BaseBallApp.isPublishToWebAppEnabled" + BaseBallApp.ready);
		BaseBallGameController.getInstance().getDbHelper().insertTeamLeague(teamLeague);
		if(BaseBallApp.ready && teamLeague.getWebLgID()>0 && teamLeague.getWebTmID()>0){
			new TeamLeagueUpdateTask(this, teamLeague).execute();
		}
		Toast.makeText(this, "Added team to league. ", Toast.LENGTH_SHORT).show();
	}
	
	void showTieBreakerDialog(boolean first) {
		// With first set to true (a fresh tie-breaker setup), a cancel listener is added and the
		// spinners keep their layout defaults. With false, the spinners are preset from the stored
		// tie-breaker fields.
		LayoutInflater factory1 = LayoutInflater.from(this);
		final View tieBreakerSettingsDlgView = factory1.inflate(R.layout.tiebreakersettings, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Tie Breaker Settings");
		builder.setView(tieBreakerSettingsDlgView);
		AlertDialog tieBreakerDlg = builder.create();

		if(first){
			tieBreakerDlg.setOnCancelListener(new TieBreakerCancelListener(this));
		}

		// Full-width and full-height parameters are copied from the dialog window and applied
		// after show(), so the displayed window takes them.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(tieBreakerDlg.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		tieBreakerDlg.show();
		tieBreakerDlg.getWindow().setAttributes(lp);

		Spinner tbStrikeCount = (Spinner) tieBreakerDlg.findViewById(R.id.tbspinnerstrikecount); 
		Spinner tbBallCount = (Spinner) tieBreakerDlg.findViewById(R.id.tbspinnerballcount); 
		Spinner tbOutCount = (Spinner) tieBreakerDlg.findViewById(R.id.tbspinneroutcount); 
		Spinner tbRunnerSpinner = (Spinner) tieBreakerDlg.findViewById(R.id.tbspinnerrunner);

		if(!first){
			// Spinner positions equal the stored counts, so tieBreakerStrikes 2 selects position
			// 2.
			tbStrikeCount.setSelection(tieBreakerStrikes, true);
			tbBallCount.setSelection(tieBreakerBalls, true);
			tbOutCount.setSelection(tieBreakerOuts,true);

			// The runner-rule codes map to positions 0 to 3. Any other code, including the initial
			// "", leaves the spinner at its default.
			if(tieBreakerRunnerRule.equals("PRVLSTOUTB2")){
				tbRunnerSpinner.setSelection(0, true);
			}
			else if(tieBreakerRunnerRule.equals("ORIGB2")){
				tbRunnerSpinner.setSelection(1, true);
			}
			else if(tieBreakerRunnerRule.equals("ORIGB2B3")){
				tbRunnerSpinner.setSelection(2, true);
			}
			else if(tieBreakerRunnerRule.equals("NONE")){
				tbRunnerSpinner.setSelection(3, true);
			}
		}

		Button tbOkButton = (Button) tieBreakerDlg.findViewById(R.id.tb_buttonSave);
		// The OK listener gets the four spinners and the dialog so it can read the chosen values
		// and close the dialog.
		tbOkButton.setOnClickListener(new TieBreakerOkClickListener(this, tbStrikeCount, tbBallCount, tbOutCount, tbRunnerSpinner, tieBreakerDlg));

	}

	final void showPublishSettingsDialog(){

		// When publishing is not enabled, a connection dialog is shown. Checking its box dismisses
		// the dialog through DismissOnCheckedListener, and cancelling goes to
		// ScoreFingerCancelListener. Otherwise only a toast is shown.
		if(!BaseBallApp.isEnabled()){

			LayoutInflater factory1 = LayoutInflater.from(this);
			final View pubEnableDlgView = factory1.inflate(R.layout.pubenablesettings_dialog, null);

			TextView tv1 = (TextView) pubEnableDlgView.findViewById(R.id.pubset_desc);
			tv1.setText(R.string.pubenablesettings_dialog_desc);

			CheckBox pubEnableCheckBox = (CheckBox) pubEnableDlgView.findViewById(R.id.publishtowebapp);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("ScoreFinger Connection");
			builder.setView(pubEnableDlgView);
			AlertDialog enableDlg = builder.create();

			pubEnableCheckBox.setOnCheckedChangeListener(new DismissOnCheckedListener(this, enableDlg));

			enableDlg.setOnCancelListener(new ScoreFingerCancelListener(this));

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(enableDlg.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			enableDlg.show();
			enableDlg.getWindow().setAttributes(lp);


		}
		else{
			Toast.makeText(getApplicationContext(), "Turning on Publishing Score to ScoreFinger Server", Toast.LENGTH_SHORT).show();
		}

	}
	
	final void loginToFacebook(){
		
		// enablePublishToWebApp is called before the network check, so it runs whether or not the
		// login is then attempted.
		facebookHelper = new FacebookLogin(this);
		facebookHelper.enablePublishToWebApp();

		if(!FacebookLogin.isNetworkConnected(this)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Not able to connect to network, will attempt Facebook login again next time you open ScoreFinger.")
			.setCancelable(false)
			.setTitle("Network Connection Failed")			
			.setPositiveButton("Ok", new GameMgmtNoOpClickListener(this));

			AlertDialog alert = builder.create();
			alert.show();
		}
		else{
			facebookHelper.login();
		}

	}

	////////////////////OTHER ACTIVITIES/////////////////////////////
	
	final void startLeagueMgmtActivity(){
		// The current selection ids are saved before leaving, because onActivityResult restores
		// them from these fields. Request code 3 marks the league screen.
		pendingTeam2Pos = (int) team2Spinner.getSelectedItemId();
		pendingTeam1Pos = (int) team1Spinner.getSelectedItemId();
		pendingLeaguePos = (int) leagueSpinner.getSelectedItemId();
		// request code 3: league management
		startActivityForResult(new Intent(this, BaseBallLeagueMgmtActivity.class), 3);
	}

	public void startTeamMgmtActivity(int teamKind){
		// teamKind doubles as the request code: 1 means the new team belongs in the first spinner
		// and 2 in the second, as onActivityResult decides.
		pendingTeam2Pos = (int) team2Spinner.getSelectedItemId();
		pendingTeam1Pos = (int) team1Spinner.getSelectedItemId();
		pendingLeaguePos = (int) leagueSpinner.getSelectedItemId();
		startActivityForResult(new Intent(this, BaseBallTeamMgmtActivity.class), teamKind);
	}
		
	public void refreshTeamSpinners(){		
		// The teams are ordered by the selected league, its member team ids and each team's game
		// count. Two fresh adapters over the same sorted list replace the old ones, which drops
		// the current selections, so callers reselect afterwards.
		suppressTeam1Event = true;
		suppressTeam2Event = true;
		int selectedLeague = (int) leagueSpinner.getSelectedItemId();
		
		ArrayList<Integer> teamIsInLeague = BaseBallGameController.getInstance().getDbHelper().getTeamIdsInLeague(selectedLeague);		
		HashMap<Integer, Integer> playedTwice = BaseBallGameController.getInstance().getDbHelper().getTeamGameCounts();
		java.util.Comparator teamOrderCmp = new TeamOrderComparator(this, playedTwice, selectedLeague, teamIsInLeague);
		
		Collections.sort(teams, teamOrderCmp);
				
		team1Adapter = new TeamPickerAdapter(this, teams);	
		team2Adapter = new TeamPickerAdapter(this, teams);	

		team1Spinner.setAdapter(team1Adapter);
		team2Spinner.setAdapter(team2Adapter);		
		
	}

	public void refreshLeagueSpinner(){
		// The third argument true is passed to LeagueSpinnerAdapter for every rebuild; a new
		// adapter resets the league selection.
		leagueAdapter = new LeagueSpinnerAdapter(this, leagues, true);
		leagueSpinner.setAdapter(leagueAdapter);
	}
	
	////////////////////LISTENERS///////////////////////////////////

	public synchronized void gamemanagementButtonClicked(View view){

		// Besides the method being synchronized, the flag stops a second click until this handling
		// ends. Exceptions are logged and swallowed, and the flag is still cleared after the
		// catch.
		if(clickInProgress){
			return;
		}
		clickInProgress = true;

		try{
			switch(view.getId()){

			case R.id.gamemanagement_showtbrules:
				showTieBreakerDialog(false);
				break;

			// The button is made unclickable during saveGame. On failure it is re-enabled and the
			// method returns early. On success the activity finishes, and the scorer screen opens
			// only if gameId is positive.
			case R.id.gamemanagement_buttonSave:
				Button addOrSaveButton = (Button) findViewById(R.id.gamemanagement_buttonSave);
				addOrSaveButton.setClickable(false);
				boolean success = saveGame();
				if(!success){
					clickInProgress = false;
					addOrSaveButton = (Button) findViewById(R.id.gamemanagement_buttonSave);
					addOrSaveButton.setClickable(true);
					return;
				}
				finish();

				if(gameId > 0){
					Intent i = new Intent(this, BaseBallGameScorerActivity.class);
					String gameIdstr = gameId + "";
					i.putExtra("gameID", gameIdstr);
					startActivity(i);
				}
				break;

			// Works the same way as Save, but opens the game settings screen for the saved game.
			case R.id.gamemanagement_buttonSettings:
				Button settingsButton = (Button) findViewById(R.id.gamemanagement_buttonSettings);
				settingsButton.setClickable(false);
				success = saveGame();
				if(!success){
					clickInProgress = false;
					settingsButton = (Button) findViewById(R.id.gamemanagement_buttonSettings);
					settingsButton.setClickable(true);
					return;
				}
				finish();

				if(gameId > 0){
					Intent i = new Intent(this, BaseBallGameSettingsMgmtActivity.class);
					String gameIdstr = gameId + "";
					i.putExtra("gameID", gameIdstr);
					startActivity(i);
				}
				break;

			case R.id.gamemanagement_buttonDelete:
				// Asks for confirmation; the Yes and No choices are handled by
				// GameMgmtReloadClickListener and GameMgmtCancelClickListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Are you sure you want to delete this game?")
				.setCancelable(false)
				.setPositiveButton("Yes", new GameMgmtReloadClickListener(this))
				.setNegativeButton("No", new GameMgmtCancelClickListener(this));
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
		}catch(Exception e){
			Log.e("scorefinger", "Error in gamemgmt button clicked, error: " + e.getMessage());			
		}

		clickInProgress = false;

	}

	//////////// UTILITY OPERATIONS ///////////////////////////////////

	private boolean saveGame(){

		// The selected item ids are used as database ids: team ids for getTeam and lineups, and
		// the league id for setLgID. A team id of -10 marks the "no team chosen" entry.
		int team1Index = (int)team1Spinner.getSelectedItemId();
		int team2Index = (int)team2Spinner.getSelectedItemId();
		int leagueIndex = (int)leagueSpinner.getSelectedItemId();
		BaseBallLeague league = null;
		int leagueWebId = -1;

		// The league is looked up only for a positive id. Otherwise league stays null and
		// leagueWebId stays -1, although validation below rejects that case anyway.
		if(leagueIndex > 0){
			league = BaseBallGameController.getInstance().calculator.getLeague(leagueIndex,-1);
			leagueWebId = league.getWebLgID();
		}

		// The zero-based month gets +1; for example, month 0 and day 5 give "…-1-5". If parsing
		// fails, the exception is printed and date stays null.
		final String datestring = gameYear + "-" + (gameMonth+1) + "-" + gameDay;

		boolean pub = publishCheckBox.isChecked();
		boolean itb = tieBreakerCheckBox.isChecked();

		java.util.Date date = null;
		try{
			date = new SimpleDateFormat("yyyy-MM-dd").parse(datestring);
		}catch(ParseException pex){
			System.out.println(pex.toString());
		}

		// Combines the chosen date with the chosen hour and minute; seconds and milliseconds are
		// left from the current time.
		Calendar cal2 = Calendar.getInstance();	
		cal2.set(Calendar.HOUR_OF_DAY,gameHour);
		cal2.set(Calendar.MINUTE, gameMinute);
		cal2.set(Calendar.YEAR, gameYear);
		cal2.set(Calendar.MONTH, gameMonth);
		cal2.set(Calendar.DAY_OF_MONTH, gameDay);
		java.util.Date gm_tm = cal2.getTime();


		//validations
		if(leagueSpinner.getSelectedItemId() <= 0){
			// The checks run in order, and the first failure shows a message and returns false:
			// league, first team, second team, distinct teams, then league membership of each
			// team.
			Toast.makeText(getApplicationContext(), "Select a league for the game", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(team1Index == -10){
			Toast.makeText(getApplicationContext(), "Select the team to bat first.", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(team2Index == -10){
			Toast.makeText(getApplicationContext(), "Select the team to pitch first.", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(team1Index == team2Index){
			Toast.makeText(getApplicationContext(), "Select different opposition teams.", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(BaseBallGameController.getInstance().getDbHelper().getTeamLeagueCount(leagueIndex, team1Index) <= 0){
			// A team outside the league triggers the add-to-league prompt instead of saving.
			showAddTeamToLeaguePrompt((BaseBallTeam) team1Adapter.getItem(team1Spinner.getSelectedItemPosition()), (BaseBallLeague) leagueSpinner.getSelectedItem());
			return false;
		}
		else if(BaseBallGameController.getInstance().getDbHelper().getTeamLeagueCount(leagueIndex, team2Index) <= 0){
			showAddTeamToLeaguePrompt((BaseBallTeam) team2Adapter.getItem(team2Spinner.getSelectedItemPosition()), (BaseBallLeague) leagueSpinner.getSelectedItem());
			return false;
		}
		else{

			Spinner inn = (Spinner) findViewById(R.id.spinnerinning);

			// The value is the String taken from inningsArr, so "0" means the unselected default.
			String innings = inn.getSelectedItem().toString();

			//VALIDATE THE VARIOUS CONTROLS

			if(innings == "0"){
				Toast.makeText(getApplicationContext(), "Please select the number of innings (it cannot be 0)", Toast.LENGTH_SHORT).show();
				return false;
			}
			else{				

				int fielders = 0;
				String fielder10Id = "";

				// Same position mapping as in onCreate; any unexpected position falls back to 9
				// fielders.
				switch(fielderCountSpinner.getSelectedItemPosition()){
				case 0:
					fielders = 9;
					fielder10Id="";
					break;
				case 1:
					fielders = 10;
					fielder10Id="R";
					break;
				case 2:					
					fielders = 10;
					fielder10Id="LC";
					break;
				case 3:
					fielders = 10;
					fielder10Id="RC";
					break;
				default:
					fielders = 9;
					fielder10Id="";
				}

				String gameNr = "";				
				String umpNm = "";
				// The game number and umpire are read only when their preference is on; otherwise
				// they are saved as "".
				GameSettings scorerSettings = AppUtils.loadScoringPrefs(this);

				if(scorerSettings.getSoundEnabled()){
					gameNr = ((EditText) findViewById(R.id.addinfo_gamenrval)).getText().toString();
				}

				if(scorerSettings.getVibrationEnabled()){
					umpNm = ((EditText) findViewById(R.id.addinfo_umpireval)).getText().toString();
				}

				// Edit path: only settings change, never the teams. Both teams get the same
				// 10th-fielder code, and clearing the tie breaker resets its counts to 0 and its
				// rule to "".
				if(game != null){

					game.setMaxInnings(Integer.valueOf(innings));
					game.setMaxFielders(fielders);
					game.setTm1Fld10(fielder10Id);
					game.setTm2Fld10(fielder10Id);
					game.setGameDate(date);
					game.setGmTm(gm_tm);
					game.setPub(pub);
					game.setLgID(leagueIndex);
					game.setWebLgID(leagueWebId);
					game.setUsrGmNr(gameNr);
					game.setUmp(umpNm);
					
					if(itb){
						game.setItb("Y");
						game.setTb(tieBreakerBalls);
						game.setTs(tieBreakerStrikes);
						game.setTo(tieBreakerOuts);
						game.setTrRule(tieBreakerRunnerRule);
					}
					else{
						game.setItb("N");
						game.setTb(0);
						game.setTs(0);
						game.setTo(0);
						game.setTrRule("");
					}
					BaseBallGameController.getInstance().calculator.updateGame(game);
					return true;
				}
				else{
					// The batter counts are parsed from the spinner strings; a non-numeric item
					// would throw here.
					int max_btr1 = new Integer((String) batter1CountSpinner.getSelectedItem());
					int max_btr2 = new Integer((String) batter2CountSpinner.getSelectedItem());

					// Defaults without a template: 4 balls, 3 outs, 3 strikes, error checking "Y",
					// no pitch, strikeout, run or timer limits.
					String errChk = "Y";
					int maxPitches = 0;
					int maxKbf = 0;
					int maxRuns = 0;
					int maxRunInn = 0;
					String lastInnRunLmt = "N";
					String tmr = "N";
					int tmrLmt = 0;

					int ib = 4;
					int io = 3;
					int is = 3;

					if(templateGameId > 0){
						BaseBallGame templateGame = BaseBallGameController.getInstance().getDbHelper().getGame(templateGameId);
						io = templateGame.getMaxOuts();
						is = templateGame.getMaxStrikes();
						maxKbf = templateGame.getMaxKbf();
						ib = templateGame.getMaxBalls();
						maxPitches = templateGame.getMaxPitches();
						maxRuns = templateGame.getMaxRuns();
						maxRunInn = templateGame.getMaxRunInn();
						lastInnRunLmt = templateGame.getLastInnRunLmt();
						errChk = templateGame.getErrChk();
						// The template's timer settings are copied only if its timer is enabled
						// and BaseBallApp.connected is null or true.
						if(templateGame.isTimerEnabled() && (BaseBallApp.connected == null || (BaseBallApp.connected != null && BaseBallApp.connected))){
							tmr = templateGame.getTmr();
							tmrLmt = templateGame.getTmrLmt();
						}
					}

					BaseBallTeam team1_detail = BaseBallGameController.init(this).getDbHelper().getTeam(team1Index);
					BaseBallTeam team2_detail = BaseBallGameController.init(this).getDbHelper().getTeam(team2Index);

					// The game time is passed as whole seconds, the milliseconds from getTime()
					// divided by 1000.
					BaseBallGame g = new BaseBallGame("", team1Index, team2Index, date,
							Integer.valueOf(innings), io, is, ib, gm_tm.getTime()/1000, errChk);
					g.setWebLgID(leagueWebId);
					g.setLgID(leagueIndex);

					g.setLnpTyp("");
					g.setTeam(team1Index, team1_detail);
					g.setTeam(team2Index, team2_detail);
					// The game-wide batter count is fixed at 9, while each team's own limit comes
					// from its spinner.
					g.setMaxBatters(9);
					g.setTm1MaxBtrs(max_btr1);
					g.setTm2MaxBtrs(max_btr2);
					g.setUsrGmNr(gameNr);
					g.setUmp(umpNm);
					g.setPub(pub);
					g.setMaxFielders(fielders);
					g.setTm1Fld10(fielder10Id);
					g.setTm2Fld10(fielder10Id);
					g.setMaxPitches(maxPitches);
					g.setMaxRuns(maxRuns);
					g.setMaxRunInn(maxRunInn);
					g.setLastInnRunLmt(lastInnRunLmt);
					g.setMaxKbf(maxKbf);
					g.setTmr(tmr);
					g.setTmrLmt(tmrLmt);
					// The lineup type stays "" unless both teams are co-rec, in which case it
					// becomes "ALTMF".
					if(team1_detail.isCoRecTeam() && team2_detail.isCoRecTeam()){
						g.setLnpTyp("ALTMF");
					}
					if(itb){
						g.setItb("Y");
						g.setTb(tieBreakerBalls);
						g.setTs(tieBreakerStrikes);
						g.setTo(tieBreakerOuts);
						g.setTrRule(tieBreakerRunnerRule);
					}
					else{
						g.setTb(0);
						g.setTs(0);
						g.setTo(0);
						g.setItb("N");
						g.setTrRule("");						
					}
					
					// If the package lookup fails, the stack trace is printed and the version code
					// falls back to 9.
					PackageManager m = getPackageManager();
				    int aVersion = 9;
				    try {
				       PackageInfo p = m.getPackageInfo(getPackageName(), 0);
				       aVersion = p.versionCode;
					} catch (PackageManager.NameNotFoundException e) {	       
				       e.printStackTrace();
					}
					g.setAppVerCd(aVersion);					

					// Lineups are written only when the insert returns a positive id.
					gameId = (int) BaseBallGameController.getInstance().calculator.insertGame(g);

					if(gameId > 0){

						//ADD TEAM1'S PLAYERS TO THE GAME
						ArrayList<BaseBallPlayer> pars = BaseBallGameController.init(this).getDbHelper().getPlayers(team1Index, "T");

						// When the team has fewer "T" players than the batter count,
						// addTempPlayers is given the current count and the target, and the list
						// is fetched again.
						if(pars.size() < max_btr1){
							BaseBallGameController.init(this).getDbHelper().addTempPlayers(team1_detail, pars.size(), max_btr1);
							pars = BaseBallGameController.init(this).getDbHelper().getPlayers(team1Index, "T");
						}

						for(BaseBallPlayer par : pars){

							// A player joins the lineup if either position is in range; the
							// out-of-range one becomes -1. For example, batting 12 with a limit of
							// 10 and fielding 3 gives batting -1 and fielding 3.
							if((par.getBattingPosition() > 0 && par.getBattingPosition() <= g.getTm1MaxBtrs()) ||
									(par.getFieldingPosition() > 0 && par.getFieldingPosition() <= g.getMaxFielders())
									){

								int btg_ord = -1;
								int fld_pos = -1;
								if(par.getBattingPosition() > 0 && par.getBattingPosition() <= g.getTm1MaxBtrs()){
									btg_ord = par.getBattingPosition();
								}

								if(par.getFieldingPosition() > 0 && par.getFieldingPosition() <= g.getMaxFielders()){
									fld_pos = par.getFieldingPosition();
								}					

								BaseBallTeamLineup tm_lnup = new BaseBallTeamLineup(team1Index, gameId, 
										par.getPlayerID(), btg_ord, fld_pos, -1, "N");
								// Every starting lineup row is put in lineup group 0.
								tm_lnup.setLineupGroupID(0);
								BaseBallGameController.init(this).getDbHelper().insertLineup(tm_lnup);

							}

						}

						//ADD TEAM2'S PLAYERS TO THE GAME
						@SuppressWarnings("unchecked")
						ArrayList<BaseBallPlayer> par2 = BaseBallGameController.init(this).getDbHelper().getPlayers(team2Index, "T");

						// Same filling and filtering as for team 1, but using team 2's batter
						// limit.
						if(par2.size() < max_btr2){

							BaseBallGameController.init(this).getDbHelper().addTempPlayers(team2_detail, par2.size(), max_btr2);
							par2 = BaseBallGameController.init(this).getDbHelper().getPlayers(team2Index, "T");

						}

						for(BaseBallPlayer par : par2){

							if(	(par.getBattingPosition() > 0 && par.getBattingPosition() <= g.getTm2MaxBtrs()) ||
									(par.getFieldingPosition() > 0 && par.getFieldingPosition() <= g.getMaxFielders())
									){

								int btg_ord = -1;
								int fld_pos = -1;
								if(par.getBattingPosition() > 0 && par.getBattingPosition() <= g.getTm2MaxBtrs()){
									btg_ord = par.getBattingPosition();
								}

								if(par.getFieldingPosition() > 0 && par.getFieldingPosition() <= g.getMaxFielders()){
									fld_pos = par.getFieldingPosition();
								}					

								BaseBallTeamLineup tm_lnup = new BaseBallTeamLineup(team2Index, gameId, 
										par.getPlayerID(), btg_ord, fld_pos, -1, "N");
								tm_lnup.setLineupGroupID(0);
								BaseBallGameController.init(this).getDbHelper().insertLineup(tm_lnup);

							}

						}

					}

					// The web save runs only when BaseBallApp.ready is set and the game is
					// published. league is non-null here because validation required a positive
					// league id.
					if(BaseBallApp.ready && g.isPub() ){
						new GameLeagueSaveTask(this, g, league).execute();
					}

					return true;
				}
			}
		}
	}

	final void deleteGame(){
		try{
			// Deletes locally first. The web task runs only when BaseBallApp.ready is set, the
			// game has a positive web id, and no other local game still uses that web id. Only
			// edit mode shows the delete button, so game is loaded here.
			BaseBallGameController.init(this).getDbHelper().deleteGame(game);        	
			if(BaseBallApp.ready && game.getWebGameID() > 0){
				if(BaseBallGameController.init(this).getDbHelper().countGamesWithWebId(game.getWebGameID()) == 0){
					new GameSaveTask(this, game).execute();
				}
			}
			Toast.makeText(getApplicationContext(), "Game Deleted!", Toast.LENGTH_SHORT).show();
			finish();
		}catch(Exception ex){
			Toast.makeText(getApplicationContext(), "Error in deleting the game! " + ex.getMessage(), Toast.LENGTH_SHORT).show();
			Log.e("scorefinger", "Error in deleting game : " + game.getGameID() + " error: " + ex.getMessage());
		}
	}

	///////// DATE TIME OPERATIONS //////////////////
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 opens the date picker and id 999 the time picker (12-hour display), both seeded
		// from the game* fields; any other id returns null.
		Dialog nullDialog = null;

		switch(id) {
		case 0:
			return new DatePickerDialog(this,dateSetListener,gameYear,gameMonth,gameDay);
		case 999:
			return new TimePickerDialog(this, timeSetListener, gameHour, gameMinute, false);
		}

		return nullDialog;
	}	

	final void updateDateTimeButtons(){

		// Converts to 12-hour form, where Calendar.HOUR 0 shows as 12. For example, gameHour 0
		// shows "12:mm AM" and gameHour 13 with minute 5 shows "01:05 PM".
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, gameHour);
		cal.set(Calendar.MINUTE, gameMinute);


		int hourOfDay = 12;
		if(cal.get(Calendar.HOUR) != 0){
			hourOfDay = cal.get(Calendar.HOUR);
		}

		String ampm = "";

		if(cal.get(Calendar.AM_PM) == 0){
			ampm = "AM";
		}
		else if(cal.get(Calendar.AM_PM) == 1){
			ampm = "PM";
		}

		// The date shows as month-day-year, with the month raised to its 1-based number.
		dateButton.setText(new StringBuilder().append(gameMonth+1).append("-").append(gameDay)
				.append("-").append(gameYear).append(" "));

		timeButton.setText(
				new StringBuilder().append(String.format("%02d", hourOfDay)).append(":").append(String.format("%02d", gameMinute))
				.append(" ").append(ampm));
	}	


	/////////// ACTIVITY RESULT /////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Selections are restored from the pending ids on every result, before the request code is
		// checked, including after a cancel.
		leagueSpinner.setSelection(leagueAdapter.indexOfLeague(pendingLeaguePos), true);
		team1Spinner.setSelection(team1Adapter.positionOfTeam(pendingTeam1Pos), true);
		team2Spinner.setSelection(team2Adapter.positionOfTeam(pendingTeam2Pos), true);

		int lpos = 0;
		int t1pos = 0;
		int t2pos = 0;

		// request code 1: team created for the first team spinner
		if(requestCode == 1){

			// Reloads the teams and rebuilds both spinners, which clears their selections. It then
			// restores the league and the other team, and selects the new team only if its id and
			// its position are both positive. The new team is then linked to the selected league.
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null){

					int selectedTeamId = extras.getInt("TEAMID");					
					teams = BaseBallGameController.init(this).getDbHelper().getTeams(0);
					refreshTeamSpinners();
					refreshLeagueSpinner();

					suppressLeagueEvent = true;
					lpos = leagueAdapter.indexOfLeague(pendingLeaguePos);
					leagueSpinner.setSelection(lpos, true);

					t2pos = team2Adapter.positionOfTeam(pendingTeam2Pos);
					team2Spinner.setSelection(t2pos, true);

					t1pos = team1Adapter.positionOfTeam(selectedTeamId);
					if(selectedTeamId > 0 && t1pos > 0){
						team1Spinner.setSelection(t1pos, true);
						addTeamToLeague((BaseBallTeam) team1Spinner.getSelectedItem(), (BaseBallLeague) leagueSpinner.getSelectedItem());
					}

				}
			}
			else {
				Toast.makeText(getApplicationContext(), "Team Creation Cancelled!", Toast.LENGTH_SHORT).show();
			}
		}
		// request code 2: team created for the second team spinner
		else if(requestCode == 2){
			// This mirrors request code 1, with the new team going into the second spinner and the
			// first spinner restored.
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {

					int selectedTeamId = extras.getInt("TEAMID");					
					teams = BaseBallGameController.init(this).getDbHelper().getTeams(0);
					refreshTeamSpinners();
					refreshLeagueSpinner();

					suppressLeagueEvent = true;
					lpos = leagueAdapter.indexOfLeague(pendingLeaguePos);
					leagueSpinner.setSelection(lpos, true);

					t1pos = team1Adapter.positionOfTeam(pendingTeam1Pos);
					team1Spinner.setSelection(t1pos, true);

					t2pos = team2Adapter.positionOfTeam(selectedTeamId);
					if(selectedTeamId > 0 && t2pos > 0){
						team2Spinner.setSelection(t2pos, true);
						addTeamToLeague((BaseBallTeam) team2Spinner.getSelectedItem(), (BaseBallLeague) leagueSpinner.getSelectedItem());
					}

				}
			}
			else {
				Toast.makeText(getApplicationContext(), "Team Creation Cancelled!", Toast.LENGTH_SHORT).show();
			}
		}
		// request code 100: facebook authorization
		else if(requestCode == 100){
			// Passes the result on to authorizeCallback. If publishing is still not enabled
			// afterwards, the publish box is unchecked.
			if(FacebookLogin.facebook != null){
				try {
					FacebookLogin.facebook.authorizeCallback(requestCode, resultCode, data);

					if(!BaseBallApp.isEnabled()){ //cancelled facebook authorize					
						publishCheckBox.setChecked(false);
					}
					else{
						Toast.makeText(getApplicationContext(), "Facebook connection succesfull", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Log.e("scorefinger", "Error in handling onactivityresult for fbauth :" + e.getMessage());
					e.printStackTrace();
				}
			}
		}
		// request code 3: league management
		else if(requestCode == 3){
			
			// Reloads the leagues and rebuilds all spinners. The new league is selected only if
			// its id and position are positive. The team selections are restored only when editing
			// an existing game.
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {

					int selectedLeagueId = extras.getInt("LEAGUEID");
					leagues = BaseBallGameController.init(this).getDbHelper().getLeagues();
					refreshTeamSpinners();
					refreshLeagueSpinner();

					lpos = leagueAdapter.indexOfLeague(selectedLeagueId);
					if(selectedLeagueId > 0 && lpos > 0){
						suppressLeagueEvent = true;
						leagueSpinner.setSelection(lpos, true);
					}
					
					if(game != null){
						t1pos = team1Adapter.positionOfTeam(pendingTeam1Pos);
						team1Spinner.setSelection(t1pos, true);
						t2pos = team2Adapter.positionOfTeam(pendingTeam2Pos);
						team2Spinner.setSelection(t2pos, true);
					}

				}
			}
			else {
				Toast.makeText(getApplicationContext(), "League Creation Cancelled!", Toast.LENGTH_SHORT).show();
			}			
			
		}		
	}
	
	@Override
	public void onResume(){
		// Clears the click guard so the buttons work again after returning from another screen.
		super.onResume();
		clickInProgress = false;
	}

}
