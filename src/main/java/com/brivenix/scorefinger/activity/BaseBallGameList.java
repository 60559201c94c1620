/*
 * Shows the stored games as a list, filtered by the league, team and completed-only values from
 * the starting intent, and sends taps and buttons to other screens. onCreate makes sure the game
 * controller exists, fills the list through loadGames and the league spinner through LoadLeagues,
 * then attaches listeners and picks the starting rows. onResume reloads the games on every resume
 * after the first, because onCreate has already loaded them once. Row taps and score buttons open
 * the scorer with the game id as the string extra "gameID". The download button must pass
 * checkPremiumFeature and then startDownload, and league creation returns through onActivityResult
 * under request code 1.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseBallGameList extends ListActivity {

	// League Spinner 
	Spinner leagueSpinner = null;
	com.brivenix.scorefinger.adapters.LeagueSpinnerAdapter leagueAdapter = null;
	ArrayList<BaseBallLeague> leagues = null;
	boolean suppressSpinnerEvent = true;

	/**
	 * Lets onResume skip its reload the first time, since onCreate has just loaded the same games.
	 */
	boolean firstResume = true;

	com.brivenix.scorefinger.adapters.GameListAdapter2 gameAdapter = null;
	ArrayList<HashMap<String,Object>> games = null;

	boolean scoreButtonPressed = false;

	/**
	 * Holds a default until onCreate replaces it with the display setting, and it is handed to
	 * every GameListAdapter2 built here.
	 */
	private LabeledValue layoutMode = new LabeledValue("PORTRAITNORMAL","PHONISH");
	
	/**
	 * The three filter values come from intent extras in onCreate and are reused on each onResume
	 * reload; -1 and 0 are the defaults when an extra is absent.
	 */
	int teamID = -1;
	int leagueID = 0;
	boolean completedGamesOnly = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Both branches set the same layout and differ only in the requested orientation, which is
		// landscape only for the label "LAND2PANE".
		layoutMode = AppUtils.getDisplaySetting(this);

		// xml layout initializations
		if(layoutMode.getLabel().equals("LAND2PANE"))
		{
			setContentView(R.layout.gamelist);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}
		else
		{
			setContentView(R.layout.gamelist);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Button dwnld = (Button)findViewById(R.id.gamelist_download);
		dwnld.getBackground().setColorFilter(Color.rgb(255, 61, 0), PorterDuff.Mode.MULTIPLY);

		// getInstance is used as a probe: any exception is taken to mean the controller is not set
		// up, so it is initialised with this activity and reloaded before the database is queried
		// below.
		try{
			BaseBallGameController.getInstance();
		}catch(Exception e)
		{
			BaseBallGameController.init(this).reload();
		}

		leagueID = getIntent().getIntExtra("leagueID", 0);
		teamID = getIntent().getIntExtra("teamID", -1);
		completedGamesOnly = getIntent().getBooleanExtra("displayCompletedGamesOnly", false);
		leagueSpinner = (Spinner)findViewById(R.id.spinnerleague);
		// This must run before findTodayIndex below, which reads gameAdapter, the adapter that
		// loadGames creates; leagueSpinner must be found before LoadLeagues sets its adapter.
		loadGames(leagueID, teamID, completedGamesOnly);

		getListView().setTextFilterEnabled(true);
		getListView().setLongClickable(true);
		getListView().setOnItemLongClickListener(new GameListLongClickListener(this));

		LoadLeagues();

		// With no games there is nothing to copy, so the from-template button is hidden; 4 is
		// View.INVISIBLE, so the button keeps its space in the layout.
		if (games == null || games.size() <= 0) 
		{

			Button btn= (Button) findViewById(R.id.gamelist_fromtemplate);
			btn.setVisibility(4);
		}

		// A negative index leaves the list at its top.
		int startPos = gameAdapter.findTodayIndex();
		if(startPos >= 0)
			this.getListView().setSelection(startPos);

		// gamelist layout items
		leagueSpinner.setOnItemSelectedListener(new GameListSelectionListener(BaseBallGameList.this));

		// A positive team id hides the whole button row, including add, template and download.
		if(teamID > 0)
		{
			LinearLayout lLayout = (LinearLayout)findViewById(R.id.gamelist_buttonslayout);
			lLayout.setVisibility(View.GONE);	

		}

		// Preselects the league from the intent only when the spinner adapter finds it, since a
		// negative index is skipped.
		if(leagueID > 0)
		{
			com.brivenix.scorefinger.adapters.LeagueSpinnerAdapter leagueAdpt = (com.brivenix.scorefinger.adapters.LeagueSpinnerAdapter)leagueSpinner.getAdapter();

			int iSel = leagueAdpt.indexOfLeague(leagueID);
			if(iSel >= 0)
				leagueSpinner.setSelection(iSel);

		}

	}
	
	/**
	 * Opens game management for the row id as a decimal string extra, so id 42 is sent as "42"; a
	 * failure to start the activity is only logged.
	 */
	final void openGameManagement(int position, long id)
	{
		try {

			String tmstring = new Long(id).toString();
			Intent newIntent = new Intent(this, BaseBallGameMgmtActivity.class);
			newIntent.putExtra("gameID", tmstring);
			startActivity(newIntent);

		} catch (Exception e) {
			Log.e("scorefinger",
					"Error in game list item  long clicked, error: "
							+ e.getMessage());
		}
		
		
		
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		try {

			String tmstring = new Long(id).toString();
			Intent newIntent = new Intent(this, BaseBallGameScorerActivity.class);
			newIntent.putExtra("gameID", tmstring);
			startActivity(newIntent);

		} catch (Exception e) {
			Log.e("scorefinger",
					"Error in game list item  button clicked, error: "
							+ e.getMessage());
		}

	}

	/**
	 * The button's tag must hold the game id as a String; any other tag type fails the cast and is
	 * only logged.
	 */
	public void onScoreButtonClicked(View b)
	{

		// The flag is true only while this method runs, and onResume also clears it.
		scoreButtonPressed = true;
		try {
			String tmstring = (String)b.getTag();
			Intent newIntent = new Intent(this, BaseBallGameScorerActivity.class);
			newIntent.putExtra("gameID", tmstring);
			startActivity(newIntent);

		} catch (Exception e) {
			Log.e("scorefinger",
					"Error in game list item  button clicked, error: "
							+ e.getMessage());
		}

		scoreButtonPressed = false;

	}

	/**
	 * Dispatches on the clicked view's id; the add case starts game management with no "gameID"
	 * extra.
	 */
	public void gamelistButtonClicked(View v)
	{
		switch(v.getId())
		{
		case R.id.gamelist_add:
			// Then load the game new game creation activity
			Intent newIntent = new Intent(this, BaseBallGameMgmtActivity.class);
			startActivity(newIntent);
			break;

		case R.id.gamelist_fromtemplate:
			showTemplateDialog();
			break;
		case R.id.gamelist_download:	  
			if(checkPremiumFeature()){
				startDownload();
			}
			break;
		}
	}


	/**
	 * Show template game selection dialog
	 */
	public void showTemplateDialog()
	{

		LayoutInflater li = LayoutInflater.from(this);
		View view = li.inflate(R.layout.template_gamelist, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Create new game from an existing game.");
		builder.setView(view);

		final ListView list = (ListView) view.findViewById(R.id.tempgamelist);

		// The dialog reuses the current games list in a second adapter, and the dialog itself is
		// handed to the click listener.
		list.setAdapter(new com.brivenix.scorefinger.adapters.GameListAdapter2(this, games, true, layoutMode,true));

		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setTextFilterEnabled(true);
		list.setLongClickable(true);

		final AlertDialog alert = builder.create();
		list.setOnItemClickListener(new GameListItemClickListener(this, alert));
		alert.show();
	}


	/**
	 * onResume lifecyclemethod
	 */
	@Override
	public void onResume() {

		super.onResume();
		// From the second resume onward the list is rebuilt, so changes made in the screens
		// started from here show up.
		scoreButtonPressed = false;
		if(!firstResume)
			loadGames(leagueID, teamID, completedGamesOnly);
		else
			firstResume = false;
	}


	/**
	 * Opens the game download list if the connection is enabled and active.
	 */
	private void startDownload()
	{
		// Checks run in order: the connection setting first, then the active session; only when
		// both pass does the download list open.
		if(BaseBallApp.isEnabled() == false){

			Toast.makeText(this, "Scorefinger Facebook App Connection not enabled in settings menu (Home Screen)",
					Toast.LENGTH_LONG).show();
		}
		else if(!BaseBallApp.hasActiveSession())
		{
			// Message box that we have no active session
			Toast.makeText(this, "Failed connecting to ScoreFinger, please try later.",
					Toast.LENGTH_LONG).show();

		}
		else
		{
			Intent downloadIntent=new Intent(this,BaseBallDownloadGameList.class);
			startActivity(downloadIntent);
		}
	}

	/**
	 * Returns true if the premium feature is available, otherwise shows a dialog.
	 */
	private boolean checkPremiumFeature()
	{
		boolean succ = false;
		// connected is compared with null first, so a null value counts as not connected instead
		// of failing on unboxing; in that case the method returns false after showing one of two
		// dialogs, chosen by install source.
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
				//We show a dialog that the Scorefinger Premium App. is not connected
				View checkBoxView = getLayoutInflater().inflate(R.layout.premiumfeaturesdialogue, null);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(checkBoxView)
				.setPositiveButton("Show Details", new GameListRefreshListener(this));

				builder.setNegativeButton("No", new GameListIgnoreClickListener(this));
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

	/**
	 * Replaces the spinner adapter with a fresh league list; an empty list prompts league
	 * creation, while a null list does not.
	 */
	public void LoadLeagues()
	{

		leagues = BaseBallGameController.init(this).getDbHelper().getLeagues();
		leagueAdapter = new com.brivenix.scorefinger.adapters.LeagueSpinnerAdapter(this, leagues, false);
		leagueSpinner.setAdapter(leagueAdapter);

		if(leagues != null && leagues.size() == 0)
			showCreateLeagueDialog();

	}

	public void loadGames(long leagueID, long teamID, boolean completedGamesOnly)
	{
		// The long parameters are narrowed to int for the query, which is ordered "DESC"; a new
		// adapter replaces the old one each time.
		games = BaseBallGameController.init(this).getDbHelper().getGames(null, null, (int)teamID, (int)leagueID, "DESC", completedGamesOnly);
		gameAdapter = new com.brivenix.scorefinger.adapters.GameListAdapter2(this, games, true, layoutMode, true);
		setListAdapter(gameAdapter);

	}

	/**
	 * Show create league dialog
	 */
	private void showCreateLeagueDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so the user must press either Ok or Cancel.
		builder.setMessage("To start scoring games, you need to create a league for your games.\n\nIt will only take few seconds to create a league.")
		.setCancelable(false)
		.setTitle("Let us create a League")
		.setPositiveButton("Ok", new GameListDeleteListener(this))		
		.setNegativeButton("Cancel", new GameListCancelListener(this));
		AlertDialog alert = builder.create();

		alert.show();
	}

	final void openLeagueMgmt()
	{
		Intent leagueMgmtIntent = new Intent(BaseBallGameList.this, BaseBallLeagueMgmtActivity.class);
		// Request code 1 is the value onActivityResult checks.
		startActivityForResult(leagueMgmtIntent, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// On RESULT_OK the leagues are reloaded and the returned LEAGUEID is selected, but only
		// when the id is positive and its index is above 0; any other result code shows the
		// cancelled toast.
		if(requestCode == 1)
		{
			if (resultCode == RESULT_OK) 
			{
				Bundle bnd = data.getExtras();
				if (bnd != null) 
				{
					int lid = bnd.getInt("LEAGUEID");
					LoadLeagues();
					int ipos = leagueAdapter.indexOfLeague(lid);
					if(lid > 0 && ipos > 0)
					{
						suppressSpinnerEvent = true;
						leagueSpinner.setSelection(ipos, true);
					}

				}

			}
			else
			{
				Toast.makeText(getApplicationContext(), "League Creation Cancelled!", Toast.LENGTH_SHORT).show();
			}	    	  
		}
	}

}
