/*
 * Shows one player's batting or pitching statistics, either for a single game (gameID > 0) or for
 * a date range ("season" mode), and lets the user share, export and decorate them. onCreate reads
 * the player, game and stat type from the intent or a restored bundle, sets up the header and the
 * date range, then calls updateStatsLayout. updateStatsLayout picks loadBatterStats or
 * loadPitcherStats, and each of these fills the player's stats and binds a PlayerStatsAdapter to
 * the stat list. The range lives in two places that must stay in step: the MM-dd-yyyy strings
 * fromDate/toDate, and the static start/end dates on BaseBallGameController. Because of the
 * controller copy, a range picked here is reused by later screens. The date pickers, the
 * spray-chart toggle and the win/loss/save radios all change that state and then re-run
 * updateStatsLayout.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallBatterStats;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPitcherStats;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.CsvExporter;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StatsFileWriter;
import com.brivenix.scorefinger.adapters.PlayerStatsAdapter;
import com.brivenix.scorefinger.animpanel.BattingHistoryView;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * One activity instance serves both stat types; statType and gameID decide which queries run,
 * which views are visible and which share options are offered.
 */
public class BaseBallPlayerStatAllActivity extends Activity {

	Resources resources = null;
	TextView jerseyNumberView;
	TextView firstNameView;
	TextView lastNameView;
	TextView fullNameView;
	TextView teamNameView;
	BaseBallPlayer player = null;
	/**
	 * A value of zero or below (the intent default is -1) means season mode, where stats come from
	 * the fromDate..toDate range instead of one game.
	 */
	int gameID, playerID;
	int teamID;
	/**
	 * Set to true while a click handler runs and reset to false when it finishes and in onResume;
	 * nothing in this class reads it.
	 */
	boolean handlingClick = false;
	/**
	 * Tracks whether the spray chart has replaced the stat list, so a date change knows to redraw
	 * the chart as well.
	 */
	boolean sprayChartShown = false;
	BaseBallGame game;
	GridView statGrid;
	Drawable darkRedDrawable = null;
	Drawable darkRedGradientDrawable = null;
	/**
	 * "P" selects pitching; any other value, including null from a missing intent extra, is
	 * treated as batting.
	 */
	String statType = "B";
	HashMap<Integer, HashMap<String, Object>> statsCache = new HashMap<Integer, HashMap<String, Object>>();
	ImageView playerPicView;
	ImageView statTypeButton;
	/**
	 * The label "LAND2PANE" selects the landscape tablet layout; the view lookups and text sizes
	 * throughout the class branch on it.
	 */
	private LabeledValue displayMode = new LabeledValue("PORTRAITNORMAL","PHONISH"); // default
	/**
	 * Both range strings use the MM-dd-yyyy pattern of dateFormat and are saved in and restored
	 * from the instance bundle; an empty or null value means no range has been chosen yet.
	 */
	String fromDate = "";
	String toDate = "";
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
	private Uri pictureUri;
	private String picturePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and a fixed orientation are chosen before any findViewById call, because the
		// two layouts contain different name views.
		super.onCreate(savedInstanceState);
		displayMode = AppUtils.getDisplaySetting(this);
		if (displayMode.getLabel().equals("LAND2PANE")) {
			setContentView(R.layout.playerstat_game_tablet_land);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setContentView(R.layout.playerstat_game);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		

		// Only one set of name views exists per layout, so either fullNameView or the
		// first/last/jersey views stay null; any later code that touches them must check the same
		// label.
		if (displayMode.getLabel().equals("LAND2PANE")) {
			fullNameView = (TextView) findViewById(R.id.fullName);
		}
		else {
			firstNameView = (TextView) findViewById(R.id.firstName);
			lastNameView = (TextView) findViewById(R.id.lastName);
			jerseyNumberView = (TextView) findViewById(R.id.jerseyNr);
		}
		teamNameView = (TextView) findViewById(R.id.teamName);

		playerPicView = (ImageView) findViewById(R.id.playerPic);
		statTypeButton = (ImageView) findViewById(R.id.stattypebtn);
		statGrid = (GridView) findViewById(R.id.statGrid);
		handlingClick = false;
		resources = this.getResources();
		darkRedGradientDrawable = resources
				.getDrawable(R.drawable.shape_darkred_verticalgradient_rectangle);
		darkRedDrawable = resources
				.getDrawable(R.drawable.shape_darkred_rectangle);

		// getIntExtra falls back to -1, so a missing playerID or gameID reads as "none".
		playerID = getIntent().getIntExtra("playerID", -1);
		statType = getIntent().getStringExtra("statType");
		gameID = getIntent().getIntExtra("gameID", -1);
		// only effective when trying to reload from Bundle
		if (playerID <= 0 && savedInstanceState != null) {
			playerID = savedInstanceState.getInt("playerID");
			gameID = savedInstanceState.getInt("gameID");
			statType = savedInstanceState.getString("statType");
			fromDate = savedInstanceState.getString("fromDateStr");
			toDate = savedInstanceState.getString("toDateStr");

			// If the bundle does not contain a usable player either, the activity closes instead
			// of showing an empty screen.
			if (playerID <= 0) {
				finish();
			} else {
				// The controller's data is reloaded here, before the player lookup below runs.
				BaseBallGameController gc = BaseBallGameController.init(this);
				gc.reload();
			}

		}

		// All header, date and stats setup depends on a valid player; with no player and no
		// bundle, the layout is left unfilled.
		if (playerID > 0) {
			player = BaseBallGameController
					.init(BaseBallPlayerStatAllActivity.this).getDbHelper()
					.getPlayer(playerID);

			if (displayMode.getLabel().equals("LAND2PANE")) {
				fullNameView.setText(player.getFullDisplName());				
			}
			else {
				firstNameView.setText(player.getFirstName());
				lastNameView.setText(player.getLastName());
				jerseyNumberView.setText("#" + player.getJerseyNumber());
			}
			// getTeam can return null; in that case the team name view keeps its layout text.
			BaseBallTeam team = BaseBallGameController.getInstance().calculator
					.getTeam(player.getTeamID());
			teamID = player.getTeamID();
			if (team != null) {
				teamNameView.setText(team.getTeamFullName());
			}
			
			// Defaults are needed only when no range was restored from the bundle. If the
			// controller has no range either, one is created: the end is now and the start is the
			// same moment one year earlier.
			if (fromDate == null || toDate == null || fromDate.equals("")
					|| toDate.equals("")) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				
				// The range is kept as static controller state, so a range set on an earlier visit
				// is taken over instead of the one-year default.
				if (BaseBallGameController.getStartDate() == null
						||  BaseBallGameController.getEndDate() == null)  {
					BaseBallGameController.setEndDate(calendar.getTime());
					calendar.add(Calendar.YEAR, -1);
					BaseBallGameController.setStartDate(calendar.getTime());
				}
				
				
				// The formatted strings are zero-padded. Strings built later in setFromDate are
				// not, but both forms parse with the same pattern.
				fromDate = dateFormat
						.format(BaseBallGameController.getStartDate());				
				toDate = dateFormat
						.format(BaseBallGameController.getEndDate());
			}

			// Game mode shows both teams' short names and the score. Season mode shows the
			// date-picker row instead.
			if (gameID > 0){
				game = BaseBallGameController.getInstance().calculator.getGame(gameID);
				
				TextView  tm1name = (TextView) findViewById(R.id.playerstat_tm1name);
				tm1name.setText(game.getTeam1().getTeamShortName());
				TextView  tm2name = (TextView) findViewById(R.id.playerstat_tm2name);
				tm2name.setText(game.getTeam2().getTeamShortName());
				
				// When neither team has scored, only the first run view shows "x" and the second
				// keeps its layout text.
				if (game.getTeam1Runs() <= 0 && (game.getTeam2Runs() <= 0)) {
					TextView  tm1run = (TextView) findViewById(R.id.playerstat_tm1run);
					tm1run.setText("x");
				} else {
					TextView  tm1run = (TextView) findViewById(R.id.playerstat_tm1run);
					tm1run.setText(game.getTeam1Runs() + "");
					TextView  tm2run = (TextView) findViewById(R.id.playerstat_tm2run);
					tm2run.setText(game.getTeam2Runs() + "");
				}
			} else {			
				LinearLayout dateButtonLay = (LinearLayout)findViewById(R.id.datepicker);
				dateButtonLay.setVisibility(View.VISIBLE);			
			}
			// Despite their variable names, these two buttons are the start and end date buttons.
			// They show the current range, and their listeners get this activity; onCreateDialog
			// ids 0 and 1 build the matching pickers.
			Button filterButton = (Button) findViewById(R.id.pickDateFrom);
			filterButton.setText(fromDate);
			Button sortButton = (Button) findViewById(R.id.pickDateTo);
			sortButton.setText(toDate);

			filterButton.setOnClickListener(new StatAllFilterClickListener(this));
			sortButton.setOnClickListener(new StatAllSortClickListener(this));
			
			// The picture is loaded before the stats, and updateStatsLayout then fills the list
			// for the current statType.
			loadPlayerPicture();
			updateStatsLayout();
			
		    
			if (displayMode.getLabel().equals("LAND2PANE")) {
			    displayMode.getCount();
			}
		    
		    // Temporary players cannot be favourites, so the checkbox is hidden for them.
		    // Otherwise it starts checked only when getFv() is exactly "Y".
		    CheckBox cb = (CheckBox)findViewById(R.id.favPlayer);
		    if (player.isTempPlayer()) {
		    	cb.setVisibility(View.INVISIBLE);
		    } else {
			    if (player.getFv().equals("Y")) {
			    	cb.setChecked(true);
			    } else {
			    	cb.setChecked(false);
			    }
			    cb.setOnCheckedChangeListener(new FavoriteToggleListener(this,this));
		    }			
		}

	}

	/**
	 * Stores a newly picked start date and refreshes the screen. DatePicker months are zero-based,
	 * hence the +1: picker month 0, day 7 gives "1-7-" followed by the year. The string is
	 * unpadded but still parses with MM-dd-yyyy. If parsing fails, the method returns after the
	 * button text and fromDate have changed but before the controller or the stats are updated.
	 */
	final void setFromDate(int year, int monthOfYear, int dayOfMonth) {
		Button filterButton = (Button) findViewById(R.id.pickDateFrom);
		fromDate = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
		filterButton.setText(fromDate);
		SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
		Date parsedDate = null;
		try {
			parsedDate = df.parse(fromDate);
		} catch (Exception e) {
			Log.e("scorefinger", " error in date parsing " + e.getMessage());
			return;
		}
		// The controller copy is updated first, then the stats are reloaded. A spray chart that is
		// showing is redrawn so it matches the new range.
		BaseBallGameController.setStartDate( parsedDate);
		updateStatsLayout();
		if (this.sprayChartShown) {
			showSprayChart();
		}

	}

	/**
	 * Mirror of setFromDate for the end of the range, with the same +1 month offset and the same
	 * early return when parsing fails.
	 */
	final void setToDate(int year, int monthOfYear, int dayOfMonth) {
		Button filterButton = (Button) findViewById(R.id.pickDateTo);
		toDate = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
		filterButton.setText(toDate);
		SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
		Date parsedDate = null;
		try {
			parsedDate = df.parse(toDate);
		} catch (Exception e) {
			Log.e("scorefinger", " error in date parsing " + e.getMessage());
			return;
		}
		BaseBallGameController.setEndDate(parsedDate);
		updateStatsLayout();
		if (this.sprayChartShown) {
			showSprayChart();
		}
	}

	/**
	 * Both listeners are built while this activity is constructed, and onCreateDialog hands them
	 * to the pickers it creates.
	 */
	private DatePickerDialog.OnDateSetListener fromDateListener = new StatAllStartDateListener(
			this);
	private DatePickerDialog.OnDateSetListener toDateListener = new StatAllEndDateListener(
			this);

	/**
	 * Builds the two date pickers. Id 0 is the start picker: it opens on the controller's start
	 * date, or one year before now if there is none. Id 1 is the end picker: it opens on the
	 * controller's end date, or today. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Calendar calendar = Calendar.getInstance();

		switch (id) {
		case 0:
			if (BaseBallGameController.getStartDate() == null ) {
				calendar.setTime(new Date());	
				calendar.add(Calendar.YEAR,-1);			
			} else {
				calendar.setTime(BaseBallGameController.getStartDate());
			}
			dialog = new DatePickerDialog(this, fromDateListener,   
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		case 1:
			if (BaseBallGameController.getEndDate() == null) {
				calendar.setTime(new Date());				
			} else {
				calendar.setTime(BaseBallGameController.getEndDate());
			}
			dialog = new DatePickerDialog(this, toDateListener, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;

	}

	/**
	 * Shows the views for the current stat type and then loads its data. In pitching mode the
	 * spray toggle, spray chart, batting summary and photo-card button are hidden, and the tablet
	 * pitching summary is shown. In batting mode the reverse holds, and the win/loss/save group is
	 * hidden; loadPitcherStats makes that group visible again in game mode.
	 */
	private void updateStatsLayout() {
		if (statType != null && statType.equals("P")) {
			ImageView sprayButton = (ImageView)findViewById(R.id.statspraytogglebtn);
			sprayButton.setVisibility(View.GONE);
			statTypeButton.setImageResource(R.drawable.batgrey_small);
			ViewGroup sprayChartGraphLay = (ViewGroup) findViewById(R.id.spraychartgraphlay);
			sprayChartGraphLay.setVisibility(View.GONE);
			
			LinearLayout batsumlayout =  (LinearLayout) findViewById(R.id.playerstat_batsummary);
			batsumlayout.setVisibility(View.GONE);
			if (this.displayMode.getLabel().equals("LAND2PANE")) {
				LinearLayout bdlayout =  (LinearLayout) findViewById(R.id.pitchingsummarylay);
				bdlayout.setVisibility(View.VISIBLE);
			}
			ImageView plusbtn = (ImageView)findViewById(R.id.walgreensbtn);
			plusbtn.setVisibility(View.GONE);
			
			loadPitcherStats();
		} else {
			if (this.displayMode.getLabel().equals("LAND2PANE")) {
				LinearLayout bdlayout =  (LinearLayout) findViewById(R.id.pitchingsummarylay);
				bdlayout.setVisibility(View.GONE);
			}
			ImageView sprayButton = (ImageView)findViewById(R.id.statspraytogglebtn);
			sprayButton.setVisibility(View.VISIBLE);			
			LinearLayout batsumlayout =  (LinearLayout) findViewById(R.id.playerstat_batsummary);
			batsumlayout.setVisibility(View.VISIBLE);
			RadioGroup wmsbase = (RadioGroup)findViewById(R.id.radio_winlosesave);
			wmsbase.setVisibility(View.GONE);
			// The type button shows the icon of the other type, which is the one a tap switches
			// to.
			statTypeButton.setImageResource(R.drawable.ball);
			ImageView plusbtn = (ImageView)findViewById(R.id.walgreensbtn);
			plusbtn.setVisibility(View.VISIBLE);
			loadBatterStats();
			
			// On the tablet layout the spray chart is drawn automatically next to the list, unless
			// displayMode's count is 1.
			if (this.displayMode.getLabel().equals("LAND2PANE")  &&  displayMode.getCount() != 1) {
				showSprayChart();
			}

		}
	}

	/**
	 * Replaces the player's batter stats with fresh data. The old stats are cleared first, so an
	 * empty query result leaves no stale numbers. Game mode takes the first row from the database
	 * query for this game, team and player. Season mode asks the calculator for the parsed date
	 * range. If the range does not parse, the method returns before the summary or the list is
	 * refreshed, and the stats stay null.
	 */
	private void loadBatterStats() {
		player.setBatterStats(null);
		if (gameID > 0) {

			ArrayList<BaseBallPlayer> players = BaseBallGameController
					.init(BaseBallPlayerStatAllActivity.this).getDbHelper()
					.getBatters(gameID, teamID, playerID);

			if (players != null && players.size() > 0) {
				BaseBallPlayer curPlayer = players.get(0);
				player.setBatterStats(curPlayer.getBatterStats());
			}
		} else { // season stats
			
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
			Date parsedStartDate = null;
			Date parsedEndDate = null;
			
			try {
				parsedStartDate = df.parse(fromDate);
				parsedEndDate = df.parse(toDate);
			} catch (Exception e) {
				Log.e("scorefinger", " error in date parsing "
						+ e.getMessage());
				return;
			}
			
			ArrayList<BaseBallPlayer> players = BaseBallGameController.getInstance().calculator
					.getBatterStatsForPeriod(parsedStartDate, parsedEndDate, player.getTeamID(), playerID);			
			if (players != null && players.size() > 0) {
				BaseBallPlayer curPlayer = players.get(0);
				player.setBatterStats(curPlayer.getBatterStats());
			}
		}

		if (player.getBatterStats() != null) {

			// The tablet layout enlarges both the hit counts and their titles.
			if (this.displayMode.getLabel().equals("LAND2PANE")) {
				TextView playerstat_1b = (TextView) findViewById(R.id.playerstat_1b);
				playerstat_1b.setTextSize(20);
	
				TextView playerstat_2b = (TextView) findViewById(R.id.playerstat_2b);
				playerstat_2b.setTextSize(20);
	
				TextView playerstat_3b = (TextView) findViewById(R.id.playerstat_3b);
				playerstat_3b.setTextSize(20);
	
				TextView playerstat_hr = (TextView) findViewById(R.id.playerstat_hr);
				playerstat_hr.setTextSize(20);
	
				TextView playerstat_1btitle = (TextView) findViewById(R.id.playerstat_1btitle);
				playerstat_1btitle.setTextSize(20);
	
				TextView playerstat_2btitle = (TextView) findViewById(R.id.playerstat_2btitle);
				playerstat_2btitle.setTextSize(20);
	
				TextView playerstat_3btitle = (TextView) findViewById(R.id.playerstat_3btitle);
				playerstat_3btitle.setTextSize(20);
	
				TextView playerstat_hrtitle = (TextView) findViewById(R.id.playerstat_hrtitle);
				playerstat_hrtitle.setTextSize(20);
			}

			// The summary row shows singles, doubles, triples and home runs from the loaded stats.
			TextView playerstat_1b = (TextView) findViewById(R.id.playerstat_1b);
			playerstat_1b.setText(player.getBatterStats().b1 + "");

			TextView playerstat_2b = (TextView) findViewById(R.id.playerstat_2b);
			playerstat_2b.setText(player.getBatterStats().b2 + "");

			TextView playerstat_3b = (TextView) findViewById(R.id.playerstat_3b);
			playerstat_3b.setText(player.getBatterStats().b3 + "");

			TextView playerstat_hr = (TextView) findViewById(R.id.playerstat_hr);
			playerstat_hr.setText(player.getBatterStats().hr + "");

			TextView playerstat_1btitle = (TextView) findViewById(R.id.playerstat_1btitle);
			playerstat_1btitle.setText("1B");

			TextView playerstat_2btitle = (TextView) findViewById(R.id.playerstat_2btitle);
			playerstat_2btitle.setText("2B");

			TextView playerstat_3btitle = (TextView) findViewById(R.id.playerstat_3btitle);
			playerstat_3btitle.setText("3B");

			TextView playerstat_hrtitle = (TextView) findViewById(R.id.playerstat_hrtitle);
			playerstat_hrtitle.setText("HR");

		} else {
			TextView playerstat_1b = (TextView) findViewById(R.id.playerstat_1b);
			playerstat_1b.setText("");

			TextView playerstat_2b = (TextView) findViewById(R.id.playerstat_2b);
			playerstat_2b.setText("");

			TextView playerstat_3b = (TextView) findViewById(R.id.playerstat_3b);
			playerstat_3b.setText("");

			TextView playerstat_hr = (TextView) findViewById(R.id.playerstat_hr);
			playerstat_hr.setText("");

			TextView playerstat_1btitle = (TextView) findViewById(R.id.playerstat_1btitle);
			playerstat_1btitle.setText("1B");

			TextView playerstat_2btitle = (TextView) findViewById(R.id.playerstat_2btitle);
			playerstat_2btitle.setText("2B");

			TextView playerstat_3btitle = (TextView) findViewById(R.id.playerstat_3btitle);
			playerstat_3btitle.setText("3B");

			TextView playerstat_hrtitle = (TextView) findViewById(R.id.playerstat_hrtitle);
			playerstat_hrtitle.setText("HR");
		}
		// An empty stats object is put in place so the adapter below always gets a non-null batter
		// stats object.
		if (player.getBatterStats() == null) {
			player.setBatterStats(new BaseBallBatterStats());
		}

		PlayerStatsAdapter ad = new PlayerStatsAdapter(
				BaseBallPlayerStatAllActivity.this, player, statType);
		ListView lv = ((ListView) findViewById(R.id.playerstat_gameallstatlist));
		lv.setAdapter(ad);
	}

	/**
	 * Replaces the player's pitcher stats with fresh data. In game mode it joins the game's
	 * pitching row and fielding row: when both exist, addStats adds the fielding row into the
	 * pitching object; otherwise the fielding row stands alone. In season mode it adds up the
	 * per-game rows over the date range. As in the batting loader, a range that does not parse
	 * returns before anything is shown.
	 */
	private void loadPitcherStats() {
		player.setPitcherStats(null);
		if (gameID > 0) {
			ArrayList<BaseBallPlayer> players;
			players = BaseBallGameController
					.init(BaseBallPlayerStatAllActivity.this).getDbHelper()
					.getGamePitcherStats(gameID, teamID, playerID);

			if (players != null && players.size() > 0) {
				BaseBallPlayer curPlayer = players.get(0);
				player.setPitcherStats(curPlayer.getPitcherStats());
			}
			players = BaseBallGameController
					.init(BaseBallPlayerStatAllActivity.this).getDbHelper()
					.getGameFieldingStats(gameID, teamID, playerID);

			if (players != null && players.size() > 0) {
				BaseBallPlayer curPlayer = players.get(0);
				if (player.getPitcherStats() != null)
					player.getPitcherStats()
							.addStats(curPlayer
									.getPitcherStats());
				else
					player.setPitcherStats(curPlayer.getPitcherStats());
			}

			// The radio group shows this player's decision in the game. Checks run in the order
			// win, loss, save, and the first role that holds playerID is checked; if none does,
			// "none" is checked.
			RadioGroup wmsbase = (RadioGroup) findViewById(R.id.radio_winlosesave);
			wmsbase.setVisibility(View.VISIBLE);
			BaseBallGame game = BaseBallGameController
					.init(BaseBallPlayerStatAllActivity.this).getDbHelper()
					.getGame(gameID);
			if (game.getWn() == playerID) {
				RadioButton winbutton = (RadioButton) findViewById(R.id.radio_win);
				winbutton.setChecked(true);
			} else if (game.getLs() == playerID) {
				RadioButton lossbutton = (RadioButton) findViewById(R.id.radio_lose);
				lossbutton.setChecked(true);
			} else if (game.getSv() == playerID) {
				RadioButton savebutton = (RadioButton) findViewById(R.id.radio_save);
				savebutton.setChecked(true);
			} else {
				RadioButton nonebutton = (RadioButton) findViewById(R.id.radio_none);
				nonebutton.setChecked(true);
			}
		} else {
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
			Date parsedStartDate = null;
			Date parsedEndDate = null;
			
			try {
				parsedStartDate = df.parse(fromDate);
				parsedEndDate = df.parse(toDate);
			} catch (Exception e) {
				Log.e("scorefinger", " error in date parsing "
						+ e.getMessage());
				return;
			}
			
			
			// Each row returned is added into aggStats, and a count is kept per MinInnings value.
			ArrayList<BaseBallPitcherStats> dayStatsList = BaseBallGameController.getInstance().calculator
							.getPitcherStats(parsedStartDate, parsedEndDate, player.getPlayerID());
			
			BaseBallPitcherStats aggStats = new BaseBallPitcherStats();
			// find the most common minimum-innings value among the games
			Hashtable<Integer, Integer> ufmap = new Hashtable<Integer,Integer>();
			for(BaseBallPitcherStats stat: dayStatsList){
				aggStats.addStats(stat);
				Integer curMinInning = ufmap.get(stat.MinInnings);
				if (curMinInning == null){
					curMinInning = Integer.valueOf(1);
					ufmap.put(stat.MinInnings, curMinInning);
				} else {
					curMinInning  = Integer.valueOf(curMinInning.intValue()+1);
					ufmap.put(stat.MinInnings, curMinInning);
				}				
			}
			// The most frequent MinInnings value becomes the aggregate's value. For rows with 7, 7
			// and 9 the counts are {7:2, 9:1}, so 7 wins. Because the comparison is strict, a tie
			// goes to whichever key the Hashtable yields first. An empty list leaves 0.
			int maxval = 0;
			int maxminings = 0;
			Set<Integer> mis = ufmap.keySet();
			for(Integer mi: mis){
				Integer cnt = ufmap.get(mi);
				if (cnt > maxval){
					maxminings = mi;
					maxval = cnt;
				}
			}
			aggStats.MinInnings = maxminings;			
			player.setPitcherStats(aggStats);
		}

		// Pitching has no hit summary, so both the values and the titles are blanked.
		TextView playerstat_1b = (TextView) findViewById(R.id.playerstat_1b);
		playerstat_1b.setText("");

		TextView playerstat_2b = (TextView) findViewById(R.id.playerstat_2b);
		playerstat_2b.setText("");

		TextView playerstat_3b = (TextView) findViewById(R.id.playerstat_3b);
		playerstat_3b.setText("");

		TextView playerstat_hr = (TextView) findViewById(R.id.playerstat_hr);
		playerstat_hr.setText("");

		TextView playerstat_1btitle = (TextView) findViewById(R.id.playerstat_1btitle);
		playerstat_1btitle.setText("");

		TextView playerstat_2btitle = (TextView) findViewById(R.id.playerstat_2btitle);
		playerstat_2btitle.setText("");

		TextView playerstat_3btitle = (TextView) findViewById(R.id.playerstat_3btitle);
		playerstat_3btitle.setText("");

		TextView playerstat_hrtitle = (TextView) findViewById(R.id.playerstat_hrtitle);
		playerstat_hrtitle.setText("");
		// An empty stats object stands in when nothing was found, so the adapter and the tablet
		// summary below never see null.
		if (player.getPitcherStats() == null) {
			player.setPitcherStats(new BaseBallPitcherStats());
		}

		PlayerStatsAdapter ad = new PlayerStatsAdapter(
				BaseBallPlayerStatAllActivity.this, player, statType);
		ListView lv = (ListView) findViewById(R.id.playerstat_gameallstatlist);
		lv.setAdapter(ad);

		// The tablet layout also shows earned runs, innings pitched and ERA as text lines.
		if (this.displayMode.getLabel().equals("LAND2PANE")) {
			if (player.getPitcherStats() != null) {
				TextView earnedruns = (TextView) findViewById(R.id.earnedruns);
				earnedruns.setText("Earned Runs     "
						+ player.getPitcherStats().er);

				TextView ip = (TextView) findViewById(R.id.ip);
				ip.setText("Innings Pitched " + player.getPitcherStats().ip);

				TextView era = (TextView) findViewById(R.id.era);
				era.setText("ERA             " + player.getPitcherStats().era);
			}
		}

	}
	
	/**
	 * The picture is a file named after the player ID in the app's player-pictures directory. If
	 * no file decodes, decodeFile returns null and the view keeps its current image.
	 */
	private void loadPlayerPicture() {
		Bitmap picBitmap = null;
		try {
			picBitmap = BitmapFactory.decodeFile(AppUtils
					.getPlayerPicsDirectory(this) + "/" + player.getPlayerID());
			if (picBitmap != null) {
				playerPicView.setImageBitmap(picBitmap);
			}
		} catch (Exception io) {
			// not fatal just make it blank
		}
	}

	/**
	 * Handles the buttons on this screen. Every branch runs inside one try block, so any exception
	 * is only logged and the handlingClick flag is still reset.
	 */
	public void playerstatButtonClicked(View v) {
		handlingClick = true;

		try {
			switch (v.getId()) {
			case R.id.statspraytogglebtn:
				toggleSprayChart();
				break;
			case R.id.sharestatbtn:
				if (statType != null && statType.equals("P")) {
					showSharePitchingDialog();
				} else {
					showShareBattingDialog();
				}
				break;
			// Tapping the picture opens an image chooser limited to local content. Request code 1
			// is the one onActivityResult reacts to.
			case R.id.playerPic:
				Toast.makeText(this,
						"Please select a picture from the device, external cloud photo storages are not currently supported",
						Toast.LENGTH_LONG).show();

				Toast.makeText(this,
						"Please select a picture from the device, external cloud photo storages are not currently supported",
						Toast.LENGTH_LONG).show();

				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

				startActivityForResult(
						Intent.createChooser(intent, "Select Picture"), 1);
				break;
			// Toggles between pitching and batting and rebuilds the layout and stats for the new
			// type.
			case R.id.stattypebtn:

				if (statType != null && statType.equals("P")) {
					this.statType = "B";
				} else {
					this.statType = "P";
				}
				updateStatsLayout();
				break;
			// Opens the per-game list for this player. gameID -1 is passed whatever mode this
			// screen is in, along with the current stat type.
			case R.id.showgamesbtn:
				Intent i = new Intent().setClass(
						BaseBallPlayerStatAllActivity.this,
						BaseBallPlayerGamesStat.class);
				
				i.putExtra("gameID", -1);
				i.putExtra("playerID", new Integer(player.getPlayerID()));
				i.putExtra("teamID", new Integer(player.getTeamID()));
				i.putExtra("statType", statType);
				startActivity(i);
				break;
			case R.id.walgreensbtn:
				showPhotoCardDialog();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("scorefinger", "Error in playerstat  button clicked, error: "
					+ e.getMessage());
		}
		handlingClick = false;
	}

	/**
	 * Saves a picked image as the player's picture. It first copies the file at the path resolved
	 * from the URI. That attempt counts as failed if the path is null, if the copy throws, or if
	 * the copy returns a message other than "SUCCESS"; a null message counts as success. On
	 * failure it decodes the URI's content and writes it as a quality-100 JPEG to the same
	 * destination. The picture is reloaded in either case.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean error = false;

		if ((resultCode == RESULT_OK) && (requestCode == 1)) {

			pictureUri = data.getData();
			picturePath = getPathFromUri(pictureUri);
			if (picturePath != null) {
				try {
					String copyFileErrorMsg = AppUtils.copyFile(picturePath,
							AppUtils.getPlayerPicsDirectory(this) + "/"
									+ player.getPlayerID(),
							BaseBallPlayerStatAllActivity.this);
					if (copyFileErrorMsg != null
							&& !copyFileErrorMsg.equals("SUCCESS")) {
						error = true;
					}
				} catch (Exception io) {
					error = true;
				}
			} else {
				error = true;
			}

			// The fallback reads through the content resolver, so it also works for URIs that have
			// no file path.
			if (error) {
				// try another way: decode the picture from the uri and save it as JPEG

				try {
					OutputStream output = null;

					Bitmap bitmap = loadBitmapFromUri(pictureUri);

					output = new FileOutputStream(
							AppUtils.getPlayerPicsDirectory(this) + "/"
									+ player.getPlayerID());

					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Error - " + e.getMessage(), Toast.LENGTH_SHORT)
							.show();

				}
			}

			loadPlayerPicture();
		}
	}

	/**
	 * Returns a file path for the URI, or null. The result decides whether onActivityResult copies
	 * the file directly or falls back to decoding the content.
	 */
	public String getPathFromUri(Uri contentUri) {
		String path = null;
		if (contentUri != null) {
			String[] proj = { MediaStore.Images.Media.DATA };
			// For content URIs the path is read from MediaStore's DATA column; without a cursor
			// the URI's own path is used. If the column is missing or the cursor has no rows, the
			// path stays null.
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			if (cursor != null) {
				// startManagingCursor ties the cursor to this activity's lifecycle.
				startManagingCursor(cursor);
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(column_index);
				}
			} else {
				path = contentUri.getPath();
			}
		}
		return path;
	}

	@Override
	public void onResume() {
		super.onResume();
		handlingClick = false;
	}

	/**
	 * Offers the batting share options. The third option, the photo card, exists only in game
	 * mode. The chosen index goes to StatAllOptionsListener.
	 */
	private void showShareBattingDialog() {
		String[] options;
		if (gameID > 0)
			options = new String[3];
		else
			options = new String[2];
		options[0] = "Share picture of this screen";
		options[1] = "Email CSV (Spread Sheet) file";
		if (gameID > 0) {
			options[2] = "Create Photo Card";
		}

		AlertDialog.Builder menu = new AlertDialog.Builder(this);
		menu.setTitle("Share Batting Statistics");
		menu.setSingleChoiceItems(options, -1, new StatAllOptionsListener(this));
		menu.create().show();

	}

	/**
	 * If pitcher stats exist but report no pitching data, a screenshot is shared right away
	 * without a menu. If the stats are null, or report data, the two-option menu is shown.
	 */
	private void showSharePitchingDialog() {

		if (player != null && player.getPitcherStats() != null
				&& !player.getPitcherStats().pitchingStatsAvailable()) {
			shareStatsImage();
		} else {
			String[] options = new String[2];
			options[0] = "Share picture of this screen";
			options[1] = "Email Pitching Stats as CSV file (Spread Sheet)";

			AlertDialog.Builder menu = new AlertDialog.Builder(this);
			menu.setTitle("Share Pitching Statistics");
			menu.setSingleChoiceItems(options, -1, new StatAllSecondaryOptionsListener(
					this));
			menu.create().show();
		}
	}

	/**
	 * Captures the stats layout as an image and opens a share chooser for it. The favourite
	 * checkbox is hidden during the capture so it does not appear in the image. The drawing cache
	 * holds the rendered view; it is written as a quality-95 JPEG to a fixed file name in the
	 * export directory, which overwrites the previous export each time.
	 */
	final void shareStatsImage() {
		CheckBox cb = (CheckBox)findViewById(R.id.favPlayer);
		cb.setVisibility(View.INVISIBLE);
		View boxviewlay = findViewById(R.id.playerstatgame_baselay);
		boxviewlay.invalidate();
		boxviewlay.setDrawingCacheEnabled(true);
		Bitmap screnshotbitmap = boxviewlay.getDrawingCache();

		try {
			FileOutputStream outstream = new FileOutputStream(
					AppUtils.getExportDirectory(this) + "/"
							+ "scorefinger_stats.jpeg");
			screnshotbitmap
					.compress(Bitmap.CompressFormat.JPEG, 95, outstream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			boxviewlay.setDrawingCacheEnabled(false);
			return;
		}
		cb.setVisibility(View.VISIBLE);
		boxviewlay.setDrawingCacheEnabled(false);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file://" + AppUtils.getExportDirectory(this) + "/"
						+ "scorefinger_stats.jpeg"));

		startActivity(Intent.createChooser(share, "Share Stats"));

	}

	/**
	 * The keys written here are the ones onCreate reads back when playerID is missing from the
	 * intent.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("gameID", gameID);
		savedInstanceState.putInt("playerID", playerID);
		savedInstanceState.putString("statType", statType);
		savedInstanceState.putString("fromDateStr", fromDate);
		savedInstanceState.putString("toDateStr", toDate);
	}

	/**
	 * Switches between the stat list and the spray chart. Hiding the chart brings the list back
	 * and re-runs updateStatsLayout so the list matches the current range. Showing the chart hides
	 * the list and draws the chart.
	 */
	private void toggleSprayChart() {
		if (this.sprayChartShown) {
			sprayChartShown = false;
			ViewGroup sprayChartGraphLay = (ViewGroup) findViewById(R.id.spraychartgraphlay);
			sprayChartGraphLay.setVisibility(View.GONE);

			ViewGroup playerstat_statlistbase = (ViewGroup) findViewById(R.id.playerstat_statlistbase);
			playerstat_statlistbase.setVisibility(View.VISIBLE);
			ImageView statspraybutton = (ImageView) findViewById(R.id.statspraytogglebtn);
			statspraybutton.setImageResource(R.drawable.batterhistory);
			updateStatsLayout();
		} else {
			sprayChartShown = true;
			ImageView statspraybutton = (ImageView) findViewById(R.id.statspraytogglebtn);
			statspraybutton.setImageResource(R.drawable.ic_menu_friendslist);

			ViewGroup playerstat_statlistbase = (ViewGroup) findViewById(R.id.playerstat_statlistbase);
			playerstat_statlistbase.setVisibility(View.GONE);
			showSprayChart();
		}

	}

	/**
	 * Loads the batting history for the current game and date range, stores it on the player, and
	 * adds a new BattingHistoryView to the chart container. In season mode gameID is -1 here. A
	 * range that does not parse returns early and leaves the chart as it was.
	 */
	private void showSprayChart() {

		SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
		Date parsedStartDate = null;
		Date parsedEndDate = null;
		
		try {
			parsedStartDate = df.parse(fromDate);
			parsedEndDate = df.parse(toDate);
		} catch (Exception e) {
			Log.e("scorefinger", " error in date parsing "
					+ e.getMessage());
			return;
		}
		ArrayList historyList = BaseBallGameController
				.getInstance().getDbHelper().getBatterHistory(this.gameID,
				player.getPlayerID(), teamID, parsedStartDate, parsedEndDate);

		System.out.println("============== history size=" + historyList.size() + " from date" + parsedStartDate.toString() + " todate=" + parsedEndDate.toString() );
		player.setHistoryList(historyList);

		LinearLayout spraychartgraphlay = (LinearLayout) findViewById(R.id.spraychartgraphlay);
		spraychartgraphlay.setVisibility(View.VISIBLE);
		// The history view shown before is replaced, so views do not pile up.
		spraychartgraphlay.removeAllViews();
		spraychartgraphlay.addView(new BattingHistoryView(this,displayMode, player));

	}

	/**
	 * Stores this player's win/loss/save decision for the game. The game is read fresh from the
	 * database so that other fields are not overwritten with a cached copy.
	 */
	public void wlsButtonClicked(View v) {
		handlingClick = true;

		BaseBallGame game = BaseBallGameController
				.init(BaseBallPlayerStatAllActivity.this).getDbHelper()
				.getGame(gameID);
		// The stat flag is reset before the win/loss/save change is stored; updateGame below
		// persists it along with the change.
		game.setStatFlag(0);

		try {
			switch (v.getId()) {
			// Each choice assigns the player to one role and then removes the player from at most
			// one other role, checked in the order shown. -1 marks a role as unassigned.
			case R.id.radio_win:
				game.setWn(playerID);
				if (game.getLs() == playerID)
					game.setLs(-1);
				else if (game.getSv() == playerID)
					game.setSv(-1);
				break;
			case R.id.radio_lose:
				game.setLs(playerID);
				if (game.getWn() == playerID)
					game.setWn(-1);
				else if (game.getSv() == playerID)
					game.setSv(-1);
				break;
			case R.id.radio_save:
				game.setSv(playerID);
				if (game.getWn() == playerID)
					game.setWn(-1);
				else if (game.getLs() == playerID)
					game.setLs(-1);
				break;
			// "None" removes the player from the first role that holds their ID.
			case R.id.radio_none:
				if (game.getWn() == playerID) {
					game.setWn(-1);
				} else if (game.getLs() == playerID) {
					game.setLs(-1);
				} else if (game.getSv() == playerID) {
					game.setSv(-1);
				}
				break;
			}

			// save the game with the updated win/loss/save
			BaseBallGameController.getInstance().calculator
					.updateGame(game);
			// The stats are reloaded after saving, so the radio buttons again reflect the stored
			// game.
			updateStatsLayout();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("scorefinger",
					"Error in playerstat  button clicked, error: "
							+ e.getMessage());
		}
		handlingClick = false;
	}

	/**
	 * Writes this player's batting stats to a CSV file in the export directory and returns it, or
	 * null after a toast if writing fails. In game mode the name is
	 * gameID_lastname_offensestat.csv, with the last name trimmed; in season mode it is
	 * lastname_offensestat.csv. Either name is then prefixed with the server URL when one is set,
	 * or with "SF_" otherwise. For example, game 42 with no server URL gives "SF_42_" followed by
	 * the last name and "_offensestat.csv".
	 */
	private File createBattingCsv() {
		String playerSheetName = "";
		if (gameID > 0) {
			BaseBallGame game = BaseBallGameController.getInstance().calculator.getGame(gameID);
			playerSheetName = game.getGameID() + "_"
					+ player.getLastName().trim() + "_" + "offensestat.csv";
		}
		else {
			BaseBallGameController.getInstance().calculator.getTeam(teamID);
			playerSheetName = player.getLastName()
					+ "_" + "offensestat.csv";
		}

		if (BaseBallApp.serverUrl != null && !BaseBallApp.serverUrl.equals("")) {
			playerSheetName = BaseBallApp.serverUrl + "_" + playerSheetName;
		} else {
			playerSheetName = "SF_" + playerSheetName;
		}

		ArrayList<BaseBallPlayer> playerList = new ArrayList<BaseBallPlayer>();
		playerList.add(player);
		CsvExporter writer = new CsvExporter(playerList,
				AppUtils.getExportDirectory(this), playerSheetName);
		File attachment = null;
		try {
			attachment = writer.writeCsv(false, "SCOREFINGER", null);
		} catch (Exception e) {
			AppUtils.showLongToast(this,
					"Error writing batting stats: " + e.getMessage());
			e.printStackTrace();
		}
		return attachment;

	}

	/**
	 * Emails the batting CSV. Nothing is sent when the file could not be created.
	 */
	final void exportBattingStats() {
		File attachment = createBattingCsv();
		if (attachment != null) {
			List<String> fileList = new ArrayList<String>();
			if (attachment != null) {
				fileList.add(attachment.getAbsolutePath());
			}

			AppUtils.shareFilesByEmail(BaseBallPlayerStatAllActivity.this, "", "",
					"Batting Stats Export", "", fileList);
		}

	}

	/**
	 * Emails the defense stats file. Nothing is sent when the file could not be created.
	 */
	final void exportDefenseStats() {
		File attachment = createDefenseCsv();
		if (attachment != null) {
			List<String> fileList = new ArrayList<String>();
			if (attachment != null) {
				fileList.add(attachment.getAbsolutePath());
			}

			AppUtils.shareFilesByEmail(this, "", "",
					"ScoreFinger Defense Statistcs Export", "", fileList);
		}

	}

	/**
	 * Writes the player's stats through StatsFileWriter and returns the file, or null after a
	 * toast if writing fails. Unlike the batting export, the name has no game ID in either mode:
	 * it is the last name plus "_defensestat.csv", prefixed with the server URL or "SF_".
	 */
	private File createDefenseCsv() {
		String playerSheetName = "";
		if (gameID > 0) {
			BaseBallGameController.getInstance().calculator
					.getGame(gameID);
			
			playerSheetName = player.getLastName()
					+ "_" + "defensestat.csv";			
		}   else {
			BaseBallGameController.getInstance().calculator
					.getTeam(teamID);
			playerSheetName = player.getLastName()
					+ "_" + "defensestat.csv";
		}



		if (BaseBallApp.serverUrl != null && !BaseBallApp.serverUrl.equals("")) {
			playerSheetName = BaseBallApp.serverUrl + "_" + playerSheetName;
		} else {
			playerSheetName = "SF_" + playerSheetName;
		}

		ArrayList<BaseBallPlayer> tempPlayerList = new ArrayList<BaseBallPlayer>();
		tempPlayerList.add(player);

		StatsFileWriter writer = new StatsFileWriter(tempPlayerList,
				AppUtils.getExportDirectory(this), playerSheetName);
		File attachment = null;
		try {
			attachment = writer.writeStatsFile(false, "SCOREFINGER", null);
		} catch (Exception e) {
			AppUtils.showLongToast(this,
					"Error writing pitching stats: " + e.getMessage());
			e.printStackTrace();
		}
		return attachment;

	}

	/**
	 * Shows the photo-card info layout. "Create" is handled by StatAllRefreshListener and "Cancel"
	 * by StatAllNoopListener.
	 */
	final void showPhotoCardDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View piccarddialog = inflater.inflate(R.layout.piccardinfodialogue,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(piccarddialog)
				.setPositiveButton("Create", new StatAllRefreshListener(this));
		builder.setNegativeButton("Cancel", new StatAllNoopListener(this));
		builder.create().show();
	}

	/**
	 * Opens the single-game photo card, which needs the gameID, or the season card, which gets
	 * only the player, team and stat type.
	 */
	final void openPhotoCard() {
		Toast.makeText(this, "Please wait.. creating photo card...",
				Toast.LENGTH_LONG).show();
		if (gameID > 0) {
			Intent i = new Intent().setClass(BaseBallPlayerStatAllActivity.this,
					BaseBallPicCard.class);
			i.putExtra("gameID", gameID);
			i.putExtra("playerID", new Integer(player.getPlayerID()));
			i.putExtra("teamID", new Integer(player.getTeamID()));
			i.putExtra("statType", statType);
			startActivity(i);
		} else {
			Intent i = new Intent().setClass(BaseBallPlayerStatAllActivity.this,
					BaseBallPicCardSeason.class);
			i.putExtra("playerID", new Integer(player.getPlayerID()));
			i.putExtra("teamID", new Integer(player.getTeamID()));
			i.putExtra("statType", statType);
			startActivity(i);
		}
	}

	/**
	 * Decodes the image behind a content URI through a read-only descriptor, which is closed after
	 * decoding. decodeFileDescriptor returns null for data it cannot decode; the caller's compress
	 * call then throws, and its catch turns that into a toast.
	 */
	private Bitmap loadBitmapFromUri(Uri uri) throws IOException {

		ParcelFileDescriptor parcelFileDescriptor = getContentResolver()
				.openFileDescriptor(uri, "r");
		FileDescriptor fileDescriptor = parcelFileDescriptor
				.getFileDescriptor();
		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		parcelFileDescriptor.close();
		return image;
	}

}
