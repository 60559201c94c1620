/*
 * Renders one team's play-by-play for one game as a grid scorecard image. The image has a header,
 * one row per batter in batting-slot order, and one diamond cell per stretch of that batter's
 * details in each inning. The constructor loads the game and groups every qualifying action detail
 * by player, inning and cell. It then derives the batting slots with substitutes, the fielding
 * positions and the cells needed per inning. export draws from that prepared state, mapping each
 * detail type to a base path, label or pitch number inside its cell. The drawing helpers share the
 * diamond corner fields, so computeDiamond must run for a cell before anything is drawn into it.
 */
package com.brivenix.scorefinger.export;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallActionDetail;
import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.PitchTracker;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Holds both the grouped data for one game and team and the mutable drawing state, so each
 * instance is tied to the IDs given to its constructor.
 */
public class ScorecardBuilder {
	int teamId;
	int gameId;
	/**
	 * Both come from the game; the diamond cell gets one fewer strike box and ball box than these
	 * values, and only the first maxBalls-1 balls get a pitch number.
	 */
	int maxStrikes;
	int maxBalls;
	int maxInnings;
	/**
	 * Image size in pixels, set in drawScorecard; the header layout and the PitchTracker bounds in
	 * drawActionLabel read them later.
	 */
	int width,height;
	
	String scoreLabel="";
	Paint textPaint = new Paint();
	
	/**
	 * Its text size is reset from cellSize in drawScorecard, and drawStrikeCount turns it blue for
	 * one foul strike and back to black.
	 */
	Paint smallTextPaint = new Paint();
	Paint gridPaint = new Paint();
	Paint thinGridPaint = new Paint();
	Paint borderPaint = new Paint();
	Paint fillPaint = new Paint();
	Paint outlinePaint = new Paint();
	Paint greenTextPaint = new Paint();
	Paint redBoldPaint = new Paint();
	Paint redTextPaint = new Paint();
	
	Paint whiteTextPaint = new Paint();
	
	Paint whitePaint = new Paint();
	
	/**
	 * Size and stroke are set in drawHeader, larger when the card has nine or more cell columns.
	 */
	Paint titlePaint = new Paint();
	Paint subtitlePaint = new Paint();
	
	/**
	 * Corners of the diamond for the cell last passed to computeDiamond, plus the midpoints of its
	 * four sides. Paths run basePoint, rightPoint, topPoint, leftPoint and back, and every draw
	 * helper reads these fields instead of taking coordinates, so they are only valid for the most
	 * recently computed cell.
	 */
	private Point basePoint = new Point();
	private Point rightPoint = new Point();
	private Point topPoint = new Point();
	private Point leftPoint = new Point();
	private Point rightBaseMid = new Point();
	private Point rightTopMid = new Point();
	private Point topLeftMid = new Point();
	private Point leftBaseMid = new Point();
	/**
	 * Player ID to inning number to a stack of cells, where each cell is the list of details drawn
	 * into one diamond; filled by groupActions.
	 */
	HashMap<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>> actionsByPlayer=new HashMap<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>>();
	/**
	 * Pairs of offensePlayerID and substID from batter substitutions, newest first because
	 * groupActions inserts at index 0; buildBattingOrder reads them, so groupActions must run
	 * first.
	 */
	private ArrayList<Integer[]> substitutionPairs = new ArrayList<Integer[]>();
	/**
	 * Batting slot to the player IDs drawn in that slot, in row order; a substitute is placed
	 * ahead of the players already in the slot.
	 */
	Hashtable<Integer,ArrayList<Integer>> battingOrderMap = new Hashtable<Integer,ArrayList<Integer>>();
	/**
	 * Player ID to the runner substitutes listed under that player's name with an "R- " prefix.
	 */
	Hashtable<Integer,ArrayList<Integer>> substitutesByPlayer = new Hashtable<Integer,ArrayList<Integer>>();
	/**
	 * Inning number to the largest cell count any player needs in that inning, which sets how many
	 * columns the inning gets.
	 */
	Hashtable<Integer,Integer> cellCountByInning = new Hashtable<Integer,Integer>();
	/**
	 * Player ID to fielding position number, from defensive substitutions and then from the
	 * lineup, which takes precedence.
	 */
	Hashtable<Integer,Integer> fieldingPositions = new Hashtable<Integer,Integer>();
	
	/**
	 * PNG name built by buildFileName; deleteOldImage and saveBitmap both rely on it being set
	 * first.
	 */
	String fileName = "";
	String pdfFileName = "";
	Context context;
	Activity activity;
	private BaseBallTeam team;
	private BaseBallGame game;
	/**
	 * Pixel sizes of the layout, all assigned at the start of drawScorecard; cellSize is the side
	 * of one ball or strike box.
	 */
	int cellSize;
	int nameColumnWidth;
	int rowHeight;
	int columnWidth;
	int headerHeight;
	int rowSpan;
	int inningWidth;
	/**
	 * Sum of cellCountByInning values, so it counts cell columns across the card rather than
	 * innings.
	 */
	int totalInnings;
	/**
	 * Ends as the inning number of the last action that passed the filters in groupActions; the
	 * header and grid loops run from 1 to this value.
	 */
	int inningsCount;
	/**
	 * Half-inning number in which this team's actions are kept: 1 when the team is team 1 of the
	 * game, otherwise 2.
	 */
	int inningsHalf;
	int rowHeightCopy;
	int inningsWidth;

	/**
	 * Created on the first showProgress call and reused afterwards.
	 */
	ProgressDialog progressDialog;

	/**
	 * Sets up the paints, loads the game and prepares all grouped data. It throws when either ID
	 * is zero or negative. Failures while grouping are only toasted and printed, which leaves the
	 * maps as far as they got. An export after that draws from whatever partial state remains.
	 */
	public ScorecardBuilder(Context c,Activity a,int gameID,int teamID,String label) throws Exception{
		context=c;
		activity=a;
		gridPaint.setStrokeWidth(0.5f);
		gridPaint.setColor(Color.DKGRAY);
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);

		thinGridPaint.setStrokeWidth(0.5f);
		thinGridPaint.setColor(Color.DKGRAY);
		thinGridPaint.setAntiAlias(true);
		thinGridPaint.setStyle(Paint.Style.STROKE);

		borderPaint.setStrokeWidth(2f);
		borderPaint.setColor(Color.LTGRAY);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);

		fillPaint.setStrokeWidth(6f);
		fillPaint.setColor(Color.rgb(0, 64, 0));
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);		

		textPaint.setStrokeWidth(1f);
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(15.0f);
		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		smallTextPaint.setStrokeWidth(1f);
		smallTextPaint.setColor(Color.BLACK);
		smallTextPaint.setAntiAlias(true);
		smallTextPaint.setTextSize(12.0f);
		smallTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		whitePaint.setStrokeWidth(5f);
		whitePaint.setColor(Color.rgb(0xff, 0xff, 0xff));
		whitePaint.setAntiAlias(true);

		titlePaint.setColor(Color.rgb(0xff, 0xff, 0xff));
		titlePaint.setAntiAlias(true);

		subtitlePaint.setColor(Color.rgb(0xff, 0xff, 0xff));
		subtitlePaint.setAntiAlias(true);


		greenTextPaint.setStrokeWidth(1f);
		greenTextPaint.setColor(Color.rgb(0, 64, 0));
		greenTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		greenTextPaint.setAntiAlias(true);
		
		redTextPaint.setTextSize(14.0f);
		redTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		redTextPaint.setColor(Color.RED);
		redTextPaint.setAntiAlias(true);
		
		redBoldPaint.setColor(Color.RED);
		redBoldPaint.setAntiAlias(true);
		redBoldPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		whiteTextPaint.setTextSize(14.0f);
		whiteTextPaint.setColor(Color.rgb(0xff,0xff,0xff));
		whiteTextPaint.setAntiAlias(true);
		
		outlinePaint.setStrokeWidth(6f);
		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);

		gameId=gameID;
		teamId=teamID;
		scoreLabel=label;
		if (gameId <=0 || teamId <=0) throw new Exception("No game id or team id supplied in const gameid="+gameID+" teamID="+teamID);
		
		//load from cache if available
		game = BaseBallGameController.init(c).getGame();
		// Whatever game the controller currently holds is used; the lookup by gameID happens only
		// when it holds none.
		if (game == null) {
			BaseBallGameController gc = BaseBallGameController.init(c);
			gc.reload();
			game = gc.getDbHelper().getGame(gameID);
		}
		
		// Must come before deleteOldImage, which removes the previous image under this same name.
		buildFileName(game);
		if (game.getTeam1ID() == teamId){
			inningsHalf = 1;
		}else{
			inningsHalf = 2;
		}
		maxBalls=game.getMaxBalls();
		maxStrikes=game.getMaxStrikes();
		team = BaseBallGameController.getInstance().calculator.getTeam(teamId);
		this.deleteOldImage();

		// For older games the maps stay empty, so export("IMAGE") then yields only the header
		// band: totalInnings 0 gives a width of 200+80+0+20 = 300 and a height of 100.
		if (game.getAppVerCd() < 17){
			Toast.makeText(c,"Sorry! This game was created using an older version of the app and the graphic score card is not available!",Toast.LENGTH_LONG).show();
		}else{

			maxInnings = game.getMaxInnings();
			try{
				// Order matters. groupActions fills substitutionPairs for buildBattingOrder and
				// seeds fieldingPositions, loadFieldingPositions then overwrites those seeds with
				// lineup positions, and computeInningsCounts needs the grouped map.
				actionsByPlayer=groupActions(BaseBallGameController.getInstance().calculator.getActionGroups(gameID));
				battingOrderMap=buildBattingOrder();
				loadFieldingPositions();
				computeInningsCounts(actionsByPlayer);
			}catch(Exception e){
				Toast.makeText(c,"Error creating scorecard : "+e.getMessage(),Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * With game 42, short name "HAW" and no server URL this yields "SF_42_HAW_scorecard.png"; a
	 * non-empty serverUrl replaces the "SF" prefix.
	 */
	private void buildFileName(BaseBallGame game) {
		fileName = game.getGameID()+"_"+game.getTeam(teamId).getTeamShortName()+"_"+"scorecard.png";
		if (BaseBallApp.serverUrl!=null && !BaseBallApp.serverUrl.equals(""))
			fileName = BaseBallApp.serverUrl+"_"+fileName;
		else
			fileName="SF_"+fileName;
		
	}
	/**
	 * exportType must be non-null. "IMAGE" draws and saves synchronously and returns the file
	 * name. "PDF" starts a background task and returns null at once, and any other value does
	 * nothing and returns null.
	 */
	public String export(String exportType) {
		String createdFileName = null;
		if (exportType.equals("IMAGE")){
			drawScorecard(actionsByPlayer);
			createdFileName = fileName;
		}else if(exportType.equals("PDF")){
			new PdfExportTask(this,"EMAILPDF").execute((String[]) null);
		}
		return createdFileName;
	}

	/**
	 * Finds, per inning, the most cells any one player needs and stores it in cellCountByInning,
	 * then sums those maxima into totalInnings.
	 */
	private void computeInningsCounts(HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> map) {
		//compute total cells per innings and total innings
		for(Map.Entry<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>> playerMap:map.entrySet()){
			for(Map.Entry<Integer,Stack<ArrayList<BaseBallActionDetail>>> inningsMap:playerMap.getValue().entrySet()){
				int inningsNr = inningsMap.getKey();
				Stack<ArrayList<BaseBallActionDetail>> actionStack=inningsMap.getValue();
				int count=0;
				// groupActions pushes an empty cell after an out or run detail, so a trailing
				// empty list is not counted; a stack of two filled lists plus an empty one counts
				// 2.
				if(actionStack != null && actionStack.size() > 0 &&  actionStack.lastElement().size() > 0)
					count = actionStack.size();
				else if(actionStack != null && actionStack.size() > 0 &&  actionStack.lastElement().size() == 0)
					count = actionStack.size()-1;
				// The first count seen for an inning is stored, and later players only replace it
				// with a larger count.
				if (count>0){
					Integer totalCells = cellCountByInning.get(inningsNr);
					if (totalCells ==null){
						totalCells = new Integer(count);
						cellCountByInning.put(inningsNr, totalCells);
					}						
					if (count > totalCells){
						cellCountByInning.put(inningsNr, count);//store the max cell count per innings
					}
				}
			}
		}
		// Example: inning maxima {1:2, 2:1, 3:1} give totalInnings 4, meaning four cell columns
		// wide.
		totalInnings=0;
		for (Map.Entry<Integer,Integer> inningsCellMap : cellCountByInning.entrySet()){
			if (inningsCellMap.getValue()!=null){
				totalInnings += inningsCellMap.getValue();
			}
		}
		System.out.println("============ totinningsapp="+totalInnings);
	}

	/**
	 * Copies each lineup entry's fielding position when it is above zero. Because this runs after
	 * groupActions, a lineup position replaces any position taken from a defensive substitution
	 * for the same player.
	 */
	private void loadFieldingPositions() {
		Hashtable<Integer,BaseBallTeamLineup> players = BaseBallGameController.getInstance().getDbHelper().getTeamLineup(gameId, teamId, -1);
		for(Integer pID : players.keySet()){
			BaseBallTeamLineup lineupPlayer = players.get(pID);
			if (lineupPlayer !=null && lineupPlayer.fieldingPos >0) fieldingPositions.put(pID, lineupPlayer.fieldingPos);
		}
	}
	/**
	 * Builds battingOrderMap from the lineup's batting order and then merges batter substitutions
	 * into their slots. A reverse map from player ID to slot avoids scanning every slot for each
	 * pair.
	 */
	private Hashtable<Integer,ArrayList<Integer>> buildBattingOrder() {
		Hashtable<Integer,ArrayList<Integer>> battingOrder = new Hashtable<Integer,ArrayList<Integer>>();
		Hashtable<Integer,Integer> battingOrderRev = new Hashtable<Integer,Integer>();//reverse lookup to avoid multiple scanning
		BaseBallTeamLineupMgr tmLinupMgr = new BaseBallTeamLineupMgr(gameId,teamId);
		tmLinupMgr.setLineupTable(BaseBallGameController.getInstance().getDbHelper().getTeamLineup(gameId,teamId,-1));
		Hashtable<Integer,Integer> teamBattingOrder = tmLinupMgr.getBattingOrder();
		// drawScorecard uses these keys as slot numbers and the values as player IDs, so each slot
		// starts as a one-element list.
		for (Integer playerIDKey:teamBattingOrder.keySet()) {
			ArrayList<Integer> players = new ArrayList<Integer>();;
			players.add(teamBattingOrder.get(playerIDKey));
			battingOrder.put(playerIDKey, players);
			battingOrderRev.put(teamBattingOrder.get(playerIDKey),playerIDKey);
		}
		////now process substitution pairs
		for (Integer[] subMapArray : substitutionPairs){
			int substPlayerID = subMapArray[0];
			int round1PlayerID = subMapArray[1];
			if (battingOrderRev.get(round1PlayerID) == null) continue;
			int bopos = battingOrderRev.get(round1PlayerID);
			if (bopos <= 0) continue;
			// A player already mapped to some slot is not added again, which keeps a player from
			// appearing in two rows.
			if (battingOrderRev.get(substPlayerID) == null){
				ArrayList<Integer> players = battingOrder.get(bopos);
				if (players != null)
					players.add(0,substPlayerID);				
			}
			battingOrderRev.put(substPlayerID, bopos);

		}
		return battingOrder;
	}

	/**
	 * Walks every action of every half-inning. It first records substitutions from both halves,
	 * then keeps only this team's playable details and files each one under a player, an inning
	 * and a cell. Each substitution action is expected to carry at least one detail. An empty list
	 * throws, and the constructor's catch reports it.
	 */
	HashMap<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>> groupActions(ArrayList<ArrayList<BaseBallAction>> actionsByInning){
		HashMap<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>> result = new HashMap<Integer, HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>>();
		Hashtable<Integer, Integer> substitution = new Hashtable<Integer, Integer>();
		for(ArrayList<BaseBallAction> actionList : actionsByInning){
			for (BaseBallAction action : actionList){
				// A defensive substitution gives substID the fielding position that
				// offensePlayerID held on the recorded defense field, and gives offensePlayerID
				// that same position when it has none yet.
				if (StreamUtils.defenseActionTypes.contains(action.actionType)){//defensive substitution
					BaseBallActionDetail bbad = action.actionDetailList.get(0);
					if (team.getPlayerForID(bbad.substID) != null && bbad.offensePlayerID >0) {
						BaseBallDefenseField field = BaseBallGameController.getInstance().getDbHelper().getDefenseField(action.defenseFieldID);
						if (field != null){
							int pos = field.getFieldingPosOfPlayer(bbad.offensePlayerID);
							if (pos >0) {
								fieldingPositions.put(bbad.substID, pos);
								if (fieldingPositions.get(bbad.offensePlayerID)==null){
									fieldingPositions.put(bbad.offensePlayerID, pos);
								}
							}
						}
					}
					
				}
				// Batter substitutions are inserted at the front, so buildBattingOrder sees the
				// newest pairs first.
				if (StreamUtils.offenseActionTypes.contains(action.actionType)) {//substitution of batter
					BaseBallActionDetail bbad = action.actionDetailList.get(0);
					if (team.getPlayerForID(bbad.offensePlayerID) != null) {
						Integer[] substMap={bbad.offensePlayerID,bbad.substID};
						substitutionPairs.add(0,substMap);
					}
				}
				// Lists substID under offensePlayerID for the name column, and remembers substID
				// to offensePlayerID so that a later re-substitution can find the original player.
				if (StreamUtils.RUNNER_SUBST_TYPES.contains(action.actionType)) {//substitution of runner
					BaseBallActionDetail bbad = action.actionDetailList.get(0);
					if (team.getPlayerForID(bbad.offensePlayerID) != null) {
						ArrayList<Integer> substPlayers = substitutesByPlayer.get(bbad.getOffensePlayerID());
						if (substPlayers == null) {
							substPlayers = new ArrayList<Integer>();
							substitutesByPlayer.put(bbad.getOffensePlayerID(), substPlayers);
						}
						substPlayers.add(bbad.substID);
						substitution.put(bbad.substID, bbad.offensePlayerID);
					}
				}
				// A re-substitution whose offensePlayerID was recorded as a substitute adds the
				// new substID under the original player and drops the old mapping, so a chain of
				// runner substitutes all appear under one name.
				if (StreamUtils.RUNNER_RESUBST_TYPES.contains(action.actionType)) {
					BaseBallActionDetail bbad = action.actionDetailList.get(0);
					if (team.getPlayerForID(bbad.offensePlayerID) != null && team.getPlayerForID(bbad.substID) != null
							&& substitution.get(bbad.offensePlayerID) != null) {
						int round1PlayerID = substitution.get(bbad.offensePlayerID);
						ArrayList<Integer> substPlayers = substitutesByPlayer.get(round1PlayerID);
						if (substPlayers == null) {
							substPlayers = new ArrayList<Integer>();
							substitutesByPlayer.put(round1PlayerID, substPlayers);
						}
						substPlayers.add(bbad.substID);
						substitution.remove(bbad.offensePlayerID);
					}
				}
				// The substitution bookkeeping above runs before this filter, so substitutions
				// recorded in either half are seen. Only this team's half is drawn.
				if (action.inningsHalfNr != inningsHalf) continue;
				if (StreamUtils.SKIPPED_ACTION_TYPES.contains(action.actionType)) continue;
				// Besides the mapped play types, only plain B, S and F actions are kept.
				if (StreamUtils.PLAY_ACTION_TYPES.get(action.actionType) == null && !action.actionType.equals("B") && !action.actionType.equals("S")  && !action.actionType.equals("F") ) continue;
				inningsCount=action.inningsNr;
				int playerID=0;
				for (BaseBallActionDetail bbad:action.actionDetailList){								
					// Details of a batter substitution stay with offensePlayerID. Any other detail
					// with a positive substID is filed under the substitute, so a pinch runner's
					// base-running goes to that runner's row.
					if (!StreamUtils.offenseActionTypes.contains(action.actionType) && bbad.getSubstID() > 0){//Do not assign the playerID to the substituted player when it is a batter substitute(round1)
						playerID = bbad.getSubstID();
					}else{
						playerID = bbad.getOffensePlayerID();
					}

					HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>> playerGroup=result.get(playerID);
					if (playerGroup==null){
						playerGroup=new HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>();
						result.put(playerID, playerGroup);
					}
					Stack<ArrayList<BaseBallActionDetail>> actionsByInnings = playerGroup.get(action.inningsNr);
					// A new stack is seeded with one empty cell so lastElement always has a list
					// to add to.
					if (actionsByInnings == null){
						actionsByInnings = new Stack<ArrayList<BaseBallActionDetail>>();
						playerGroup.put(action.inningsNr, actionsByInnings);
						actionsByInnings.push(new ArrayList<BaseBallActionDetail>());
					}
					actionsByInnings.lastElement().add(bbad);
					// An out or run closes the current cell. A later appearance in the same inning
					// then fills a new cell, for example [[B, S, out], [B, ...]].
					if (StreamUtils.OUT_STATS.contains(bbad.actionDetailType) || StreamUtils.RUN_STATS.contains(bbad.actionDetailType))
						actionsByInnings.push(new ArrayList<BaseBallActionDetail>());//start a new cell after this detail
				}//end of actiondetail for
			}//end of action list for
		}//end of actionbyinnings for

		return result;


	}//end of method

	/**
	 * Lays out and draws the whole card, then saves it as PNG. Example with totalInnings 4 and 11
	 * players in the map: inningWidth 150, cellSize 16, width 200+80+600+20 = 900 and height
	 * 100+1100 = 1200.
	 */
	private void drawScorecard(HashMap<Integer,HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>> dataMap ) {
		nameColumnWidth = 200;
		headerHeight = 100;
		rowHeight = 100;
		columnWidth = 40;
		rowHeightCopy = rowHeight;
		inningWidth = rowHeight + rowHeight/2;
		rowSpan = rowHeight;
		cellSize = rowSpan / 6;
		// 100/6 gives cellSize 16, so the pitch numbers use text size 12 to fit inside the boxes.
		smallTextPaint.setTextSize(cellSize-4);//set  slightly smaller
		inningsWidth = totalInnings * inningWidth;
		width = nameColumnWidth + columnWidth*2 + inningsWidth + columnWidth/2;//extra half column to the right
		// A row is reserved for every player key in the action map. Rows are filled only for
		// players that are also found in a batting slot.
		height = headerHeight + rowHeight*dataMap.size();

		Bitmap mBitmapReference = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(mBitmapReference);
		mCanvas.drawColor(Color.WHITE);

		Paint paint = new Paint();
		paint.setStrokeWidth(3f);
		paint.setColor(Color.rgb(107, 142, 35));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setShader(null);
		drawHeader(mCanvas, team);//draw the header and innings numbers
		int rowCount = 1;
		//get players in batting order
		ArrayList<Integer> battingOrderList = new ArrayList<Integer>(battingOrderMap.keySet());
		Collections.sort(battingOrderList);
		for(Integer battingOrderKey : battingOrderList){
			ArrayList<Integer> playerGroup = battingOrderMap.get(battingOrderKey);
			for(Integer playerId : playerGroup){
				HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>> inninghash = dataMap.get(playerId);
				// rowCount is not advanced here, so players without actions leave no gap.
				if (inninghash == null)	continue;//player had no actions on this game


				// drawPlayerRow skips the name box when the ID is not a player of this team. The
				// order, position and grid columns are still drawn for the row.
				this.drawPlayerRow(rowCount, mCanvas, team.getPlayerForID(playerId),battingOrderKey,substitutesByPlayer.get(playerId));
				drawOrderNumber(rowCount, mCanvas, battingOrderKey);
				drawPosition(rowCount, mCanvas,getPositionLabel(playerId));
				drawInningGrid(rowCount,mCanvas);
				for (Map.Entry<Integer,Stack<ArrayList<BaseBallActionDetail>>> entry : inninghash.entrySet()){
					Integer inningsNr = entry.getKey();
					// Columns before this inning: with counts {1:2, 2:1, 3:1}, inning 3 starts
					// after 3 cells.
					int prevCells = this.cumulativeCells(inningsNr);
					int offset =0;
					for (ArrayList<BaseBallActionDetail> actionList : entry.getValue()){
						// Empty cells are skipped without advancing offset, so the trailing empty
						// cell from groupActions takes no column.
						if (actionList == null || actionList.size() ==0) continue;
						// Columns are 1-based: the first cell of inning 3 in the example above is
						// column 3+0+1 = 4.
						int column = prevCells + offset +1;
						// Computes the diamond points and ball/strike boxes for this cell. The
						// label helpers that do not call computeDiamond themselves depend on this.
						drawDiamond(column,rowCount,mCanvas);

						// The counters reset per cell, since each cell is a separate plate
						// appearance or running stretch.
						int ballCount=0;
						int strikeCount=0;
						int pitchCount=0;
						for (BaseBallActionDetail action : actionList){
							if (inningsNr == 2){
							}
							// With maxBalls 4, only the first three balls get numbers in the three
							// ball boxes. A fourth ball detail falls through to the later checks
							// and draws nothing here.
							if ( (action.actionDetailType.equals("B") || action.actionDetailType.equals("PBB")) && ballCount < maxBalls-1){//the last ball is not numbered
								pitchCount++;
								ballCount++;								
								drawBallCount(mCanvas,column,rowCount,pitchCount,ballCount);
							}else if (action.actionDetailType.equals("S") || action.actionDetailType.equals("FS") || action.actionDetailType.equals("PBS")){
								pitchCount++;
								strikeCount++;
								drawStrikeCount(mCanvas,column,rowCount,pitchCount,strikeCount,false);

							}else if (action.actionDetailType.equals("FOULSTRIKE")){
								pitchCount++;
								strikeCount++;
								drawStrikeCount(mCanvas,column,rowCount,pitchCount,strikeCount,true);
							}else if (action.actionDetailType.equals("STRIKEOUT") || action.actionDetailType.equals("KL") || action.actionDetailType.equals("KS")){
								drawStrikeoutLabel(column,rowCount,mCanvas,action.actionDetailType);
								
							}else if (action.actionDetailType.equals("KFO")){
								drawForceOutLabel(column,rowCount,mCanvas,action.actionDetailType);
								
							}else if (action.actionDetailType.equals("BBA") || action.actionDetailType.equals("PBWH")){
								drawWalk(column,rowCount,mCanvas);
								
							}else if (action.actionDetailType.equals("BATTERHOMERUN") || action.actionDetailType.equals("HITSNG_ERUN") || action.actionDetailType.equals("HITRUN")){
								drawRunScored(column,rowCount, action.actionDetailType,mCanvas,action.ballPos,action.detDesc);
								
							}else if (action.actionDetailType.equals("HITSINGLE") || action.actionDetailType.equals("WPSINGLE") || action.actionDetailType.equals("PBSINGLE") ||
									action.actionDetailType.equals("UTSSINGLE") || action.actionDetailType.equals("ESNG") || action.actionDetailType.equals("FCSNG") 
									|| action.actionDetailType.equals("PBBH1") || action.actionDetailType.equals("WPBH1") || action.actionDetailType.equals("PBSH1")
									){
								// Single-style types draw the first side of the diamond, from
								// basePoint to rightPoint.
								drawSingleHit(column,rowCount, action.actionDetailType,mCanvas,action.ballPos,action.detDesc);
								
							}else if (action.actionDetailType.equals("HITDOUBLE") || action.actionDetailType.equals("WPDOUBLE") || action.actionDetailType.equals("PBDOUBLE") || action.actionDetailType.equals("UTSDOUBLE") 
									|| action.actionDetailType.equals("FCDBL") || action.actionDetailType.equals("EDBL") || action.actionDetailType.equals("HITSNG_E1") 
									|| action.actionDetailType.equals("PBBH2") || action.actionDetailType.equals("PBWH1") || action.actionDetailType.equals("WPBH2") 
									|| action.actionDetailType.equals("WPWH1") || action.actionDetailType.equals("PBSH2")
									){
								// These types draw two sides, to topPoint, regardless of the
								// method name.
								drawTripleLine(column,rowCount, action.actionDetailType,mCanvas,action.ballPos,action.detDesc);
								
							}else if (action.actionDetailType.equals("HITTRIPLE") || action.actionDetailType.equals("WPTRIPLE") || action.actionDetailType.equals("PBTRIPLE")  || action.actionDetailType.equals("UTSTRIPLE")
									|| action.actionDetailType.equals("ETRP") || action.actionDetailType.equals("FCTRP") || action.actionDetailType.equals("HITSNG_E2") 
									|| action.actionDetailType.equals("HITDBL_E1") || action.actionDetailType.equals("PBBH3") || action.actionDetailType.equals("PBWH2") 
									|| action.actionDetailType.equals("WPBH3") || action.actionDetailType.equals("WPWH2") || action.actionDetailType.equals("PBSH3")
									){
								// These types draw three sides, ending at leftPoint.
								drawHomeRunPath(column,rowCount, action.actionDetailType,mCanvas,action.ballPos,action.detDesc);

							}else if (action.actionDetailType.equals("HITADVANCESINGLE") || action.actionDetailType.equals("ADV_E1")  || action.actionDetailType.equals("ADV_FC1")
									|| action.actionDetailType.equals("WPADVANCESINGLE") || action.actionDetailType.equals("PBADVANCESINGLE")  || action.actionDetailType.equals("UTSADVANCESINGLE")
									|| action.actionDetailType.equals("BRA") || action.actionDetailType.equals("IPRUNRADV") || action.actionDetailType.equals("PBBR1")
									|| action.actionDetailType.equals("PBWR") || action.actionDetailType.equals("WPBR1") || action.actionDetailType.equals("WPWR")
									|| action.actionDetailType.equals("ST1") || action.actionDetailType.equals("STE1")
									){
								// Runner advances draw to topPoint for baseNr 1 and to leftPoint
								// for baseNr 2; other base numbers draw nothing.
								drawRunnerAdvance(column, rowCount, action.baseNr, mCanvas,action.detDesc,action.actionDetailType);

							}else if (action.actionDetailType.equals("HITADVANCEDOUBLE") || action.actionDetailType.equals("ADV_E2")  || action.actionDetailType.equals("ADV_FC2")
									|| action.actionDetailType.equals("HITADVSNG_E1") || action.actionDetailType.equals("HITADVSNG_ERUN") 
									|| action.actionDetailType.equals("WPADVANCEDOUBLE") || action.actionDetailType.equals("PBADVANCEDOUBLE") || action.actionDetailType.equals("UTSADVANCEDOUBLE")
									|| action.actionDetailType.equals("PBBR2") || action.actionDetailType.equals("PBWR1") || action.actionDetailType.equals("WPBR2")
									|| action.actionDetailType.equals("WPWR1")  || action.actionDetailType.equals("ST1E1") || action.actionDetailType.equals("ST1ER")
									|| action.actionDetailType.equals("ST2") || action.actionDetailType.equals("STE2")
									){
								// Only baseNr 1 draws, as three sides ending at leftPoint.
								drawOneBaseAdvance(column, rowCount, action.baseNr, mCanvas,action.detDesc);
								
							}else if (action.actionDetailType.equals("RUNNERHOMERUN")|| action.actionDetailType.equals("HITADVANCERUN")  || action.actionDetailType.equals("HITADVDBL_ERUN")|| action.actionDetailType.equals("ADV_ERUN")
									|| action.actionDetailType.equals("ADC_FCRUN") || action.actionDetailType.equals("WPADVANCERUN") || action.actionDetailType.equals("PBADVANCERUN")|| action.actionDetailType.equals("UTSADVANCERUN")
									|| action.actionDetailType.equals("BALLRUNNERADVANCERUN") || action.actionDetailType.equals("IPRUNRADVRUN") || action.actionDetailType.equals("PBBRR")
									|| action.actionDetailType.equals("PBWRR") || action.actionDetailType.equals("PBWRA") || action.actionDetailType.equals("WPBRR")
									|| action.actionDetailType.equals("WPWRR") || action.actionDetailType.equals("WPWRA") || action.actionDetailType.equals("PBSHR")
									|| action.actionDetailType.equals("ST2ER") || action.actionDetailType.equals("ST3") || action.actionDetailType.equals("STR") || action.actionDetailType.equals("STER") 
									){
								// These close the diamond outline without filling it and put the
								// description at the left corner.
								drawStealFour(column, rowCount, action.baseNr, mCanvas,action.detDesc);

							}else if (action.actionDetailType.equals("HITBYPITCHBATTERADVANCE") || action.actionDetailType.equals("HITBYPITCHRUNNERADVANCE") || action.actionDetailType.equals("HITBYPITCHRUNNERADVANCERUN")
									){
								// This and the next three handlers pick the path by baseNr 0 to 3,
								// from one side up to the closed outline.
								drawHitByPitch(column, rowCount, action.baseNr, mCanvas);
								
							}else if (action.actionDetailType.equals("CIBA") || action.actionDetailType.equals("CIRA") || action.actionDetailType.equals("CIRR")){

								drawCatcherInterference(column, rowCount, action.baseNr, mCanvas);
							}else if (action.actionDetailType.equals("IBBBA") || action.actionDetailType.equals("IBBRA") || action.actionDetailType.equals("IBBRR")){

								drawIntentionalWalk(column, rowCount, action.baseNr, mCanvas);
							}else if (action.actionDetailType.equals("CAUGHTSTEALINGOUT") || action.actionDetailType.equals("STCS") || action.actionDetailType.equals("STCSG")){
								
								// Caught stealing and pickoffs draw only half of the side leaving
								// the given base.
								drawCaughtStealing(column, rowCount,action.baseNr, mCanvas);//draw caught stealing with base number

							}else if (action.actionDetailType.equals("POO") || action.actionDetailType.equals("POCO") || action.actionDetailType.equals("STPO") || action.actionDetailType.equals("STPOG")){
								drawPickoff(column, rowCount, action.baseNr, mCanvas);//draw pickoff with base number

							}else if (action.actionDetailType.equals("SB1") || action.actionDetailType.equals("SBRUN")){
									
								drawStolenBase(column, rowCount, action.baseNr, mCanvas);

							}else if (action.actionDetailType.equals("HITFLYOUT") || action.actionDetailType.equals("HITSACFLYOUT") || action.actionDetailType.equals("HITINFFLY") || action.actionDetailType.equals("HLO") || action.actionDetailType.equals("HPO")){
								
								// Fly and line outs show their description in red at the diamond
								// centre plus the ball-direction line.
								drawHitWithDescription(column, rowCount,action.baseNr, action.detDesc,mCanvas,action.ballPos);

							}else if (StreamUtils.inPlayOutTypes.contains(action.actionDetailType)){
								
								// Other in-play outs draw a path that stops halfway along a side,
								// chosen by outBaseNr.
								drawOutByBases(column, rowCount,action.baseNr, action.detDesc, mCanvas,action.ballPos,action.outBaseNr);
								
							}else if (StreamUtils.MISC_OUT_DETAIL_TYPES.get(action.actionDetailType) != null){
								
								// The order of these checks decides which drawing wins when a type
								// could match several groups.
								drawMiscOut(column, rowCount,action.baseNr, action.detDesc, mCanvas);
								
							}
						}//end of action detail list for
						// Each filled cell of the same inning moves one column to the right.
						offset++;//move to the next column if we have a repeat of the innings number
					}



				}//end of action grouped by inning for

				// Advanced only for players actually drawn, so row positions match the order of
				// drawing.
				rowCount++;
			}//end of playerlist in batting order for loop
		}///end of hashmap for



		mCanvas.save();
		mCanvas.translate(mBitmapReference.getWidth() / 2, mBitmapReference.getHeight()/2);
		mCanvas.restore();
		//create file
		saveBitmap(mBitmapReference);
		mBitmapReference.recycle();
	}

	/**
	 * Sums the cell counts of every inning numbered below inningsNum. Example: {1:2, 2:1, 3:1}
	 * gives 0 for inning 1, 2 for inning 2 and 3 for inning 3.
	 */
	private int cumulativeCells(int inningsNum) {
		int prevCells=0;
		for (Map.Entry<Integer,Integer> inningsCellMap : cellCountByInning.entrySet()){
			if (inningsNum > inningsCellMap.getKey()){//count only the innings before this one
				prevCells+=inningsCellMap.getValue();
			}
		}
		return prevCells;
	}

	/**
	 * Writes the bitmap as PNG under fileName in the export directory. Any failure is shown as a
	 * toast and logged rather than thrown, so export still returns the file name.
	 */
	private void saveBitmap(Bitmap mBitmapReference) {
		File exportDir = AppUtils.getExportDirectory(context);
		Log.d("scorefinger", "creating scorecard in " + exportDir.getAbsolutePath());
		File testFile = new File(exportDir, fileName);
		FileOutputStream fOut;
		//Compress the bitmap and save in png format
		try {
			fOut = new FileOutputStream(testFile);
			boolean writeSuccessful = mBitmapReference.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, fOut);
			if (!writeSuccessful)
				Toast.makeText(context, "There might have been an error in writing the file", Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			Toast.makeText(context, "Error : "+e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + testFile, e);
		} catch (Exception e) {
			Toast.makeText(context, "Error : "+e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + testFile, e);

		}
	}


	/**
	 * Draws the title band and then the column headings. The title is centred, opponent and date
	 * sit at the left, game number and umpire are right-aligned, and a bottom third of the band
	 * carries the player and inning labels.
	 */
	private void drawHeader(Canvas mCanvas,BaseBallTeam team) {
		Drawable header = context.getResources().getDrawable(R.drawable.shape_darkred_rectangle);
		header.setBounds(0,0,width,headerHeight);
		header.draw(mCanvas);
		// Fewer than nine cell columns means a narrower image, so smaller title and subtitle text
		// are used.
		if (totalInnings < 9){
			titlePaint.setTextSize(25.0f);
			titlePaint.setStrokeWidth(9f);
			subtitlePaint.setTextSize(15.0f);
			subtitlePaint.setStrokeWidth(3f);
		}else{
			titlePaint.setTextSize(35.0f);
			titlePaint.setStrokeWidth(15f);
			subtitlePaint.setTextSize(20.0f);
			subtitlePaint.setStrokeWidth(5f);
		}

		Paint paintReverseBorder = new Paint();
		paintReverseBorder.setStrokeWidth(0.5f);
		paintReverseBorder.setColor(Color.BLACK);
		paintReverseBorder.setAntiAlias(true);
		paintReverseBorder.setStyle(Paint.Style.STROKE);

		SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd-yyyy");
        String gameDate = sdf.format(game.getGameDate());
		
		String atTeamStr = "At : "+game.getTeam(game.getOppositionTeamID(teamId)).getTeamFullName();
		String dateStr = "On : "+gameDate;
		String gameNr = "Game Nr : "+game.getUsrGmNr().trim()+"  ";
		String umpire = "Umpire   : "+game.getUmp().trim()+"  ";
		// The right column is aligned on the longer of the two strings by character count, with
		// ties going to the game number. Both lines then start at the same x.
		String longest = umpire;
		if (umpire.length() <= gameNr.length())
			longest = gameNr;
		String title = team.getTeamFullName().trim()+" Scorecard";
		float titleWidth = titlePaint.measureText(title);

		mCanvas.drawRect(0,0,width,headerHeight,paintReverseBorder);
		// Baseline at half the header height, y = 50, with x centring the measured title.
		mCanvas.drawText(title,(width - titleWidth)/2,headerHeight-headerHeight/2, titlePaint);
		mCanvas.drawText(atTeamStr,10,headerHeight-75, subtitlePaint);
		mCanvas.drawText(dateStr,10,headerHeight-45, subtitlePaint);

		if (game.getUsrGmNr().trim().length() > 0){
			mCanvas.drawText(gameNr,width - subtitlePaint.measureText(longest),headerHeight-75, subtitlePaint);
		}
		if (game.getUmp().trim().length() > 0){
			mCanvas.drawText(umpire,width - subtitlePaint.measureText(longest),headerHeight-45, subtitlePaint);
		}
		// Outlines the bottom third of the band, y 67 to 100, where the "Player" label and inning
		// numbers sit at y 84.
		mCanvas.drawRect(0, headerHeight - headerHeight/3,width,headerHeight,paintReverseBorder);

		drawPlayerHeader(mCanvas);
		System.out.println("========ttotal innings"+inningsCount);
		// Uses inningsCount from groupActions, while the image width comes from the summed cell
		// counts.
		for(int i=1;i<=inningsCount;i++){
			drawInningNumbers(i,mCanvas);
		}

	}

	private void drawPlayerHeader(Canvas mCanvas) {
		//player name header
		mCanvas.drawText("Player",5,headerHeight - headerHeight/6,whitePaint);
	}

	/**
	 * Writes the inning number once over each cell column of that inning. Example: inning 2 after
	 * two cells is labelled at x = 280 + 2*150 + 75 = 655.
	 */
	private void drawInningNumbers(int inning, Canvas mCanvas) {

		int prevCells = this.cumulativeCells(inning);
		Integer totalCells = cellCountByInning.get(inning);
		for (int i=0;totalCells != null && i<totalCells;i++){
			mCanvas.drawText(""+inning,nameColumnWidth+columnWidth*2 + ((prevCells+i)*inningWidth) + inningWidth/2, headerHeight - headerHeight/6,whitePaint);
		}//end of for loop total cells
	}

	/**
	 * Draws the name box and the player's name a third of the way down the row. Runner substitutes
	 * go beneath, one text line apart. A null player draws nothing.
	 */
	private void drawPlayerRow(int rowNr,Canvas mCanvas, BaseBallPlayer player,int orderNumber, ArrayList<Integer> substitutes) {
		if (player == null) return;
		mCanvas.drawRect(0,headerHeight + rowHeight*(rowNr-1),nameColumnWidth,headerHeight + rowHeight*rowNr, gridPaint);
		mCanvas.drawText(player.getFullDisplName(), 5 ,headerHeight + rowHeight*(rowNr-1) + rowHeight/3, textPaint);
		if (substitutes != null){
			int index=1;
			for(Integer playerId :  substitutes){
				// Each substitute goes 15 pixels (the text size) below the previous line, so about
				// four names fit in a 100-pixel row.
				mCanvas.drawText("R- "+ team.getPlayerForID(playerId).getFullDisplName(), 5 ,headerHeight + rowHeight*(rowNr-1) + rowHeight/3 + textPaint.getTextSize()*index, textPaint);
				index++;
			}
		}

	}

	/**
	 * Position column, x 240 to 280, just right of the order column.
	 */
	private void drawPosition(int rowNr,Canvas mCanvas, String position) {
		mCanvas.drawRect(nameColumnWidth+columnWidth,headerHeight + rowHeight*(rowNr-1),nameColumnWidth+columnWidth*2,headerHeight + rowHeight*rowNr, gridPaint);
		mCanvas.drawText(position,nameColumnWidth+columnWidth+columnWidth/3, headerHeight + rowHeight*(rowNr-1) + rowHeight/2, textPaint);
	}
	/**
	 * Order column, x 200 to 240, right after the name column.
	 */
	private void drawOrderNumber(int rowNr,Canvas mCanvas, int order) {
		mCanvas.drawRect(nameColumnWidth,headerHeight + rowHeight*(rowNr-1),nameColumnWidth+columnWidth,headerHeight + rowHeight*rowNr, gridPaint);
		mCanvas.drawText(""+order,nameColumnWidth+columnWidth/3, headerHeight + rowHeight*(rowNr-1) + rowHeight/2, textPaint);
	}
	/**
	 * Draws the empty cell boxes for innings 1 to inningsCount across one row, using the same
	 * column positions as cumulativeCells.
	 */
	private void drawInningGrid(int rowNr,Canvas mCanvas) {
		for(int i=1;i<=inningsCount;i++){
			int prevCells = this.cumulativeCells(i);
			Integer totalCells = cellCountByInning.get(i);
			if (totalCells == null){
				// An inning with no counted cells still gets one box, placed where cumulativeCells
				// puts that inning.
				totalCells = new Integer(1);
			}
			for(int j=0;j<totalCells;j++){
				mCanvas.drawRect(nameColumnWidth+columnWidth*2+(prevCells+j)*inningWidth,headerHeight + rowSpan*(rowNr-1),nameColumnWidth+columnWidth*2 + (prevCells+1+j)*inningWidth,headerHeight + rowSpan*rowNr, thinGridPaint);
			}
		}
	}


	/**
	 * Sets the shared corner and midpoint fields for one cell. The diamond is centred in the cell
	 * column and sits 10 pixels above the row's bottom edge. Example: column 1, row 1 gives base
	 * (355,190), left (330,165), top (355,140), right (380,165) and rightBaseMid (367,177).
	 */
	private void computeDiamond(int column, int rowNr) {
		// This local shadows the image width field, so the diamond is always 50 pixels tall here.
		int width = rowSpan-50;//diamond size follows the row span
		basePoint.x=nameColumnWidth+columnWidth*2+(column-1)*inningWidth+inningWidth/2;
		basePoint.y=headerHeight + rowSpan*rowNr - 10;

		leftPoint.x=basePoint.x - width/2;
		leftPoint.y=basePoint.y - width/2;

		topPoint.x=basePoint.x;
		topPoint.y=basePoint.y - width;

		rightPoint.x=basePoint.x + width/2;
		rightPoint.y=basePoint.y - width/2;

		rightBaseMid.x=(basePoint.x + rightPoint.x)/2;
		rightBaseMid.y=(basePoint.y + rightPoint.y)/2;

		rightTopMid.x=(rightPoint.x + topPoint.x)/2;
		rightTopMid.y=(rightPoint.y + topPoint.y)/2;

		topLeftMid.x=(topPoint.x + leftPoint.x)/2;
		topLeftMid.y=(topPoint.y + leftPoint.y)/2;

		leftBaseMid.x=(leftPoint.x + basePoint.x)/2;
		leftBaseMid.y=(basePoint.y + leftPoint.y)/2;

	}
	private void drawDiamond(int column,int rowNr, Canvas mCanvas) {
		drawDiamondOutline(column,rowNr,mCanvas,borderPaint);
	}
	/**
	 * Sets borderPaint's stroke even when another paint is passed, then draws all four sides and
	 * the ball/strike boxes.
	 */
	private void drawDiamondOutline(int column,int rowNr,Canvas mCanvas,Paint paint){		
		computeDiamond(column,rowNr);
		borderPaint.setStrokeWidth(2f);
		drawRightLine(mCanvas,paint);
		drawTopRightLine(mCanvas, paint);
		drawTopLeftLine(mCanvas,paint);
		drawLeftLine(mCanvas,paint);
		drawBallStrikeGrid(mCanvas,column,rowNr);

	}

	public void drawRightLine(Canvas mCanvas,Paint paint) {
		mCanvas.drawLine(basePoint.x,basePoint.y,rightPoint.x,rightPoint.y, paint);//right
	}
	public void drawRightHalfLine(Canvas mCanvas,Paint paint) {
		mCanvas.drawLine(basePoint.x,basePoint.y,(basePoint.x + rightPoint.x)/2,(basePoint.y + rightPoint.y)/2, paint);//right mid

	}
	/**
	 * Despite the name, the label goes near the diamond centre, 10 pixels left of the midpoint
	 * between rightPoint and leftPoint; a null label is skipped.
	 */
	public void drawRightLabel(Canvas mCanvas,Paint paint,String label) {
		if (label != null)
			mCanvas.drawText(label,(rightPoint.x + leftPoint.x)/2-10,(rightPoint.y + leftPoint.y)/2, paint);//right corner label
	}
	public void drawBaseLabel(Canvas mCanvas,Paint paint,String label) { 
		mCanvas.drawText(label,basePoint.x+15,basePoint.y, paint);//base io
	}
	public void drawTopRightLine(Canvas mCanvas,Paint paint) {
		mCanvas.drawLine(rightPoint.x,rightPoint.y,topPoint.x,topPoint.y, paint);//right top
	}
	public void drawTopRightHalfLine(Canvas mCanvas,Paint paint) {
		mCanvas.drawLine(rightPoint.x,rightPoint.y,(rightPoint.x + topPoint.x)/2,(rightPoint.y + topPoint.y)/2, paint);//right top

	}
	public void drawTopLabel(Canvas mCanvas,Paint paint,String label) {
		mCanvas.drawText(label,topPoint.x+15,topPoint.y, paint);//top label
	}
	public void drawTopLeftLine(Canvas mCanvas,Paint paint) {
		mCanvas.drawLine(leftPoint.x,leftPoint.y,topPoint.x,topPoint.y, paint);//top left
	}
	public void drawTopLeftHalfLine(Canvas mCanvas,Paint paint) {
		mCanvas.drawLine((topPoint.x + leftPoint.x)/2,(topPoint.y + leftPoint.y)/2,topPoint.x,topPoint.y, paint);
	}
	public void drawTopLeftLabel(Canvas mCanvas,Paint paint,String label) {
		mCanvas.drawText(label,topPoint.x-30, topPoint.y, paint);//top left label
	}
	public void drawLeftLine(Canvas mCanvas,Paint paint) {
		mCanvas.drawLine(basePoint.x,basePoint.y,leftPoint.x,leftPoint.y, paint);//left
	}
	public void drawLeftHalfLine(Canvas mCanvas,Paint paint) {
		mCanvas.drawLine(leftPoint.x,leftPoint.y,(leftPoint.x + basePoint.x)/2,(basePoint.y + leftPoint.y)/2, paint);//left mid

	}
	public void drawLeftLabel(Canvas mCanvas,Paint paint,String label) {
		mCanvas.drawText(label,basePoint.x-30,basePoint.y, paint);//left label
	}
	/**
	 * Uses no coordinates of its own. It relies on the points drawDiamond set for this cell and
	 * labels "K", "K-L" or "K-S".
	 */
	private void drawStrikeoutLabel(int column,int rowNr,Canvas mCanvas,String actionDetType) {

		int x = nameColumnWidth+(column-1)*inningWidth+inningWidth/2;
		int y = headerHeight + rowSpan*(rowNr-1)+rowSpan/2;
		String label = "K";
		if (actionDetType.equals("KL")){
			label = "K-L";
		}else if (actionDetType.equals("KS")){
			label = "K-S";
		}
		drawRightLabel(mCanvas, redTextPaint, label);

	}
	private void drawForceOutLabel(int column,int rowNr,Canvas mCanvas,String actionDetType) {
		drawRightLabel(mCanvas, redTextPaint, "FWO");
	}

	/**
	 * A walk draws only the first side, labelled "BB" at basePoint.
	 */
	private void drawWalk(int column,int rowNr, Canvas mCanvas) {
		computeDiamond(column,rowNr);
		drawRightLine(mCanvas,this.outlinePaint);
		drawBaseLabel(mCanvas,this.greenTextPaint,"BB");
	}

	private void drawSingleHit(int column,int rowNr, String actDetType,Canvas mCanvas,String ballPos, String desc) {
		String descToShow = pickDescription(actDetType, desc);
		
		computeDiamond(column,rowNr);
		drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y)},this.outlinePaint,column,rowNr);
		drawBaseLabel(mCanvas,this.greenTextPaint,descToShow);
		this.drawActionLabel(mCanvas, column, rowNr, ballPos);
	}
	/**
	 * The description falls back to the label mapped for the detail type when no text was
	 * recorded.
	 */
	private void drawRunnerAdvance(int column,int rowNr, int baseNr, Canvas mCanvas,String desc, String actDetType) {
		computeDiamond(column, rowNr);
		String descToShow = pickDescription(actDetType, desc);
		switch (baseNr) { 
		case 1:
			drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y)},this.outlinePaint,column,rowNr);
			drawTopLabel(mCanvas,this.greenTextPaint,descToShow);
			break;
		case 2:
			drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
			drawTopLeftLabel(mCanvas,this.greenTextPaint,descToShow);
			break;
		}		
	}
	/**
	 * Draws two sides with the description at topPoint and the ball-direction line.
	 */
	private void drawTripleLine(int column,int rowNr, String actionType, Canvas mCanvas,String ballPos, String desc) {
		String descToShow = pickDescription(actionType, desc);
		computeDiamond(column, rowNr);
		drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y)},this.outlinePaint,column,rowNr);
		drawTopLabel(mCanvas,this.greenTextPaint,descToShow);
		drawActionLabel(mCanvas, column, rowNr, ballPos);
	}		
		
	/**
	 * An empty type is passed, so only a recorded description can produce a label.
	 */
	private void drawOneBaseAdvance(int column, int rowNr,int baseNr, Canvas mCanvas,String desc) {
		String descToShow = pickDescription("", desc);
		computeDiamond(column,rowNr);
		switch (baseNr) { 
			case 1:
				drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
				drawTopLeftLabel(mCanvas,this.greenTextPaint,descToShow);
			
		}
	}
	
	/**
	 * Draws three sides with the description at the top-left and the ball-direction line.
	 */
	private void drawHomeRunPath(int column,int rowNr, String actionType, Canvas mCanvas,String ballPos, String desc) {
		String descToShow = pickDescription(actionType, desc);
		computeDiamond(column,rowNr);
		drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
		this.drawTopLeftLabel(mCanvas, this.greenTextPaint, descToShow);
		this.drawActionLabel(mCanvas, column, rowNr, ballPos);
	}
	
	/**
	 * Closes the outline back to basePoint without a fill; the label comes only from a recorded
	 * description.
	 */
	private void drawStealFour(int column, int rowNr,int baseNr,Canvas mCanvas, String desc){
		String descToShow = pickDescription("", desc);
		computeDiamond(column,rowNr);
		drawClosedPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
		this.drawLeftLabel(mCanvas, greenTextPaint, descToShow);
	}
	/**
	 * The fill is drawn before the outline so the black border stays visible over the green. The
	 * white label sits on the filled centre.
	 */
	private void drawRunScored(int column,int rowNr, String actionType, Canvas mCanvas,String ballPos, String detDesc) {
		String descToShow = pickDescription(actionType, detDesc);
		computeDiamond(column,rowNr);
		Point[] points = new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)};
		drawClosedPath(mCanvas,points,fillPaint,column,rowNr);
		drawClosedPath(mCanvas,points,this.outlinePaint,column,rowNr);
		drawRightLabel(mCanvas,this.whiteTextPaint,descToShow);
		this.drawActionLabel(mCanvas, column, rowNr, ballPos);
	}

	/**
	 * baseNr 0 to 3 map to one, two, three or four sides; any other value draws nothing for the
	 * cell.
	 */
	private void drawHitByPitch(int column,int rowNr, int baseNr, Canvas mCanvas) {
		computeDiamond(column,rowNr);
		switch (baseNr) { 
		case 0:
			drawRightLine(mCanvas,this.outlinePaint);
			drawBaseLabel(mCanvas,this.greenTextPaint,"HBP");
			break;
		case 1:
			drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y)},this.outlinePaint,column,rowNr);
			drawTopLabel(mCanvas,this.greenTextPaint,"HBP");
			break;
		case 2:
			drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
			drawTopLeftLabel(mCanvas,this.greenTextPaint,"HBP");
			break;
		case 3:
			drawClosedPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
			drawLeftLabel(mCanvas,this.greenTextPaint,"HBP");
			break;
		}
	}
	
	private void drawCatcherInterference(int column, int rowNr, int baseNr,Canvas mCanvas) {
		computeDiamond(column,rowNr);
		switch (baseNr) { 
		case 0:
			drawRightLine(mCanvas,this.outlinePaint);
			drawBaseLabel(mCanvas,this.greenTextPaint,"CI");
			break;
		case 1:
			drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y)},this.outlinePaint,column,rowNr);
			drawTopLabel(mCanvas,this.greenTextPaint,"CI");
			break;
		case 2:
			drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
			drawTopLeftLabel(mCanvas,this.greenTextPaint,"CI");
			break;
		case 3:
			drawClosedPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
			drawLeftLabel(mCanvas,this.greenTextPaint,"CI");
			break;
		}
		
	}
	/**
	 * Only baseNr 0 gets the "IBB" text; the other cases draw the path with an empty label.
	 */
	private void drawIntentionalWalk(int column, int rowNr, int baseNr,Canvas mCanvas) {
		computeDiamond(column,rowNr);
		switch (baseNr) { 
		case 0:
			drawRightLine(mCanvas,this.outlinePaint);
			drawBaseLabel(mCanvas,this.greenTextPaint,"IBB");
			break;
		case 1:
			drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y)},this.outlinePaint,column,rowNr);
			drawTopLabel(mCanvas,this.greenTextPaint,"");
			break;
		case 2:
			drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
			drawTopLeftLabel(mCanvas,this.greenTextPaint,"");
			break;
		case 3:
			drawClosedPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
			drawLeftLabel(mCanvas,this.greenTextPaint,"");
			break;
		}
		
	}
	private void drawStolenBase(int column, int rowNr, int baseNr,Canvas mCanvas) {
		computeDiamond(column,rowNr);
		switch (baseNr) { 
		case 0:
			drawRightLine(mCanvas,this.outlinePaint);
			drawBaseLabel(mCanvas,this.greenTextPaint,"SB");
			break;
		case 1:
			drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y)},this.outlinePaint,column,rowNr);
			drawTopLabel(mCanvas,this.greenTextPaint,"SB");
			break;
		case 2:
			drawOpenPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
			drawTopLeftLabel(mCanvas,this.greenTextPaint,"SB");
			break;
		case 3:
			drawClosedPath(mCanvas,new Point[]{new Point(basePoint.x,basePoint.y),new Point(rightPoint.x,rightPoint.y),new Point(topPoint.x,topPoint.y),new Point(leftPoint.x,leftPoint.y)},this.outlinePaint,column,rowNr);
			drawLeftLabel(mCanvas,this.greenTextPaint,"SB");
			break;
		}
		
	}
	/**
	 * Half of the side leaving base baseNr marks where the runner was put out.
	 */
	private void drawPickoff(int column, int rowNr, int baseNr,Canvas mCanvas) {
		computeDiamond(column,rowNr);
		switch (baseNr) { 
		case 0:
			drawRightHalfLine(mCanvas,this.outlinePaint);
			drawBaseLabel(mCanvas,this.greenTextPaint,"PO");
			break;
		case 1:
			drawTopRightHalfLine(mCanvas,this.outlinePaint);
			drawTopLabel(mCanvas,this.greenTextPaint,"PO");
			break;
		case 2:
			drawTopLeftHalfLine(mCanvas,this.outlinePaint);
			drawTopLeftLabel(mCanvas,this.greenTextPaint,"PO");
			break;
		case 3:
			drawLeftHalfLine(mCanvas,this.outlinePaint);
			drawLeftLabel(mCanvas,this.greenTextPaint,"PO");
			break;
		}
		
	}
	private void drawCaughtStealing(int column, int rowNr, int baseNr,Canvas mCanvas) {
		computeDiamond(column,rowNr);
		switch (baseNr) { 
		case 0:
			drawRightHalfLine(mCanvas,this.outlinePaint);
			drawBaseLabel(mCanvas,this.greenTextPaint,"CS");
			break;
		case 1:
			drawTopRightHalfLine(mCanvas,this.outlinePaint);
			drawTopLabel(mCanvas,this.greenTextPaint,"CS");
			break;
		case 2:
			drawTopLeftHalfLine(mCanvas,this.outlinePaint);
			drawTopLeftLabel(mCanvas,this.greenTextPaint,"CS");
			break;
		case 3:
			drawLeftHalfLine(mCanvas,this.outlinePaint);
			drawLeftLabel(mCanvas,this.greenTextPaint,"CS");
			break;
		}
		
	}
	
	private void drawMiscOut(int column, int rowNr, int baseNr,String desc, Canvas mCanvas) {
		computeDiamond(column,rowNr);
		drawRightLabel(mCanvas,this.greenTextPaint,"Misc Out");
	}
	/**
	 * The raw description is shown in red without the fallback from pickDescription.
	 */
	private void drawHitWithDescription(int column, int rowNr, int baseNr,String desc, Canvas mCanvas,String ballPos) {
		computeDiamond(column,rowNr);
		drawRightLabel(mCanvas,this.redTextPaint,desc);
		this.drawActionLabel(mCanvas, column, rowNr, ballPos);
	}
	/**
	 * outBaseNr picks where the path stops: 1 at the middle of the first side, 2 and 3 halfway
	 * along the next sides, and 0 three full sides plus half the last. Other values draw only the
	 * ball-direction line.
	 */
	private void drawOutByBases(int column, int rowNr, int baseNr,String detDesc, Canvas mCanvas,String ballPos,int outBaseNr) {
		computeDiamond(column,rowNr);
		switch (outBaseNr) { 
		case 0:
			drawOpenPath(mCanvas,new Point[]{basePoint,rightPoint,topPoint,leftPoint,leftBaseMid},this.outlinePaint,column,rowNr);
			drawLeftLabel(mCanvas,this.redBoldPaint,detDesc);
			break;		
		case 1:
			drawOpenPath(mCanvas,new Point[]{basePoint,rightBaseMid},this.outlinePaint,column,rowNr);
			drawBaseLabel(mCanvas,this.redBoldPaint,detDesc);
			break;
		case 2:
			drawOpenPath(mCanvas,new Point[]{basePoint,rightPoint,rightTopMid},this.outlinePaint,column,rowNr);
			drawTopLabel(mCanvas,this.redBoldPaint,detDesc);
			break;
		case 3:
			drawOpenPath(mCanvas,new Point[]{basePoint,rightPoint,topPoint,topLeftMid},this.outlinePaint,column,rowNr);
			drawTopLeftLabel(mCanvas,this.redBoldPaint,detDesc);
			break;
		}
		this.drawActionLabel(mCanvas, column, rowNr, ballPos);
	}

	//directly populated descriptions take precedence
	private String pickDescription(String actionDetailType, String detDesc) {
		// Returns the recorded description when non-empty, otherwise the label mapped for the
		// type, otherwise "". It never returns null, so the label helpers can take its result
		// directly.
		String descToShow=null;
		if (detDesc !=null && !detDesc.equals("")){
			descToShow = detDesc;
		}else {
			descToShow = StreamUtils.DETAIL_LABELS.get(actionDetailType);
		}
		if (descToShow == null) descToShow="";
		return descToShow;
	}

	/**
	 * Removes an image left under the same name by an earlier export; any error, including a
	 * missing file, is ignored.
	 */
	private void deleteOldImage() {
		try{
			File exportDir = AppUtils.getExportDirectory(context);
			File testFile = new File(exportDir, fileName);
			testFile.delete();
		}catch(Exception e){

		}

	}

	/**
	 * Draws the ball-direction line from home plate of the current diamond. PitchTracker gets the
	 * recorded position, the cell's top, its right edge and the image size. For column 1, row 1
	 * the top is y 100 and the edges are x 280 and 430. Errors are printed and the cell is left
	 * without a line.
	 */
	public void  drawActionLabel(Canvas canvas, int col, int row, String outDetails) {
		try{
			int startx = basePoint.x;
			int starty = basePoint.y;
			int topy = headerHeight + rowSpan*(row-1);
			int destx = nameColumnWidth+columnWidth*2+inningWidth*col;//line may cross into the column to the right
			int destxleft = nameColumnWidth+columnWidth*2+inningWidth*(col-1);//starting cell

			// No recorded position means no line; the earlier assignments have no effect then.
			if (outDetails == null) return;
			PitchTracker pt = new PitchTracker(outDetails,startx,starty,topy,destx,height,width);
			if (pt.getDirection() != null && pt.getDirection().length() >0){
				Integer[] xy = pt.computeSpotWithOffset(startx,starty,topy,destx,height,width,destxleft);
				drawLineToTarget(canvas,xy[0],xy[1]);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * The SRC transfer mode writes the green line's pixels as they are instead of blending them
	 * with what is underneath.
	 */
	public void drawLineToTarget(Canvas mCanvas, int destx, int desty) {
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(2f);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mCanvas.drawLine(basePoint.x,basePoint.y, destx,desty, paint);
	}

	/**
	 * Adds a segment to each listed point and then back to the first, so the path is closed for
	 * fill paints too. Fewer than two points draw nothing.
	 */
	private void drawClosedPath(Canvas canvas,Point[] points, Paint p, int col, int row) {
		if (points.length <2) return;
		Path path = new Path();
		path.moveTo(points[0].x, points[0].y);
		for (Point point: points){
			path.lineTo(point.x, point.y);
		}
		path.lineTo(points[0].x, points[0].y);
		canvas.drawPath(path, p);

	}
	/**
	 * Same path as drawClosedPath without the final segment back to the start.
	 */
	private void drawOpenPath(Canvas canvas,Point[] points, Paint p, int col, int row) {
		if (points.length <2) return;
		Path path = new Path();
		path.moveTo(points[0].x, points[0].y);
		for (Point point: points){
			path.lineTo(point.x, point.y);
		}
		canvas.drawPath(path, p);

	}
	

	/**
	 * Ball boxes are the strip one cellSize wide at the cell's right edge. The number is centred
	 * in box ballCount, 2 pixels above its bottom. Example: column 1, row 1, ball 2 draws at x =
	 * 422 minus half the text width, baseline 130.
	 */
	private void drawBallCount(Canvas mCanvas,int column,int row, int pitchNr,int ballCount) {
		int tableStartX = nameColumnWidth+columnWidth*2+inningWidth*(column);
		int tableStartY = headerHeight + rowSpan*(row-1);
		int startx = tableStartX - cellSize ;
		int starty = tableStartY + cellSize * ballCount;
		mCanvas.drawText(""+pitchNr,startx+ cellSize /2 - smallTextPaint.measureText(""+pitchNr)/2,starty-(cellSize-smallTextPaint.getTextSize())/2,smallTextPaint);	
	}
	/**
	 * Strike boxes are the strip one cell further left. The number goes into box strikeCount, with
	 * pitchNr counting balls and strikes together.
	 */
	private void drawStrikeCount(Canvas mCanvas,int column,int row, int pitchNr,int strikeCount, boolean isFoul) {
		int tableStartX = nameColumnWidth+columnWidth*2+inningWidth*(column);
		int tableStartY = headerHeight + rowSpan*(row-1);
		int startx = tableStartX - cellSize*2;
		int backx = tableStartX - cellSize;
		int backy = cellSize * (strikeCount-1) + tableStartY;
		int topy  = cellSize *(strikeCount) + tableStartY;
		
		// smallTextPaint is shared by all pitch numbers, so the blue must be reset after this one
		// draw.
		if (isFoul){
			smallTextPaint.setColor(Color.BLUE);
		}
		mCanvas.drawText(""+pitchNr,startx+cellSize/2 - smallTextPaint.measureText(""+pitchNr)/2,topy-(cellSize-smallTextPaint.getTextSize())/2,smallTextPaint);		
		if (isFoul){
			smallTextPaint.setColor(Color.BLACK);
		}
	}

	/**
	 * Draws maxBalls-1 ball boxes down the right edge of the cell and maxStrikes-1 strike boxes
	 * beside them. Example: 4 balls and 3 strikes give three ball boxes and two strike boxes, each
	 * 16 pixels square.
	 */
	private void drawBallStrikeGrid(Canvas mCanvas,int column,int row) {
		int tableStartX = nameColumnWidth+columnWidth*2+inningWidth*(column);
		int tableStartY = headerHeight + rowSpan*(row-1);
		//ball count cells
		int backx = tableStartX - cellSize;
		for(int i=1;i<=maxBalls-1;i++){
			int backy = cellSize * (i-1) + tableStartY;
			int bottomy = tableStartY + cellSize*(i);
			mCanvas.drawRect(backx,backy,tableStartX,bottomy, thinGridPaint);//draw the cell
		}
		//strike count cells
		int startx = tableStartX - cellSize*2;
		int endx = tableStartX - cellSize;
		for(int j=1;j<=maxStrikes-1;j++){
			int backy = cellSize * (j-1) + tableStartY;
			int topy  = tableStartY + cellSize*(j);
			mCanvas.drawRect(startx,backy,endx,topy, thinGridPaint);//draw the cell
		}

	}

	/**
	 * Returns "" for players without a positive position or without a mapped label.
	 */
	private String getPositionLabel(int playerID){
		Integer fieldPosNr = fieldingPositions.get(playerID);
		if (fieldPosNr == null || fieldPosNr <=0)	return "";
		if (StreamUtils.positionLabels.get(fieldPosNr) != null){
			return StreamUtils.positionLabels.get(fieldPosNr);

		}else{
			return "";
		}
	}
	
	final void showNoPdfViewerMessage() {
		Toast.makeText(context, "No PDF viewers found on your device.",Toast.LENGTH_LONG).show();
		
	}

	/**
	 * Safe to call before any dialog was shown; it only dismisses an existing one.
	 */
	final void dismissProgress(){
		if(progressDialog!=null)
			progressDialog.dismiss();
	}
	
	void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * One dialog is reused across calls; it cannot be cancelled by the user and stays until
	 * dismissProgress.
	 */
	final void showProgress(String msg){
		if(progressDialog==null){
			progressDialog=new ProgressDialog(context);
		}
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * Builds the PDF path in the scorebook directory and stores the bare name in pdfFileName. Demo
	 * games always use one fixed name. Other games follow the image naming with a trimmed short
	 * name, e.g. "SF_42_HAW_scorecard.pdf".
	 */
	final String buildPdfPath(){
		BaseBallTeam team = BaseBallGameController.getInstance().calculator.getTeam(teamId);
		if(BaseBallApp.gameStatus.equals("DEMO")){
			pdfFileName = "trialgame_scorecard.pdf";
		}else{
			pdfFileName = gameId+"_"+team.getTeamShortName().trim()+"_scorecard.pdf";
			if (BaseBallApp.serverUrl!=null && !BaseBallApp.serverUrl.equals(""))
				pdfFileName = BaseBallApp.serverUrl+"_"+pdfFileName;
			else
				pdfFileName="SF_"+pdfFileName;
		}

		File exportDir = AppUtils.getScorebookPdfDirectory(context);
		String pdfFileLocation = exportDir.getAbsolutePath()+"/"+pdfFileName;
		return pdfFileLocation;

	}
	/**
	 * Shares the PDF at the path from buildPdfPath by email with a fixed subject and empty
	 * recipient and body fields.
	 */
	void emailPdf(File file){
		List<String> attachmentPaths = new ArrayList<String>();
		attachmentPaths.add(buildPdfPath());
		AppUtils.shareFilesByEmail(activity,"","","ScoreFinger Scorecard and Statistcs PDF","",attachmentPaths);
	}


	
	
}
