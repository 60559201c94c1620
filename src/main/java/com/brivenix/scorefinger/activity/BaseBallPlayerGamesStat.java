/*
 * Shows one player's per-game batting or pitching statistics for a chosen date range, and lets the
 * user share them as a screenshot or a CSV attachment. onCreate gets the player id and stat type
 * from the intent or from saved state, takes the range from the controller's static start and end
 * dates, and indexes every game by id in gamesById. It then calls reloadStats, which picks the
 * batter or pitcher loader; each loader parses fromDate and toDate, asks the controller's
 * calculator for per-game stats and binds a new adapter to the list. The date pickers update both
 * the strings and the controller's dates before reloading. The exports use the same player, range
 * and gamesById, so they rely on onCreate having filled them.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallBatterStats;
import com.brivenix.scorefinger.BaseBallPitcherStats;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.CsvExporter;
import com.brivenix.scorefinger.StatsFileWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BaseBallPlayerGamesStat extends Activity {
	// top most TextView which has player name field
	TextView playerNameView;

	Resources resources = null;
	// parameter from caller 
	int playerId = 0;
	// player refereed in this activity
	BaseBallPlayer player = null;
	/**
	 * Set true while playerstatButtonClicked runs and cleared after it, even when the chosen
	 * action throws; onResume clears it again.
	 */
	boolean handlingClick = false;
	Drawable rectangleBackground = null, gradientBackground = null;
	/**
	 * "P" selects pitching. It may be null when the intent has no "statType" extra, and
	 * reloadStats then changes null or any other value to "B".
	 */
	String statType = "B";
	// keyed by the gameId, to quickly find the Hashmap for building textfiles
	HashMap<Integer, HashMap<String, Object> > gamesById =
		new HashMap<Integer, HashMap<String, Object> >();
	// theme being used throughout by the system
	private LabeledValue theme = new LabeledValue(
			"PORTRAITNORMAL",
			"PHONISH");
	/**
	 * The range shown on the date buttons, as month-day-year text. Every load and export parses
	 * these strings again, so text that fails to parse makes that call log and return, leaving the
	 * list unchanged.
	 */
	String fromDate = "";
	String toDate = "";
	/**
	 * Used only in onCreate to format the controller's dates; the pickers, loaders and exports
	 * each build their own formatter with the same pattern.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playerstat_games);
		
		// The display setting must replace the default theme before reloadStats runs, because both
		// loaders pass it to their adapter.
		theme = AppUtils.getDisplaySetting(this);
		
    	playerNameView = (TextView) findViewById(R.id.playerName);
    	
		handlingClick = false;
		resources = getResources();
		gradientBackground = resources.getDrawable(R.drawable.shape_darkred_verticalgradient_rectangle);
		rectangleBackground = resources.getDrawable(R.drawable.shape_darkred_rectangle);
		
		Intent theIntent = getIntent();
    	// get the player and the stat type from the intent
		playerId = theIntent.getIntExtra("playerID", 0);
		statType = theIntent.getStringExtra("statType");

	    // The saved bundle is read only when the intent gave no player id; otherwise the range is
	    // taken from the controller below. A missing saved id (default -1) or one of zero or less
	    // finishes the activity, and playerId stays 0 so nothing is loaded.
	    if (playerId == 0 && savedInstanceState != null) {		// restored from saved state
	    	int playerIdTmp = savedInstanceState.getInt("playerID", -1);
	    	statType = savedInstanceState.getString("statType");
	    	fromDate = savedInstanceState.getString("fromDateStr");
	    	toDate = savedInstanceState.getString("toDateStr");
	    	if (playerIdTmp <= 0) {
	    		finish();
	    	} else {
	    		// ensure the singleton is initialized and its data is loaded
	    		BaseBallGameController.init(this).reload();
	    		playerId = playerIdTmp;			// for reference by below logic
	    	}
	    }
	    // Zero here means neither the intent nor the saved state supplied a player, so the list,
	    // buttons and name are left unset.
	    if (playerId != 0) {
			// load the player data, populate form with data
			player = BaseBallGameController.init(this).getDbHelper().getPlayer(playerId);
			// The date range set by the user survives recreation through the saved strings. Only
			// when those are absent is the range taken from the controller. It defaults to
			// the year that ends today, for example a start of 03-15-2023 and an end of
			// 03-15-2024.
			if (fromDate == null || toDate == null || fromDate.equals("") || toDate.equals("")) {
				Calendar theCalendar = Calendar.getInstance(); 
				theCalendar.setTime(new Date());
				if (BaseBallGameController.getStartDate() == null || BaseBallGameController.getEndDate() == null) {
					// show data from the last year
					BaseBallGameController.setEndDate(theCalendar.getTime());
					theCalendar.add(Calendar.YEAR, -1);
					BaseBallGameController.setStartDate(theCalendar.getTime());
				}
				fromDate = dateFormat.format(BaseBallGameController.getStartDate());
				toDate = dateFormat.format(BaseBallGameController.getEndDate());
			}
			playerNameView.setText(player.getFullDisplName());
			
			BaseBallGameController.getInstance().getDbHelper().getTeam(player.getTeamID());
			
			Button fromDateBtn = (Button) findViewById(R.id.pickDateFrom);
			fromDateBtn.setText(fromDate);
			Button toDateBtn = (Button) findViewById(R.id.pickDateTo);
			toDateBtn.setText(toDate);
			
			// The ids passed to showDialog, 0 for the start date and 1 for the end date, are the
			// cases handled in onCreateDialog.
			fromDateBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) 
				{  
					showDialog(0);
				}
			});
			toDateBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) 
				{  
					showDialog(1);
				}
			});
			
			// index all games by their id
			List<HashMap<String, Object>> gamesVec = BaseBallGameController.init(this).getDbHelper().getGames(null, null, 0);
			// Each game's "GameID" is a String and is parsed into the Integer key. All games are
			// indexed, not only this player's, and the adapters and exports look up a row's date
			// and team names by its stats' gameID.
			for (HashMap<String, Object> theGame : gamesVec) {
				Integer gameID = new Integer((String) theGame.get("GameID"));
				this.gamesById.put(gameID, theGame);
			}
			// 	populate the list with stats
			reloadStats();
        }
	}
    /**
     * The picker's month is zero-based, so year 2024, month 2, day 5 becomes "3-5-2024"; the
     * MM-dd-yyyy parser still reads these unpadded numbers because '-' separates them. The button
     * shows the new text even if parsing fails, but only a parsed date is stored on the
     * controller, where onCreate and onCreateDialog read it back.
     */
    final void applyFromDate(int year, int monthOfYear, int dayOfMonth) {
    	Button theButton = (Button) findViewById(R.id.pickDateFrom);
    	// note that month is zero based
    	fromDate = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
    	theButton.setText(fromDate);
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
    	Date theActualDate = null;
    	try {
    		theActualDate = dateFormat.parse(fromDate);
    	} catch (Exception e) {
    		Log.e("scorefinger", " error in date parsing " + e.getMessage());
    		return;
    	}
    	
    	BaseBallGameController.setStartDate(theActualDate);
    	reloadStats();
    	
    }

    /**
     * Handles the end date the same way: it updates the button, stores the parsed date as the
     * controller's end date, then reloads.
     */
    final void applyToDate(int year, int monthOfYear, int dayOfMonth) {
    	Button theButton = (Button) findViewById(R.id.pickDateTo);
    	// note that month is zero based
    	toDate = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
    	theButton.setText(toDate);
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
    	Date theActualDate = null;
    	try {
    		theActualDate = dateFormat.parse(toDate);
    	} catch (Exception e) {
    		Log.e("scorefinger", " error in date parsing " + e.getMessage());
    		return;
    	}
    	
    	BaseBallGameController.setEndDate(theActualDate);
    	reloadStats();
    }
	/**
	 * Passed to the start-date dialog (id 0). The end-date listener below is passed to dialog id
	 * 1.
	 */
	private DatePickerDialog.OnDateSetListener fromDateListener = 
		new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				applyFromDate(year, monthOfYear, dayOfMonth);
			}
	};
    private DatePickerDialog.OnDateSetListener toDateListener = 
		new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				applyToDate(year, monthOfYear, dayOfMonth);
			}
	};
    /**
     * Activity calls this only the first time each id is shown and reuses the dialog after that,
     * so the opening date is the controller's date at that first showing. If no date is set, the
     * start picker opens one year before today and the end picker opens on today.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	// ensure teh initial dialog opens on a date from the last year
    	Calendar theCalendar = Calendar.getInstance(); 
    	DatePickerDialog thisDialog = null;
    	switch (id) {
    		case 0:
    			if (BaseBallGameController.getStartDate() == null) {
    				theCalendar.setTime(new Date());
    				theCalendar.add(Calendar.YEAR, -1);
    			} else {
    				theCalendar.setTime(BaseBallGameController.getStartDate());
    			}
				thisDialog = new DatePickerDialog(
					this,
					fromDateListener,
					theCalendar.get(Calendar.YEAR),
					theCalendar.get(Calendar.MONTH),
					theCalendar.get(Calendar.DAY_OF_MONTH));
    			break;
    		case 1:
    			if (BaseBallGameController.getEndDate() == null) {
    				theCalendar.setTime(new Date());
    			} else {
    				theCalendar.setTime(BaseBallGameController.getEndDate());
    			}
			    thisDialog = new DatePickerDialog(
				    this,
				    toDateListener,
				    theCalendar.get(Calendar.YEAR),
				    theCalendar.get(Calendar.MONTH),
				    theCalendar.get(Calendar.DAY_OF_MONTH));	
    			break;
    	}
    	return thisDialog;
    }
    
    /**
     * onCreate reads these keys back only when the relaunching intent carries no player id.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
	    // player id needs to be retrieved on return from child activity
	    savedInstanceState.putInt("playerID", new Integer(playerId));
	    savedInstanceState.putString("statType", statType);
	    savedInstanceState.putString("fromDateStr", this.fromDate);
	    savedInstanceState.putString("toDateStr", this.toDate);
    }
    
    /**
     * Runs after onCreate, after each date change and after each stat-type toggle. A null
     * statType, or any value other than "P", is reset to "B" so later share and toggle checks see
     * batting.
     */
    private void reloadStats() {
    	
    	if (statType != null && statType.equals("P")) {
    		loadPitcherStats();
    	} else {
    		statType = "B";				// default to batters
    		loadBatterStats();
    	}
    }
    
    /**
     * Filters by the player's team and player id. Each element holds one game's stats, and
     * gamesById is passed along so rows can show that game's details. A new adapter replaces the
     * old one on every call, and totals adds up every row through addStats.
     */
    private void loadBatterStats() {
    	SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
    	Date startDate = null, endDate = null;
    	try {
    		startDate = formatter.parse(fromDate);
    		endDate = formatter.parse(toDate);
    	} catch (Exception e) {
    		Log.e("scorefinger", " error in date parsing " + e.getMessage());
    		return;
    	}
    	ArrayList<BaseBallBatterStats> theStats = 
    		BaseBallGameController.getInstance().calculator.getBatterStats(startDate, endDate,
    				player.getTeamID(), player.getPlayerID(), false);
    	
    	// load the adapter for games
		PlayerGamesStatAdapter gamesStatsAdapter =
			new PlayerGamesStatAdapter(this, this, 
					theStats, gamesById, theme);
    	// and finally set the adapter for the list
		ListView gamesList = (ListView) findViewById(R.id.playerstat_gamesstatlist);
		gamesList.setAdapter(gamesStatsAdapter);
		BaseBallBatterStats totals = new BaseBallBatterStats();
		for (BaseBallBatterStats childStats : theStats) {
			totals.addStats(childStats);
		}
    }
    /**
     * Unlike the batter query, this one filters by player id only. The result is bound the same
     * way, replacing the list's previous adapter.
     */
    private void loadPitcherStats() {
    	SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
    	Date startDate = null, endDate = null;
    	try {
    		startDate = formatter.parse(fromDate);
    		endDate = formatter.parse(toDate);
    	} catch (Exception e) {
    		Log.e("scorefinger", " error in date parsing " + e.getMessage());
    		return;
    	}
    	ArrayList<BaseBallPitcherStats> stats = 
    		BaseBallGameController.getInstance().calculator.getPitcherStats(startDate, endDate,
    				player.getPlayerID());
    	// load the adapter for games
    	PitcherStatsAdapter pitcherStatsAdapter =
			new PitcherStatsAdapter(this, this, 
					stats, gamesById, theme);
    	// and finally set the adapter for the list
		ListView gamesList = (ListView) findViewById(R.id.playerstat_gamesstatlist);
		gamesList.setAdapter(pitcherStatsAdapter);
		BaseBallPitcherStats totals = new BaseBallPitcherStats();
		for (BaseBallPitcherStats childStats : stats) {
			totals.addStats(childStats);
		}
    }
    
    /**
     * The clicked view's id picks the action. Share opens the dialog for the current stat type;
     * the type button flips between "P" and "B" and reloads the list. Any exception is logged and
     * not rethrown, so the flag below is always cleared.
     */
    public void playerstatButtonClicked(View view) {
    	handlingClick = true;
    	try 
    	{ 
		    switch (view.getId()) {
		    	case R.id.sharestatbtn:
		    		if (statType != null && statType.equals("P")) {
		    			showPitchingShareDialog();
		    		} else {
		    			showBattingShareDialog();
		    		}
		    		break;
		    	case R.id.stattypebtn:
		    		// invert the statType
		    		if (statType != null && statType.equals("P")) {
		    			statType = "B";
		    		} else {
		    			statType = "P";
		    		}
		    		reloadStats();
		    		break;
		    	default:
		    		break;
		    }
    	} catch (Exception e) {
    		Log.e("scorefinger", "Error in playermgmt button clicked, error: " + e.getMessage());
    	}
    	handlingClick = false;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	   handlingClick = false;
    }
    
    /**
     * A single-choice list with no preselected item (-1). Item 0 shares a screenshot and item 1
     * emails a batting CSV; either choice closes the dialog.
     */
    private void showBattingShareDialog() {
		CharSequence[] menuItems = {
				"Share picture of this screen",  
    			"Email CSV file (Spread Sheet)"
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Share Batting Statistics");
		builder.setSingleChoiceItems(menuItems, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					shareStatsImage();
				} else if (item == 1) {
					shareBattingStats();
				}
				dialog.dismiss();
			}
		}); 
		AlertDialog alert = builder.create();
		alert.show(); 
    }
    /**
     * Same layout as the batting dialog, but item 1 goes through shareDefenseStats, which builds
     * the pitching file.
     */
    private void showPitchingShareDialog() {
		CharSequence[] menuItems = {
				"Share picture of this screen",  
    			"Email CSV file (Spread Sheet)"
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Share Pitching Statistics");
		builder.setSingleChoiceItems(menuItems, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					shareStatsImage();
				} else if (item == 1) {
					shareDefenseStats();
				}
				dialog.dismiss();
			}
		}); 
		AlertDialog alert = builder.create();
		alert.show(); 
    }
    
    /**
     * Writes the batting rows by hand to a fixed file name that is overwritten each time, then
     * emails it. With xlsVersion true, BA, OBP and SLG are spreadsheet formulas rather than the
     * values from calcAvgs.
     */
    final void exportBattingCsv(boolean xlsVersion) {
    	SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
    	Date startDate = null, endDate = null;
    	try {
    		startDate = formatter.parse(fromDate);
    		endDate = formatter.parse(toDate);
    	} catch (Exception e) {
    		Log.e("scorefinger", " error in date parsing " + e.getMessage());
    		return;
    	}
    	ArrayList<BaseBallBatterStats> theStats = 
    		BaseBallGameController.getInstance().calculator.getBatterStats(startDate, endDate,
    				player.getTeamID(), player.getPlayerID(), false);

		if (theStats == null || theStats.size() == 0) {
			Toast.makeText(this, "Statistics not available to share", Toast.LENGTH_LONG).show();
			return;
		}
    	
		// createNewFile just returns false when the file already exists; FileWriter opened with
		// append false truncates it next.
		java.io.File theFile = null;
		try {
			theFile = new java.io.File(
					AppUtils.getExportDirectory(this), 
					"ScoreFinger_Stats.csv");
			theFile.createNewFile();
		} catch (Exception e) {
			Toast.makeText(this, "Error creating file. " + e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return;
		}
		BufferedWriter output = null;
		try {
			output = new BufferedWriter(new FileWriter(theFile, false));
			if (output == null) {
				return;
			}
		} catch (IOException e1) {
			Toast.makeText(this, "Error writing to file. " + e1.getMessage(), Toast.LENGTH_LONG).show();
			e1.printStackTrace();
			return;
		}
		// Header columns: A Game Date, B Team, C blank, D Hits, E Base on Balls, F Strike Outs, G
		// At Bat, H Sac. Fly, I HBP, J Total Bases, K blank, L BA, M OBP, N SLG, O to T RBI, Runs,
		// HR, 1B, 2B, 3B. The two blank columns keep the letters used in the formulas below
		// aligned with the data.
		String theLine = "Game Date"
		+ ","
		+ "Team"
		+ ",";
		
		theLine = theLine + ",";
		theLine = theLine
			+ "Hits" 
			+ ",";
		theLine = theLine
			+ "Base on Balls" 
			+ ",";
		theLine = theLine
			+ "Strike Outs"
			+ ",";
		theLine = theLine
			+ "At Bat"
			+ ",";
		theLine = theLine
			+ "Sac. FLy"
			+ ",";
		theLine = theLine
			+ "HBP"
			+ ",";
		theLine = theLine
			+ "Total Bases"
			+ ",";
		
		theLine = theLine + ",";
		theLine = theLine
			+ "BA"
			+ ",";
		theLine = theLine
			+ "OBP"
			+ ",";
		theLine = theLine
			+ "SLG"
			+ ",";
		
		theLine = theLine
			+ "RBI"
			+ ",";
		theLine = theLine
			+ "Runs"
			+ ",";
		theLine = theLine
			+ "HR"
			+ ",";
		theLine = theLine
			+ "1B"
			+ ",";
		theLine = theLine
			+ "2B"
			+ ",";
		theLine = theLine
			+ "3B"
			+ ",";
		
		try {
			output.write(theLine);
			output.newLine();
		} catch (IOException e2) {
			Toast.makeText(this, "Error writing batting stat header to file. " + e2.getMessage(), Toast.LENGTH_LONG).show();
			e2.printStackTrace();
			return;
		}

		// track the row number
		int currRow = 1;
		
		// Row 1 is the header, so the first stats row is row 2. calcAvgs fills ba, obp and slg for
		// the non-formula branch.
		for (BaseBallBatterStats childStats : theStats) {
			childStats.calcAvgs();
			currRow++;
		
			// Column A is the game's stored date text, looked up by gameID in gamesById.
			String datePart = (String) 
				(gamesById.get(Integer.valueOf(childStats.gameID)).get("GameDate")) 
				+ ",";
			String teamPart = null;
			// Column B is the opponent: if the player's team is Team1 of that game the Team2 short
			// name is written, otherwise the Team1 short name.
			if (player.getTeamID() == new Integer((String) gamesById.get(Integer.valueOf(childStats.gameID)).get("Team1ID"))) {
				teamPart = datePart + ((String) gamesById.get(Integer.valueOf(childStats.gameID)).get("Team2ShortName")) 
				+ ",";
			} else {
				teamPart = datePart + ((String) gamesById.get(Integer.valueOf(childStats.gameID)).get("Team1ShortName")) 
				+ ",";
			}
		
			theLine = teamPart
				+ ",";
		
			theLine = theLine + childStats.hits + ",";
			theLine = theLine + childStats.bb + ",";
			theLine = theLine + childStats.so + ",";
			theLine = theLine + childStats.atBat + ",";
			theLine = theLine + childStats.sf + ",";
			theLine = theLine + childStats.hbp + ",";
			theLine = theLine + childStats.tb + ",";
		
			theLine = theLine + ",";
		
			// For row 2 the formulas are "=IF(G2>0,D2/G2,0)" for BA (hits over at-bats),
			// (D+E+I)/(G+E+I+H) for OBP (hits, walks and HBP over at-bats, walks, HBP and sac
			// flies), and J/G for SLG. Each is quoted because the IF contains commas, and a zero
			// denominator gives 0.
			if (xlsVersion) {
				// add formula to calculate AVGs
				String formula = null;
				formula = theLine + "\"=IF(G" + currRow + ">0,D" + currRow + "/G" + currRow + ",0)\"";
				theLine = formula + ",";
				formula = theLine + "\"=IF((G" + currRow + "+E" + currRow + "+I" + currRow + "+H" + currRow + ") >0,(D" + currRow + "+E" + currRow + "+I" + currRow + ")/(G" + currRow + "+E" + currRow + "+I" + currRow + "+H" + currRow + "),0)\"";
				theLine = formula + ",";
				formula =  theLine + "\"=IF(G" + currRow + ">0,J" + currRow + "/G" + currRow + ",0)\"";
				theLine = formula + ",";
			} else {
				theLine = theLine + childStats.ba + ",";
				theLine = theLine + childStats.obp + ",";
				theLine = theLine + childStats.slg + ",";			
			}
		
			theLine = theLine + childStats.rbi + ",";
			theLine = theLine + childStats.rn + ",";
			theLine = theLine + childStats.hr + ",";
			theLine = theLine + childStats.b1 + ",";
			theLine = theLine + childStats.b2 + ",";
			theLine = theLine + childStats.b3 + ",";

			try {
				output.write(theLine);
				output.newLine();
			} catch (IOException e2) {
				Toast.makeText(this, "Error writing batting stat to file. " + e2.getMessage(), Toast.LENGTH_LONG).show();
				e2.printStackTrace();
				return;
			}
		}
		// Closing flushes the buffered rows; the file is only attached after a successful close.
		try {
			output.close();
		} catch (IOException e) {
			Toast.makeText(this, "Error closing file writer " + e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return;
		}
		
		List<String> fileNames = new ArrayList<String>();
		fileNames.add(theFile.getAbsolutePath());
		
		AppUtils.shareFilesByEmail(
				this, "", "", "ScoreFinger Player Statistcs Export", "", fileNames);
	}

    /**
     * Renders the base layout's drawing cache into a JPEG at quality 95, written to a fixed name
     * in the export directory and overwritten each time, then offers it through a share chooser.
     */
    final void shareStatsImage() {
    	View theView = findViewById(R.id.playerstat_baselay);
        Bitmap bitmap;
        theView.invalidate();
        theView.setDrawingCacheEnabled(true);
        bitmap = theView.getDrawingCache();
        
        try {
     		bitmap.compress(
     				Bitmap.CompressFormat.JPEG, 95, 
     				new FileOutputStream(
     						AppUtils.getExportDirectory(this) + "/scorefinger_stats.jpeg"));
        } catch (FileNotFoundException e1) {
     		e1.printStackTrace();
     		theView.setDrawingCacheEnabled(false);
     		return;
        } 
        // The cache is turned off on both the failure and the success path, only after compress
        // has used the bitmap.
        theView.setDrawingCacheEnabled(false);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // The URI must point at the same path the JPEG was written to.
        Uri uri = Uri.parse("file://" + AppUtils.getExportDirectory(this) + "/scorefinger_stats.jpeg");
        
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent,"Share Stats"));
    	
    }

	/**
	 * A null file means the builder has already logged or toasted the reason, so this returns
	 * without opening email.
	 */
	final void shareBattingStats() {
		
		java.io.File theFile = null;
		theFile = buildBattingStatsFile();
		if (theFile == null) {
			return;
		}
		List<String> attachments = new ArrayList<String>();
		if (theFile != null) {
			attachments.add(theFile.getAbsolutePath());
		}
		
		AppUtils.shareFilesByEmail(
				this, "", "", "Batting Stats Export", 
				"", attachments);
	}
	
	/**
	 * Despite its name, this attaches the pitching file from buildPitchingStatsFile and is reached
	 * from the pitching share dialog.
	 */
	final void shareDefenseStats() {
		
		File theFile = null;
		theFile = buildPitchingStatsFile();
		if (theFile == null) {
			return;
		}
		List<String> attachments = new ArrayList<String>();
		if (theFile != null) {
			attachments.add(theFile.getAbsolutePath());
		}
		
		AppUtils.shareFilesByEmail(
				this, "", "", "ScoreFinger Defense Statistcs Export", 
				"", attachments);
		
	}
	
	/**
	 * The name is the server URL or "SF", then the last name: for "Smith" with no server URL set
	 * it is "SF_Smith_offensestat.csv". Returns null on a parse failure, an empty result or a
	 * write error.
	 */
	private java.io.File buildBattingStatsFile() {
		String fileName = null;
		fileName = player.getLastName() 
			+ "_" 
			+ "offensestat.csv";
		if (BaseBallApp.serverUrl != null && ! BaseBallApp.serverUrl.equals("")) {
			fileName = BaseBallApp.serverUrl + "_" + fileName;
		} else {
			fileName = "SF" + "_" + fileName;
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
    	Date startDate = null, endDate = null;
    	try {
    		startDate = formatter.parse(fromDate);
    		endDate = formatter.parse(toDate);
    	} catch (Exception e) {
    		Log.e("scorefinger", " error in date parsing " + e.getMessage());
    		return null;
    	}
    	ArrayList<BaseBallBatterStats> theStats = 
    		BaseBallGameController.getInstance().calculator.getBatterStats(startDate, endDate,
    				player.getTeamID(), player.getPlayerID(), false);
    	
		if (theStats == null || theStats.size() == 0) {
			Toast.makeText(this, "Statistics not available to share", Toast.LENGTH_LONG).show();
			return null;
		}
    	
		// One clone of the player per game, each carrying that game's stats, so the exporter
		// receives one player entry per game row. A game whose clone fails is left out, and the
		// others are still written.
		ArrayList<BaseBallPlayer> players =
			new ArrayList<BaseBallPlayer>();
		for (BaseBallBatterStats childStats : theStats) {
			try {
				childStats.calcAvgs();
				BaseBallPlayer aCopy = (BaseBallPlayer) player.clone();
				aCopy.setBatterStats(childStats);
				players.add(aCopy);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		CsvExporter csvExp = new CsvExporter(
				players, 
				AppUtils.getExportDirectory(this), 
				fileName);
		File theFile = null;
		try {
			// gamesById is passed so the exporter can resolve each entry's game.
			theFile = csvExp.writeCsv(false, "SCOREFINGER", gamesById);
		} catch (Exception e) {
			AppUtils.showLongToast(this, "Error writing batting stats: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
		return theFile;
	}
	
	/**
	 * Mirrors the batting builder with pitcher stats and StatsFileWriter, and returns null in the
	 * same three cases.
	 */
	private File buildPitchingStatsFile() {
		
    	SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
    	Date startDate = null, endDate = null;
    	try {
    		startDate = formatter.parse(fromDate);
    		endDate = formatter.parse(toDate);
    	} catch (Exception e) {
    		Log.e("scorefinger", " error in date parsing " + e.getMessage());
    		return null;
    	}
    	ArrayList<BaseBallPitcherStats> stats = 
    		BaseBallGameController.getInstance().calculator.getPitcherStats(startDate, endDate,
    				player.getPlayerID());
    	
		if (stats == null || stats.size() == 0) {
			Toast.makeText(this, "Statistics not available to share", Toast.LENGTH_LONG).show();
			return null;
		}

		// The name is built only after stats are found, with the "defensestat.csv" suffix, for
		// example "SF_Smith_defensestat.csv".
		String fileName = player.getLastName() 
			+ "_" 
			+ "defensestat.csv";
		if (BaseBallApp.serverUrl != null && ! BaseBallApp.serverUrl.equals("")) {
			fileName = BaseBallApp.serverUrl + "_" + fileName;
		} else {
			fileName = "SF" + "_" + fileName;
		}
		
		ArrayList<BaseBallPlayer> players =
			new ArrayList<BaseBallPlayer>();
		for (BaseBallPitcherStats aStat : stats) {
			try {
				aStat.calcAvgs();
				BaseBallPlayer aCopy = (BaseBallPlayer) player.clone();
				aCopy.setPitcherStats(aStat);
				players.add(aCopy);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		StatsFileWriter statWriter = new StatsFileWriter(
				players, 
				AppUtils.getExportDirectory(this), 
				fileName);
		File theFile = null;
		try {
			theFile = statWriter.writeStatsFile(false, "SCOREFINGER", gamesById);
		} catch (Exception e) {
			AppUtils.showLongToast(this, "Error writing pitching stats: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
		return theFile;
	}
}
