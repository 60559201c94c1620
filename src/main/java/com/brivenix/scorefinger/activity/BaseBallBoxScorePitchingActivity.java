/*
 * Shows per-player pitching or fielding statistics for one team, either for a single game when a
 * positive game id arrives or across a date range otherwise. onCreate takes the game, team and
 * stat type from the intent, lets saved state override them, and fills in a default one-year range
 * from the static start and end dates on BaseBallGameController. loadStats then runs the matching
 * database query and installs a fresh PitcherStatsAdapter3. The date picker dialogs feed
 * setFromDate and setToDate, which write the new bound back to the controller and reload the list.
 * The share button either captures the screen layout as a JPEG or opens a choice dialog, and the
 * adapter's current rows can be written to a CSV file and sent by email.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StatsFileWriter;
import com.brivenix.scorefinger.adapters.PitcherStatsAdapter3;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BaseBallBoxScorePitchingActivity extends ListActivity {

    /**
     * Rebuilt on every successful loadStats; onListItemClick and writeDefenseCsv read their
     * players from it, so it stays null until the first load succeeds.
     */
    PitcherStatsAdapter3 adapter;
    /**
     * A gameId above zero selects single-game mode; zero or below, including the -1 default for a
     * missing extra, selects date-range mode.
     */
    int gameId, teamId;
    /**
     * Set true while pitchstatButtonClicked runs and reset afterwards, including after a caught
     * exception.
     */
    boolean buttonBusy=false;
    /**
     * Replaced in onCreate by AppUtils.getDisplaySetting; the stat comment is shown only when its
     * count is 1 and its label is PORTRAITNORMAL.
     */
    private LabeledValue screenMode = new LabeledValue("PORTRAITNORMAL","PHONISH");
    /**
     * "P" loads pitching rows and "F" fielding rows, as set by the two toggle buttons.
     */
    String statType = "P";

    /**
     * Range bounds in month-day-year form, shown on the date buttons and parsed by loadStats;
     * empty or null means onCreate must fill them from the controller.
     */
    String fromDate="", toDate="";
    /**
     * Used only in onCreate, where it produces zero-padded strings such as 03-05 for the month and
     * day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");


    /**
     * Handles dialog id 0. Calendar months are zero based, so picking March 5 gives monthOfYear 2
     * and the string "3-5-" plus the year; setFromDate rebuilds the same string and also updates
     * the button, controller and list.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener =
        new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                fromDate= (monthOfYear+1) + "-" + dayOfMonth + "-" + year;
                setFromDate(year, monthOfYear, dayOfMonth);
            }
        };

    /**
     * Handles dialog id 1 in the same way as fromDateListener, ending in setToDate.
     */
    private DatePickerDialog.OnDateSetListener toDateListener =
        new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                toDate =   (monthOfYear+1)+ "-" + dayOfMonth + "-" + year;
                setToDate(year, monthOfYear, dayOfMonth);
            }
        };


    /**
     * Called when the activity is first created. This is where you should do all of your normal static
     * set up: create views, bind data to lists, and so on. This method is passed a Bundle object
     * containing the activity's previous state, if that state was captured. Always followed by onStart().
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screenMode = AppUtils.getDisplaySetting(this);
        setContentView(R.layout.boxscorepitchinglist);
        // Missing extras give -1 for both ids, and statType may come back null.
        gameId=getIntent().getIntExtra("gameID",-1);
        teamId= getIntent().getIntExtra("teamID",-1);
        statType=getIntent().getStringExtra("statType");

        // Saved values take priority over the intent extras, and the controller is re-initialised
        // and reloaded before any statistics are queried from it.
        if (savedInstanceState != null) {
            this.gameId = savedInstanceState.getInt("gameID");
            this.teamId = savedInstanceState.getInt("teamID");
            this.fromDate= savedInstanceState.getString("fromDateStr");
            this.toDate= savedInstanceState.getString("toDateStr");
            this.statType= savedInstanceState.getString("statType");
            Log.d("scorefinger", "boxscorepitching recovering from savedinstancestate, gameid:" +this.gameId);
            BaseBallGameController ctrl = BaseBallGameController.init(this);
            ctrl.reload();
        }
        // Null when neither the intent nor saved state supplied a type, so the screen falls back
        // to pitching.
        if (this.statType == null) {
            this.statType = "P";
        }

        // Only missing or empty bounds are replaced, so a range restored from saved state is kept
        // as it was.
        if (fromDate == null || toDate== null || this.fromDate.equals("") || this.toDate.equals("")) {
            Calendar maxDate = Calendar.getInstance();
            maxDate.setTime(new Date());
            // default range: the last year up to today
            if ( BaseBallGameController.getStartDate() == null || BaseBallGameController.getEndDate() == null) {
                BaseBallGameController.setEndDate (maxDate.getTime());
                maxDate.add(Calendar.YEAR,-1);
                BaseBallGameController.setStartDate (maxDate.getTime());
            }
            this.fromDate = this.dateFormat.format(BaseBallGameController.getStartDate());
            this.toDate =  this.dateFormat.format(BaseBallGameController.getEndDate());
        }

        // Only one toggle button is visible at a time, and it is always the one that switches to
        // the other stat type.
        if (this.statType.equals("P")) {
            Button btn = (Button) findViewById(R.id.pitchingStat);
            btn.setVisibility(View.GONE);
            btn = (Button) findViewById(R.id.fieldingStat);
            btn.setVisibility(View.VISIBLE);
        } else {
            Button btn = (Button) findViewById(R.id.pitchingStat);
            btn.setVisibility(View.VISIBLE);
            btn = (Button) findViewById(R.id.fieldingStat);
            btn.setVisibility(View.GONE);
        }

        // Loaded before the date buttons are labelled; in date-range mode this call also makes the
        // date picker row visible.
        this.loadStats();

        Button fromDateBtn = (Button) findViewById(R.id.pickDateFrom);
        fromDateBtn.setText(this.fromDate);
        Button toDateBtn = (Button) findViewById(R.id.pickDateTo);
        toDateBtn.setText(this.toDate);

        fromDateBtn.setOnClickListener(new PitchingStartDateButtonListener(this));
        toDateBtn.setOnClickListener(new PitchingEndDateButtonListener(this));

        TextView tv = (TextView) findViewById(R.id.statComment);
        // Same visibility rule that shareStatsImage and the pitching toggle apply when they
        // restore the comment.
        if ( this.screenMode.getCount() == 1 && this.screenMode.getLabel().equals("PORTRAITNORMAL")) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * On a date parse failure or a query exception it returns early, leaving the previous adapter
     * and list in place.
     */
    private void loadStats() {
        ArrayList<BaseBallPlayer> playerList;
        if ( gameId > 0) {
            if ( this.statType.equals("P")) {
                playerList= BaseBallGameController.init(this).getDbHelper().getPitchers(gameId, teamId);
            } else {
                // Fielding stats for the game come from a separate query, with -1 passed as its
                // third argument.
                playerList= BaseBallGameController.init(this).getDbHelper().getGameFieldingStats(gameId, teamId, -1);
            }
        } else {
            LinearLayout btnLayout = (LinearLayout) findViewById(R.id.datepicker);
            btnLayout.setVisibility(View.VISIBLE);


            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
            Date start=null;
            Date end = null;
            try {
                // Lenient numeric parsing accepts both the unpadded picker strings such as "3-5-"
                // and the padded ones from onCreate.
                start = format.parse(this.fromDate);
                end = format.parse(this.toDate);
            } catch (Exception e) {
                Log.e("scorefinger", " error in date parsing "+ e.getMessage());
                return;
            }
            try {
                // Errors here are reported to the user as a toast as well as logged, and the list
                // is left unchanged.
                playerList= BaseBallGameController.init(this).getDbHelper().getStatsForDateRange(start, end,this.teamId, this.statType);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("scorefinger", "Error loading defense stat "+ e.getMessage());
                Toast.makeText(this, "Error loading defense stat -" + e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // A new adapter replaces the old one each time, so the toggle and date changes always show
        // freshly queried rows.
        adapter = new PitcherStatsAdapter3(this, playerList, this.screenMode, this.statType);
        this.setListAdapter(adapter);

        ListView listV = getListView();
        listV.setTextFilterEnabled(true);
    }

    /**
     * Receives the zero-based picker month; month 11 with day 2 becomes "12-2-" plus the year. On
     * a parse failure the button keeps the new text while the controller keeps the old date.
     */
    final void setFromDate(int year, int month, int day) {
        Button btn = (Button) findViewById(R.id.pickDateFrom);
        this.fromDate= (month+1) + "-" + day + "-" + year;
        btn.setText(this.fromDate);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
        Date d = null;
        try {
            d = format.parse(this.fromDate);
        } catch (Exception e) {
            Log.e("scorefinger", " error in date parsing "+ e.getMessage());
            return;
        }
        // Stored on the shared controller so the next dialog opening and later screens start from
        // this bound.
        BaseBallGameController.setStartDate(d);
        this.loadStats();
    }

    /**
     * Mirror of setFromDate for the end bound, writing the controller's end date before reloading.
     */
    final void setToDate(int year, int month, int day) {
        Button btn = (Button) findViewById(R.id.pickDateTo);
        this.toDate= (month+1) + "-" + day + "-" + year;
        btn.setText(this.toDate);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
        Date d = null;
        try {
            d = format.parse(this.toDate);
        } catch (Exception e) {
            Log.e("scorefinger", " error in date parsing "+ e.getMessage());
            return;
        }
        BaseBallGameController.setEndDate(d);
        this.loadStats();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 builds the start picker and id 1 the end picker; any other id returns null.
        Dialog dialog = null;
        Calendar cal = Calendar.getInstance();
        switch (id) {
        case 0:
            // Without a stored start date the picker opens one year before today, matching the
            // default range in onCreate.
            if ( BaseBallGameController.getStartDate() == null) {
                cal.setTime(new Date());
                cal.add(Calendar.YEAR,-1);
            } else {
                cal.setTime(BaseBallGameController.getStartDate());
            }
            dialog = new DatePickerDialog(this, fromDateListener ,
                                          cal.get(Calendar.YEAR),
                                          cal.get(Calendar.MONTH),
                                          cal.get(Calendar.DAY_OF_MONTH));
            break;
        case 1:
            // Without a stored end date the picker opens on today.
            if ( BaseBallGameController.getEndDate() == null) {
                cal.setTime(new Date());
            } else {
                cal.setTime(BaseBallGameController.getEndDate());
            }
            dialog = new DatePickerDialog(this, toDateListener,
                                          cal.get(Calendar.YEAR),
                                          cal.get(Calendar.MONTH),
                                          cal.get(Calendar.DAY_OF_MONTH));
            break;
        }
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The keys written here are the same ones onCreate reads back, so both must change
        // together.
        super.onSaveInstanceState(savedInstanceState);
        Log.d("scorefinger", "on save instance of boxscorepitching");
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        savedInstanceState.putInt("gameID", gameId);
        savedInstanceState.putInt("teamID", teamId);
        savedInstanceState.putString("fromDateStr", this.fromDate);
        savedInstanceState.putString("toDateStr", this.toDate);
        savedInstanceState.putString("statType", this.statType);
    }


    /**
     * This method will be invoked when an item in the list is selected.
     *
     * @param l        The ListView where the click happened
     * @param v        The view that was clicked within the ListView
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 opens nothing; every other row is looked up in the current adapter.
        super.onListItemClick(l, v, position, id);
        if ( position == 0 ) return;
        BaseBallPlayer player = adapter.getPlayer(position);
        // In date-range mode the detail screen gets -1 as game id, and otherwise the current game
        // id.
        if ( this.gameId <= 0) {
            //show stats for all the games for season/span of time
            Intent myIntent = new Intent().setClass(this, BaseBallPlayerStatAllActivity.class);
            myIntent.putExtra("gameID",-1);
            myIntent.putExtra("playerID", new Integer(player.getPlayerID()));
            myIntent.putExtra("teamID", new Integer(player.getTeamID()));
            myIntent.putExtra("statType", "P");
            startActivity(myIntent);
        } else {
            Intent myIntent = new Intent().setClass(this, BaseBallPlayerStatAllActivity.class);
            myIntent.putExtra("gameID",gameId);
            myIntent.putExtra("playerID", new Integer(player.getPlayerID()));
            myIntent.putExtra("teamID", new Integer(player.getTeamID()));
            myIntent.putExtra("statType", "P");
            startActivity(myIntent);
        }
    }

    /**
     * No item is preselected; PitchingOptionDialogListener receives this activity and handles the
     * chosen option.
     */
    private void showShareDialog(){
        final CharSequence[] items = {
                                         "Share picture of this screen", "Email CSV (Spread Sheet) file"
                                     };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Share Team Pitching Statistics");
        builder.setSingleChoiceItems(items, -1, new PitchingOptionDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Hides the stat comment first so it does not appear in the captured picture.
     */
    final void shareStatsImage() {
        TextView tv = (TextView) findViewById(R.id.statComment);
        tv.setVisibility(View.GONE);


        // The drawing cache of the base layout supplies the bitmap, which is written as a JPEG at
        // quality 95 into the export directory.
        View v = findViewById(R.id.boxscorepitchinglist_baselay);
        v.invalidate();
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = v.getDrawingCache();
        try
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, new FileOutputStream(AppUtils.getExportDirectory(this) + "/scorefinger_stats.jpeg"));
        }
        catch(FileNotFoundException ex) {
            Toast.makeText(this, "Error sharing stats", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
            v.setDrawingCacheEnabled(false);
            if ( this.screenMode.getCount() == 1 && this.screenMode.getLabel().equals("PORTRAITNORMAL")) {
                tv.setVisibility(View.VISIBLE);
            }
            return;
        }

        if ( this.screenMode.getCount() == 1 && this.screenMode.getLabel().equals("PORTRAITNORMAL")) {
            tv.setVisibility(View.VISIBLE);
        }
        v.setDrawingCacheEnabled(false);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("image/jpeg");
        // The file just written is shared through a file URI inside a chooser titled Share Stats.
        Uri uri = Uri.parse("file://"+AppUtils.getExportDirectory(this) + "/scorefinger_stats.jpeg");

        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        BaseBallBoxScorePitchingActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share Stats"));
    }

    /**
     * Handles the share button and both stat toggles by view id; any exception is logged and the
     * busy flag is still cleared.
     */
    public void pitchstatButtonClicked(View v){
        this.buttonBusy=true;
        try {

            switch (v.getId()) {
            case R.id.sharestatbtn: //share button
                // Fielding mode shares the screen picture directly, while pitching mode first asks
                // how to share.
                if (this.statType.equals("F")) {
                    this.shareStatsImage();
                    // Each branch breaks on its own, so the share case never falls through into
                    // the pitching toggle.
                    break;

                } else {
                    showShareDialog();
                    break;
                }
            case R.id.pitchingStat:
                Button btn = (Button) findViewById(R.id.pitchingStat);
                btn.setVisibility(View.GONE);
                btn = (Button) findViewById(R.id.fieldingStat);
                btn.setVisibility(View.VISIBLE);
                this.statType= "P";
                TextView tv = (TextView) findViewById(R.id.statComment);
                if ( this.screenMode.getCount() == 1 && this.screenMode.getLabel().equals("PORTRAITNORMAL")) {
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }

                this.loadStats();
                break;
            case R.id.fieldingStat:
                btn = (Button) findViewById(R.id.pitchingStat);
                btn.setVisibility(View.VISIBLE);
                btn = (Button) findViewById(R.id.fieldingStat);
                btn.setVisibility(View.GONE);
                // The comment view is always hidden in fielding mode, whatever the screen mode.
                this.statType= "F";

                tv = (TextView) findViewById(R.id.statComment);
                tv.setVisibility(View.GONE);

                this.loadStats();
                break;
            default:
                break;
            }

        } catch (Exception e) {
            Log.e("scorefinger", "Error in share status button clicked, error: "+e.getMessage());
        }
        this.buttonBusy=false;
        return;

    }

    /**
     * Does nothing further when writeDefenseCsv returns null, which already showed its own error
     * toast.
     */
    final void shareDefenseCsv() {
        File writtenFile = this.writeDefenseCsv();
        if ( writtenFile != null ) {
            java.util.List <String>files = new java.util.ArrayList <String>();
            if ( writtenFile != null)
                files.add(writtenFile.getAbsolutePath());
            // The recipient, body and one other string are passed as empty strings, so only the
            // subject line is fixed.
            AppUtils.shareFilesByEmail (this, "", "", "ScoreFinger Team Defense Statistcs Export", "", files);

        }

    }

    /**
     * File name is "<game id>_<team short name>_defensestat.csv" in game mode or "<team short
     * name>_defensestat.csv" otherwise; with no server URL a game 12 for team HAW gives
     * "SF_12_HAW_defensestat.csv".
     */
    private File writeDefenseCsv() {
        String fileName="";
        if ( gameId > 0) {
            BaseBallGame game = BaseBallGameController.getInstance().calculator.getGame(gameId);
            fileName = game.getGameID()+"_"+game.getTeam(teamId).getTeamShortName() + "_"+"defensestat.csv";
        } else {
            BaseBallTeam team =   BaseBallGameController.getInstance().calculator.getTeam(teamId);
            fileName = team.getTeamShortName() + "_"+"defensestat.csv";
        }

        if (BaseBallApp.serverUrl != null && ! BaseBallApp.serverUrl.equals("") ) {
            fileName = BaseBallApp.serverUrl+"_" + fileName;
        } else {
            fileName = "SF_"+fileName;
        }
        // Writes the rows currently held by the adapter, so the CSV matches the list on screen,
        // including the current stat type.
        ArrayList<BaseBallPlayer> stats = adapter.getPlayers();
        if ( stats == null) {
            Toast.makeText(this, "Statistics not available to share", Toast.LENGTH_LONG).show();
            return null;
        }
        StatsFileWriter writer = new StatsFileWriter(stats, AppUtils.getExportDirectory(this), fileName);
        File writtenFile = null;
        try {
            // A write exception is shown as a toast and null is returned, so callers must check
            // for null.
            writtenFile  = writer.writeStatsFile(false, "SCOREFINGER", null);
        } catch (Exception e) {
            AppUtils.showLongToast(this,"Error writing pitching stats: "+ e.getMessage());
            e.printStackTrace();
        }
        return writtenFile;

    }

}
