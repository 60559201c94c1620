/*
 * Builds a paper-style scorecard image for one team of one game, saves it as a PNG in the export
 * directory and shows it in a WebView. onCreate runs a fixed chain: groupActionsByPlayer splits
 * this team's batting actions into per-player, per-inning trips and gathers substitutions;
 * buildBattingOrder and loadFieldingPositions prepare the rows and position labels;
 * computeInningsTotals sizes the inning columns; and drawScorecardBitmap paints and saves the
 * card. The draw helpers share layout fields that are set when drawing starts, plus diamond corner
 * points that computeDiamondPoints resets for each cell. The remaining methods handle sharing, the
 * premium and network checks, progress dialogs and PDF file naming.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallActionDetail;
import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.PitchTracker;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Stack;

/**
 * All rendering happens once in onCreate. The fields below carry results from one build step to
 * the next, so each step's output must exist before the step that reads it runs.
 */
public class BaseBallPaperScoreCard extends Activity {
	
	/**
	 * Per-game pitch limits. The ball grid has maxBalls-1 boxes and the strike grid has
	 * maxStrikes-1 boxes.
	 */
	int maxBalls, maxStrikes;
	/**
	 * Created lazily by showProgress and then reused, so repeated calls update one dialog instead
	 * of stacking several.
	 */
	private ProgressDialog progressDialog;
	/**
	 * teamSide is 1 when this team is team 1 of the game, else 2, and it is compared with each
	 * action's inningsHalfNr. currentInningsNr holds the inning of the last play action grouped,
	 * and the header labels and grid boxes are drawn for innings 1 up to it. totalInnings counts
	 * inning columns, not innings.
	 */
	int gameID, teamID, teamSide, currentInningsNr, totalInnings, maxInnings;
	//invocation mode may be null, GENPDF or GENIMG; with GENPDF or GENIMG the activity finishes after writing the scorecard image
	String invocationMode = "";  
	/**
	 * Pixel layout, all set at the start of drawScorecardBitmap. Every draw helper reads these
	 * values, so none of the helpers may run before that point.
	 */
	int width, height, playerColumnWidth, statColumnWidth, ballCellSize, innerRowHeight, inningsColumnsWidth, headerHeight, rowHeight, lineHeight, inningColumnWidth;
	/**
	 * Configured once in onCreate. smallTextPaint gets its size from ballCellSize when drawing
	 * starts, and drawOutCountBottom briefly recolors it.
	 */
	Paint textPaint = new Paint(), smallTextPaint = new Paint(), borderPaint = new Paint(), gridPaint = new Paint(), diamondPaint = new Paint(), fillPaint = new Paint(), outlinePaint = new Paint();
	private BaseBallTeam team;
	private BaseBallGame game;
	Paint accentTextPaint = new Paint(); 
	Paint redTextPaint = new Paint(); 
	Paint redBoldTextPaint = new Paint(); 
	Paint whiteTextPaint = new Paint(); 
	Paint headerPaint = new Paint(), titlePaint=new Paint(), subtitlePaint = new Paint();
	/**
	 * Scratch corners of the current diamond, overwritten by computeDiamondPoints for each cell.
	 * homePoint is the bottom corner, firstBasePoint the right, thirdBasePoint the top and
	 * secondBasePoint the left. The line and label helpers read whatever cell was computed last.
	 */
	private Point homePoint = new Point(), firstBasePoint = new Point(), secondBasePoint = new Point(), thirdBasePoint=new Point(), homeFirstMidPoint = new Point(), firstSecondMidPoint = new Point(), thirdHomeMidPoint = new Point();
	/**
	 * Halfway between the left corner and home. drawBaseRunnerCell ends the trace of an out at
	 * home here.
	 */
	private Point thirdHomeMidPointUnused = new Point();
	//player ID -> inning -> plays of that inning
	HashMap<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>> actionsByPlayerAndInning = new HashMap<Integer, HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>>();
	/**
	 * Pairs of {offensePlayerID, substID} taken from offense-type actions. Each pair is inserted
	 * at index 0, so the list is held newest first; buildBattingOrder reads it.
	 */
	private ArrayList<Integer[]> substitutionPairs = new ArrayList<Integer[]>();	
	/**
	 * Maps a batting slot number to the player IDs drawn for that slot: the lineup player, with
	 * substitutes placed in front of them.
	 */
	Hashtable<Integer, ArrayList<Integer>> battingOrderPlayers = new Hashtable<Integer, ArrayList<Integer>>();
	/**
	 * Maps a player ID to the runner substitutes who ran for that player. They are listed under
	 * the name with an R- prefix.
	 */
	Hashtable<Integer, ArrayList<Integer>> substitutesByPlayer = new Hashtable<Integer, ArrayList<Integer>>();
	/**
	 * Maps an inning number to the columns it needs, which is the largest number of completed
	 * trips any single player had in that inning.
	 */
	Hashtable<Integer, Integer> inningsCountByNr = new Hashtable<Integer, Integer>();
	/**
	 * Maps a player ID to a fielding position code. Grouping fills it first from substitutions;
	 * loadFieldingPositions then overwrites it from the lineup.
	 */
	Hashtable<Integer, Integer> fieldingPositions = new Hashtable<Integer, Integer>();
	/**
	 * Chosen by team side, so the two teams' cards are written to different PNG files in the
	 * export directory.
	 */
	String scorecardFileName = "";
	/**
	 * Set as a side effect of buildPdfPath.
	 */
	String pdfFileName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paperscorecardweb);
		// Border and grid lines are thin dark gray strokes. diamondPaint is a lighter 2 px stroke,
		// so play traces drawn later with the 6 px outlinePaint cover it.
		borderPaint.setStrokeWidth(0.5f);
		borderPaint.setColor(Color.DKGRAY);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Style.STROKE);		
		
		
		gridPaint.setStrokeWidth(0.5f);
		gridPaint.setColor(Color.DKGRAY);
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Style.STROKE);
		
		diamondPaint.setStrokeWidth(2);
		diamondPaint.setColor(Color.LTGRAY);
		diamondPaint.setAntiAlias(true);
		diamondPaint.setStyle(Style.STROKE);
		
		// fillPaint and accentTextPaint share the dark green used for home-run fills and play
		// labels.
		fillPaint.setStrokeWidth(6);
		fillPaint.setColor(Color.rgb(0, 64, 0));		
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		
		textPaint.setStrokeWidth(1);
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(15f);
		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		smallTextPaint.setStrokeWidth(1);
		smallTextPaint.setColor(Color.BLACK);
		smallTextPaint.setAntiAlias(true);
		smallTextPaint.setTextSize(12f);
		smallTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		headerPaint.setStrokeWidth(5.0f);
		headerPaint.setColor(Color.rgb(255, 255, 255));
		headerPaint.setAntiAlias(true);
		
		titlePaint.setColor(Color.rgb(255, 255, 255));
		titlePaint.setAntiAlias(true);

		subtitlePaint.setColor(Color.rgb(255, 255, 255));
		subtitlePaint.setAntiAlias(true);
		
		accentTextPaint.setStrokeWidth(1);
		accentTextPaint.setColor(Color.rgb(0, 64, 0));
		accentTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		accentTextPaint.setAntiAlias(true);
		
		redBoldTextPaint.setTextSize(14f);
		redBoldTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		redBoldTextPaint.setColor(Color.RED);
		redBoldTextPaint.setAntiAlias(true);	
		
		redTextPaint.setColor(Color.RED);
		redTextPaint.setAntiAlias(true);		
		redTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		whiteTextPaint.setTextSize(14f);
		whiteTextPaint.setColor(Color.rgb(255, 255, 255));
		whiteTextPaint.setAntiAlias(true);		
		
		// Every base path a runner covered is drawn with this paint, on top of the gray diamond.
		outlinePaint.setStrokeWidth(6);
		outlinePaint.setColor(Color.BLACK);		
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Style.STROKE);
		
		// A missing extra reads as -1. A value of 0 or less sends the code to the saved state, and
		// if that state also lacks positive IDs the activity finishes before anything is drawn.
		gameID = getIntent().getIntExtra("gameID", -1);
		teamID = getIntent().getIntExtra("teamID", -1);		
		invocationMode = getIntent().getStringExtra("scoreCardInvokationMode");
			
		if (gameID <= 0 || teamID <= 0) {
			if (savedInstanceState != null) {
				gameID = savedInstanceState.getInt("gameID");
				teamID = savedInstanceState.getInt("teamID");
				if (gameID <=0 || teamID <= 0) {
					finish();
					return;
				}
			} else {
				finish();
				return;
			}
		}		
		// The controller's loaded game is used when there is one. Otherwise the controller is
		// reloaded and the game is fetched by ID from the database.
		game = BaseBallGameController.init(this).getGame();
		if(game == null){
			BaseBallGameController gameController = BaseBallGameController.init(this);
			gameController.reload();
			game = gameController.getDbHelper().getGame(gameID);
		}
		// The team side decides both which half-innings are kept and which of the two PNG names is
		// written.
		if(game.getTeam1ID() == teamID){
			scorecardFileName = "scorefinger_paperscorecard_1.png";
			teamSide=1;
		}
		else{
			scorecardFileName = "scorefinger_paperscorecard_2.png";
			teamSide=2;
		}
		
		maxBalls = game.getMaxBalls();
		maxStrikes = game.getMaxStrikes();
		// The team comes from the calculator. Drawing uses it for player lookups, substitute names
		// and the title.
		team = BaseBallGameController.getInstance().calculator.getTeam(teamID);
		// Runs after scorecardFileName is chosen, so only this side's previous image is removed
		// before a new one is drawn.
		deleteOldScorecard();
		// For games with an app version code below 17 only a message is shown. Nothing is drawn
		// and the WebView loads nothing.
		if(game.getAppVerCd() < 17){
			Toast.makeText(this, "Sorry! This game was created using an older version of the app and the graphic score card is not available!", Toast.LENGTH_LONG).show();
		}
		else
		{
			Button pdfBtn = (Button) findViewById(R.id.getpdf);
			// MULTIPLY tints the button's background drawable orange.
			pdfBtn.getBackground().setColorFilter(Color.rgb(255, 61, 0), PorterDuff.Mode.MULTIPLY);
			maxInnings = game.getMaxInnings();
			try {				
				// The order of these steps matters. groupActionsByPlayer fills substitutionPairs,
				// substitutesByPlayer, currentInningsNr and some fielding positions.
				// buildBattingOrder needs substitutionPairs, and loadFieldingPositions must run
				// after grouping so lineup positions replace substitution ones.
				// computeInningsTotals sets the column counts and totalInnings that
				// drawScorecardBitmap uses for the image width.
				actionsByPlayerAndInning = groupActionsByPlayer(BaseBallGameController.getInstance().calculator.getActionGroups(gameID));	
				battingOrderPlayers = buildBattingOrder();
				loadFieldingPositions();
				computeInningsTotals(actionsByPlayerAndInning);
				drawScorecardBitmap(actionsByPlayerAndInning);
				// In the GENPDF and GENIMG modes, closing the activity is requested once the image
				// file has been written.
				if(invocationMode != null && (invocationMode.equals("GENPDF") || invocationMode.equals("GENIMG")))
				{
					finish();
				} 
				// The PNG is shown from its file so the user can zoom and pan across a card wider
				// than the screen. The FAR default zoom starts the view zoomed out.
				WebView webView = (WebView) findViewById( R.id.paperscorecardwebview );
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setUseWideViewPort(true);	 
				webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
			    webView.loadUrl("file://"+AppUtils.getExportDirectory(this).getAbsolutePath()+"/"+scorecardFileName);
			} catch (Exception e) {
				Toast.makeText(this, "Error creating scorecard : " + e.getMessage(), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts the columns each inning needs. A player's stack ends with an empty list when their
	 * last trip closed with an out or run, and that empty list is not counted. Example: in inning
	 * 1 one player has [trip, trip, []] and another has [trip], so inning 1 gets max(2, 1) = 2
	 * columns. totalInnings is the sum over all innings, e.g. 2 + 1 + 1 = 4 for counts 2, 1 and 1.
	 */
	private void computeInningsTotals(HashMap<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>> actionsMap) {
		for(Entry<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> playerActionEntry:actionsMap.entrySet())
		{
			HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>> actionsSummary = playerActionEntry.getValue();
			for(Entry<Integer, Stack<ArrayList<BaseBallActionDetail>>> inningSummary:actionsSummary.entrySet())
			{
				int stackSize = 0;
				int inningNr=inningSummary.getKey();
				Stack<ArrayList<BaseBallActionDetail>> actionDetails = inningSummary.getValue();
				// Only the top list can be empty. A new list is pushed only right after a detail
				// was added to the previous one, so every list below the top holds at least one
				// detail.
				if(actionDetails !=null && actionDetails.size() >0 && actionDetails.lastElement().size() >0){
					stackSize=actionDetails.size();
				}
				else if(actionDetails !=null && actionDetails.size() >0 && actionDetails.lastElement().size() == 0){
					stackSize=actionDetails.size()-1;
				}
				if(stackSize>0){
					// Keeps the largest count seen for this inning across all players.
					Integer stackSizeExisting = inningsCountByNr.get(inningNr);
					if(stackSizeExisting ==null){
						stackSizeExisting=new Integer(stackSize);
						inningsCountByNr.put(inningNr, stackSizeExisting );
					}
					if(stackSize>stackSizeExisting){
						inningsCountByNr.put(inningNr, stackSize);
					}
				}
			}
		}
		//total number of innings
		totalInnings=0;
		// An inning with no completed trip never gets an entry, so it adds nothing to the width.
		for(Entry<Integer, Integer> inningsInfo:inningsCountByNr.entrySet())
		{
			if(inningsInfo.getValue() !=null){
				totalInnings+=inningsInfo.getValue();
			}
		}
		System.out.println("============ totinningsapp="+totalInnings);
	}

	/**
	 * Copies each lineup entry's fielding position, when it is above 0, into fieldingPositions.
	 * This replaces any value grouping stored for the same player; players absent from the lineup
	 * keep the position taken from their substitution.
	 */
	private void loadFieldingPositions(){
		Hashtable<Integer,BaseBallTeamLineup> lineups = BaseBallGameController.getInstance().getDbHelper().getTeamLineup(gameID, teamID, -1);			
		Iterator<Integer> iterator = lineups.keySet().iterator();
		while(iterator.hasNext()){
			Integer playerID = iterator.next();
			BaseBallTeamLineup entry = lineups.get(playerID);
			if(entry != null && entry.fieldingPos  > 0){
				fieldingPositions.put(playerID, entry.fieldingPos);
			}
		}
	}
	/**
	 * Builds the table from slot to players. The code treats each key of the lineup manager's
	 * batting order as a slot and each value as a player ID. Each slot starts with its lineup
	 * player, and orderMap records the reverse mapping from player to slot.
	 */
	private Hashtable<Integer, ArrayList<Integer>> buildBattingOrder() {
		Hashtable<Integer, ArrayList<Integer>> order = new Hashtable<Integer, ArrayList<Integer>>();
		Hashtable<Integer,Integer> orderMap = new Hashtable<Integer,Integer>();
		
		BaseBallTeamLineupMgr lineupMgr =  new BaseBallTeamLineupMgr(gameID,teamID);
		lineupMgr.setLineupTable(BaseBallGameController.getInstance().getDbHelper().getTeamLineup(gameID, teamID, -1));
		
		Hashtable<Integer,Integer> battingOrder =  lineupMgr.getBattingOrder();
		Iterator<Integer> iterator = battingOrder.keySet().iterator();
		while(iterator.hasNext()){
			Integer playerID = iterator.next();
			ArrayList<Integer> sequence = new ArrayList<Integer>();
			sequence.add(battingOrder.get(playerID));
			order.put(playerID, sequence);
			orderMap.put(battingOrder.get(playerID), playerID);
		} 
		//build substitute to main player mapping
		for(Integer[] substs:substitutionPairs){
			// Each pair {first, second} lends the slot of its second ID to its first ID. When the
			// second ID has a positive slot and the first ID has none, the first ID is put at the
			// front of that slot's list. The first ID is then mapped to the slot, so a later pair
			// can chain off it. Example: player 7 is in slot 3 and the pair is {12, 7}, so slot 3
			// becomes [12, 7].
			int substID = substs[0];
			int playerID = substs[1];
			if(orderMap.get(playerID)==null){
				continue;
			}
			int orderNr = orderMap.get(playerID);
			// A slot of 0 or less is not a batting position, so no substitute is attached to it.
			if(orderNr <= 0){
				continue;
			}
			// A first ID that already owns a slot is not added to a list again, so no player is
			// listed twice.
			if(orderMap.get(substID)==null){
				ArrayList<Integer> orderAry = order.get(orderNr);
				if(orderAry != null){
					orderAry.add(0,substID );
				}
			}
			orderMap.put(substID, orderNr);
		}
		return order;
	}

	/**
	 * The PDF branch runs only when both checks pass. checkPremiumAccess is evaluated first, so a
	 * user without premium access sees the premium dialog and no network check is made. The task
	 * is started in OPENPDF mode with a null argument array.
	 */
	public void scorecardButtonClicked(View view){
		try{
			switch(view.getId()){				
			case R.id.sharebtn:
				showShareDialog();
				break;										
			case R.id.getpdf:
				if(checkPremiumAccess() && checkConnected()){
					ScoreCardPdfTask genTask = new ScoreCardPdfTask(this, "OPENPDF");
					genTask.execute((String[]) null);
				}
				break;			
			}
		}catch(Exception e){
			Log.e("scorefinger", "Error in playermgmt button clicked, error: " + e.getMessage());
		}			
	}	
	
	/**
	 * Walks all actions in order and builds a map from player ID to inning to a stack of trips. A
	 * trip is the list of details credited to the player, from the first one until a detail in
	 * OUT_STATS or RUN_STATS closes it. Substitution bookkeeping runs for every action before the
	 * half-inning filter; only the trip grouping is limited to this team's batting half.
	 */
	HashMap<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>> groupActionsByPlayer(ArrayList<ArrayList<BaseBallAction>> gameActions)
	{
		HashMap<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>> actionsByPlayer = new HashMap<Integer, HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>>();
		// Maps a runner substitute's ID to the player they ran for, so a later re-substitution off
		// that runner can be credited to the original player.
		Hashtable<Integer,Integer> substitutions = new Hashtable<Integer,Integer>();
				
		for(ArrayList<BaseBallAction> actionBatch:gameActions){
			for(BaseBallAction action:actionBatch){
				if(StreamUtils.substitutionTypes.contains(action.actionType)){
					//for fielding substitutions maintain an entry in fielding positons
					BaseBallActionDetail substDetail = action.actionDetailList.get(0);
					// Applies only when the incoming player belongs to this team. The position of
					// the outgoing offensePlayerID is read from the action's defense field and
					// given to the substitute. The outgoing player gets the same position only if
					// they have none yet.
					if(team.getPlayerForID(substDetail.substID) != null && substDetail.offensePlayerID > 0){
						//add to fields Positions
						BaseBallDefenseField field = BaseBallGameController.getInstance().getDbHelper().getDefenseField(action.defenseFieldID);
						if(field != null){
							int fieldingPos = field.getFieldingPosOfPlayer(substDetail.offensePlayerID);
							if(fieldingPos > 0){
								fieldingPositions.put(substDetail.substID, fieldingPos);
								if(fieldingPositions.get(substDetail.offensePlayerID)==null){
									fieldingPositions.put(substDetail.offensePlayerID, fieldingPos);
								}
							}
						}
					}
				}
				if(StreamUtils.offenseActionTypes.contains(action.actionType)){
					BaseBallActionDetail substDetail = action.actionDetailList.get(0);
					if(team.getPlayerForID(substDetail.offensePlayerID) != null){ //our player only
						Integer[] substitution = {substDetail.offensePlayerID,substDetail.substID};
						// Stored at index 0, so substitutionPairs ends up in reverse order of the
						// actions.
						substitutionPairs.add(0, substitution);
					}
				}
				// A runner substitution lists substID under offensePlayerID and remembers the
				// link, so a later re-substitution can find the original player.
				if(StreamUtils.RUNNER_SUBST_TYPES.contains(action.actionType)){
					BaseBallActionDetail substDetail = action.actionDetailList.get(0);
					if(team.getPlayerForID(substDetail.offensePlayerID) != null){ //our player only
						ArrayList<Integer> substs = substitutesByPlayer.get(substDetail.getOffensePlayerID());
						if(substs == null){
							substs = new ArrayList<Integer>();
							substitutesByPlayer.put(substDetail.getOffensePlayerID(), substs);
						}
						substs.add(substDetail.substID);
						substitutions.put(substDetail.substID, substDetail.offensePlayerID);
					}
				}
				// A re-substitution applies only when offensePlayerID is itself a recorded runner
				// substitute. Example: if B runs for A and then C replaces B,
				// substitutesByPlayer[A] becomes [B, C] and B's link is removed.
				if(StreamUtils.RUNNER_RESUBST_TYPES.contains(action.actionType)){
					BaseBallActionDetail substDetail = action.actionDetailList.get(0);
					if(team.getPlayerForID(substDetail.offensePlayerID) != null && team.getPlayerForID(substDetail.substID) != null && substitutions.get(substDetail.offensePlayerID) != null){
						ArrayList<Integer> substs = substitutesByPlayer.get(substitutions.get(substDetail.offensePlayerID));
						if(substs == null){
							substs = new ArrayList<Integer>();
							substitutesByPlayer.put(substitutions.get(substDetail.offensePlayerID), substs);
						}
						substs.add(substDetail.substID);
						substitutions.remove(substDetail.offensePlayerID);
					}
				}
				// From here on only actions in this team's batting half are grouped.
				if(action.inningsHalfNr != teamSide){
					continue;
				}
				if(StreamUtils.SKIPPED_ACTION_TYPES.contains(action.actionType)){
					continue;
				}
				
				// Play actions and single pitches (B, S, F) make up the trips. currentInningsNr is
				// overwritten each time, so it ends as the inning of the last such action in the
				// list.
				if(StreamUtils.PLAY_ACTION_TYPES.get(action.actionType) != null || action.actionType.equals("B") || action.actionType.equals("S")
						|| action.actionType.equals("F")){
					currentInningsNr=action.inningsNr;				
					for(BaseBallActionDetail detail:action.actionDetailList){
						int playerID = -1;
						// Offense actions are credited to offensePlayerID. Other actions go to
						// substID when it is above 0, otherwise to offensePlayerID.
						if(StreamUtils.offenseActionTypes.contains(action.actionType) || detail.getSubstID() <= 0){
							playerID = detail.getOffensePlayerID();													
						}else{
							playerID = detail.getSubstID();
						}
						HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>> playerActions = actionsByPlayer.get(playerID);
						if(playerActions == null){
							playerActions = new HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>();
							actionsByPlayer.put(playerID, playerActions);					
						}
						Stack<ArrayList<BaseBallActionDetail>> steps = playerActions.get(action.inningsNr);
						// A new inning's stack starts with one empty list, so the first detail has
						// a trip to go into.
						if(steps == null){
							steps = new Stack<ArrayList<BaseBallActionDetail>>();
							playerActions.put(action.inningsNr, steps);
							steps.push(new ArrayList<BaseBallActionDetail>());
						}
						steps.lastElement().add(detail);
						// An out or a run closes the trip. A fresh list is pushed so the next
						// detail starts a new trip, which leaves an empty list on top if nothing
						// follows.
						if(StreamUtils.OUT_STATS.contains(detail.actionDetailType) || StreamUtils.RUN_STATS.contains(detail.actionDetailType)){
							steps.push(new ArrayList<BaseBallActionDetail>());
						}
					}				
				}
							
			}
		}
		return actionsByPlayer;
	}

	/**
	 * Lays out and paints the whole card, then saves it. Rows are numbered by the battingOrder
	 * counter, which counts only players actually drawn: slot by slot in ascending order, and
	 * within a slot in list order. A player with no grouped actions is skipped and takes no row.
	 */
	private void drawScorecardBitmap(HashMap<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>> actionsByPlayer)
	{
		// With these sizes an inning column is 150 px wide and a ball or strike box is 100/6 = 16
		// px, which makes the small text size 12.
		playerColumnWidth = 200;					
		headerHeight = 100;
		rowHeight = 100;
		statColumnWidth = 40;
		innerRowHeight = rowHeight;
		inningColumnWidth = (rowHeight)+(rowHeight/2);
		lineHeight = rowHeight;
		ballCellSize = lineHeight/6;
		smallTextPaint.setTextSize(ballCellSize-4);
		inningsColumnsWidth = totalInnings*inningColumnWidth;
		// Example: with 9 inning columns the width is 200 + 80 + 9*150 + 20 = 1650 px. The height
		// is the 100 px header plus 100 px for each player who has any grouped action.
		width = playerColumnWidth+(statColumnWidth*2) + inningsColumnsWidth + (statColumnWidth/2);
		height = headerHeight+(rowHeight*actionsByPlayer.size());
		Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Gives the card a white background.
		canvas.drawColor(Color.WHITE);		
		
		Paint debug = new Paint();
		debug.setStrokeWidth(3);
		debug.setColor(Color.rgb(107, 142, 35));
		debug.setAntiAlias(true);
		debug.setStyle(Style.STROKE);
		debug.setShader(null);
		
		// The header reads totalInnings and currentInningsNr, so grouping and computeInningsTotals
		// must already have run.
		drawHeader(canvas, team);		
		int battingOrder = 1;
		// The keys are batting slots, and sorting them puts slots 1, 2, 3 and so on down the card.
		ArrayList<Integer> sortedOrder_ = new ArrayList<Integer>(battingOrderPlayers.keySet());
		Collections.sort(sortedOrder_);		
		for(Integer inningNr:sortedOrder_){
			for(Integer playerID:battingOrderPlayers.get(inningNr)){
				HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>> playerActions = actionsByPlayer.get(playerID);
				if(playerActions == null){
					continue;
				}
				drawPlayerRow(battingOrder,canvas,team.getPlayerForID(playerID),inningNr,substitutesByPlayer.get(playerID));
				drawBattingOrderCell(battingOrder,canvas,inningNr);
				drawPositionCell(battingOrder,canvas,fieldingPosLabel(playerID));
				drawInningGridLines(battingOrder,canvas);
				// HashMap entries come out in no fixed order, but each trip's column is derived
				// from its inning key and not from iteration order.
				for(Entry<Integer, Stack<ArrayList<BaseBallActionDetail>>> actionsByInning:playerActions.entrySet()){
					Integer inningNr_ = actionsByInning.getKey();
					// The column is begin (columns of earlier innings) plus innerRow (earlier
					// trips in this inning) plus 1, since columns are 1-based. Example: with
					// counts {1: 2, 2: 1, 3: 1}, a second trip in inning 1 goes to column 0 + 1 +
					// 1 = 2, and a first trip in inning 3 goes to column 3 + 0 + 1 = 4.
					int begin = inningsBefore(inningNr_);
					int innerRow = 0;
					for(ArrayList<BaseBallActionDetail> actionsByInningSteps:actionsByInning.getValue()){
						// Empty lists, such as the trailing one left after an out or run, are
						// skipped and do not advance innerRow.
						if(actionsByInningSteps != null && actionsByInningSteps.size() != 0 ){
							// drawDiamondBase also sets the shared corner points for this cell.
							// The label-only helpers below rely on those points.
							drawDiamondBase(begin+innerRow+1,battingOrder,canvas); 
							// The counters restart for each trip. pitchCount numbers every ball
							// and strike in order, starting at 1.
							int baseBallCount = 0;
							int strikeCount = 0;
							int foulCount = 0;
							int pitchCount = 0;
							for(BaseBallActionDetail detail:actionsByInningSteps){
								if(inningNr_ == 2){
								}
								// A ball is numbered only while fewer than maxBalls-1 balls have
								// been counted. With maxBalls 4, the first three balls fill the
								// three boxes; a fourth B detail matches none of the tests below
								// and draws nothing.
								if((detail.actionDetailType.equals("B") || detail.actionDetailType.equals("PBB") ) && baseBallCount < maxBalls-1){
									pitchCount++;
									baseBallCount++;	
									this.drawOutCountTop(canvas, begin+innerRow+1, battingOrder, pitchCount, baseBallCount);
									continue;
								}								
								// Each strike takes the next box down the strike column and is
								// numbered with the pitch count.
								if(detail.actionDetailType.equals("S") || detail.actionDetailType.equals("FS") 
										|| detail.actionDetailType.equals("PBS") ){
									pitchCount++;
									strikeCount++;
									this.drawOutCountBottom(canvas, begin+innerRow+1, battingOrder, pitchCount, strikeCount,false);
									continue;					
								}

								// A foul strike counts as a strike and is drawn in blue.
								if(detail.actionDetailType.equals("FOULSTRIKE")){
									pitchCount++;
									strikeCount++;
									this.drawOutCountBottom(canvas, begin+innerRow+1, battingOrder, pitchCount, strikeCount,true);
									foulCount++;
									continue;																
								}								
								// Each remaining group picks one cell style. The first matching
								// test wins and continue moves on to the next detail, so a code is
								// drawn in only one way.
								if(detail.actionDetailType.equals("STRIKEOUT") || detail.actionDetailType.equals("KL") 
										|| detail.actionDetailType.equals("KS")){
									//output strikeout cell
									this.drawStrikeoutCell(begin+innerRow+1, battingOrder, canvas, detail.actionDetailType);
									continue;
								}		
								if(detail.actionDetailType.equals("KFO")){
									this.drawFoulWildPitchCell(begin+innerRow+1, battingOrder, canvas,detail.actionDetailType);									
									continue;
								}								
								if(detail.actionDetailType.equals("BBA") || detail.actionDetailType.equals("PBWH")){
									this.drawWalkCell(begin+innerRow+1,battingOrder,canvas);
									continue;
								}
													
								// These codes go to drawTripleHitCell, which fills and outlines
								// the whole diamond.
								if(detail.actionDetailType.equals("BATTERHOMERUN") || detail.actionDetailType.equals("HITSNG_ERUN") || detail.actionDetailType.equals("HITRUN")){
										this.drawTripleHitCell(begin+innerRow+1, battingOrder,detail.actionDetailType,canvas,detail.ballPos,detail.detDesc);
										continue;
								}
								
								// drawRunCell traces only the one edge from home to the right
								// corner.
								if(detail.actionDetailType.equals("HITSINGLE") || detail.actionDetailType.equals("WPSINGLE") 
										|| detail.actionDetailType.equals("PBSINGLE") 
										|| detail.actionDetailType.equals("UTSSINGLE")
										|| detail.actionDetailType.equals("ESNG")
										|| detail.actionDetailType.equals("FCSNG") || detail.actionDetailType.equals("PBBH1") || detail.actionDetailType.equals("WPBH1")
										|| detail.actionDetailType.equals("PBSH1") 
										){
									this.drawRunCell(begin+innerRow+1, battingOrder,detail.actionDetailType,canvas,detail.ballPos,detail.detDesc);
									continue;
								}  
								// drawHitCell traces two edges, from home to the right corner and
								// on to the top corner.
								if(detail.actionDetailType.equals("HITDOUBLE") || detail.actionDetailType.equals("WPDOUBLE") 
										|| detail.actionDetailType.equals("PBDOUBLE") 
										|| detail.actionDetailType.equals("UTSDOUBLE")
										|| detail.actionDetailType.equals("FCDBL")
										|| detail.actionDetailType.equals("EDBL")
										|| detail.actionDetailType.equals("HITSNG_E1") || detail.actionDetailType.equals("PBBH2")
										|| detail.actionDetailType.equals("PBWH1") || detail.actionDetailType.equals("WPBH2")
										|| detail.actionDetailType.equals("WPWH1") || detail.actionDetailType.equals("PBSH2")
										){
									this.drawHitCell(begin+innerRow+1, battingOrder,detail.actionDetailType,canvas,detail.ballPos,detail.detDesc);
									continue;
								}
								// drawDoubleHitCell traces three edges, ending at the left corner.
								if(detail.actionDetailType.equals("HITTRIPLE") 
										|| detail.actionDetailType.equals("WPTRIPLE") 
										|| detail.actionDetailType.equals("PBTRIPLE") 
										|| detail.actionDetailType.equals("UTSTRIPLE") 
										|| detail.actionDetailType.equals("ETRP") 
										|| detail.actionDetailType.equals("FCTRP")
										|| detail.actionDetailType.equals("HITSNG_E2")
										|| detail.actionDetailType.equals("HITDBL_E1")
										|| detail.actionDetailType.equals("PBBH3") || detail.actionDetailType.equals("PBWH2") 
										|| detail.actionDetailType.equals("WPBH3") || detail.actionDetailType.equals("WPWH2") 
										|| detail.actionDetailType.equals("PBSH3")
										){
									
									this.drawDoubleHitCell(begin+innerRow+1, battingOrder,detail.actionDetailType,canvas,detail.ballPos,detail.detDesc);
									continue;
								}
								// drawOutCell uses baseNr 1 or 2 to choose a two-edge or a
								// three-edge trace.
								if(detail.actionDetailType.equals("HITADVANCESINGLE") 
										|| detail.actionDetailType.equals("ADV_E1") 
										|| detail.actionDetailType.equals("ADV_FC1")
										|| detail.actionDetailType.equals("WPADVANCESINGLE") 
										|| detail.actionDetailType.equals("PBADVANCESINGLE") 
										|| detail.actionDetailType.equals("UTSADVANCESINGLE") 
										|| detail.actionDetailType.equals("BRA") 
										|| detail.actionDetailType.equals("IPRUNRADV")
										|| detail.actionDetailType.equals("PBBR1") 
										|| detail.actionDetailType.equals("PBWR") 
										|| detail.actionDetailType.equals("WPBR1") 
										|| detail.actionDetailType.equals("WPWR") 
										|| detail.actionDetailType.equals("ST1") 
										|| detail.actionDetailType.equals("STE1")
									){
									this.drawOutCell(begin+innerRow+1, battingOrder,detail.baseNr, canvas,detail.detDesc,detail.actionDetailType);
									
									continue;
								}
								
								// drawSingleOutCell draws only when baseNr is 1, with a three-edge
								// trace.
								if(detail.actionDetailType.equals("HITADVANCEDOUBLE") || detail.actionDetailType.equals("ADV_E2") 
										|| detail.actionDetailType.equals("ADV_FC2") 
										|| detail.actionDetailType.equals("HITADVSNG_E1")
										|| detail.actionDetailType.equals("HITADVSNG_ERUN") 
										|| detail.actionDetailType.equals("WPADVANCEDOUBLE")
										|| detail.actionDetailType.equals("PBADVANCEDOUBLE") 
										|| detail.actionDetailType.equals("UTSADVANCEDOUBLE") 
										|| detail.actionDetailType.equals("PBBR2") 
										|| detail.actionDetailType.equals("PBWR1") 
										|| detail.actionDetailType.equals("WPBR2") 
										|| detail.actionDetailType.equals("WPWR1") 
										|| detail.actionDetailType.equals("ST1E1") 
										|| detail.actionDetailType.equals("ST1ER")
										|| detail.actionDetailType.equals("ST2")
										|| detail.actionDetailType.equals("STE2")
										){
									this.drawSingleOutCell(begin+innerRow+1, battingOrder,detail.baseNr, canvas,detail.detDesc);									
									continue;
								}
								// These codes close the whole diamond outline, without a fill.
								if(detail.actionDetailType.equals("RUNNERHOMERUN") 
										|| detail.actionDetailType.equals("HITADVANCERUN") 
										|| detail.actionDetailType.equals("HITADVDBL_ERUN") 
										|| detail.actionDetailType.equals("ADV_ERUN") 
										|| detail.actionDetailType.equals("ADC_FCRUN") 
										|| detail.actionDetailType.equals("WPADVANCERUN") 
										|| detail.actionDetailType.equals("PBADVANCERUN") 
										|| detail.actionDetailType.equals("UTSADVANCERUN") 
										|| detail.actionDetailType.equals("BALLRUNNERADVANCERUN") 
										|| detail.actionDetailType.equals("IPRUNRADVRUN")
										|| detail.actionDetailType.equals("PBBRR") 
										|| detail.actionDetailType.equals("PBWRR") 
										|| detail.actionDetailType.equals("PBWRA")
										|| detail.actionDetailType.equals("WPBRR")
										|| detail.actionDetailType.equals("WPWRR")
										|| detail.actionDetailType.equals("WPWRA")
										|| detail.actionDetailType.equals("PBSHR")
										|| detail.actionDetailType.equals("ST2ER")
										|| detail.actionDetailType.equals("ST3")
										|| detail.actionDetailType.equals("STR")
										|| detail.actionDetailType.equals("STER")
								){
									this.drawRunnerScoredCell(begin+innerRow+1, battingOrder,detail.baseNr,canvas,detail.detDesc);
									continue;
								}
								
								// The hit-by-pitch, interference, intentional-walk and stolen-base
								// cells share one pattern: baseNr 0 to 3 selects a trace of 1, 2,
								// 3 or 4 edges.
								if(detail.actionDetailType.equals("HITBYPITCHBATTERADVANCE") 
										|| detail.actionDetailType.equals("HITBYPITCHRUNNERADVANCE") 
										|| detail.actionDetailType.equals("HITBYPITCHRUNNERADVANCERUN")
									){										
									this.drawHitByPitchCell(begin+innerRow+1, battingOrder, detail.baseNr, canvas);
									continue;
								}
										
								if(detail.actionDetailType.equals("CIBA") 
										|| detail.actionDetailType.equals("CIRA") 
										|| detail.actionDetailType.equals("CIRR")
										){					
									this.drawInterferenceCell(begin+innerRow+1, battingOrder, detail.baseNr, canvas);
									continue;
								}
								
								if(detail.actionDetailType.equals("IBBBA") 
										|| detail.actionDetailType.equals("IBBRA") 
										|| detail.actionDetailType.equals("IBBRR")
									){					
									this.drawIntentionalWalkCell(begin+innerRow+1, battingOrder, detail.baseNr, canvas);
									continue;
								}
								
								// The caught-stealing and pickoff cells draw the half of an edge
								// that touches the corner chosen by baseNr.
								if(detail.actionDetailType.equals("CAUGHTSTEALINGOUT") 
										|| detail.actionDetailType.equals("STCS") 
										|| detail.actionDetailType.equals("STCSG")
									){					
									this.drawCaughtStealingCell(begin+innerRow+1, battingOrder, detail.baseNr, canvas);
									continue;
								}
								
								if(detail.actionDetailType.equals("POO") 
										|| detail.actionDetailType.equals("POCO") 
										|| detail.actionDetailType.equals("STPO") 
										|| detail.actionDetailType.equals("STPOG")
									){					
									this.drawPickoffCell(begin+innerRow+1, battingOrder, detail.baseNr, canvas);
									continue;
								}
								
								if(detail.actionDetailType.equals("SB1")  || detail.actionDetailType.equals("SBRUN")){					
									this.drawStolenBaseCell(begin+innerRow+1, battingOrder, detail.baseNr, canvas);
									continue;
								}
								
								// These codes get a red label at the center and the ball direction
								// line, with no base trace.
								if(detail.actionDetailType.equals("HITFLYOUT") || detail.actionDetailType.equals("HITSACFLYOUT") 
										|| detail.actionDetailType.equals("HITINFFLY")
										|| detail.actionDetailType.equals("HLO")  
										|| detail.actionDetailType.equals("HPO")
										)
								{
									this.drawLabeledCell(begin+innerRow+1, battingOrder,detail.baseNr,detail.detDesc,canvas,detail.ballPos);
									continue;
								}
								
								// Other in-play outs trace to where the out was made, using
								// outBaseNr. Codes in MISC_OUT_DETAIL_TYPES get a plain label, and
								// a code matched by no test draws nothing.
								if(StreamUtils.inPlayOutTypes.contains(detail.actionDetailType)){
									this.drawBaseRunnerCell(begin+innerRow+1, battingOrder,detail.baseNr,detail.detDesc,canvas,detail.ballPos,detail.outBaseNr);
									continue;
								}
								else if(StreamUtils.MISC_OUT_DETAIL_TYPES.get(detail.actionDetailType)!=null){
									this.drawMiscOutCell(begin+innerRow+1, battingOrder,detail.baseNr, detail.detDesc, canvas);
									continue;
								}
							}
							
							// innerRow advances only for non-empty trips, which matches how
							// computeInningsTotals counted columns.
							innerRow++;
						}
					}
				}
				
				// The row counter advances only when a player is actually drawn.
				battingOrder++;
			}
		}
		
		canvas.save();
		canvas.translate(bitmap.getWidth()/2,bitmap.getHeight()/2);
		canvas.restore();
		// The bitmap is written to the PNG file and then recycled; it is not kept afterwards.
		saveScorecard(bitmap);		
		bitmap.recycle();
	}	
	
	// number of inning columns used by the innings before the given one
	private int inningsBefore(int forInnings){
		int total=0;
		for(Entry<Integer, Integer> inningsInfo:inningsCountByNr.entrySet())
		{
			if(forInnings>inningsInfo.getKey()){
				total+=inningsInfo.getValue();
			}
		}
		return total;
	}

	/**
	 * Writes the bitmap to scorecardFileName in the export directory. A false result from compress
	 * only shows a toast; exceptions are shown in a toast and logged. The method returns normally
	 * in every case.
	 */
	private void saveScorecard(Bitmap bitmap){
		File outFile = AppUtils.getExportDirectory(this);		
		Log.d("scorefinger","creating scorecard in "+outFile.getAbsolutePath());
		FileOutputStream fos;
		final File saveFile = new File(outFile,scorecardFileName);
		try { 
			fos = new FileOutputStream(saveFile);
			// PNG is lossless, so Android ignores the quality argument 0.
			if(!bitmap.compress(CompressFormat.PNG, 0, fos)){
				Toast.makeText(this, "There might have been an error in writing the file", Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write "+ saveFile,e);
		} catch (Exception e) {
			Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write "+ saveFile,e);
		}
	}
	
	/**
	 * Paints the header band. The title is centered horizontally at half the header height. The
	 * opponent and the date are left-aligned at y 25 and 55. Game number and umpire are drawn only
	 * when not blank, on the right.
	 */
	private void drawHeader(Canvas canvas, BaseBallTeam team){
        Drawable d = (getResources().getDrawable(R.drawable.shape_darkred_rectangle));
        d.setBounds(0, 0, width, headerHeight);
        d.draw(canvas);
        // Fewer than 9 inning columns make a narrower image, so smaller title and subtitle sizes
        // are used.
        if(totalInnings<9){
        	titlePaint.setTextSize(25f);		
    		titlePaint.setStrokeWidth(9.0f);
    		subtitlePaint.setTextSize(15f);
    		subtitlePaint.setStrokeWidth(3.0f);
        }
        else{
        	titlePaint.setTextSize(35f);		
    		titlePaint.setStrokeWidth(15.0f);
    		subtitlePaint.setTextSize(20f);
    		subtitlePaint.setStrokeWidth(5.0f);
        }
		Paint paint = new Paint();
		paint.setStrokeWidth(0.5f);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		
		String date = new SimpleDateFormat("MMM-dd-yyyy").format(game.getGameDate());
		String oppTeamName = "At : "+game.getTeam(game.getOppositionTeamID(teamID)).getTeamFullName();
		String gameDate = "On : "+date;
		String usrGameNr="Game Nr : "+game.getUsrGmNr().trim()+"  ";
		String umpire="Umpire   : "+game.getUmp().trim()+"  ";
		String subheaderMax;
		// Both right-hand lines start at the x that fits the longer string, so they line up on the
		// left and the longer one ends at the right edge.
		if((umpire.length() > usrGameNr.length()))
		{
			subheaderMax=umpire;
		}
		else{
			subheaderMax=usrGameNr;
		}		
		String teamName = team.getTeamFullName().trim()+" Scorecard";
		float titleTextWidth=titlePaint.measureText(teamName);
		canvas.drawRect(0, 0, width, headerHeight, paint);
		canvas.drawText(teamName, (width-titleTextWidth)/2, headerHeight-(headerHeight/2), titlePaint);
		canvas.drawText(oppTeamName, 10, headerHeight-75, subtitlePaint);
		canvas.drawText(gameDate, 10, headerHeight-45, subtitlePaint);
		if(game.getUsrGmNr().trim().length() > 0){
			canvas.drawText(usrGameNr, width-subtitlePaint.measureText(subheaderMax), headerHeight-75, subtitlePaint);
		}
		if(game.getUmp().trim().length() > 0){
			canvas.drawText(umpire, width-subtitlePaint.measureText(subheaderMax), headerHeight-45, subtitlePaint);
		}
		
		
		
		// The bottom third of the header is outlined as the column-label strip, which runs from y
		// 67 to y 100 with a header height of 100.
		canvas.drawRect(0, headerHeight-(headerHeight/3), width, headerHeight, paint);
		drawPlayerColumnLabel(canvas);

		System.out.println("========ttotal innings"+currentInningsNr);
		// Labels the columns of innings 1 up to currentInningsNr.
		for(int i=1; i<= currentInningsNr;i++){
			drawInningHeader(i,canvas);
		}
	}
	private void drawPlayerColumnLabel(Canvas canvas){
		canvas.drawText("Player", 5, headerHeight-(headerHeight/6), headerPaint);
	}
	/**
	 * Writes the inning number over each column the inning occupies, at the column center.
	 * Example: inning 2 after 2 earlier columns has its first label at x = 200 + 80 + 2*150 + 75 =
	 * 655. An inning without a count gets no label.
	 */
	private void drawInningHeader(int inningNr,Canvas canvas){
		
		int begin = inningsBefore(inningNr);
		Integer nrInnings = inningsCountByNr.get(inningNr);
		for(int i=0;nrInnings != null && i<nrInnings;i++){
			canvas.drawText(""+inningNr, playerColumnWidth+(statColumnWidth*2) + ((begin+i)*inningColumnWidth)+(inningColumnWidth/2), headerHeight-(headerHeight/6), headerPaint);
		}
	}
	
	/**
	 * Outlines the name cell of the 1-based row, whose top is at 100 + 100*(row-1), and writes the
	 * name a third of the way down. Each runner substitute follows on its own line, one text size
	 * (15 px) lower, with an R- prefix. A null player draws nothing.
	 */
	private void drawPlayerRow(int row, Canvas canvas, BaseBallPlayer player, int inningNr, ArrayList<Integer> substitutes){
		if(player != null){
			canvas.drawRect(0, headerHeight+(rowHeight*(row-1)), playerColumnWidth, headerHeight+(rowHeight*(row)), borderPaint);
			canvas.drawText(player.getFullDisplName(), 5, headerHeight+(rowHeight*(row-1))+(rowHeight)/3, textPaint);
			if(substitutes != null){
				int i=1;
				for(Integer alternate:substitutes){
					canvas.drawText("R- "+team.getPlayerForID(alternate).getFullDisplName(), 5, headerHeight+(rowHeight*(row-1))+(rowHeight)/3+(textPaint.getTextSize()*i), textPaint);
					i++;
				}
			}
		}
	}

	/**
	 * Writes the number passed in as inningNr; the caller passes the batting slot.
	 */
	private void drawBattingOrderCell(int row, Canvas canvas, int inningNr){
		canvas.drawRect(playerColumnWidth, headerHeight+(rowHeight*(row-1)), playerColumnWidth+statColumnWidth, headerHeight+(rowHeight*row), borderPaint);
		canvas.drawText((inningNr) + "", playerColumnWidth+statColumnWidth/3, headerHeight+(rowHeight*(row-1))+(rowHeight/2), textPaint);
	}

	/**
	 * The second stat column holds the position label, which is empty when no position is known.
	 */
	private void drawPositionCell(int row, Canvas canvas, String position){
		canvas.drawRect(playerColumnWidth+statColumnWidth, headerHeight+(rowHeight*(row-1)), playerColumnWidth+statColumnWidth*2, headerHeight+(rowHeight*row), borderPaint);
		canvas.drawText(position, playerColumnWidth+statColumnWidth+statColumnWidth/3, headerHeight+(rowHeight*(row-1))+(rowHeight/2), textPaint);
	}

	/**
	 * Outlines every column of innings 1 up to currentInningsNr in this row. An inning without a
	 * count still gets one box.
	 */
	private void drawInningGridLines(int row, Canvas canvas){
		for(int i=1;i <= (currentInningsNr);i++){
			int begin = inningsBefore(i);
			Integer nrInnings = inningsCountByNr.get(i);
			if(nrInnings==null){
				nrInnings=1;
			}
			for(int start=0; start<nrInnings;start++){
				canvas.drawRect(playerColumnWidth+(statColumnWidth*2) + ((begin+start)*inningColumnWidth), headerHeight+(lineHeight*(row-1)), playerColumnWidth+(statColumnWidth*2)+((begin+start+1)*inningColumnWidth), headerHeight+(lineHeight*row), gridPaint);			
			}
		}
	}
	/**
	 * Sets the shared corners for a given column and row. The diamond is 50 px wide and tall,
	 * centered in the column, with home 10 px above the row bottom. Example for column 1, row 1:
	 * home is (355, 190), the right corner (380, 165), the top (355, 140) and the left (330, 165).
	 * Each midpoint is the integer average of two corners, e.g. homeFirstMidPoint is (367, 177).
	 */
	private void computeDiamondPoints(int inning,int row){
		int diamondWidth = lineHeight-50;
		
		homePoint.x=playerColumnWidth+(statColumnWidth*2) + ((inning-1)*inningColumnWidth)+(inningColumnWidth/2);
		homePoint.y=headerHeight+(lineHeight*(row))-10;
		
		secondBasePoint.x= homePoint.x-(diamondWidth/2);
		secondBasePoint.y=homePoint.y-(diamondWidth/2);
		
		thirdBasePoint.x= homePoint.x;
		thirdBasePoint.y=homePoint.y-diamondWidth;
		
		firstBasePoint.x= homePoint.x+(diamondWidth/2);
		firstBasePoint.y=homePoint.y-(diamondWidth/2);
		
		homeFirstMidPoint.x = (homePoint.x+firstBasePoint.x)/2; 
		homeFirstMidPoint.y = (homePoint.y+firstBasePoint.y)/2;
		
		firstSecondMidPoint.x = (firstBasePoint.x+thirdBasePoint.x)/2; 
		firstSecondMidPoint.y = (firstBasePoint.y+thirdBasePoint.y)/2;
		
		thirdHomeMidPoint.x = (thirdBasePoint.x+secondBasePoint.x)/2; 
		thirdHomeMidPoint.y = (thirdBasePoint.y+secondBasePoint.y)/2;
		
		thirdHomeMidPointUnused.x = (secondBasePoint.x+homePoint.x)/2; 
		thirdHomeMidPointUnused.y = (homePoint.y+secondBasePoint.y)/2;
	}
	
	/**
	 * Draws the gray diamond and the ball/strike grid for a cell. It also sets the shared points
	 * that later marks in the same cell use.
	 */
	private void drawDiamondBase(int inning, int row, Canvas canvas){
		drawDiamond(inning, row, canvas, diamondPaint);		
	}
	
	/**
	 * The points are computed first because the four edge helpers and the grid all read them.
	 */
	private void drawDiamond(int inning, int row, Canvas canvas, Paint paint){  //coordinates are relative to inning and row
		computeDiamondPoints(inning, row);
		diamondPaint.setStrokeWidth(2);
		//draw the diamond
		drawFirstBaseLine(canvas, paint);
		drawSecondBaseLine(canvas, paint);
		drawThirdBaseLine(canvas, paint);
		drawHomeThirdLine(canvas, paint);	
		drawBallStrikeGrid(canvas, inning, row);
	}

	/* Draw Base Runs */
    public void drawFirstBaseLine(Canvas canvas,Paint paint){
    	// The edge helpers go counterclockwise from home: home to the right corner, right to top,
    	// the top-left edge, and left back to home.
    	canvas.drawLine(homePoint.x, homePoint.y, firstBasePoint.x, firstBasePoint.y, paint);
    }
    
    /**
     * Draws from home halfway toward the right corner.
     */
    public void drawHomeFirstHalfLine(Canvas canvas,Paint paint){    	
    	canvas.drawLine(homePoint.x, homePoint.y, (homePoint.x+firstBasePoint.x)/2, (homePoint.y+firstBasePoint.y)/2, paint);
    } 
    
    /**
     * Places the label at the diamond's center: halfway between the left and right corners,
     * shifted 10 px left. A null label is skipped.
     */
    public void drawFirstBaseLabel(Canvas canvas,Paint paint, String label){
    	if(label != null){
    		canvas.drawText(label, ((firstBasePoint.x+secondBasePoint.x)/2)-10, (firstBasePoint.y+secondBasePoint.y)/2, paint);
    	}
    }
    /**
     * Places the label 15 px right of home, on the same baseline.
     */
    public void drawHomeLabel(Canvas canvas,Paint paint, String label){
    	canvas.drawText(label,  homePoint.x+15, homePoint.y, paint);
    } 
    public void drawSecondBaseLine(Canvas canvas,Paint paint){    	
    	canvas.drawLine(firstBasePoint.x, firstBasePoint.y, thirdBasePoint.x, thirdBasePoint.y, paint);
    }
    
    /**
     * Draws from the right corner halfway toward the top.
     */
    public void drawFirstSecondHalfLine(Canvas canvas,Paint paint){
    	canvas.drawLine(firstBasePoint.x, firstBasePoint.y, (firstBasePoint.x+thirdBasePoint.x)/2, (firstBasePoint.y+thirdBasePoint.y)/2, paint);
    } 
    
    /**
     * Places the label 15 px right of the top corner.
     */
    public void drawSecondBaseLabel(Canvas canvas,Paint paint, String label){
    	canvas.drawText(label, thirdBasePoint.x+15, thirdBasePoint.y, paint);
    }
    
    public void drawThirdBaseLine(Canvas canvas,Paint paint){
    	canvas.drawLine(secondBasePoint.x, secondBasePoint.y, thirdBasePoint.x, thirdBasePoint.y, paint);
    }
    
    /**
     * Draws from halfway along the top-left edge up to the top corner.
     */
    public void drawSecondThirdHalfLine(Canvas canvas,Paint paint){
    	canvas.drawLine((thirdBasePoint.x+secondBasePoint.x)/2,(thirdBasePoint.y+secondBasePoint.y)/2, thirdBasePoint.x, thirdBasePoint.y, paint);
    } 
    
    /**
     * Places the label 30 px left of the top corner.
     */
    public void drawSecondBaseTopLabel(Canvas canvas,Paint paint, String label){
    	canvas.drawText(label, thirdBasePoint.x-30, thirdBasePoint.y, paint);
    }
    
    public void drawHomeThirdLine(Canvas canvas,Paint paint){    	
    	canvas.drawLine(homePoint.x, homePoint.y, secondBasePoint.x, secondBasePoint.y, paint);
    }
    
    /**
     * Draws from the left corner halfway toward home.
     */
    public void drawThirdHomeHalfLine(Canvas canvas,Paint paint){    	
    	canvas.drawLine(secondBasePoint.x, secondBasePoint.y, (secondBasePoint.x+homePoint.x)/2, (homePoint.y+secondBasePoint.y)/2, paint);
    }
    
    /**
     * Places the label 30 px left of home.
     */
    public void drawThirdBaseLabel(Canvas canvas,Paint paint, String label){
    	
    	canvas.drawText(label, homePoint.x-30, homePoint.y, paint);
    }
    	
	/**
	 * 
	 * Actions
	 */
	
	private void drawStrikeoutCell(int inning, int row, Canvas canvas, String actionDetailCode){
		
		int ycoord = headerHeight + (lineHeight*(row-1))+(lineHeight/2);
		
		// There is no computeDiamondPoints call here; the label uses the points drawDiamondBase
		// set for this trip's cell. K-L and K-S get their own labels, and any other code shows K.
		String label = "K"; 
		if(actionDetailCode.equals("KL")){
			label = "K-L";
		}else if(actionDetailCode.equals("KS")){
			label = "K-S";
		}
		drawFirstBaseLabel(canvas,redBoldTextPaint,label);		
	}		

	private void drawFoulWildPitchCell(int inning, int row, Canvas canvas, String actionDetailCode){
		// Also relies on the points drawDiamondBase set for the cell.
		drawFirstBaseLabel(canvas,redBoldTextPaint,"FWO");		
	}
	
	private void drawWalkCell(int inning, int row, Canvas canvas){
		// Traces home to the right corner, with BB beside home.
		computeDiamondPoints(inning, row);
		drawFirstBaseLine(canvas, outlinePaint);
		drawHomeLabel(canvas,accentTextPaint,"BB");
	}
	
	private void drawRunCell(int inning, int row,String actionDetailCode,Canvas canvas, String ballPositions, String detVal){
		// The label is detVal when it is present, otherwise the default label for the code.
		String detDesc = resolveCellLabel(actionDetailCode,detVal);
		computeDiamondPoints(inning, row);
		// Two points make a single edge, from home to the right corner.
		drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y)}, outlinePaint,inning,row);		
		drawHomeLabel(canvas,accentTextPaint,detDesc);
		drawPlayText(canvas, inning, row, ballPositions);
	}
	
	/**
	 * Traces two edges to the top corner, labels beside it, and adds the ball direction line.
	 */
	private void drawHitCell(int inning, int row,String actionDetailCode,Canvas canvas, String ballPositions, String detVal){
		String detDesc = resolveCellLabel(actionDetailCode,detVal);
		computeDiamondPoints(inning, row);
		drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y)}, outlinePaint,inning,row);
		drawSecondBaseLabel(canvas,accentTextPaint,detDesc);
		drawPlayText(canvas, inning, row, ballPositions);
	}
	
	/**
	 * baseNr picks a corner counterclockwise from home: 0 home, 1 right, 2 top, 3 left. The half
	 * of the edge touching that corner is drawn, with CS near it. Any other value draws nothing.
	 */
	private void drawCaughtStealingCell(int inning, int row, int baseNr,Canvas canvas){
		computeDiamondPoints(inning, row);
		switch(baseNr){
		case 0: drawHomeFirstHalfLine(canvas, outlinePaint); drawHomeLabel(canvas, this.accentTextPaint, "CS");break;
		case 1:	drawFirstSecondHalfLine(canvas, outlinePaint);	drawSecondBaseLabel(canvas, this.accentTextPaint, "CS");break;
		case 2: drawSecondThirdHalfLine(canvas, outlinePaint); drawSecondBaseTopLabel(canvas, this.accentTextPaint, "CS");break;
		case 3: drawThirdHomeHalfLine(canvas, outlinePaint); drawThirdBaseLabel(canvas, this.accentTextPaint, "CS"); break;
		default:		;
		}
	}
	
	/**
	 * Same layout as caught stealing, labelled PO.
	 */
	private void drawPickoffCell(int inning, int row, int baseNr,Canvas canvas){
		computeDiamondPoints(inning, row);
		switch(baseNr){
		case 0: drawHomeFirstHalfLine(canvas, outlinePaint); drawHomeLabel(canvas, this.accentTextPaint, "PO");break;
		case 1:	drawFirstSecondHalfLine(canvas, outlinePaint);	drawSecondBaseLabel(canvas, this.accentTextPaint, "PO");break;
		case 2: drawSecondThirdHalfLine(canvas, outlinePaint); drawSecondBaseTopLabel(canvas, this.accentTextPaint, "PO");break;
		case 3: drawThirdHomeHalfLine(canvas, outlinePaint); drawThirdBaseLabel(canvas, this.accentTextPaint, "PO"); break;
		default:		;
		}
	}
	
	/**
	 * baseNr 0 to 3 gives a trace of 1, 2, 3 or all 4 edges; 3 closes the outline with
	 * drawPolygon.
	 */
	private void drawHitByPitchCell(int inning, int row, int baseNr,Canvas canvas){
		computeDiamondPoints(inning, row);
		switch(baseNr){
		case 0: drawFirstBaseLine(canvas, outlinePaint); drawHomeLabel(canvas, this.accentTextPaint, "HBP");break;
		case 1:	drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y)},outlinePaint,inning,row);	
		drawSecondBaseLabel(canvas, this.accentTextPaint, "HBP");break;
		case 2: 
			drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
		drawSecondBaseTopLabel(canvas, this.accentTextPaint, "HBP");break;
		case 3: 
			drawPolygon(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
		drawThirdBaseLabel(canvas, this.accentTextPaint, "HBP");break;
		default:		;
		}
	}
	
	/**
	 * Same traces as hit by pitch, labelled CI.
	 */
	private void drawInterferenceCell(int inning, int row, int baseNr,Canvas canvas){
		computeDiamondPoints(inning, row);
		switch(baseNr){
		case 0: drawFirstBaseLine(canvas, outlinePaint); drawHomeLabel(canvas, this.accentTextPaint, "CI");break;
		case 1:	drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y)},outlinePaint,inning,row);	
		drawSecondBaseLabel(canvas, this.accentTextPaint, "CI");break;
		case 2: 
			drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
		drawSecondBaseTopLabel(canvas, this.accentTextPaint, "CI");break;
		case 3: 
			drawPolygon(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
		drawThirdBaseLabel(canvas, this.accentTextPaint, "CI");break;
		default:		;
		}
	}
	
	/**
	 * Same traces as hit by pitch. Only baseNr 0 carries the IBB label; the other cases pass an
	 * empty label.
	 */
	private void drawIntentionalWalkCell(int inning, int row, int baseNr,Canvas canvas){
		computeDiamondPoints(inning, row);
		switch(baseNr){
		case 0: drawFirstBaseLine(canvas, outlinePaint); drawHomeLabel(canvas, this.accentTextPaint, "IBB");break;
		case 1:	drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y)},outlinePaint,inning,row);	
		drawSecondBaseLabel(canvas, this.accentTextPaint, "");break;
		case 2: 
			drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
		drawSecondBaseTopLabel(canvas, this.accentTextPaint, "");break;
		case 3: 
			drawPolygon(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
		drawThirdBaseLabel(canvas, this.accentTextPaint, "");break;
		default:		;
		}
	}
	
	/**
	 * Same traces as hit by pitch, labelled SB.
	 */
	private void drawStolenBaseCell(int inning, int row, int baseNr,Canvas canvas){
		computeDiamondPoints(inning, row);
		switch(baseNr){
		case 0: drawFirstBaseLine(canvas, outlinePaint); drawHomeLabel(canvas, this.accentTextPaint, "SB");break;
		case 1:	drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y)},outlinePaint,inning,row);	
		drawSecondBaseLabel(canvas, this.accentTextPaint, "SB");break;
		case 2: 
			drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
		drawSecondBaseTopLabel(canvas, this.accentTextPaint, "SB");break;
		case 3: 
			drawPolygon(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
		drawThirdBaseLabel(canvas, this.accentTextPaint, "SB");break;
		default:		;
		}
	}
	
	/**
	 * Traces three edges from home around to the left corner and labels left of the top corner.
	 */
	private void drawDoubleHitCell(int inning, int row,String actionDetailCode,Canvas canvas, String ballPositions, String detVal){
		String detDesc = resolveCellLabel(actionDetailCode,detVal);
		computeDiamondPoints(inning, row);
		drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
		drawSecondBaseTopLabel(canvas,accentTextPaint,detDesc);
		drawPlayText(canvas, inning, row, ballPositions);
	}
	
	/**
	 * The diamond is filled first and outlined second, so the outline stays on top of the fill.
	 * The white label sits at the center over the dark green.
	 */
	private void drawTripleHitCell(int inning, int row,String actionDetailCode,Canvas canvas, String ballPositions, String detVal){
		String detDesc = resolveCellLabel(actionDetailCode,detVal);
		computeDiamondPoints(inning, row);
		Point[] diamond = {new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)};
		drawPolygon(canvas, diamond,fillPaint,inning,row);//fill
		drawPolygon(canvas, diamond,outlinePaint,inning,row);//outline
		drawFirstBaseLabel(canvas,whiteTextPaint,detDesc);
		drawPlayText(canvas, inning, row, ballPositions);
	}
	
	/**
	 * baseNr 1 draws two edges to the top corner and baseNr 2 three edges to the left corner, each
	 * with its label; other values draw nothing. The label falls back to the code's default when
	 * detDesc is empty.
	 */
	private void drawOutCell(int inning, int row,int baseNr, Canvas canvas, String detDesc, String actionDetailCode){
		computeDiamondPoints(inning, row);
		String detDesc_ = resolveCellLabel(actionDetailCode,detDesc);
		switch(baseNr){
		case 1:drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y)},outlinePaint,inning,row);	
			drawSecondBaseLabel(canvas,accentTextPaint,detDesc_);break;
		case 2: drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
			drawSecondBaseTopLabel(canvas,accentTextPaint,detDesc_);break;
		default:
		}
	}
	
	/**
	 * Draws only a red label at the center and the ball direction line; no base path is traced.
	 */
	private void drawLabeledCell(int inning, int row,int baseNr, String detDesc, Canvas canvas, String ballPosStr){
		computeDiamondPoints(inning, row);
		drawFirstBaseLabel(canvas,redBoldTextPaint,detDesc);
		drawPlayText(canvas, inning, row, ballPosStr);
	}
	
	/**
	 * outBaseStr sets where the trace stops: 1 halfway to the right corner, 2 halfway from right
	 * to top, 3 halfway from top to left, and 0 all the way round to halfway from left to home.
	 * The ball direction line is drawn for every value.
	 */
	private void drawBaseRunnerCell(int inning, int row,int baseNr, String detDesc, Canvas canvas, String ballPosStr, int outBaseStr){
		computeDiamondPoints(inning, row);
		switch(outBaseStr){
		case 0: drawPolyline(canvas, new Point[]{homePoint,firstBasePoint, thirdBasePoint, secondBasePoint,thirdHomeMidPointUnused},outlinePaint,inning,row);
		drawThirdBaseLabel(canvas,redTextPaint,detDesc);break;
		case 1:drawPolyline(canvas, new Point[]{homePoint,homeFirstMidPoint},outlinePaint,inning,row);
		drawHomeLabel(canvas,redTextPaint,detDesc);break;
		case 2: drawPolyline(canvas, new Point[]{homePoint,firstBasePoint, firstSecondMidPoint},outlinePaint,inning,row);
		drawSecondBaseLabel(canvas,redTextPaint,detDesc);break;
		case 3:drawPolyline(canvas, new Point[]{homePoint,firstBasePoint, thirdBasePoint, thirdHomeMidPoint},outlinePaint,inning,row);
		drawSecondBaseTopLabel(canvas,redTextPaint,detDesc);break;
		default: ;
		}
		drawPlayText(canvas, inning, row, ballPosStr);
	}
	
	/**
	 * Shows a fixed Misc Out label at the diamond's center.
	 */
	private void drawMiscOutCell(int inning, int row, int baseNr,String detDesc,Canvas canvas){
		computeDiamondPoints(inning, row);
		drawFirstBaseLabel(canvas, accentTextPaint,"Misc Out");
	}
	
	/**
	 * Only baseNr 1 draws a mark: three edges ending at the left corner, labelled left of the top
	 * corner.
	 */
	private void drawSingleOutCell(int inning, int row, int baseNr,Canvas canvas, String label){
		String resolvedLabel = resolveCellLabel("",label);
		computeDiamondPoints(inning, row);
		switch(baseNr){
		case 1: drawPolyline(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
			drawSecondBaseTopLabel(canvas,accentTextPaint,resolvedLabel); break;
		default:
		}
	}
	
	/**
	 * Closes the full outline for any baseNr and puts the label left of home.
	 */
	private void drawRunnerScoredCell(int inning, int row, int baseNr,Canvas canvas, String label){
		String resolvedLabel = resolveCellLabel("",label);
		computeDiamondPoints(inning, row);
		drawPolygon(canvas, new Point[]{new Point(homePoint.x,homePoint.y), new Point(firstBasePoint.x,firstBasePoint.y), new Point(thirdBasePoint.x,thirdBasePoint.y), new Point(secondBasePoint.x, secondBasePoint.y)},outlinePaint,inning,row);
		drawThirdBaseLabel(canvas,accentTextPaint,resolvedLabel);
	}
	
	// the given description, else the default label of the detail code
	private String resolveCellLabel(String actionDetailCode, String detDesc){
		String text = detDesc;
		// A null or empty description falls back to the code's default label, and a missing
		// default becomes an empty string, so callers never get null.
		if(text == null || text.equals("")){
			text=StreamUtils.DETAIL_LABELS.get(actionDetailCode);
		}
		if(text == null){
			text ="";
		}
		return text;
	}
	
	/**
	 * Sends the PNG as image/png through the system chooser.
	 */
	final void shareScorecard(){
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("image/png");
		// The URI points to the same export-directory file that saveScorecard wrote.
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://"+AppUtils.getExportDirectory(this)+"/"+scorecardFileName));
		startActivity(Intent.createChooser(emailIntent, "Share Scorecard"));
	}
	
	
	/**
	 * Any error from the delete is ignored.
	 */
	private void deleteOldScorecard(){
		try{
			new File(AppUtils.getExportDirectory(this),scorecardFileName).delete();
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {		
		// onCreate reads these IDs back when the intent provides none.
		super.onSaveInstanceState(outState);
		outState.putInt("gameID", gameID);
		outState.putInt("teamID", teamID);
	}
	
	/**
	 * Draws the ball direction line for a cell and must follow computeDiamondPoints for that cell,
	 * because the line starts at homePoint. The offsets give PitchTracker the row top and the
	 * column's right and left edges. Exceptions are printed and swallowed, so one bad position
	 * string does not stop the card.
	 */
	public void drawPlayText(Canvas canvas, int inning, int row, String ballPositions){
		try{
			int topOfPageOffset=headerHeight+(lineHeight*(row-1));			
			int rightOfPageOffset=playerColumnWidth+(statColumnWidth*2) + (inningColumnWidth*inning);
			int xlineOfPageOffset=playerColumnWidth+(statColumnWidth*2) + ((inning-1)*inningColumnWidth);
			
			if(ballPositions !=null){
				// A null position string draws nothing, and so does a tracker with no direction.
				PitchTracker pickuppt = new PitchTracker(ballPositions,homePoint.x,homePoint.y,topOfPageOffset,rightOfPageOffset,height,width);
				if(pickuppt.getDirection() != null && pickuppt.getDirection().length()>0){
					Integer[] markerCoord = pickuppt.computeSpotWithOffset(homePoint.x,homePoint.y,topOfPageOffset,rightOfPageOffset,height,width,xlineOfPageOffset);
					drawMarkerLine(canvas,markerCoord[0].intValue(),markerCoord[1].intValue());
				}
			}			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}	
	
	/**
	 * The SRC transfer mode writes the green line's pixels directly instead of blending them over
	 * what lies beneath.
	 */
	public void drawMarkerLine(Canvas canvas,int x,int y){
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
		canvas.drawLine(homePoint.x, homePoint.y, x, y,paint);
	}	
	/**
	 * Moves to the first point, draws lines through every point (the first segment has zero
	 * length), then returns to the first point to close. Fewer than two points draws nothing. With
	 * fillPaint the closed path is filled.
	 */
	private void drawPolygon(Canvas canvas,Point[] pts,Paint paint,int inning,int row){
		if(pts.length < 2){
			return;
		}
		Path path=new Path();
		path.moveTo(pts[0].x,pts[0].y);
		for(Point pt:pts){
			path.lineTo(pt.x,pt.y);
		}
		//close Polygon
		path.lineTo(pts[0].x,pts[0].y);
		canvas.drawPath(path, paint);
	}
	
	/**
	 * Same as drawPolygon but left open, so the trace ends at the last point.
	 */
	private void drawPolyline(Canvas canvas,Point[] pts,Paint paint,int inning,int row){
		if(pts.length < 2){
			return;
		}
		Path path=new Path();
		path.moveTo(pts[0].x,pts[0].y);
		for(Point pt:pts){
			path.lineTo(pt.x,pt.y);
		}		
		canvas.drawPath(path, paint);
	}
	
	/**
	 * Writes the pitch number into ball box number ballCount of the right-hand column, raising the
	 * baseline by (ballCellSize - text size)/2. Example: the second ball on pitch 5 in column 1,
	 * row 1 sits in the box from x 414 to 430, with its text at y = 100 + 32 - 2 = 130.
	 */
	private void drawOutCountTop(Canvas canvas, int inning, int row, int currentPitchCount, int ballCount){
		int xline = playerColumnWidth+(statColumnWidth*2) + ((inning)*inningColumnWidth);
		int topOfPageOffset=headerHeight+(lineHeight*(row-1));
		int left=xline-ballCellSize;//ballCell size is breadth of cell
		int ycoord = topOfPageOffset+(ballCellSize*ballCount);
		String count = ""+currentPitchCount;
		canvas.drawText(""+currentPitchCount, (left+(ballCellSize/2))-(smallTextPaint.measureText(""+count)/2), ycoord-((ballCellSize-smallTextPaint.getTextSize())/2), smallTextPaint);		
	}
	/**
	 * Strike numbers go in the left-hand column, from xline - 32 to xline - 16, in box number
	 * strikeCount. A foul strike is drawn in blue, and the shared smallTextPaint is set back to
	 * black afterwards so later numbers stay black.
	 */
	private void drawOutCountBottom(Canvas canvas, int inning, int row, int currentPitchCount, int strikeCount,boolean isFoul){
		int xline = playerColumnWidth+(statColumnWidth*2) + ((inning)*inningColumnWidth);
		int topOfPageOffset=headerHeight+(lineHeight*(row-1));
		int rightOfCanvasOffset= xline-(ballCellSize*2);
		int left=xline-ballCellSize;
		int top=topOfPageOffset+(ballCellSize*(strikeCount-1));
		int down=topOfPageOffset+(ballCellSize*(strikeCount));
		if(isFoul){
			smallTextPaint.setColor(Color.BLUE);	
		}
		String count = ""+currentPitchCount;
		canvas.drawText(count,(rightOfCanvasOffset+(ballCellSize/2))-(smallTextPaint.measureText(""+count)/2), down-((ballCellSize-smallTextPaint.getTextSize())/2), smallTextPaint);
		if(isFoul){
			smallTextPaint.setColor(Color.BLACK);			
		}
	}
	
	/**
	 * The cell's right edge, xline, anchors two columns of 16 px boxes stacked from the row top.
	 * maxBalls-1 ball boxes sit against the edge and maxStrikes-1 strike boxes sit to their left;
	 * with 4 balls and 3 strikes that is 3 and 2 boxes.
	 */
	private void drawBallStrikeGrid(Canvas canvas, int inning, int row){
		int xline = playerColumnWidth+(statColumnWidth*2) + ((inning)*inningColumnWidth);
		int topOfPageOffset=headerHeight+(lineHeight*(row-1));

		int left=xline-ballCellSize;		
		for(int i=1; i<=maxBalls-1;i++){//drawing vertical box
			canvas.drawRect(left,topOfPageOffset+(ballCellSize*(i-1)),xline,topOfPageOffset+(ballCellSize*i),gridPaint);	
		}
		
		left=xline-(ballCellSize*2);
		int right=xline-ballCellSize;
		for(int i=1; i<=maxStrikes-1;i++){
			canvas.drawRect(left,topOfPageOffset+(ballCellSize*(i-1)),right,topOfPageOffset+(ballCellSize*i),gridPaint);	
		}
	}
	
	/**
	 * Returns an empty string when the player has no position above 0 or the position code has no
	 * label.
	 */
	private String fieldingPosLabel(int playerID){		
		Integer pos = fieldingPositions.get(playerID);
		if(pos == null || pos<=0 || StreamUtils.positionLabels.get(pos) == null){
			return "";
		}
		return StreamUtils.positionLabels.get(pos);
	}
	
	/**
	 * When the network helper reports no connection, this shows the network dialog and returns
	 * false.
	 */
	final boolean checkConnected(){
		if(!com.brivenix.scorefinger.facebook.FacebookLogin.isNetworkConnected(this)){
			showNetworkError();
			return false;
		}		
		return true;
	}

	final void showNoPdfViewer(){
		Toast toast = Toast.makeText(this, "No PDF viewers found on your device.", Toast.LENGTH_LONG);		
		toast.show();
	}	
	
	/**
	 * Does nothing when showProgress was never called.
	 */
	final void dismissProgress(){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	void showToast(String msg){
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);		
		toast.show();
	}
	
	/**
	 * Reuses one dialog, which the user cannot cancel and which stays open until dismissProgress
	 * is called.
	 */
	void showProgress(String msg){		
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);			
		}
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * The single Ok button is wired to ScoreCardDismissListener.
	 */
	private void showNetworkError(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Not able to connect to network, may be your data connection / wifi is turned off or there is no signal.")
		.setCancelable(false)
		.setTitle("Create PDF from Scorefinger Server")
		.setPositiveButton("Ok",new ScoreCardDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Returns true only when BaseBallApp.connected is true. Otherwise it shows a dialog and
	 * returns false at once, without waiting for the user. Installs not from the Play Store get a
	 * plain message; other installs get the premium dialog, whose Show Details button goes to
	 * ScoreCardRetryListener.
	 */
	final boolean checkPremiumAccess(){
		boolean result = false;
		if(BaseBallApp.connected != null && BaseBallApp.connected ){
			result = true;
		}
		else{						
			if(!AppUtils.isInstalledFromPlayStore(getPackageManager(), getPackageName())){
				AppUtils.showMessageDialog("This is a premium in-app subscription feature.\n\nCurrently we do not support in-app subscription feature in Amazon", this);				
			}
			else{
			LayoutInflater inflater = getLayoutInflater();		      
			View v = inflater.inflate(R.layout.premiumfeaturesdialogue, null);		
			Builder builder = new Builder(this);
			builder.setView(v);
			
			builder.setPositiveButton("Show Details",new ScoreCardRetryListener(this));
			builder.setNegativeButton("No", new ScoreCardNoopListener(this));			
			AlertDialog alert = builder.create();
			alert.show();
			}
		}			
		return result;
	}
	
	/**
	 * Opens the in-app purchase screen.
	 */
	final void openInAppPurchase(){
		Intent iapIntent = new Intent( this, BaseBallIAPActivity.class );
		startActivity( iapIntent );
	}
	
	/**
	 * Builds the PDF path in the scorebook directory and stores the file name in pdfFileName. Demo
	 * games use one fixed name. Other games use gameID_shortname_scorecard.pdf with the server URL
	 * setting or SF_ in front; e.g. game 42 of team ABC with no server setting gives
	 * SF_42_ABC_scorecard.pdf.
	 */
	final String buildPdfPath(){	
		BaseBallTeam team = BaseBallGameController.getInstance().calculator.getTeam(teamID);
		if(BaseBallApp.gameStatus.equals("DEMO") ){
			pdfFileName = "trialgame_scorecard.pdf";
		}else{
			pdfFileName = gameID+"_"+team.getTeamShortName().trim()+"_scorecard.pdf";
			if(BaseBallApp.serverUrl !=null &&  !BaseBallApp.serverUrl.equals("")){
				pdfFileName=BaseBallApp.serverUrl+"_"+pdfFileName;
			}else{
				pdfFileName="SF_"+pdfFileName;
			}
		}
		return AppUtils.getScorebookPdfDirectory(this).getAbsolutePath()+"/"+pdfFileName;
	}
		
	/**
	 * Attaches the file at the path buildPdfPath returns, with a fixed subject line.
	 */
	void emailPdf(File pdfFl){				
		List<String> filesToSend = new ArrayList<String>();
		filesToSend.add(buildPdfPath());
		AppUtils.shareFilesByEmail(this, "", "", "ScoreFinger Scorecard and Statistcs PDF", "", filesToSend);		
	}
	
	/**
	 * Shows a single-choice list with no item preselected (-1); ScoreCardDialogListener2 handles
	 * the chosen item.
	 */
	private void showShareDialog(){		
		String[] sendLabels = { "Share / Email Scorecard Image",
				"Email PDF Scorecard & Stats (Premium Feature)" };
		
		Builder builder = new Builder(this);
		builder.setTitle("Share Team Batting Statistics");
		builder.setSingleChoiceItems(sendLabels, -1,
				new ScoreCardDialogListener2(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

}
