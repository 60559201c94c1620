/*
 * Shows a team's batting statistics in a list, either for one game (when gameId is positive) or
 * summed over a date range, with a totals line, a spray-chart toggle and sharing as a screenshot,
 * CSV or PDF. onCreate settles the game, team and date strings from the intent, saved state or the
 * controller's static start and end dates, builds the header row, then calls loadStats. loadStats
 * queries the controller's database helper, sorts single-game rows by the lineup, wraps them in a
 * new adapter and refreshes the totals. The from and to date pickers (dialog ids 0 and 1) end in
 * setFromDate or setToDate, which store the new bound on BaseBallGameController and reload the
 * list.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallActionDetail;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.CsvExporter;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.adapters.BattingStatHeader;
import com.brivenix.scorefinger.adapters.PlayerStatsAdapter2;
import com.brivenix.scorefinger.animpanel.InplayView;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.facebook.FacebookLogin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * One screen instance serves both modes; which mode applies is decided only by gameId, not by a
 * separate flag.
 */
public class BaseBallBoxScoreBattingActivity extends ListActivity {
	
    boolean busy = false;

	PlayerStatsAdapter2 battingAdapter;
	/**
	 * A positive value selects single-game mode. The intent extra defaults to -1, so a missing id
	 * falls into date-range mode.
	 */
	int gameId;
	int teamId;
	ProgressDialog progressDialog;
    /**
     * Replaced in onCreate by AppUtils.getDisplaySetting. A count of 1 makes the stat comment
     * visible, and the label "LAND2PANE" enlarges the totals text.
     */
    private LabeledValue settings = new LabeledValue("PORTRAITNORMAL", "PHONISH");

	/**
	 * The from listener is handed to dialog id 0 and the to listener to dialog id 1 in
	 * onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener fromDateListener = new BoxScoreDateSetListener(this);
	private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerListener(this);
    boolean sprayChartVisible = false;
    /**
     * These strings are parsed with the pattern MM-dd-yyyy. setFromDate and setToDate write the
     * month and day without zero padding (month 2 from the picker becomes "3"). Parsing still
     * succeeds because SimpleDateFormat accepts fewer digits than the pattern shows.
     */
    String fromDate = "";
	String toDate = "";
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
	
	/**
	 * Holds the rows from the most recent loadStats call; it is replaced wholesale on each reload.
	 */
	ArrayList<BaseBallPlayer> players = null;
	View emptyView = null;
	/**
	 * Written as a side effect of buildPdfPath.
	 */
	String pdfFileName = "";

	
    /**
     * Intent extras are read first so that saved state, when present, can override them.
     */
    public @Override void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        settings = AppUtils.getDisplaySetting(this);

        this.setContentView(R.layout.boxscorebattinglist);
        this.gameId = this.getIntent().getIntExtra("gameID",-1);
        this.teamId = this.getIntent().getIntExtra("teamID",-1);
        
        // On restore the ids and date strings come from the bundle. The controller is
        // re-initialised and reloaded so its data is repopulated before loadStats queries it.
        if (icicle != null) {
            gameId = icicle.getInt("gameID");
            teamId = icicle.getInt("teamID");
            fromDate = icicle.getString("fromDateStr");
            toDate = icicle.getString("toDateStr");
            Log.d("scorefinger", "boxscorebatting recovering from savedinstancestate, gameid:"+gameId);

            BaseBallGameController controller = BaseBallGameController.init(this);
            controller.reload();
        }

        // If either bound is missing, both are taken from the controller's static dates. Those
        // default to a window ending now and starting one year earlier, so the range view opens on
        // the last twelve months.
        if (fromDate == null || toDate == null || fromDate.equals("") || toDate.equals("")) {
        	Calendar cal = Calendar.getInstance();
        	cal.setTime(new Date());
        	if (BaseBallGameController.getStartDate() == null || BaseBallGameController.getEndDate() == null) {
        		Date enddate = cal.getTime();
        		BaseBallGameController.setEndDate(enddate);
        		cal.add(Calendar.YEAR, -1);
        		BaseBallGameController.setStartDate(cal.getTime());
        	}
        	// Formatting with the shared pattern keeps these strings parseable by loadStats and
        	// loadDefenseStats.
        	fromDate = dateFormat.format(BaseBallGameController.getStartDate());
        	toDate = dateFormat.format(BaseBallGameController.getEndDate());
        }
        
        // The header is built before the rows so that its column listeners exist once the list is
        // shown.
        setupHeader();
        loadStats();
        
        Button getpdf = (Button)this.findViewById(R.id.getpdf);
        // MULTIPLY blends the drawable with orange, which tints the PDF button rather than
        // replacing its background.
        getpdf.getBackground().setColorFilter(Color.rgb(255,0x3d,0x00), PorterDuff.Mode.MULTIPLY);

        Button frombtn = (Button) this.findViewById(R.id.pickDateFrom);
        frombtn.setText(fromDate);
    	Button tobtn = (Button) this.findViewById(R.id.pickDateTo);
    	tobtn.setText(toDate);

    	frombtn.setOnClickListener(new BoxScoreBattingDialogClickListener(this));
    	tobtn.setOnClickListener(new BoxScoreBattingClickListener(this));
    	
    	TextView statComment = (TextView)findViewById(R.id.statComment);
    	// The comment line is shown only for the display setting whose count is 1; shareScreenshot
    	// toggles it using the same test.
    	if (settings.getCount() == 1) 
    		statComment.setVisibility(View.VISIBLE);
    	else
    		statComment.setVisibility(View.GONE);

    	
    }

    /**
     * In game mode the rows come from getBatters and are reordered by the lineup. In range mode
     * the date picker is shown and the stored strings are parsed. A parse failure returns early,
     * leaving the previous adapter and totals on screen.
     */
    private void loadStats() {
        if (gameId >0) {
        	players = BaseBallGameController.init(this).getDbHelper().getBatters(gameId, teamId);
            sortByBattingOrder(players);
        }else {
            LinearLayout datepicker = (LinearLayout) findViewById(R.id.datepicker);
            datepicker.setVisibility(View.VISIBLE);
            
            SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd-yyyy");
        	Date strtDate = null;
        	Date enddate = null;
        	try {
            	strtDate = formatter.parse(fromDate);
            	enddate = formatter.parse(toDate);            		
        	}catch (Exception e) {
        		Log.e("scorefinger", " error in date parsing " + e.getMessage());
        		return;
        	}
        	// The final argument 0 is passed as-is to the range query.
        	players = BaseBallGameController.init(this).getDbHelper().getBatterStatsForPeriod(strtDate,enddate, teamId, 0);
        }
        // A fresh adapter is built on every call. updateTotals reads from this adapter, so it must
        // run after the assignment, or it would sum the old rows.
        battingAdapter = new PlayerStatsAdapter2(this, players, settings);
        updateTotals();

        setListAdapter(battingAdapter);
        getListView().setTextFilterEnabled(true);

    }

    /**
     * monthOfYear is zero-based as a date picker supplies it, hence the +1. The button text
     * changes before parsing, so on a parse failure the label updates while the controller date
     * and the list keep their old values.
     */
    final void setFromDate(int year, int monthOfYear, int dayOfMonth) {
        Button fromBtn = (Button) this.findViewById(R.id.pickDateFrom);
    	fromDate = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
    	fromBtn.setText(fromDate);

    	SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd-yyyy");
    	Date strtDate = null;
    	try {
        	strtDate = formatter.parse(fromDate);
    	}catch (Exception e) {
    		Log.e("scorefinger", " error in date parsing " + e.getMessage());
    		return;
    	}
    	// Stored on the controller as well, so dialog 0 reopens on this date and onCreate reuses
    	// it when no strings are saved.
    	BaseBallGameController.setStartDate(strtDate);
    	this.loadStats();
    }

    /**
     * Mirror of setFromDate for the upper bound; it updates the controller's end date and then
     * reloads the list.
     */
    final void setToDate(int year, int monthOfYear, int dayOfMonth) {
        Button toBtn = (Button) this.findViewById(R.id.pickDateTo);
    	toDate = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
    	toBtn.setText(toDate);

    	SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd-yyyy");
    	Date enddate = null;
    	try {
    		enddate = formatter.parse(toDate);            		
    	}catch (Exception e) {
    		Log.e("scorefinger", " error in date parsing " + e.getMessage());
    		return;
    	}
    	BaseBallGameController.setEndDate(enddate);
    	this.loadStats();
    }

    /**
     * Id 0 builds the from picker, seeded with the controller start date or one year before today.
     * Id 1 builds the to picker, seeded with the end date or today. Any other id returns null.
     */
    protected @Override Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        Calendar cal = Calendar.getInstance();

        switch (id) {
        case 0:
        	if (BaseBallGameController.getStartDate() == null) {
        		cal.setTime(new Date());
        		cal.add(Calendar.YEAR, -1);
        	}else {
        		cal.setTime(BaseBallGameController.getStartDate());
        	}
        	dialog = new DatePickerDialog(this, fromDateListener,cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        	break;
        case 1:
        	if (BaseBallGameController.getEndDate() == null) {
        		cal.setTime(new Date());
        	}else {
        		cal.setTime(BaseBallGameController.getEndDate());
        	}
            dialog = new DatePickerDialog(this, toDateListener,cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        	break;
        }
        return dialog;
    }    


    /**
     * Only the ids and date strings are saved; rows are re-queried on restore.
     */
    public @Override void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        Log.d("scorefinger", "on save instance of boxscorebatting");
        icicle.putInt("gameID",gameId);
        icicle.putInt("teamID", teamId);
        icicle.putString("fromDateStr", fromDate);
        icicle.putString("toDateStr", toDate);
    }
    /**
     * Sums hits, at-bats and total bases over the adapter's players that have batter stats, then
     * BA = H/AB and SLG = TB/AB, each passed to StreamUtils.round with 3. Example: 7 hits, 20 AB
     * and 11 TB give 0.35 and 0.55. With 0 AB both stay 0, because float division there would
     * yield NaN.
     */
    private void updateTotals() {
        float ba = 0;
        float slg = 0;
        int ab = 0;
        int h = 0;
        int tb = 0;
		if( battingAdapter != null && battingAdapter.getPlayers() != null ) {
			for(BaseBallPlayer player : battingAdapter.getPlayers()) {
                if (player.getBatterStats() != null) {
                    h += player.getBatterStats().hits;
                    ab += player.getBatterStats().atBat;
                    tb += player.getBatterStats().tb;
                }
			}
        }
        if (ab>0) {
            ba = h / (float) ab;
            ba = StreamUtils.round(ba, 3);
            slg = tb / (float) ab;
            slg = StreamUtils.round(slg, 3);
        }

        TextView totals= (TextView)findViewById(R.id.boxscorebattinglist_teamtot);
        // findViewById returns null when the inflated layout has no totals view, so the text
        // update is skipped in that case.
        if (totals != null) {
            if (settings.getLabel().equals("LAND2PANE"))
                totals.setTextSize(20.0f);
            totals.setText("BA : "+ba + "  SLG : "+slg + "  AB : "+ ab + "  H : "+h +"  TB : "+tb);
        }
    }
	
	
    /**
     * Both branches open the player's full stat screen with type "B". Range mode sends -1 as the
     * game id, so zero and negative ids both reach it as -1.
     */
    protected @Override void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        BaseBallPlayer player = battingAdapter.getPlayer(position);
        if (gameId <=0) {
	        Intent in = new Intent().setClass(this, BaseBallPlayerStatAllActivity.class);
	        in.putExtra("gameID",-1);
	        in.putExtra("playerID", new Integer(player.getPlayerID()));
	        in.putExtra("teamID", new Integer(player.getTeamID()));
	        in.putExtra("statType","B");
	        startActivity(in);
        }else {
	        Intent in = new Intent().setClass(this, BaseBallPlayerStatAllActivity.class);
	        in.putExtra("gameID",gameId);
	        in.putExtra("playerID", new Integer(player.getPlayerID()));
	        in.putExtra("teamID", new Integer(player.getTeamID()));
	        in.putExtra("statType","B");
	        startActivity(in);
        }
    }

    /**
     * Click handler taking a View, as used for onClick attributes in layouts. Any exception from
     * the three actions is logged rather than propagated. The PDF task runs only when checkPremium
     * returns true and ensureNetwork confirms a connection.
     */
    public void batstatButtonClicked(View view) {
    	busy = true;
    	try {
    		switch(view.getId()) {
	    		case R.id.statspraytogglebtn:
	    			toggleSpray();
	    			break;
	    		case R.id.sharestatbtn:
	    			showShareDialog();
	    			break;
	    		case R.id.getpdf:
	    			if (checkPremium()) {
	    	    		if (ensureNetwork()) {
	                		GenerateBattingPdfTask task = new GenerateBattingPdfTask(this, "OPENPDF");
	                		task.execute((String[]) null);
	    	    		}
	    			}else 
	    				return;
	    			
	    			break;
    		}
    	}catch (Exception ex) {
    		Log.e("scorefinger", "Error in share status button clicked, error: "+ex.getMessage());
    		ex.printStackTrace();
    	}
    	busy = false;
    }

    /**
     * No item is preselected (-1). The chosen index is handled by BoxScoreBattingDialogListener,
     * in the order of the three options listed.
     */
    private void showShareDialog() {
    	String[] options = {
    		"Share picture of this screen",
    		"Email Batting Stat CSV (Spread Sheet) file",
    		"Email Batting & Pitching Stat PDF (Premium Feature)"
    	};

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Share Team Batting Statistics");
    	builder.setSingleChoiceItems(options, -1, new BoxScoreBattingDialogListener(this));
    	AlertDialog alert = builder.create();
    	alert.show();

    }

    /**
     * The stat comment is hidden so it does not appear in the captured image. It is restored on
     * both the error path and the success path using the same count test as onCreate. The JPEG
     * goes to a fixed name in the export directory, so each share overwrites the previous file.
     */
    final void shareScreenshot() {
    	TextView statComment = (TextView)findViewById(R.id.statComment);
    	statComment.setVisibility(View.GONE);

    	View layout = findViewById(R.id.boxscorebattinglist_baselay);
    	layout.invalidate();
        layout.setDrawingCacheEnabled(true);
        Bitmap bm = layout.getDrawingCache();

        try {
            // Quality 95 of 100 keeps the capture sharp; only FileNotFoundException from opening
            // the stream is handled here.
            bm.compress(Bitmap.CompressFormat.JPEG, 95, new FileOutputStream(AppUtils.getExportDirectory(this)+"/scorefinger_stats.jpeg"));
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "Error sharing stats", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            layout.setDrawingCacheEnabled(false);
            if (settings.getCount() == 1) 
            	statComment.setVisibility(View.VISIBLE);
            return;
        }
        // The drawing cache is turned off again so later layout changes are not served from a
        // stale bitmap.
        layout.setDrawingCacheEnabled(false);
        if (settings.getCount() == 1) 
        	statComment.setVisibility(View.VISIBLE);

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/jpeg");
        // The same path is rebuilt as a file URI for ACTION_SEND, and the chooser lets the user
        // pick the receiving app.
        i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+AppUtils.getExportDirectory(this) + "/scorefinger_stats.jpeg"));
        startActivity(Intent.createChooser(i, "Share Stats"));

    }

    /**
     * Flips sprayChartVisible and swaps the toggle icon. Hiding the chart restores the stats list.
     * Showing it hides the list and lets showSprayChart make the chart container visible.
     */
    private void toggleSpray() {
        if (sprayChartVisible) {
            sprayChartVisible = false;
            ((ViewGroup)findViewById(R.id.spraychartgraphlay)).setVisibility(View.GONE);
            ((ViewGroup)findViewById(R.id.boxscorebattinglist_base)).setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.statspraytogglebtn)).setImageResource(R.drawable.spraychart);
        }else {
            sprayChartVisible = true;
            ((ImageView)findViewById(R.id.statspraytogglebtn)).setImageResource(R.drawable.ic_menu_friendslist);
            ((ViewGroup)findViewById(R.id.boxscorebattinglist_base)).setVisibility(View.GONE);

            showSprayChart();
        }
    }
    /**
     * Uses the controller's existing instance rather than init, so it assumes onCreate has already
     * initialised it. A new InplayView is built from the action groups on every show.
     */
    private void showSprayChart() {
        ArrayList<ArrayList<BaseBallAction>> actionGroupList =
        BaseBallGameController.getInstance().getDbHelper().getSprayChartActions(gameId, 0, teamId);

        ViewGroup spraychart = (ViewGroup)findViewById(R.id.spraychartgraphlay);
        spraychart.setVisibility(View.VISIBLE);
        InplayView view = new InplayView(this, settings, actionGroupList, null);
        // The chart shown before is replaced, so charts do not pile up across toggles.
        spraychart.removeAllViews();
        spraychart.addView(view);
    }

    /**
     * Builds the file name from the game id and team short name in game mode, or from the short
     * name alone in range mode. It then prefixes BaseBallApp.serverUrl or "SF_". Example: game 12,
     * short name HAW and no server URL give SF_12_HAW_offensestat.csv. Returns null when there are
     * no rows or the write fails.
     */
    private File createCsvFile() {
    	File result = null;
    	String gameName = "";
    	if (gameId > 0) {
            BaseBallGame game = BaseBallGameController.getInstance().calculator.getGame(gameId);
        	String teamShortName = game.getTeam(teamId).getTeamShortName();
        	gameName = game.getGameID() + "_" + teamShortName +"_"+ "offensestat.csv";
    	}else {
        	BaseBallTeam team  = BaseBallGameController.getInstance().calculator.getTeam(teamId);
        	gameName = team.getTeamShortName() + "_"+"offensestat.csv";
    		
    	}
        if (BaseBallApp.serverUrl != null && !BaseBallApp.serverUrl.equals(""))
        	gameName = BaseBallApp.serverUrl+"_"+gameName;
        else
        	gameName = "SF_"+gameName;
        
    	ArrayList<BaseBallPlayer> players = battingAdapter.getPlayers();
        if (players == null) {
        	Toast.makeText(this, "Statistics not available to share", Toast.LENGTH_LONG).show();
        }else {
            CsvExporter exporter = new CsvExporter(players, AppUtils.getExportDirectory(this), gameName);
            try {
            	result = exporter.writeCsv(false, "SCOREFINGER", null);
            }catch (Exception ex) {
            	AppUtils.showLongToast(this, "Error writing batting stats: "+ex.getMessage());
            	ex.printStackTrace();
            }
        }
        return result;
    }
    /**
     * The email step is skipped whenever createCsvFile returned null; failures have already been
     * reported to the user.
     */
    final void shareCsv() {
        File file = createCsvFile();
        if (file != null) {
        	List<String> fileList = new ArrayList<String>();
        	if (file != null) 
        		fileList.add(file.getAbsolutePath());

        	AppUtils.shareFilesByEmail(BaseBallBoxScoreBattingActivity.this, "", "", "ScoreFinger Team Batting Statistcs Export", "", fileList);
        }
    }

    /**
     * Returns a map from batting slot to the player ids that held it. Each offense-type action for
     * a player on this team becomes the pair [offensePlayerID, substID], inserted at the front, so
     * the last recorded pair is processed first. The slot of substID is passed on to
     * offensePlayerID. Example: slot 3 holds 21; pair [15,21] makes slot 3 list [15,21]; a
     * later-processed pair [9,15] makes it [9,15,21].
     */
    private Hashtable<Integer, ArrayList<Integer>> loadBattingOrder () {
        BaseBallTeam team = BaseBallGameController.getInstance().getDbHelper().getTeam(teamId);
        Hashtable<Integer, Integer> dummy = null;
        ArrayList<Integer[]> subList = new ArrayList<Integer[]>();

        ArrayList<ArrayList<BaseBallAction>> actionGroupList
                = BaseBallGameController.getInstance().getDbHelper().getActionGroups(gameId);

        for(ArrayList<BaseBallAction> actionGroup: actionGroupList) {
            for (BaseBallAction action : actionGroup) {
                if (StreamUtils.offenseActionTypes.contains(action.actionType)) {
                    //this is a substitution action, so record it...
                    BaseBallActionDetail actionDetail = action.actionDetailList.get(0);
                    if (team.getPlayerForID(actionDetail.offensePlayerID) != null) {
                        subList.add(0,new Integer[] {actionDetail.offensePlayerID, new Integer(actionDetail.substID)});
                    }
                }
            }
        }
        Hashtable<Integer, ArrayList<Integer>> originalLineupLookup = new Hashtable<Integer, ArrayList<Integer>>();
        Hashtable<Integer, Integer> playerPositionLookup = new Hashtable<Integer, Integer>();

        // The lineup is read with -1 as its last argument, and its batting order seeds both
        // lookups: slot to a one-element list, and player to slot.
        BaseBallTeamLineupMgr lineupMgr = new BaseBallTeamLineupMgr(gameId, teamId);
        lineupMgr.setLineupTable(BaseBallGameController.getInstance().getDbHelper().getTeamLineup(gameId, teamId, -1));
        dummy = lineupMgr.getBattingOrder();
        Iterator<Integer> keys = dummy.keySet().iterator();
        while (keys.hasNext()) {
            Integer battingorder = keys.next();
            ArrayList<Integer> temppla = new ArrayList<Integer>();
            temppla.add(dummy.get(battingorder));
            originalLineupLookup.put(battingorder, temppla);

            playerPositionLookup.put(dummy.get(battingorder), battingorder);
        }

        for(Integer[] pair : subList) {
            int outp = pair[0].intValue();
            int incomingp = pair[1].intValue();
            //incoming player is substituting out player in outpId slot of batting Order
            Integer outBattingOrder = playerPositionLookup.get(incomingp);
            // A pair whose substID has no slot, or a slot of 0 or less, is ignored. Because the
            // pairs run last-first, a chain only resolves when the pair naming a lineup player is
            // met before the pair naming its predecessor.
            if (outBattingOrder != null && outBattingOrder > 0) {
                // A player already holding a slot is not added to the list again, but the player's
                // slot mapping is still overwritten.
                if (playerPositionLookup.get(outp) == null) {
                    //first copy the player position to the player in topBattingOrder
                    ArrayList<Integer> topplas = originalLineupLookup.get(outBattingOrder);
                    if (topplas != null) {
                        topplas.add(0, outp);
                    }
                }
                playerPositionLookup.put(outp, outBattingOrder);
            }
        }

        return originalLineupLookup;
    }
    /**
     * Assigns each matching player the slot of every list containing its id, scanning slots, ids
     * and players in nested loops. Players not in any list keep their current batting position.
     * The final sort uses BaseBallPlayer's own compareTo.
     */
    private void sortByBattingOrder(ArrayList<BaseBallPlayer> plas) {

        Hashtable<Integer, ArrayList<Integer>> ht = this.loadBattingOrder();
	    Iterator it = ht.keySet().iterator();
	    while (it.hasNext()) {
	    	Integer battingorder = (Integer)it.next();
	        ArrayList<Integer> temppla = ht.get(battingorder);
	        Iterator<Integer> it2 = temppla.iterator();
	        while (it2.hasNext()) {
	        	Integer pid = it2.next();
	        	Iterator<BaseBallPlayer> it3 = plas.iterator();
	        	while (it3.hasNext()) {
	        		BaseBallPlayer player = it3.next();
	        		if (player.getPlayerID() == pid.intValue()) {
	        			player.setBattingPosition(battingorder);
	        		}
	        	}
	        }
	    }
	    Collections.sort(plas);
    }
    /**
     * The header row is built with the same adapter helpers as the data rows (position -1), so its
     * columns line up with them. It is appended rather than replaced, so only the single call from
     * onCreate keeps one header.
     */
    private void setupHeader() {
        LinearLayout batheader = (LinearLayout)this.findViewById(R.id.statheader);
        batheader.setFocusable(true);
 
        BattingStatHeader bsh = PlayerStatsAdapter2.createHolder(settings, this, -1);
        PlayerStatsAdapter2.setHeaderListeners(bsh, new BattingColumnClickListener(this));
        View headerRow = PlayerStatsAdapter2.buildRowLayout(settings, this, bsh);

        batheader.addView(headerRow);
    }

    //*****Pdf generation code starts here *******

    final boolean ensureNetwork() {
		// Shows the network error dialog and returns false when FacebookLogin reports no
		// connection; callers must stop on false.
		if(!FacebookLogin.isNetworkConnected(this)) {
			showNetworkError();
			return false;
		}
		return true;
    }
	final void showNoPdfViewer() {
		Toast.makeText(this, "No PDF viewers found on your device.", Toast.LENGTH_LONG).show();
	}

    /**
     * Safe to call before showProgress has ever run, since the dialog is created lazily.
     */
    final void dismissProgress() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
    }

    void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

    /**
     * One dialog is reused across calls and only its message changes. It cannot be cancelled, so
     * it stays up until dismissProgress is called.
     */
    final void showProgress(String msg) {
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		progressDialog.show();
    }

    /**
     * The only button dismisses through BattingIgnoreListener, and the dialog cannot be cancelled
     * by back or outside taps.
     */
    private void showNetworkError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Not able to connect to network, may be your data connection / wifi is turned off or there is no signal.")
       	       .setCancelable(false)
       	       .setTitle("Create PDF from Scorefinger Server")
       	       .setPositiveButton("Ok", new BattingIgnoreListener(this));
		AlertDialog errdialog = builder.create();
		errdialog.show();
    }


    /**
     * Returns true only when BaseBallApp.connected is non-null and true; the null check avoids
     * unboxing a null Boolean. Otherwise it returns false after showing a dialog. Installs not
     * from the Play Store get a plain message, while Play Store installs get the premium dialog,
     * whose positive button goes to BattingPdfDialogListener.
     */
    final boolean checkPremium() {
        boolean premium = false;
        if (BaseBallApp.connected != null && BaseBallApp.connected) {
            premium = true;
        }else {
            if(!AppUtils.isInstalledFromPlayStore(this.getPackageManager(), this.getPackageName())) {
               AppUtils.showMessageDialog("This is a premium in-app subscription feature.\n\n"+
                                             "Currently we do not support in-app subscription feature in Amazon", this);
            }else {
                LayoutInflater li = getLayoutInflater();
                View iapview = li.inflate(R.layout.premiumfeaturesdialogue, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(iapview).setPositiveButton("Show Details", new BattingPdfDialogListener(this));

                builder.setNegativeButton("No", new BoxScoreBattingNoOpListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        return premium;
    }

	/**
	 * Starts the in-app purchase screen; it has no result callback here.
	 */
	final void openIap() {
    	Intent iapintent = new Intent(this, BaseBallIAPActivity.class);
    	this.startActivity(iapintent);
	}

	/**
	 * In DEMO status the name is fixed. Otherwise it is the game id, trimmed team short name and
	 * "batstat.pdf", prefixed with the server URL or "SF_". Example: game 12 and short name " HAW"
	 * give SF_12_HAW_batstat.pdf. The team is looked up before the DEMO check in both cases.
	 */
	final String buildPdfPath() {
		BaseBallTeam team  = BaseBallGameController.getInstance().calculator.getTeam(teamId);
		if (BaseBallApp.gameStatus.equals("DEMO"))
			pdfFileName = "trialgame_sb.pdf";
		else {
        	pdfFileName = this.gameId + "_"+team.getTeamShortName().trim()+"_"+"batstat.pdf";
            if (BaseBallApp.serverUrl != null && !BaseBallApp.serverUrl.equals(""))
            	pdfFileName = BaseBallApp.serverUrl + "_"+pdfFileName;
            else
            	pdfFileName = "SF_"+pdfFileName;
		}

    	String filePathName = AppUtils.getScorebookPdfDirectory(this).getAbsolutePath() +"/"+ pdfFileName;
		return filePathName;
	}
	/**
	 * The attachment path comes from buildPdfPath, which also refreshes pdfFileName.
	 */
	void sharePdf(File file) {
		ArrayList<String> fileList = new ArrayList<String>();
		fileList.add(buildPdfPath());

		AppUtils.shareFilesByEmail(BaseBallBoxScoreBattingActivity.this, "", "", "ScoreFinger Team Statistcs PDF", "", fileList);
	}
	
   /**
    * Reads pitching-type ("P") stats over the stored date range for the team and shows the date
    * picker. Returns null when either date fails to parse. It also returns null when the query
    * throws, after logging and a toast.
    */
   final ArrayList<BaseBallPlayer> loadDefenseStats() {
        LinearLayout datepicker = (LinearLayout) this.findViewById(R.id.datepicker);
        datepicker.setVisibility(View.VISIBLE);

        ArrayList<BaseBallPlayer> defPlayers = null;
        SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd-yyyy");
    	Date strtDate = null;
    	Date enddate = null;
    	try {
        	strtDate = formatter.parse(fromDate);
        	enddate = formatter.parse(toDate);            		
    	}catch (Exception e) {
    		Log.e("scorefinger", " error in date parsing " + e.getMessage());
    		return null;
    	}
    	try {
    		defPlayers = BaseBallGameController.init(this).getDbHelper().getStatsForDateRange(strtDate,enddate, teamId, "P");
    	}catch(Exception e) {
    		e.printStackTrace();
    		Log.e("scorefinger", "Error loading defense stat "+e.getMessage());
    		Toast.makeText(this, "Error loading defense stat -"+e.getMessage(), Toast.LENGTH_LONG).show();
    	}
        return defPlayers;

    }

}
