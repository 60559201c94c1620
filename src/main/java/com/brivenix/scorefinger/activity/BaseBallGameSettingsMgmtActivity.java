/*
 * Edits the play rules of one game and saves them back: innings, balls, strikes, outs, run limit
 * and the innings it covers, pitches, foul outs, error check, lineup type and timer. onCreate
 * looks up the game from the "gameID" string extra through the controller's calculator. It fills
 * fixed-choice spinners and selects each stored value. It also builds the run-limit innings
 * choices from the game's innings count. gameSettingsMgmtButtonClicked reads the widgets back,
 * writes every setting to the game and calls updateGame, then finishes and opens the scorer for
 * the same game. The foul spinner exists only when the scoring prefs' notification flag is on, and
 * both onCreate and the save read that flag.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.app.BaseBallApp;

public class BaseBallGameSettingsMgmtActivity extends Activity 
{

	/**
	 * Loaded in onCreate, then changed in place and saved by the save handler.
	 */
	BaseBallGame game;

	// spinners
	Spinner inningsSpinner, ballsSpinner, strikesSpinner;
	Spinner outsSpinner, runsSpinner, innRunLimitSpinner;
	/**
	 * Runs parallel to the run-limit spinner entries: index i holds the innings count for entry i,
	 * with 0 for "All Innings"; the save reads it by the selected position.
	 */
	int [] inningsOptions;
	
	// max pitches edittext
	EditText maxPitchesText;
	
	// Checkboxes
	CheckBox altMfCheck,errChkCheck,timerCheck;
	/**
	 * Assigned only when the foul row is shown, so it stays null when the scoring prefs flag is
	 * off.
	 */
	Spinner kbFoulSpinner;
	EditText timeLimitText;
	
	// Saving flag
	private boolean saving = false;
	private LabeledValue layoutMode = new LabeledValue("PORTRAITNORMAL","PHONISH");
	
	/**
     * Initialize the activity.
     * 
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Both branches load the same layout; only the orientation depends on the "LAND2PANE"
		// label.
		layoutMode = AppUtils.getDisplaySetting(this);

		// xml layout initializations
		if(layoutMode.getLabel().equals("LAND2PANE"))
		{
			setContentView(R.layout.gamesettingsmgmt);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}
		else
		{
			setContentView(R.layout.gamesettingsmgmt);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		maxPitchesText = (EditText) findViewById(R.id.ctxtMaxPitches);
		altMfCheck = (CheckBox)findViewById(R.id.altMFLineup);
		errChkCheck = (CheckBox)findViewById(R.id.inplayDefaultErrChk);
		timerCheck = (CheckBox)findViewById(R.id.gameTimerChk);
		timeLimitText = (EditText)findViewById(R.id.ctxtTimeLimit);
		
		// Each spinner is later preselected by looking up the game's stored number as text, so for
		// example 9 innings matches "9" at index 8 of this list.
		String [] inning = new String[] {"1","2","3","4","5","6","7","8","9","10"};
		ArrayAdapter<String> inningAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,inning);
		inningAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		inningsSpinner = (Spinner) findViewById(R.id.spinnerinning);
		inningsSpinner.setPrompt("Select Number of Innings");
		inningsSpinner.setAdapter(inningAdapter);
		
		String [] baseon = new String[] {"2","3","4","5","6","7","8","9","10"};
		ArrayAdapter<String> baseonAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,baseon);
		baseonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ballsSpinner = (Spinner) findViewById(R.id.spinnerballcount);
		ballsSpinner.setPrompt("Select Number of Balls for a Walk");
		ballsSpinner.setAdapter(baseonAdapter);
		
		String [] strike = new String[] {"2","3","4","5","6","7","8","9","10"};
		ArrayAdapter<String> strikeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,strike);
		strikeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		strikesSpinner = (Spinner) findViewById(R.id.spinnerstrikecount);
		strikesSpinner.setPrompt("Select Number of Strkes for an Out");
		strikesSpinner.setAdapter(strikeAdapter);
		
		String [] outs = new String[] {"2","3","4","5","6","7","8","9","10"};
		ArrayAdapter<String> outsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,outs);
		outsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		outsSpinner = (Spinner) findViewById(R.id.spinneroutcount);
		outsSpinner.setPrompt("Select Number of Outs to end innings");
		outsSpinner.setAdapter(outsAdapter);
		
		// The leading "0" means no run limit; when it is selected, the innings-limit spinner is
		// hidden and its choice is ignored on save.
		String [] runs = new String[] {"0","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
		ArrayAdapter<String> runsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,runs);
		runsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		runsSpinner = (Spinner) findViewById(R.id.spinnerruncount);
		runsSpinner.setPrompt("Select Number of Runs to end innings");
		runsSpinner.setAdapter(runsAdapter);
		
        Intent intent = getIntent();
        String gameID = intent.getStringExtra("gameID");

        // Populate the current game and control values
        game = BaseBallGameController.getInstance().calculator.getGame(Integer.valueOf(gameID));

        int dif = inningAdapter.getPosition(new Integer(game.getMaxInnings()).toString());
        inningsSpinner.setSelection(dif, true);
        dif = baseonAdapter.getPosition(new Integer(game.getMaxBalls()).toString());
        ballsSpinner.setSelection(dif, true);
 
        dif = strikeAdapter.getPosition(new Integer(game.getMaxStrikes()).toString());
        strikesSpinner.setSelection(dif, true);
        dif = outsAdapter.getPosition(new Integer(game.getMaxOuts()).toString());
        outsSpinner.setSelection(dif, true);
        dif = runsAdapter.getPosition(new Integer(game.getMaxRuns()).toString());
        runsSpinner.setSelection(dif, true);
        
        // KBF for the scoring criteria that uses it
        // If KBF is enabled in settings then we use it
        if(AppUtils.loadScoringPrefs(this).getNotificationEnabled())
        {
        	TableRow row = (TableRow)findViewById(R.id.tableRowKBFOul);
        	// The foul row is shown only if the layout has it, and only when the prefs flag is on.
        	if(row != null)
        	{
        		row.setVisibility(View.VISIBLE);
		        String [] kbfout = new String[] {"0","2","3","4","5","6","7","8","9","10"};
		        ArrayAdapter<String> kbfAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,kbfout);
		        kbfAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        kbFoulSpinner = (Spinner) findViewById(R.id.spinnerkbfoulcount);
		        kbFoulSpinner.setPrompt("Select Number of Fouls for an Out");
		        kbFoulSpinner.setAdapter(kbfAdapter);
        		
		        int defaultDif = 0;
		        // A stored count of 0 or less keeps index 0, which is "0"; a positive count is
		        // looked up as text.
		        if(game.getMaxKbf() > 0)
		        	defaultDif = kbfAdapter.getPosition(new Integer(game.getMaxKbf()).toString());
		        
		        kbFoulSpinner.setSelection(defaultDif, true);
		        
        	}
        }
         
        // One "All Innings" entry plus one per inning from 3 up to max-1; with 9 innings that is 7
        // entries, "First 3" to "First 8". Fewer than 3 innings still keeps the "All Innings"
        // entry.
        int limInn = Math.max(game.getMaxInnings() - 2, 1);
        String [] innLimitRun = new String[limInn];
        inningsOptions = new int[limInn];
        
        innLimitRun[0] = "All Innings";
        inningsOptions[0] = 0;
        
        int defaultOption = 0;
        // Entry i stands for i + 2 innings. When a run limit is set, the default becomes the entry
        // whose count equals maxRunInn; for example maxRunInn 5 gives i = 3, "First 5 Innings".
        // With no match the default stays at "All Innings".
        for(int i = 1; i < limInn; i++)
        {
        	innLimitRun[i] = "First " + (i + 2) + " Innings";
        	inningsOptions[i] = (i + 2);
        	if(game.getMaxRuns() > 0 && (i + 2) == game.getMaxRunInn())
        	{
        		defaultOption = i;
        	}
        	
        }
        
        ArrayAdapter<String> innLimitRunAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,innLimitRun);
        innLimitRunAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        innRunLimitSpinner = (Spinner)findViewById(R.id.spinnerinnrunlimit);
        innRunLimitSpinner.setPrompt("Select Innings to Limit Runs");
        innRunLimitSpinner.setAdapter(innLimitRunAdapter);
        // With no run limit the spinner is hidden and set to its last entry; with 9 innings that
        // is index 6, "First 8 Innings".
        if(game.getMaxRuns() == 0)
        {
        	innRunLimitSpinner.setVisibility(View.GONE);
        	innRunLimitSpinner.setSelection(limInn - 1);
        }
        else
        {
        	innRunLimitSpinner.setVisibility(View.VISIBLE);
        	innRunLimitSpinner.setSelection(defaultOption);
        }
      
        int maxPitches = game.getMaxPitches();
        maxPitchesText.setText(new StringBuilder().append(maxPitches).toString());
        
		// The alternate lineup box is visible only when the game already uses "ALTMF"; otherwise
		// it is hidden and unchecked, so saving writes an empty lineup type.
		if(game.getLnpTyp().equals("ALTMF"))
		{
			altMfCheck.setChecked(true);
			altMfCheck.setVisibility(View.VISIBLE);
		}
		else
		{
			altMfCheck.setChecked(false);
			altMfCheck.setVisibility(View.GONE);
		}
		
		if(game.getErrChk().equals("Y"))
		{
			errChkCheck.setChecked(true);
		}
		else
		{
			errChkCheck.setChecked(false);
		}
		
		// With the timer off, the limit field is disabled and shows "0  "; the save then ignores
		// it and stores 0.
		if(game.getTmr().equals("Y"))
		{
			timerCheck.setChecked(true);
			timeLimitText.setEnabled(true);
			timeLimitText.setText(new StringBuilder().append(game.getTmrLmt()).toString());
		}
		else
		{
			timerCheck.setChecked(false);
			timeLimitText.setEnabled(false);
			timeLimitText.setText("0  ");
		}
		
		timerCheck.setOnCheckedChangeListener(new SettingsCheckedListener(this));
		runsSpinner.setOnItemSelectedListener(new SettingsSpinnerListener(this));
	}


	/**
     * Saves the game settings; repeated clicks are ignored.
     */
	public synchronized void gameSettingsMgmtButtonClicked(View v) 
	{
		//We first prevent double clicking 
		Button btn =(Button) findViewById(R.id.gamesettings_buttonSave);
		// The save button stays disabled from here on unless saving fails.
		btn.setClickable(false);
		
		if(!saving)
		{
			saving = true;
			try
			{
				switch(v.getId())
				{
				
				case R.id.gamesettings_buttonSave:
						// The spinners are read again by id, and these are the same views held in
						// the fields.
						String inningsSelected = ((Spinner) findViewById(R.id.spinnerinning)).getSelectedItem().toString();
						String balcntsSelected = ((Spinner) findViewById(R.id.spinnerballcount)).getSelectedItem().toString();
						String stkcntSelected = ((Spinner) findViewById(R.id.spinnerstrikecount)).getSelectedItem().toString();
						String outcntSelected = ((Spinner) findViewById(R.id.spinneroutcount)).getSelectedItem().toString();
						// An empty or non-numeric pitch count makes Integer.valueOf throw at
						// setMaxPitches. By then the setters before it have already changed game
						// in memory, but updateGame is never reached.
						String pitches = maxPitchesText.getText().toString().trim();
						
						String kbfCntSelected = "0";
						// The same prefs flag as in onCreate decides whether the foul spinner is
						// read, so it is read only when it was set up.
						if(AppUtils.loadScoringPrefs(this).getNotificationEnabled())
						{
							kbfCntSelected = ((Spinner) findViewById(R.id.spinnerkbfoulcount)).getSelectedItem().toString();
						}
						
						String alternatemf = "";
						String runcntSelected = "";
					    String errYinline = "N";
					    int tmrLimit = 0;
					    String tmryn = "";
					    String lastIninnRunLmt = "N";
					    int maxRuns = 0;
					    int runSelected = 0;
					    
					    if(altMfCheck.isChecked())
					    	alternatemf = "ALTMF";
					    else
					    	alternatemf = "";
					    
					    runcntSelected = ((Spinner) findViewById(R.id.spinnerruncount)).getSelectedItem().toString();
					    runSelected = Integer.valueOf(runcntSelected);
					    // For a positive run limit, the selected innings entry maps through
					    // inningsOptions. For example, runs "5" with "First 4 Innings" at position
					    // 2 gives 4, which is stored through setMaxRunInn; runs "0" leaves it 0.
					    if(runSelected > 0)
					    {
					     int pos = ((Spinner)findViewById(R.id.spinnerinnrunlimit)).getSelectedItemPosition();
					     maxRuns = inningsOptions[pos];
					    }
					    
					    if(errChkCheck.isChecked())
					    	errYinline = "Y";
					    else
					    	errYinline = "N";
					    
					    if(timerCheck.isChecked())
					    {
					    	tmryn = "Y";
					    	// A blank limit keeps tmrLimit at 0, while a non-numeric one throws
					    	// and is handled by the catch below.
					    	String limit = timeLimitText.getText().toString();
					    	if(limit != null && limit.trim().length() > 0)
					    		tmrLimit = Integer.valueOf(limit.trim());
					    }
					    else
					    {
					    	tmryn = "N";
					    	tmrLimit = 0;
					    }
					    
					    game.setErrChk(errYinline);
					    game.setLnpTyp(alternatemf);
						game.setMaxInnings(Integer.valueOf(inningsSelected));
						game.setMaxBalls(Integer.valueOf(balcntsSelected));
						game.setMaxStrikes(Integer.valueOf(stkcntSelected));
						game.setMaxPitches(Integer.valueOf(pitches));
						game.setMaxOuts(Integer.valueOf(outcntSelected));
						game.setMaxRuns(Integer.valueOf(runcntSelected));
						// The last-inning run limit flag is always written as "N" here.
						game.setLastInnRunLmt(lastIninnRunLmt);
						game.setMaxRunInn(maxRuns);
						game.setMaxKbf(Integer.valueOf(kbfCntSelected));
						game.setTmr(tmryn);
						game.setTmrLmt(tmrLimit);
						
						// The game is saved first; then this screen finishes before the scorer
						// opens, so Back from the scorer does not return here.
						BaseBallGameController.getInstance().calculator.updateGame(game);
						finish();
			            Intent intent = new Intent(this, BaseBallGameScorerActivity.class);
			            intent.putExtra("gameID", new StringBuilder().append(game.getGameID()).toString());
			            startActivity(intent);
					break;
				}
			}catch(Exception e)
			{
				// On failure, saving is reset and the button enabled again, so the user can
				// correct the values and try again.
				Log.e("scorefinger","Error in game settings button clicked, error: " + e.getMessage());
				e.printStackTrace();
				saving = false;
				btn.setClickable(true);
				AppUtils.showMessageDialog("Please enter valid numbers for max pitches and time limit.", this);
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Returns true if the premium feature is available, otherwise shows a dialog.
	 */
	final boolean checkPremiumFeature()
	{
		boolean succ = false;
		if(BaseBallApp.connected != null && BaseBallApp.connected)
		{
			succ = true;
		}
		else
		{

			// verify that the install is NOT from amazon or elsewhere
			boolean flag = AppUtils.isInstalledFromPlayStore(getPackageManager(), this.getPackageName());
			if(!flag)
			{
				//An alert is created
				AppUtils.showMessageDialog("This is a premium in-app subscription feature.\n\nCurrently we do not support in-app subscription feature in Amazon", this);	    	

			}
			else
			{
				View checkBoxView = getLayoutInflater().inflate(R.layout.premiumfeaturesdialogue, null);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(checkBoxView)
				.setPositiveButton("Show Details", new SettingsConfirmListener(this));

				builder.setNegativeButton("No", new SettingsNoOpListener(this));
				AlertDialog dialog=builder.create();
				dialog.show();
			}

		}

		return succ;
	}
	
	final void openIAP()
	{
		Intent iap = new Intent(this, BaseBallIAPActivity.class);
		startActivity(iap);
	}


}
