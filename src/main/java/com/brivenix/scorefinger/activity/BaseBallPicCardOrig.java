/*
 * Draws one batter's game onto a photo card image and shows it. onCreate gets the game, team and
 * player ids from the intent or the saved state and loads the game. It then groups the game
 * actions into per-player, per-inning at-bat lists, works out batting order and fielding
 * positions, and draws the card. drawScoreCard paints a bitmap with the background, player photo,
 * sticker, stats, name and up to five at-bat cells, saves it as a JPEG in the export directory,
 * and the WebView shows that file. Each picture, background or sticker choice changes fields and
 * redraws the whole card, while printing uploads the saved JPEG through CheckoutManager.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallActionDetail;
import com.brivenix.scorefinger.BaseBallBatterStats;
import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.PitchTracker;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.facebook.FacebookLogin;
import com.brivenix.scorefinger.calberel.BaseBallPrintToWG;
import com.brivenix.scorefinger.calberel.CheckoutListener;
import com.brivenix.scorefinger.calberel.CheckoutManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

/**
 * Each drawScoreCard call recomputes the layout fields, but the paints, maps and user choices
 * below stay in place across redraws. A picture, background or sticker change therefore reuses the
 * action data built once in onCreate.
 */
public class BaseBallPicCardOrig extends Activity {

	
	Paint thinLinePaint;
	Paint baseLinePaint;
	/**
	 * frameLinePaint gets stroke width 13 here, but drawDiamond sets it to 4 before every diamond,
	 * so 13 never reaches the canvas through the diamond path.
	 */
	Paint frameLinePaint, diamondFillPaint;
	Paint outlinePaint, labelPaint, redLabelPaint, outLabelPaint, whitePaint;
	
	Paint countPaint;
	
	
	/**
	 * Both come from the game rules. The tally grid shows maxBalls-1 ball boxes and maxStrikes-1
	 * strike boxes, so limits of 4 and 3 give three ball boxes and two strike boxes.
	 */
	int maxBalls;
	int maxStrikes;
	
	Paint strokePaint, ballPaint, fillPaint;
	
	/**
	 * Drawable id of the sticker drawn over the photo. 0 means no sticker, because drawBackground
	 * only draws it when the id is positive.
	 */
	int stickerRes;
	/**
	 * "Top", "Bottom" or "Center" shrink the sticker to a band 15% of the photo's height. Any
	 * other string leaves the sticker stretched over the whole photo rectangle.
	 */
	String stickerPosition;
	
	/**
	 * 0 makes drawBackground use the default wood drawable.
	 */
	private int backgroundRes;
	/**
	 * Fills the header stat boxes in drawBatterStats. Every background choice in onClickBG sets it
	 * together with backgroundRes.
	 */
	private String backgroundColor;
	/**
	 * "DARK" gives black name, stats and inning-number text. Any other value, including the
	 * initial empty string, gives white.
	 */
	private String textTheme;
	
	/**
	 * Set by drawScoreCard on each redraw, either from dimension resources or from the screen
	 * density.
	 */
	int bitmapWidth, bitmapHeight;

	int maxInnings;

	/**
	 * Sum over innings of the most at-bats any one player had in that inning, built by
	 * computeInningsTotals.
	 */
	int totalInnings;
	
	/**
	 * All in pixels and reset by drawScoreCard. Cells are inningWidth wide and columns step by
	 * inningWidth plus a third of it, so a 300-pixel cell gives a 400-pixel column pitch.
	 */
	int inningWidth;
	int rowSpacing;
	int tallyCell;
	int gridTop, gridLeft;
	int gapWidth, gapHeight, iconSize;
	int baseCellSize, cellSize;
	
	int leftPad;
	
	/**
	 * inningsHalf is 1 or 2 and selects which half-inning's actions buildActionMap keeps.
	 * inningsNr holds the last inning number it saw.
	 */
	int inningsHalf, inningsNr;
	
	int maxWidthPx;
	int gameId, teamId, playerId;

	String title;

	int headerHeight;
	
	BaseBallPlayer player;
	private BaseBallTeam team;

	/**
	 * deleteOldCard, saveBitmap, loadScoreCardWebView and uploadPicture all build the path from
	 * this one name, so they always refer to the same file in the export directory.
	 */
	String fileName;

	/**
	 * "TRYFALLBACK" makes drawBackground decode the picked image straight from selectedPicUri
	 * instead of from the copy at selectedPicPath. Once set, nothing here clears it, so later
	 * picks also decode from the Uri.
	 */
	private String fallbackMode;
	
	/**
	 * Fixed path of the copy made from a gallery pick. A non-null selectedPicUri is what tells
	 * drawBackground to use a picked picture rather than the stored player picture.
	 */
	private String selectedPicPath;
	private Uri selectedPicUri;
	
	/**
	 * Half the bitmap width. The left half holds the photo and name, the right half holds the
	 * stats and at-bat grid.
	 */
	int leftMargin;
	 
	/**
	 * Player id, then inning number, then a stack of at-bats, each a list of details in recorded
	 * order. The top list is the open at-bat and may be empty.
	 */
	private HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> actionMap;
	
	/**
	 * Each entry is an offense player id and a substitute id, taken from offense-type actions.
	 * buildActionMap inserts each new entry at index 0, so the newest comes first.
	 */
	private ArrayList<Integer[]> substitutions;
	
	/**
	 * Maps a lineup batting slot to the players who held it. Players found through substitutions
	 * are inserted ahead of the player from the lineup table.
	 */
	private Hashtable<Integer, ArrayList<Integer>> battingOrderMap;
	
	/**
	 * Maps a player to the runner substitutes put in for them, in action order.
	 */
	private Hashtable<Integer, ArrayList<Integer>> playerSubstMap;
	
	/**
	 * Maps an inning number to the most at-bats any player had in it.
	 */
	private Hashtable<Integer, Integer> inningsCountMap;
	/**
	 * Player id to fielding position, filled first from defense actions in buildActionMap and then
	 * from the lineup table, which overwrites matching ids.
	 */
	private Hashtable<Integer, Integer> fieldingPosMap;

	public LabeledValue deviceProfile = new LabeledValue("PORTRAITNORMAL", "PHONISH");
	
	AlertDialog  backgroundDialog = null;
	AlertDialog stickerDialog =null;
	
	/**
	 * Scratch geometry for the diamond of the cell being drawn. Every mark method calls
	 * setDiamondPoints first, because the line and label helpers read these fields rather than
	 * taking coordinates.
	 */
	private Point homePoint, firstPoint, secondPoint, thirdPoint;
	
	private Point homeFirstMid, firstSecondMid, secondThirdMid, thirdHomeMid;
	
	/**
	 * Shows the saved JPEG. It is reloaded after every redraw so the displayed card matches the
	 * file.
	 */
	WebView scoreCardWebView=null ;
	

	
	/* Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			// Replaces the field's default profile. The "LAND2PANE" label then picks the
			// orientation, the layout, the bitmap size source and the sticker grid's column count.
			this.deviceProfile = AppUtils.getDisplaySetting(this);
			homePoint = new Point();
			firstPoint = new Point();
			secondPoint = new Point();
			thirdPoint = new Point();
			homeFirstMid = new Point();
			firstSecondMid = new Point();
			secondThirdMid = new Point();
			thirdHomeMid = new Point();
			
			// Initial card look: default background, the gold sticker at the top, and a brown
			// header box color.
			textTheme = "";
			backgroundRes = 0;
			stickerRes = R.drawable.superstargold;
			stickerPosition = "Top";
			backgroundColor = "#845422";
			
			leftPad = 56;
			fallbackMode = "";
			selectedPicPath = "";
			selectedPicUri = null; 
			actionMap = new HashMap<Integer, HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>>();
			substitutions = new ArrayList<Integer[]>();
			battingOrderMap = new Hashtable<Integer, ArrayList<Integer>>();
			playerSubstMap = new Hashtable<Integer, ArrayList<Integer>>();
			inningsCountMap = new Hashtable<Integer, Integer>();
			fieldingPosMap = new Hashtable<Integer, Integer>();
			
			// The orientation is locked per profile, so the layout chosen here matches the sizing
			// branch in drawScoreCard.
			if (this.deviceProfile.getLabel().equals("LAND2PANE")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setContentView(R.layout.piccard57_tablet_land);
			}
			else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setContentView(R.layout.piccard57);
			}
			
	        thinLinePaint = new Paint();
	        thinLinePaint.setStrokeWidth(0.5f);
	        thinLinePaint.setColor(Color.DKGRAY);
	        thinLinePaint.setAntiAlias(true);
	        thinLinePaint.setStyle(Paint.Style.STROKE);
	        
	        baseLinePaint = new Paint();
	        baseLinePaint.setStrokeWidth(2.0f);
	        baseLinePaint.setColor(Color.DKGRAY);
	        baseLinePaint.setAntiAlias(true);
	        baseLinePaint.setStyle(Paint.Style.STROKE);

	        
	        frameLinePaint = new Paint();
	        frameLinePaint.setStrokeWidth(13.0f);
	        frameLinePaint.setColor(Color.GRAY);
	        frameLinePaint.setAntiAlias(true);
	        frameLinePaint.setStyle(Paint.Style.STROKE);
	        
	        
	        diamondFillPaint = new Paint();
	        diamondFillPaint.setStrokeWidth(6);
	        diamondFillPaint.setColor(Color.rgb(0, 64, 0));
	        diamondFillPaint.setAntiAlias(true);
	        diamondFillPaint.setStyle(Paint.Style.FILL);
	        
	        
	        
	        // This text size is only a start. drawScoreCard resets it to tallyCell-4 before any
	        // tally number is drawn.
	        countPaint = new Paint();
	        countPaint.setStrokeWidth(1);
	        countPaint.setColor(Color.BLACK);
	        countPaint.setAntiAlias(true);
	        countPaint.setTextSize( 12);
	        countPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	        
	        // paints for tallies
	        
	        strokePaint = new Paint();
	        strokePaint.setStrokeWidth(5);
	        strokePaint.setColor(Color.rgb(-1,-1,-1));
	        strokePaint.setAntiAlias(true);
	        
	        ballPaint = new Paint();
	        ballPaint.setColor(Color.rgb(-1,-1,-1));
	        ballPaint.setAntiAlias(true);
	        
	        fillPaint = new Paint();
	        fillPaint.setColor(Color.rgb(-1,-1,-1));
	        fillPaint.setAntiAlias(true);
	        
	        // No text size is set, so labels drawn with labelPaint use the Paint default.
	        labelPaint = new Paint();
	        labelPaint.setStrokeWidth(20);
	        labelPaint.setColor(Color.rgb(0, 64, 0));
	        labelPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	        labelPaint.setAntiAlias(true);
	        
	        outLabelPaint = new Paint();
	        outLabelPaint.setTextSize( 25);
	        outLabelPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	        outLabelPaint.setColor(Color.RED);
	        outLabelPaint.setAntiAlias(true); 
	        
	        redLabelPaint = new Paint();
	        redLabelPaint.setTextSize( 25);
	        redLabelPaint.setColor(Color.RED);
	        redLabelPaint.setAntiAlias(true);
	        redLabelPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	        
	        whitePaint = new Paint();
	        whitePaint.setTextSize( 25);
	        whitePaint.setColor(Color.rgb(255, 255, 255));
	        whitePaint.setAntiAlias(true);
	        
	        outlinePaint = new Paint();
	        outlinePaint.setStrokeWidth(15);
	        outlinePaint.setColor(Color.BLACK);
	        outlinePaint.setAntiAlias(true);
	        outlinePaint.setStyle(Style.STROKE);
	        
	        Intent intent = getIntent();
	        

	        // -1 marks an id missing from the intent, which the check below then treats as
	        // invalid.
	        this.gameId =  intent.getIntExtra("gameID", -1);
			this.teamId = intent.getIntExtra("teamID", -1);
			this.playerId = intent.getIntExtra("playerID", -1);
			
			
	        // When the intent lacks an id, the values stored by onSaveInstanceState are tried.
	        // finish is requested if neither source gives three positive ids.
	        if (gameId <= 0 || teamId <= 0 || playerId <= 0) { 
	        	if (savedInstanceState != null) {
	        		gameId = savedInstanceState.getInt("gameID");
	        		teamId= savedInstanceState.getInt("teamID");
	        		playerId = savedInstanceState.getInt("playerID");
	        		if (gameId <= 0 || teamId <= 0 || playerId <= 0) { 
	        			finish();
	                }
	        	}
	        	else {
	        		finish();
	        	}
	        }
	        // The controller's current game is used when it has one. Otherwise the controller is
	        // reloaded and the game is read from the database by gameId.
	        BaseBallGameController gameController = BaseBallGameController.init(this);
	        BaseBallGame game = gameController.getGame();

	        if (game == null ) {
	        	gameController = BaseBallGameController.init(this);
	        	gameController.reload();
		        game = gameController.getDbHelper().loadGame(gameId);
	        }
	        
	        // The title reads month abbreviation, day and year, then the two teams' short names
	        // joined by "at".
	        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");
	        StringBuilder titleBld = new StringBuilder();
	        titleBld.append(dateFormat.format(game.getGameDate())).append(" : ");
	        titleBld.append(game.getTeam1().getTeamShortName()).append(" at ").append(game.getTeam2().getTeamShortName());
	        
	        this.title = titleBld.toString();
	        
	        
	        // The title lists team1 as the visitor, so team1's batters get half 1 and the other
	        // team gets half 2. buildActionMap keeps only actions of this half.
	        if (game.getTeam1ID() == teamId){
	        	this.inningsHalf =1;
	        }
	        else {
	        	this.inningsHalf =2;
	        }
	       
	        fileName = "wg57flatcard.jpg";
	   
			this.maxBalls = game.getMaxBalls();
	        this.maxStrikes =game.getMaxStrikes();
	        BaseBallGameController controller = BaseBallGameController.getInstance();    
         
	        this.team = controller.calculator.getTeam(teamId);
			// The previous card file is removed first. If drawing fails or is skipped, the WebView
			// then finds no file rather than an older card.
			deleteOldCard();
	        
	        // Games with an app version code below 17 get only a notice. No maps are built and no
	        // card is drawn.
	        if (game.getAppVerCd() < 17 )
	        {
	        	Toast.makeText(this, "Sorry! This game was created using an older version of the app and the graphic score card is not available!", Toast.LENGTH_LONG).show();
	        } 
	        else {
	        this.maxInnings = game.getMaxInnings();
			// Order matters: buildActionMap fills substitutions, which buildBattingOrder reads,
			// and fieldingPosMap, which loadFieldingPositions then overwrites from the lineup.
			// computeInningsTotals must run before drawScoreCard, which reads totalInnings.
			try {
				if (playerId > 0) {
					this.player= gameController.getDbHelper().loadPlayer(playerId);
				}
				// loadBatterStats calls methods on this.player, so the player must be loaded
				// first.
				loadBatterStats();
				actionMap = buildActionMap(controller.calculator.getGameActions(gameId));
				this.battingOrderMap = buildBattingOrder();
				loadFieldingPositions();
				computeInningsTotals(actionMap);
				drawScoreCard(actionMap);
				loadScoreCardWebView();
		        // Starts a silent checkout session early, so that a later print can upload at once
		        // if CheckoutManager.context has been set.
		        startCalberelContext(false);
			} catch (Exception e) {
				// Any failure in the build-and-draw chain ends in one toast. The activity stays
				// open, with whatever the WebView could load.
				Toast.makeText(this, "Error creating scorecard : "+e.getMessage(), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			} 
	        }
	}


	/**
	 * Created once per activity instance and reused by every visual session and upload, so all
	 * callbacks reach the same listener.
	 */
	private CheckoutListener calberelListener = new OrigPicUploadCallback(this);
	
	/**
	 * Starts a Calberel checkout session. In silent mode no listener is attached. In visual mode
	 * calberelListener receives the callbacks, so a print request can continue once the context
	 * exists.
	 */
	private void startCalberelContext(boolean startJudging) {
		Log.d("scorefinger", "Starting to initiated WG Context in silent mode");
		CheckoutManager manager = new CheckoutManager(this);
		// onCreate passes false. printToCalberel passes true only when no CheckoutManager.context
		// exists yet.
		if(startJudging) {
			manager.setListener(calberelListener);
			manager.startTask("VISUAL");
		} else { 
			manager.startTask("SILENT");
		}
	}
	
	/**
	 * Shows the card file at its full width, zoomed out to fit the view, over a black background.
	 * Built-in zoom controls let the user enlarge it.
	 */
	private void loadScoreCardWebView () {
		scoreCardWebView = (WebView) findViewById(R.id.paperscorecardwebview);
            scoreCardWebView.getSettings().setBuiltInZoomControls(true);
            scoreCardWebView.getSettings().setUseWideViewPort(true);
            
            scoreCardWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            scoreCardWebView.getSettings().setLoadWithOverviewMode(true);
            scoreCardWebView.setBackgroundColor(Color.parseColor("#000000"));
           
       		// Loads the file by its absolute path in the export directory, so it must run after
       		// saveBitmap has written fileName.
       		scoreCardWebView.loadUrl("file://" + AppUtils.getExportDirectory(this).getAbsolutePath()+"/"+ this.fileName);
	}
	
	// for selecting from the gallery images
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("================================= Returned from selection ==========");
        
    	try {
            // Request code 1 matches pickPicture. Other codes and cancelled picks change nothing.
            if (resultCode == RESULT_OK && requestCode == 1) {
            	selectedPicPath = AppUtils.getExportDirectory(this)+"/wg57piccardselpic.jpeg";
            	selectedPicUri =  data.getData();
                // A null path means MediaStore gave no file path, such as for content with no data
                // column. The card is then redrawn with fallbackMode set, so the picture is
                // decoded from the Uri.
                String imgPath = getPathFromUri(selectedPicUri);
                if (imgPath == null) {
                	fallbackMode = "TRYFALLBACK";
                	 Toast.makeText(getApplicationContext(), "Please wait, creating picture", Toast.LENGTH_LONG).show();
                	drawScoreCard(actionMap);
					loadScoreCardWebView();
					
                }
                else {
	    		   System.out.println("===== selectedimagepath="+imgPath);
	    		   String status  = null;
	    		   // If the copy throws, status stays null. The check below then still redraws,
	    		   // and fallbackMode makes drawBackground read the picture from the Uri instead
	    		   // of the missing copy.
	    		   try {
	    			status = AppUtils.copyFile(imgPath, selectedPicPath, this);
	    		   }
	    		   catch (Exception e1) {
	    			   fallbackMode = "TRYFALLBACK";
	    			   Log.e("scorefinger", "===== Error copying selected pic  to scorefinger directory" + e1.getMessage());
	    		   }
	    		// A null status is treated like "SUCCESS". Any other status only sets fallbackMode
	    		// and leaves the card as it was until the next redraw.
	    		if (status == null || status.equals("SUCCESS")) {
	    				Toast.makeText(getApplicationContext(), "Please wait, creating picture", Toast.LENGTH_LONG).show();
	    				drawScoreCard(actionMap);
						loadScoreCardWebView();
	    		}
	    		else  {
	    			fallbackMode = "TRYFALLBACK";
    				Log.e("scorefinger", "===== Error copying selected pic  to scorefinger directory, status=" + status);
		    	}
    		}
            }
    	}
    		catch (Exception e){
    		System.out.println("================= error in gallery "+e.getMessage());
    		e.printStackTrace();	
    		}
    
    	
    }
    
    /**
     * Returns a file system path for a content Uri, or null. A cursor from MediaStore gives the
     * DATA column of its first row. With no cursor, the Uri's own path part is used, and a null
     * Uri returns null.
     */
    public String getPathFromUri (Uri contentUri) {
        String res = null;
        if(contentUri !=null){
	        String[] proj = { MediaStore.Images.Media.DATA };
	        // managedQuery and startManagingCursor tie the cursor to this activity's lifecycle, so
	        // it is not closed here.
	        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	        if (cursor != null) {
	            startManagingCursor(cursor);
	            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	            // Without the data column or a row the path stays null.
	            if (column_index >= 0 && cursor.moveToFirst())
	                res = cursor.getString(column_index);
	        }
	        else {
	        	res = contentUri.getPath();
	        }
        }
        return res;
    }

    /**
     * Counts finished at-bats per player and inning, keeps the largest count per inning in
     * inningsCountMap, and sums those counts into totalInnings.
     */
    private void computeInningsTotals(HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> actionMap) {
    	for (Map.Entry<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> entry: actionMap.entrySet()) {
			 HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>> inningsMap = entry.getValue();
			 for (Map.Entry<Integer, Stack<ArrayList<BaseBallActionDetail>>> inningsEntry :inningsMap.entrySet()) {
				 int inningsNr = inningsEntry.getKey();
				 Stack<ArrayList<BaseBallActionDetail>> atBats = inningsEntry.getValue();
				 int numInnings=0;
				 // A stack ending in a non-empty list counts every list. One ending in the empty
				 // list that buildActionMap pushes after an out or run counts one fewer. So
				 // [[a,b,out],[]] gives 1 and [[a,out],[c]] gives 2.
				 if (atBats != null && atBats.size() > 0 && atBats.lastElement().size() > 0) {
					 numInnings = atBats.size();
				 } else if (atBats!= null && atBats.size() > 0 && atBats.lastElement().size() ==0) {
					 numInnings = atBats.size()-1;
				 }
				 
				 if (numInnings > 0) {
					 // The first count seen for an inning is stored, and a later larger count
					 // replaces it. If two players batted 1 and 2 times in inning 3, the entry for
					 // 3 becomes 2.
					 Integer count = this.inningsCountMap.get(inningsNr);
					 if (count == null) {
						 count = new Integer(numInnings);
						 this.inningsCountMap.put(inningsNr,count);
					 }
					 if (numInnings > count) {
						 this.inningsCountMap.put(inningsNr, numInnings);
					 }
				 }
			 }
		 }
    	// Recomputed from scratch, but inningsCountMap keeps entries from earlier calls.
    	totalInnings =0;
    	for (Map.Entry<Integer, Integer> entry : this.inningsCountMap.entrySet()) {
    		if (entry.getValue()!= null) {
    			totalInnings += entry.getValue();
    		}
    	}
    	
    	System.out.println("============ totinningsapp=" + totalInnings);
		
	}
    
    /**
     * Copies each lineup entry's positive fielding position into fieldingPosMap under its lineup
     * key. This overrides positions found from defense actions for the same keys.
     */
    private void loadFieldingPositions() {
		Hashtable<Integer, BaseBallTeamLineup>pl = BaseBallGameController.getInstance().getDbHelper().loadLineupTable(gameId, teamId, -1);
		for (Integer lineId : pl.keySet()) {
			BaseBallTeamLineup lineup = pl.get(lineId);
			if (lineup != null && lineup.fieldingPos > 0) {
				fieldingPosMap.put(lineId, lineup.fieldingPos);
			}
		}
	}

	/**
	 * Starts each batting slot with its player from the lineup table, then walks substitutions
	 * newest first to add earlier holders. reverseLookup maps a player to a slot, so a chain of
	 * replacements resolves to one slot.
	 */
	private Hashtable<Integer,ArrayList<Integer>> buildBattingOrder() {
		Hashtable<Integer,ArrayList<Integer>> map = new Hashtable<Integer, ArrayList<Integer>>();
		Hashtable<Integer, Integer> reverseLookup  = new Hashtable<Integer, Integer>();
		BaseBallTeamLineupMgr lineUpMgr = new BaseBallTeamLineupMgr(gameId, teamId);
		lineUpMgr.setLineupTable(BaseBallGameController.getInstance().getDbHelper().loadLineupTable(gameId, teamId, -1));
		Hashtable<Integer, Integer> battOrder = lineUpMgr.getBattingOrder();
		for (Integer battPos : battOrder.keySet()) {
			ArrayList<Integer> players = new ArrayList<Integer>();
			players.add(battOrder.get(battPos));
			map.put(battPos, players);
			reverseLookup.put(battOrder.get(battPos), battPos);
		}
		
		// For example, slot 4 holds player 30 and substitutions is [[20,30],[10,20]]. The first
		// pair finds 30 in slot 4 and inserts 20, giving [20,30], and maps 20 to 4. The second
		// then finds 20 and inserts 10, giving [10,20,30].
		for (Integer[] substitution : substitutions) {
			int offensePlayer = substitution[0];
			int substPlayer = substitution[1];
			
			if (reverseLookup.get(substPlayer) != null) {
				int battPos = reverseLookup.get(substPlayer);
				if (battPos > 0) {
					// A player already tied to a slot is not inserted again, so one player appears
					// at most once across the lists.
					if (reverseLookup.get(offensePlayer) == null) {
						ArrayList<Integer> players = map.get(battPos);
						if (players != null) {
							players.add(0, offensePlayer);
						}
					}
					// Mapping the player even when already known keeps later pairs that name this
					// player able to find the slot.
					reverseLookup.put(offensePlayer, battPos);
				}
			}
		}
		return map;
	}

    /**
     * Handler for the card's buttons, chosen by view id. Exceptions from the actions are logged
     * and the activity stays open.
     */
    public void scorecardButtonClicked(View buttonView) {
    	try {
    		switch(buttonView.getId()) {
    			case R.id.selectpic:
    				pickPicture();
    				break;
    			case R.id.changebg:
    				showBackgroundDialog();
    				break;
    			case R.id.changesticker:
    				showStickerDialog();
    				break;
    			case R.id.printwgbtn:
    				printToCalberel();
    				break;
    		}
    	}
    	catch (Exception e) {
    		Log.e("scorefinger", "Error in scorecard button clicked, error: " + e.getMessage());
    		e.printStackTrace();
    	}
    }

	private void pickPicture() {
		Toast.makeText(this, "Please select a picture from the device, external cloud photo storages are not currently supported", 
				Toast.LENGTH_LONG).show();
	     Toast.makeText(this, "Please select a picture from the device, external cloud photo storages are not currently supported", 
				Toast.LENGTH_LONG).show();

        // Local-only content of any image type, in a chooser. Result code 1 is what
        // onActivityResult checks for.
        Intent picIntent = new Intent();
	    picIntent.setType("image/*");
	    picIntent.setAction(Intent.ACTION_GET_CONTENT);
	    picIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
	    startActivityForResult(Intent.createChooser(picIntent,"Select Picture"), 1);
	}
    
    /**
     * Walks every action once in game order. Substitution and fielding bookkeeping runs for both
     * halves. Only this team's half is filed into the returned map, keyed by batter or runner,
     * then inning, then a stack of at-bat detail lists.
     */
    HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>>  buildActionMap(
    		ArrayList<ArrayList<BaseBallAction>> actionList) {
    	HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>>  actionMap = 
			new HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>>(); 
	
    		Hashtable<Integer, Integer> reverseLookup = new Hashtable<Integer, Integer>();
		
    			for (ArrayList<BaseBallAction> actions: actionList) {
		    for (BaseBallAction action :actions) {
		    	// When this team's substitute enters on defense, the replaced player's stored
		    	// field position is given to the substitute. The replaced player keeps any
		    	// position already recorded.
		    	if (StreamUtils.defenseActionTypes.contains(action.actionType)) {
		    		BaseBallActionDetail det =  action.actionDetailList.get(0);
		    		
		    		if (team.getPlayerForID(det.substID) != null 
		    				&& det.offensePlayerID > 0) {
		    			BaseBallDefenseField defenseField = BaseBallGameController.getInstance().getDbHelper().loadDefenseField(action.defenseFieldID);
		    			if (defenseField != null) {
		    				int fieldPos = defenseField.getFieldingPosOfPlayer(det.offensePlayerID) ;
		    				if (fieldPos >0) {
		    					this.fieldingPosMap.put(det.substID, fieldPos);
		    					if (fieldingPosMap.get(det.offensePlayerID) == null) {
		    						this.fieldingPosMap.put(det.offensePlayerID, fieldPos);
		    					}
		    				}
		    			}
		    		}
		    	}
		      // Offense-type actions for this team's players record an [offense player,
		      // substitute] pair, newest first, for buildBattingOrder.
		      if (StreamUtils.offenseActionTypes.contains(action.actionType)) {
		    	  BaseBallActionDetail det =  action.actionDetailList.get(0);
		    	  	if (team.getPlayerForID(det.offensePlayerID) != null) {
		    			Integer[] subst = new Integer[2];
			    		subst[0] = det.offensePlayerID;
			    		subst[1] = det.substID;
			    	    substitutions.add(0, subst);
		    		}
		    			
		  	    }
		      
		      // reverseLookup remembers which player each runner substitute stands in for. A later
		      // re-substitution of that runner is then added to the same player's list.
		      if (StreamUtils.RUNNER_SUBST_TYPES.contains(action.actionType)) {
		    	  	BaseBallActionDetail  det =  action.actionDetailList.get(0);
	    		if (team.getPlayerForID(det.offensePlayerID) != null) {
		    		ArrayList<Integer> substList = playerSubstMap.get(det.getOffensePlayerID());
		    		if (substList == null) {
		    			substList =  new ArrayList<Integer>();
		    			playerSubstMap.put(det.getOffensePlayerID(), substList);
		    		}
		    		substList.add(det.substID );
		    		reverseLookup.put(det.substID, det.offensePlayerID);
		    	}
		      }
		      
		      // The action is only applied while the runner is still mapped. Removing the mapping
		      // stops the same substitute from being credited again.
		      if (StreamUtils.RUNNER_RESUBST_TYPES.contains(action.actionType)) {
	    	  		BaseBallActionDetail  det =  action.actionDetailList.get(0);
	    	  		if (team.getPlayerForID(det.offensePlayerID) != null
	    	  				&& team.getPlayerForID(det.substID) != null
	    	  					&& reverseLookup.get(det.offensePlayerID) != null) {
	    	  			ArrayList<Integer> substList = playerSubstMap.get(reverseLookup.get(det.offensePlayerID));
	    	  			if (substList == null) {
	    	  				substList =  new ArrayList<Integer>();
	    	  				playerSubstMap.put(reverseLookup.get(det.offensePlayerID), substList);
	    	  			}
	    	  			substList.add(det.substID );
	    	  			reverseLookup.remove(det.offensePlayerID);
	    	  		}
		    	}
	      
	  		// These filters come after the bookkeeping above on purpose. Substitutions made in the
	  		// other half or by skipped actions are still recorded.
	  		if (action.inningsHalfNr != this.inningsHalf ) {
	  			continue;
	  		}
	  		
	  		if (StreamUtils.SKIPPED_ACTION_TYPES.contains(action.actionType)) {
	  			continue;
	  		}
	  		
	  		// Only play actions and the B, S and F pitch actions become at-bat details. Other
	  		// kinds only update the substitution data.
	  		if (StreamUtils.PLAY_ACTION_TYPES.get(action.actionType) != null
	  				|| action.actionType.equals("B")
	  					|| action.actionType.equals("S")	
	  					|| action.actionType.equals("F")) {
	  			 inningsNr = action.inningsNr;
	  			for (BaseBallActionDetail detail : action.actionDetailList) { 
	  				int offensePlayerId = detail.getOffensePlayerID();
	  			 // For actions outside offenseActionTypes, a positive substID becomes the key, so
	  			 // the detail is filed under the substitute rather than the player named as
	  			 // offense player.
	  			 if (! StreamUtils.offenseActionTypes.contains(action.actionType) && detail.getSubstID() > 0) {
	  				offensePlayerId = detail.getSubstID() ;
	  			 }
	  					HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>> map =
	  						actionMap.get(offensePlayerId);
	  				if (map == null) { 
	  					map = new HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>();
	  					
	  					actionMap.put(offensePlayerId, map);
	  				}
	  				Stack<ArrayList<BaseBallActionDetail>> atBatList = map.get(action.inningsNr);
	  				// A new stack always starts with one empty open list, so lastElement below
	  				// always has a list to add to.
	  				if (atBatList == null) {
	  					atBatList = new Stack<ArrayList<BaseBallActionDetail>>();
	  					map.put(action.inningsNr, atBatList);
	  					atBatList.push(new ArrayList<BaseBallActionDetail>());
	  				}
	  				
	  				atBatList.lastElement().add(detail);
	  				
	  				// An out or run detail closes the at-bat by pushing a fresh empty list. For
	  				// example, details a, b, then an out give [[a,b,out],[]], and the player's
	  				// next detail in that inning starts a second at-bat.
	  				if (StreamUtils.OUT_STATS.contains(detail.actionDetailType) 
	  						|| StreamUtils.RUN_STATS.contains(detail.actionDetailType)) {
	  					atBatList.push(new ArrayList<BaseBallActionDetail>());
	  				}
	  			} 				
	  		} 			
	  		
	    	}
		}
	return actionMap;
	}
  
	/**
	 * Paints the whole card for playerId into a new bitmap in a fixed order: background and photo,
	 * then stats, then name, then at-bat cells. It saves the JPEG and frees the bitmap, so each
	 * call replaces the file.
	 */
	private void drawScoreCard(HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>>  actionMap) {
		// Games from older app versions load no player, so there is no card to draw.
		if (this.player == null) {
			return;
		}
		// Tablets in landscape take fixed dimension resources. Other devices get a seven by five
		// inch card at the screen's density, so a 420 dpi screen gives 2940 by 2100 pixels.
		if (this.deviceProfile.getLabel().equals("LAND2PANE")) {
			this.bitmapWidth = (int) getResources().getDimension(R.dimen.piccard_width);
			this.bitmapHeight = (int) getResources().getDimension(R.dimen.piccard_height);
		}
		else {
    		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    	   float xdpi = metrics.xdpi;
	    	   float ydpi = metrics.ydpi;

    		this.bitmapWidth =(int) (xdpi * 7);  	   
    		this.bitmapHeight= (int) (ydpi * 5);
		}
		System.out.println("=========== scorefingerlog bitmapX="+this.bitmapWidth+"    bitmapy="+this.bitmapHeight);
		// For a 2940 by 2100 bitmap, leftMargin is 1470 and headerHeight is 525.
		this.leftMargin = this.bitmapWidth* 50/100;
		this.headerHeight = this.bitmapHeight* 25/100;
		this.gapWidth = 200;
		this.iconSize=100;
		this.baseCellSize=200;
		this.gapHeight=40;
		this.cellSize = this.baseCellSize;
		// Fixed pixel sizes: cells 300 wide and 200 high. tallyCell is 200/6, which is 33, so the
		// tally text size becomes 29.
		this.inningWidth =this.baseCellSize+this.baseCellSize/2;
		this.rowSpacing = this.baseCellSize;
		this.tallyCell = this.rowSpacing/6;
		
		this.countPaint.setTextSize(this.tallyCell-4);
		// The single cell row runs from gridTop to gridTop+200, ending 120 pixels above the
		// bitmap's bottom edge. A 2100-pixel bitmap gives 1780 to 1980.
		this.gridTop = this.bitmapHeight -this.rowSpacing -120;
		
				this.maxWidthPx = this.totalInnings * this.inningWidth;
				Bitmap bigBitmap = null;      

				Log.d("scorefinger", "====Before create bitmap...");
				
	        	bigBitmap = Bitmap.createBitmap(this.bitmapWidth,this.bitmapHeight, Bitmap.Config.ARGB_8888);
				Log.d("scorefinger", "====after create bitmap...");
	        	Canvas bigCanvas = new Canvas(bigBitmap);
	        	bigCanvas.drawColor(Color.WHITE);
	        	
	        	Paint paint = new Paint();
		        paint.setStrokeWidth(3);
		        paint.setColor(Color.rgb(107,142,35));
		        paint.setAntiAlias(true);
		        paint.setStyle(Paint.Style.STROKE);
		        paint.setShader( null);
	        	
	        	// Background and photo go first, because everything after is painted over them.
	        	drawBackground(bigCanvas, this.team);
	        	drawBatterStats(bigCanvas);
	            
	            Paint playerPaint = new Paint();
	            playerPaint.setStrokeWidth(5);
	            
	            // The same DARK test sets the name, team, stats and inning-number colors, so the
	            // text matches the background chosen in onClickBG.
	            if (this.textTheme.equals("DARK")) {
	            	playerPaint.setColor(Color.rgb(0,0,0));
	            }
	            else {
	            	playerPaint.setColor(Color.rgb(255,255,255));
	            }
			     playerPaint.setAntiAlias(true);
			     playerPaint.setTextSize( 70);
			     playerPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			     
			     Paint teamPaint = new Paint();
			     teamPaint.setStrokeWidth(5);
	            if (this.textTheme.equals("DARK")) {
	            	teamPaint.setColor(Color.rgb(0,0,0));
	            }
	            else {
	            	teamPaint.setColor(Color.rgb(255,255,255));
	            }
			     teamPaint.setAntiAlias(true);
			     teamPaint.setTextSize( 55);
			     teamPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			     
			     Rect bounds = new Rect();
			     playerPaint.getTextBounds("a", 0, 1, bounds);
			     String nameStr = player.getFullDisplName();
			     
			     String teamNameStr = this.team.getTeamFullName();
			     
	            // Both lines are centered within the left half. The team name sits between the
	            // name's baseline and the header's bottom, lowered by half the header's remaining
	            // height minus one glyph height.
	            bigCanvas.drawText(nameStr, (this.leftMargin-playerPaint.measureText(nameStr))/2.0f, this.headerHeight/2, playerPaint);
	            bigCanvas.drawText(teamNameStr, (this.leftMargin-teamPaint.measureText(teamNameStr))/2.0f, this.headerHeight/2 + (this.headerHeight/2 - bounds.height())/2, teamPaint);
	    		
	    		ArrayList<Integer> battingOrder = new ArrayList<Integer>(this.battingOrderMap.keySet());
	    		Collections.sort(battingOrder);
	    		// A player with no actions for this half gets a card without cells.
	    		HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>> playerActionMap = actionMap.get(this.playerId);
	    		if (playerActionMap != null) {
	    			int numInnings = 0;
	    			// Counts non-empty at-bats over all innings, so the open empty list at the top
	    			// of each stack is not counted.
	    			for (Stack<ArrayList<BaseBallActionDetail>> ab : playerActionMap.values()) {
	    				for (ArrayList<BaseBallActionDetail> inning : ab) {
	    					if (inning != null && inning.size() != 0) {
	    						numInnings = numInnings +1;
	    					}
	    				}
	    			}
		    		
	    			// At most five cells are drawn, and fewer at-bats make the grid narrower.
	    			int numInningsInGrid = 5;
	    			if (numInnings <= 5 ) {
		    			numInningsInGrid = numInnings ;
			    	}
	    			int innWidth = inningWidth * (numInningsInGrid-1) + (inningWidth/3) * (numInningsInGrid-1) + inningWidth;
		    		
		    		// This keeps the last cell's right edge at bitmapWidth - leftPad -
		    		// inningWidth/2, whatever the count. Three cells give gridLeft = W-1456, and
		    		// the third cell ends at W-206, as five would.
		    		this.gridLeft = this.bitmapWidth - this.leftPad-  innWidth - this.inningWidth;
		    		
		    		int rowNr = 0;
		    		
		    		ArrayList<Integer> innNrList = new ArrayList<Integer>(playerActionMap.keySet());
		    		Collections.sort(innNrList);
		    		
		    		// Innings are taken in ascending order, and rowNr counts cells already placed.
		    		// For example, with rowNr 4 and three at-bats in the next inning, one cell is
		    		// drawn at position 5. The second makes 6, which breaks, and rowNr 6 then ends
		    		// the outer loop.
		    		for (Integer nr : innNrList) {
		    			if (rowNr > 5) {
		    				break;
		    			}
		    			Stack<ArrayList<BaseBallActionDetail>> atBatList = playerActionMap.get(nr);
		    			int sameRowNr = 0;
		    			for (ArrayList<BaseBallActionDetail> atBat : atBatList) {
		    				if (atBat == null || atBat.size() == 0) { 
		    					continue; //skip empty at-bats
		    				}
		        			sameRowNr ++;
		        			if (rowNr + sameRowNr > 5) {
		        				break;
		        			}
		        			// The running cell number is passed where it becomes the column, with
		        			// row 1 fixed. drawCellFrame must come before drawDiamondBase, because
		        			// it leaves baseLinePaint as the black stroke the tally boxes are
		        			// drawn with.
		        			drawCellFrame(1, bigCanvas, rowNr+sameRowNr);    		
		        			drawNumberLabel(1,nr,  rowNr+sameRowNr, bigCanvas);
		        			drawDiamondBase(rowNr+sameRowNr, 1, bigCanvas);
		        			// count numbers the pitches in this at-bat. ballNr and strikeNr pick
		        			// the tally box each number is written into.
		        			int ballNr = 0;
		        			int foulstrikeNr = 0;
		        			int strikeNr = 0;
		        			int count = 0;
		        			for (BaseBallActionDetail detail: atBat) {
		        				if (nr == 2) {
		        				}
		        				// Balls are numbered only while ballNr is below maxBalls-1. With
		        				// four balls per walk, the first three fill the three boxes and a
		        				// fourth is not written.
		        				if ((detail.actionDetailType.equals("B")
		        						|| detail.actionDetailType.equals("PBB"))
		        							&& ballNr < (this.maxBalls -1)) {	
		        					count = count+1;
		        					ballNr=ballNr+1;
		        					drawTallyCount(bigCanvas, rowNr+sameRowNr, 1, count,  ballNr);
		        				} 
		        				else if (detail.actionDetailType.equals("S")
		        						|| detail.actionDetailType.equals("FS") 
		        							|| detail.actionDetailType.equals("PBS")) {
		        					count = count+1;	
		        					strikeNr = strikeNr + 1;
		        					drawFoulStrikeCount(bigCanvas, rowNr+sameRowNr, 1, count, strikeNr, false);
		        				} 
		        				else if (detail.actionDetailType.equals("FOULSTRIKE")) {
		        					count = count+1;
		        					foulstrikeNr = foulstrikeNr +1;
		        					strikeNr = strikeNr + 1;
		        					drawFoulStrikeCount(bigCanvas, rowNr+sameRowNr, 1, count, strikeNr, true);
		        				}
		        				else if (detail.actionDetailType.equals("STRIKEOUT") 
		        						|| detail.actionDetailType.equals("KL")
		        							|| detail.actionDetailType.equals("KS")) {
		        					// The remaining branches each draw one mark type over the
		        					// diamond. A detail type matching none of them adds nothing to
		        					// the cell.
		        					drawStrikeoutLabel(rowNr+sameRowNr, 1, bigCanvas, detail.actionDetailType);
		        				} 
		        				else if (detail.actionDetailType.equals("KFO")) {
		        					drawFwoLabel(rowNr+sameRowNr, 1, bigCanvas, detail.actionDetailType);
		        				} 
		        				else if (detail.actionDetailType.equals("BBA") 
		        						|| detail.actionDetailType.equals("PBWH")) {
		        					drawWalkMark(rowNr+sameRowNr, 1,  bigCanvas);
		        				} 
		        				else if (detail.actionDetailType.equals("BATTERHOMERUN")
		        						|| detail.actionDetailType.equals("HITSNG_ERUN")
		        							|| detail.actionDetailType.equals("HITRUN")) {
		        					drawHomeRunMark(rowNr+sameRowNr, 1, detail.actionDetailType, bigCanvas, detail.ballPos, detail.detDesc);
		        				} 
		        				else if (detail.actionDetailType.equals("HITSINGLE")  
		        						|| detail.actionDetailType.equals("WPSINGLE")
		        							|| detail.actionDetailType.equals("PBSINGLE")
		        								|| detail.actionDetailType.equals("UTSSINGLE")
		        									|| detail.actionDetailType.equals("ESNG")
		        										|| detail.actionDetailType.equals("FCSNG")
		        											|| detail.actionDetailType.equals("PBBH1")
		        												|| detail.actionDetailType.equals("WPBH1")
		        													|| detail.actionDetailType.equals("PBSH1")) {
		        					drawSingleHitMark(rowNr+sameRowNr, 1, detail.actionDetailType, bigCanvas, detail.ballPos, detail.detDesc);
		        				}
		        				else if (detail.actionDetailType.equals("HITDOUBLE")
		        						||  detail.actionDetailType.equals("WPDOUBLE")
		        							|| detail.actionDetailType.equals("PBDOUBLE")
		        								|| detail.actionDetailType.equals("UTSDOUBLE")
		        									|| detail.actionDetailType.equals("FCDBL")
		        										|| detail.actionDetailType.equals("EDBL")
		        											|| detail.actionDetailType.equals("HITSNG_E1") 
		        												|| detail.actionDetailType.equals("PBBH2") 
		        													||  detail.actionDetailType.equals("PBWH1") 
		        														|| detail.actionDetailType.equals("WPBH2") 
		        															||  detail.actionDetailType.equals("WPWH1") 
		        																|| detail.actionDetailType.equals("PBSH2")) {
		        					drawDoubleHitMark(rowNr+sameRowNr, 1, detail.actionDetailType, bigCanvas, detail.ballPos, detail.detDesc);
		        				}
		        				else if (detail.actionDetailType.equals("HITTRIPLE")
		        						 || detail.actionDetailType.equals("WPTRIPLE")
		        							|| detail.actionDetailType.equals("PBTRIPLE")
		        								|| detail.actionDetailType.equals("UTSTRIPLE")
		        									|| detail.actionDetailType.equals("ETRP")
		        										|| detail.actionDetailType.equals("FCTRP")
		        											|| detail.actionDetailType.equals("HITSNG_E2")
		        												|| detail.actionDetailType.equals("HITDBL_E1")
		        													|| detail.actionDetailType.equals("PBBH3")
		        														|| detail.actionDetailType.equals("PBWH2")
		        															|| detail.actionDetailType.equals("WPBH3")
		        																|| detail.actionDetailType.equals("WPWH2")
		        																	|| detail.actionDetailType.equals("PBSH3")){
		        					drawTripleHitMark(rowNr+sameRowNr, 1, detail.actionDetailType, bigCanvas, detail.ballPos, detail.detDesc);
		        				}
		        				else if (detail.actionDetailType.equals("HITADVANCESINGLE")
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
		        																		|| detail.actionDetailType.equals("STE1")) {
		        					drawRunnerOutMark(rowNr+sameRowNr, 1, detail.baseNr, bigCanvas, detail.detDesc, detail.actionDetailType);
		        				}
		        				else if (detail.actionDetailType.equals("HITADVANCEDOUBLE")
		        						 || detail.actionDetailType.equals("ADV_E2")  
		        						 	|| detail.actionDetailType.equals("ADV_FC2")
		        						 		||  detail.actionDetailType.equals("HITADVSNG_E1")
		        						 			|| detail.actionDetailType.equals("HITADVSNG_ERUN")
		        						 				|| detail.actionDetailType.equals("WPADVANCEDOUBLE") 
		        						 					|| detail.actionDetailType.equals("PBADVANCEDOUBLE")
		        						 						|| detail.actionDetailType.equals("UTSADVANCEDOUBLE")
		        						 							|| detail.actionDetailType.equals("PBBR2")
		        						 								||  detail.actionDetailType.equals("PBWR1")
		        						 									|| detail.actionDetailType.equals("WPBR2")
		        						 										|| detail.actionDetailType.equals("WPWR1")
		        						 											|| detail.actionDetailType.equals("ST1E1")
		        						 												|| detail.actionDetailType.equals("ST1ER")
		        						 													|| detail.actionDetailType.equals("ST2")
		        						 														|| detail.actionDetailType.equals("STE2")) {
		        					drawPlayOutMark(rowNr+sameRowNr, 1, detail.baseNr, bigCanvas, detail.detDesc);
		        				}
		        				else if (detail.actionDetailType.equals("RUNNERHOMERUN")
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
		        						 																			||  detail.actionDetailType.equals("STER")) {
		        					drawBaseOutMark(rowNr+sameRowNr, 1, detail.baseNr, bigCanvas, detail.detDesc);
		        				}
		        				else if (detail.actionDetailType.equals("HITBYPITCHBATTERADVANCE") 
		        						 || detail.actionDetailType.equals("HITBYPITCHRUNNERADVANCE")
		        								|| detail.actionDetailType.equals("HITBYPITCHRUNNERADVANCERUN")) {
		        					drawHitByPitchMark(rowNr+sameRowNr, 1, detail.baseNr, bigCanvas);
		        				}
		        				else if (detail.actionDetailType.equals("CIBA")
		        						|| detail.actionDetailType.equals("CIRA")
		        							|| detail.actionDetailType.equals("CIRR")) {
		        					drawCatcherInterferenceMark(rowNr+sameRowNr, 1, detail.baseNr, bigCanvas);
		        				}
		        				else if (detail.actionDetailType.equals("IBBBA")
		        						|| detail.actionDetailType.equals("IBBRA")
		        							|| detail.actionDetailType.equals("IBBRR")) {
		        					drawIntentionalWalkMark(rowNr+sameRowNr, 1, detail.baseNr, bigCanvas);
		        				}
		        				else if (detail.actionDetailType.equals("CAUGHTSTEALINGOUT")
		        						|| detail.actionDetailType.equals("STCS")
		        							|| detail.actionDetailType.equals("STCSG")){
		        					drawCsMark(rowNr+sameRowNr, 1, detail.baseNr, bigCanvas);
		        				}
		        				else if (detail.actionDetailType.equals("POO")
		        						|| detail.actionDetailType.equals("POCO")
		        							|| detail.actionDetailType.equals("STPO")
		        								|| detail.actionDetailType.equals("STPOG")) {
		        					drawPickoffMark(rowNr+sameRowNr, 1, detail.baseNr, bigCanvas);
		        				}
		        				else if (detail.actionDetailType.equals("SB1")
		        						|| detail.actionDetailType.equals("SBRUN")) {
		        					drawStolenBaseMark(rowNr+sameRowNr, 1, detail.baseNr, bigCanvas);
		        				}
		        				else if (detail.actionDetailType.equals("HITFLYOUT")
		        						|| detail.actionDetailType.equals("HITSACFLYOUT")
		        							|| detail.actionDetailType.equals("HITINFFLY")
		        								|| detail.actionDetailType.equals("HLO") 
		        								|| detail.actionDetailType.equals("HPO")) {
		        					drawOutLabelMark(rowNr+sameRowNr, 1, detail.baseNr, detail.detDesc, bigCanvas, detail.ballPos);
		        				}
		        				else if (StreamUtils.inPlayOutTypes.contains(detail.actionDetailType)) {
		        					drawRunnerAdvanceMark(rowNr+sameRowNr, 1, detail.baseNr, detail.detDesc, bigCanvas, detail.ballPos,detail.outBaseNr);
		        				}
		        				else if (StreamUtils.MISC_OUT_DETAIL_TYPES.get(detail.actionDetailType) != null) {
		        					drawMiscOutMark(rowNr+sameRowNr, 1, detail.baseNr, detail.detDesc, bigCanvas);
		        				}    			
		        	
		        			} 
		    			}
		    			// Moves past the cells this inning used, including the one that
		    			// overflowed.
		    			rowNr = rowNr + sameRowNr;
		    		}  
	    		} 
		        	
		    		  	bigCanvas.save();
		    		    bigCanvas.translate(bigBitmap.getWidth()/2, bigBitmap.getHeight()/2);
		    		    bigCanvas.restore();
		    		
		    		// The file must be written before loadScoreCardWebView reads it. Recycling
		    		// afterwards frees the pixel memory, since every redraw makes a new bitmap.
		    		this.saveBitmap(bigBitmap); 
		    		     bigBitmap.recycle();  
	}
	
		
	
	/**
	 * Writes the bitmap as a JPEG at quality 100 to fileName in the export directory. compress
	 * returning false and any exception each produce a toast.
	 */
	private void saveBitmap(Bitmap snapShot) {
		File destDir = AppUtils.getExportDirectory(this);
		Log.d("scorefinger", "creating scorecard in " + destDir.getAbsolutePath());
		File destFile = new File(destDir, this.fileName);
		
		try {
			if(! snapShot.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(destFile))) {
				Toast.makeText(this, "There might have been an error in writing the file", Toast.LENGTH_LONG).show();
			}
		} 
		catch (FileNotFoundException e) {
			Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + destFile, e);
		}
		catch (Exception e) {
			Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + destFile, e);
		}
	}


	/**
	 * Paints the chosen background inset by a 56-pixel border, then a white frame and the player
	 * photo in the left half, then the sticker over part of the photo.
	 */
	private void drawBackground(Canvas bigCanvas, BaseBallTeam team) {

        Paint paint;
        paint = new Paint();
        paint.setStrokeWidth(0.5f);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        // strokePaint is a shared paint, so this size and color stay on it after the card is
        // drawn.
        strokePaint.setTextSize(75);
        strokePaint.setColor(Color.RED);

        final int border = 56;
        
        Rect bounds = new Rect(border,border,this.bitmapWidth - border,this.bitmapHeight - border);
        Drawable bg = null;
        // A zero backgroundRes, as set in onCreate, falls back to the wood drawable.
        if (this.backgroundRes > 0) {
        	bg = getResources().getDrawable(this.backgroundRes);  
        	
        }
        else {
        	bg = getResources().getDrawable(R.drawable.wood3dmediumdarkimg);
        }
        
        bg.setBounds(bounds);
        bg.draw(bigCanvas);
        
        // The photo rectangle spans the left half minus leftPad, inset by 10% on each side, with
        // half the bitmap's height centered vertically. For 2940 by 2100 the inset is 141, giving
        // x 197 to 1329 and y 525 to 1575.
        int playerStripWidth = this.bitmapWidth * 35/100;
        int playerStripHeight = this.bitmapHeight /2 ;
        int playerInnerStripWidth = (this.leftMargin - this.leftPad)* 10/100;
        int playerInnerCalcWidth = (this.leftMargin - this.leftPad - playerInnerStripWidth*2);
        
        
        // The white rounded rectangle extends 15 pixels past the photo rectangle on every side,
        // forming a frame around it.
        RectF bounds2 = new RectF(this.leftPad+playerInnerStripWidth-15,
        		(this.bitmapHeight - playerStripHeight)/2-15,
        		this.leftMargin - playerInnerStripWidth +15,
        		this.bitmapHeight -     (this.bitmapHeight - playerStripHeight)/2+15);
        
        Paint reBg = new Paint();
        reBg.setStrokeWidth(1);
        reBg.setColor(Color.rgb(255,255,255));
        reBg.setAntiAlias(true);
        reBg.setStyle(Style.FILL);
		bigCanvas.drawRoundRect(bounds2,4,4,reBg);
		
		//get bitmap from player
		Rect playerRect = new Rect(this.leftPad+ playerInnerStripWidth,(this.bitmapHeight - playerStripHeight)/2,this.leftMargin - playerInnerStripWidth ,
				this.bitmapHeight-  (this.bitmapHeight - playerStripHeight)/2); 
		
		 Log.d("scorefinger", "====before writing player bitmap...");
		Bitmap playerBmp = null;
		// A picked picture comes from the copied file or, in fallback mode, straight from the Uri.
		// Without a pick, the stored picture named by the player id in the player pictures
		// directory is used.
		if (this.selectedPicUri != null) {
			if (! this.fallbackMode.equals("TRYFALLBACK")) {
				playerBmp  = BitmapFactory.decodeFile(this.selectedPicPath);
				
			}
			else {
				try {
					playerBmp = decodeUriBitmap(this.selectedPicUri);
				} catch (Exception e) {
					Log.e("scorefinger", "===== Error in 2nd attempt copying selected pic  to scorefinger directory" + e.getMessage());
			         Toast.makeText(getApplicationContext(), "Sorry, we could not access that picture from the device.", Toast.LENGTH_LONG).show();
				}
			}
		}
		else {
			 playerBmp  = BitmapFactory.decodeFile(AppUtils.getPlayerPicsDirectory(this)+"/"+this.player.getPlayerID());
		}
		if (playerBmp != null) {
			// A null source rectangle scales the whole picture into playerRect, so its aspect
			// ratio is not kept. A picture that can't be decoded is skipped and only the white
			// frame shows.
			bigCanvas.drawBitmap(playerBmp, null, playerRect, null);
			playerBmp.recycle();
		}
		 Log.d("scorefinger", "==== afer writing player bitmap...");
	
		// playerRect is reused and shrunk for the sticker. A height of 1050 gives a band of 157
		// pixels at the top, at the bottom, or centered on the middle.
		if (this.stickerRes > 0) {
			if (this.stickerPosition.equals("Bottom")) {
				double heightDiff = playerRect.height() * 15.0/100.0 ;
				playerRect.top = (int) (playerRect.bottom - heightDiff); 
			}
			else if (this.stickerPosition.equals("Top")) {
				double heightDiff = playerRect.height() * 15.0/100.0 ;
				playerRect.bottom = (int) (playerRect.top + heightDiff); 
			}
			else if (this.stickerPosition.equals("Center")) {
				double heightDiff = playerRect.height() * 15.0/100.0 ;
				int midY = playerRect.top + playerRect.height()/2;
				playerRect.top = (int) (midY - heightDiff/2); 
				playerRect.bottom = (int) (midY + heightDiff/2); 
			}
			playerBmp  = BitmapFactory.decodeResource(getResources(), this.stickerRes);
			bigCanvas.drawBitmap(playerBmp, null, playerRect, null); 		
		}
        
        Paint statsBg = new Paint();
        statsBg.setStrokeWidth(0.5f);
        statsBg.setColor(Color.rgb(198,226, 255));
        statsBg.setAntiAlias(true);
        statsBg.setStyle(Style.FILL);
        statsBg.setColor(Color.rgb(198,215, 245));
	}
	
	

	
	/**
	 * Writes the inning number 30 pixels above the cell, starting at the cell's horizontal center.
	 */
	private void drawNumberLabel(int rowNr, int number, int colNr, Canvas bigCanvas) {

		int startX = this.gridLeft +this.inningWidth/2 + (colNr-1)*(this.inningWidth+this.inningWidth/3)+this.inningWidth/2;
		
		Paint numPaint = new Paint();
		numPaint.setStrokeWidth(1);
		if (this.textTheme.equals("DARK")) {
			numPaint.setColor(Color.BLACK);
		}
		else {
			numPaint.setColor(Color.WHITE);
		}
		numPaint.setAntiAlias(true);
		numPaint.setTextSize( 30);
        numPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        bigCanvas.drawText(String.valueOf(number), startX, this.gridTop + this.rowSpacing*(rowNr-1)-30, numPaint);
	}

	/**
	 * Draws a padded white outline, a white fill and a black border for one cell. The cell's left
	 * edge is gridLeft + inningWidth/2 + (colNr-1) times the 400-pixel column pitch.
	 */
	private void drawCellFrame(int rowNr, Canvas bigCanvas, int colNr) {
		//draw outline
		Paint outlinePaint = new Paint();

        outlinePaint.setColor(Color.rgb(255,255,255));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Style.STROKE);

        outlinePaint.setStrokeWidth(10);
        int padding =10;
        
        bigCanvas.drawRoundRect(new RectF(this.gridLeft+this.inningWidth/2 + (colNr-1)*(this.inningWidth+this.inningWidth/3) -padding,
        		this.gridTop + this.rowSpacing*(rowNr-1)-padding,
        		this.gridLeft +this.inningWidth/2 + (colNr-1)*(this.inningWidth+this.inningWidth/3)+this.inningWidth + padding,
        		this.gridTop + this.rowSpacing*(rowNr) + padding),
        		4,4,outlinePaint);

        
        // baseLinePaint is shared. It is set to a white fill here, then left as an 8-pixel black
        // stroke, which drawTallyMarks relies on for the tally boxes.
        baseLinePaint.setStyle(Style.FILL);
     	baseLinePaint.setColor(Color.WHITE);
     	baseLinePaint.setStrokeWidth(8);
     	bigCanvas.drawRoundRect(new RectF(this.gridLeft +this.inningWidth/2 + (colNr-1)*(this.inningWidth+this.inningWidth/3),
        		this.gridTop + this.rowSpacing*(rowNr-1),
        		this.gridLeft +this.inningWidth/2 + (colNr-1)*(this.inningWidth+this.inningWidth/3)+this.inningWidth ,
        		this.gridTop + this.rowSpacing*(rowNr)),
        		4,4,baseLinePaint);
     	
     	baseLinePaint.setStyle(Style.STROKE);
     	baseLinePaint.setColor(Color.BLACK);
     	bigCanvas.drawRoundRect(new RectF(this.gridLeft +this.inningWidth/2 + (colNr-1)*(this.inningWidth+this.inningWidth/3),
        		this.gridTop + this.rowSpacing*(rowNr-1),
        		this.gridLeft +this.inningWidth/2 + (colNr-1)*(this.inningWidth+this.inningWidth/3)+this.inningWidth ,
        		this.gridTop + this.rowSpacing*(rowNr)),
        		4,4,baseLinePaint);
     	
	}    		

	

	/**
	 * Places the four bases for the cell in column inningNr and row rowNr. Home sits 10 pixels
	 * above the cell's bottom at its horizontal center, and the diamond is 150 pixels tall.
	 */
	private void setDiamondPoints(int inningNr, int rowNr) {
		// With rowSpacing 200 the side is 150. If home is (cx, y), then first is (cx+75, y-75),
		// second is (cx, y-150) and third is (cx-75, y-75).
		int side = this.rowSpacing-50;
		
		homePoint.x = this.gridLeft + this.inningWidth/2 + (inningNr-1)*(this.inningWidth+this.inningWidth/3)+this.inningWidth/2;
		homePoint.y = this.gridTop + this.rowSpacing*rowNr -10;
		thirdPoint.x =  homePoint.x - side/2;
		thirdPoint.y =  homePoint.y - side/2;
		secondPoint.x =  homePoint.x ;
		secondPoint.y =  homePoint.y - side;
		firstPoint.x = homePoint.x  + side/2;
		firstPoint.y = homePoint.y  - side/2;
		
		// The midpoints of the base paths let drawRunnerAdvanceMark stop a line halfway to the
		// next base.
		homeFirstMid.x = (homePoint.x + firstPoint.x)/2;
		homeFirstMid.y = (homePoint.y + firstPoint.y )/2;
		firstSecondMid.x = (firstPoint.x + secondPoint.x )/2;
		firstSecondMid.y = (firstPoint.y + secondPoint.y)/2;
		secondThirdMid.x = (secondPoint.x + thirdPoint.x )/2;
		secondThirdMid.y = (secondPoint.y + thirdPoint.y )/2;
		thirdHomeMid.x = (thirdPoint.x + homePoint.x )/2;
		thirdHomeMid.y = (homePoint.y + thirdPoint.y )/2;
}


	private void drawDiamondBase(int rowNr, int colNr, Canvas bigCanvas) {
			drawDiamond(rowNr, colNr, bigCanvas, frameLinePaint);
	}

	/**
	 * Sets the shared diamond points for this cell, draws all four base paths in the given paint,
	 * then the tally boxes.
	 */
	private void drawDiamond(int rowNr, int colNr, Canvas bigCanvas,
			Paint paint) {
		setDiamondPoints(rowNr, colNr);
		// This width is set on frameLinePaint even when another paint is passed. drawDiamondBase,
		// the only caller shown, passes frameLinePaint itself.
		frameLinePaint.setStrokeWidth(4);
	    this.drawBaseLine1(bigCanvas, paint);
	    this.drawBaseLine2(bigCanvas, paint);
	    this.drawBaseLine3(bigCanvas, paint);
	    this.drawBaseLine4(bigCanvas, paint);
	    this.drawTallyMarks(bigCanvas, rowNr, colNr);
	}                                  

	
	public void drawBaseLine1(Canvas canvas, Paint paint ) {
		 canvas.drawLine(this.homePoint.x, this.homePoint.y,  this.firstPoint.x, this.firstPoint.y, paint);
	}
	
	/**
	 * The half-line helpers each draw half of one base path. Half 1 runs from home toward first,
	 * half 2 from first toward second, half 3 from the second-to-third midpoint to second, and
	 * half 4 from third toward home.
	 */
	public void drawHalfBaseLine1(Canvas canvas, Paint paint ) {
		 canvas.drawLine(this.homePoint.x, this.homePoint.y,  (this.homePoint.x + this.firstPoint.x)/2, (this.homePoint.y + this.firstPoint.y)/2, paint);
	}
	
	/**
	 * Writes at the center of the diamond, 10 pixels left of it. A null label draws nothing.
	 */
	public void drawFirstThirdLabel(Canvas canvas, Paint paint, String label) {
		if (label != null) {
			canvas.drawText(label,  (this.firstPoint.x+this.thirdPoint.x)/2 -10 , (this.firstPoint.y +this.thirdPoint.y)/2, paint);
		}
	}
	
	public void drawHomeLabel(Canvas canvas, Paint paint, String label) {
		canvas.drawText(label,  this.homePoint.x + 15, this.homePoint.y, paint);
	}
	
	public void drawBaseLine2(Canvas canvas, Paint paint) {
		canvas.drawLine(this.firstPoint.x, this.firstPoint.y,  this.secondPoint.x, this.secondPoint.y, paint);
	}
	
	public void drawHalfBaseLine2(Canvas canvas, Paint paint) {
		canvas.drawLine(this.firstPoint.x, this.firstPoint.y,  (this.firstPoint.x+this.secondPoint.x)/2, (this.firstPoint.y+this.secondPoint.y)/2, paint);
	}
	
	public void drawSecondRightLabel(Canvas canvas, Paint paint, String label) {
		canvas.drawText(label, this.secondPoint.x + 15, this.secondPoint.y, paint);
	}
	
	public void drawBaseLine3(Canvas canvas, Paint paint) {
		canvas.drawLine(this.thirdPoint.x, this.thirdPoint.y,  this.secondPoint.x, this.secondPoint.y, paint);
	}
	
	public void drawHalfBaseLine3(Canvas canvas, Paint paint) {
		canvas.drawLine((this.secondPoint.x+this.thirdPoint.x)/2, (this.secondPoint.y+this.thirdPoint.y)/2,  this.secondPoint.x, this.secondPoint.y, paint);
	}
	
	public void drawSecondLeftLabel(Canvas canvas, Paint paint, String label) {
		canvas.drawText(label, this.secondPoint.x - 30, this.secondPoint.y, paint);
	}
	public void drawBaseLine4(Canvas canvas, Paint paint) {
		canvas.drawLine(this.homePoint.x, this.homePoint.y,  this.thirdPoint.x, this.thirdPoint.y, paint);
	}
	
	public void drawHalfBaseLine4(Canvas canvas, Paint paint) {
		canvas.drawLine(this.thirdPoint.x, this.thirdPoint.y,  (this.thirdPoint.x+this.homePoint.x)/2, (this.homePoint.y+this.thirdPoint.y)/2, paint);
	}
	
	public void drawHomeLeftLabel(Canvas canvas, Paint paint, String label) {
		canvas.drawText(label, this.homePoint.x - 30, this.homePoint.y, paint);
	}


	
	/* end of drawing lines */
	
	private void drawStrikeoutLabel(int rowNr, int colNr, Canvas bigCanvas, String result) {
		// KL and KS get their own labels, and every other strikeout type shows a plain K.
		String label = "K";
		
		if (result.equals("KL")) { 
			label = "K-L";
		}
		else if (result.equals("KS")) { 
			label = "K-S";
		}
		
		drawFirstThirdLabel( bigCanvas, outLabelPaint, label);
	}
	
	private void drawFwoLabel(int rowNr, int colNr, Canvas bigCanvas, String result) {
		String label = "FWO";
		drawFirstThirdLabel( bigCanvas, outLabelPaint, label);
	}
	
	
	/**
	 * Marks only the home-to-first path and writes BB beside home plate.
	 */
	private void drawWalkMark(int rowNr, int colNr, Canvas bigCanvas) {
		setDiamondPoints(rowNr, colNr);
		this.drawBaseLine1(bigCanvas, outlinePaint);
		this.drawHomeLabel(bigCanvas, labelPaint, "BB");
	}
	
	/**
	 * A heavy line from home to first, the hit label beside home, and the ball path from
	 * drawPlayerLabel.
	 */
	private void drawSingleHitMark(int rowNr, int colNr, String hitType, Canvas bigCanvas, String ballPos, String notes) {
		String label = pickLabel(hitType, notes);
		
		setDiamondPoints(rowNr, colNr);
		Point[] points = {
				new Point(this.homePoint.x,this.homePoint.y),
				new Point(this.firstPoint.x,this.firstPoint.y)
				};
		drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
		this.drawHomeLabel(bigCanvas, labelPaint, label);
		
		drawPlayerLabel(bigCanvas,rowNr, colNr, ballPos);
	}
	
	/**
	 * baseNr 1 draws the path through second and baseNr 2 the path through third. Any other baseNr
	 * draws nothing.
	 */
	private void drawRunnerOutMark(int rowNr, int colNr, int baseNr, Canvas bigCanvas, String notes, String actionType) {
		setDiamondPoints(rowNr, colNr);
		String label = pickLabel(actionType, notes);
		Point[] points;
		switch (baseNr) {
			case 1:
				points = new Point[3];
				points[0]  =new Point(this.homePoint.x,this.homePoint.y);
				points[1]  = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2]  = new Point(this.secondPoint.x,this.secondPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondRightLabel(bigCanvas, labelPaint, label);
				break;
			case 2:
				points = new Point[4];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				points[3] = new Point(this.thirdPoint.x,this.thirdPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondLeftLabel(bigCanvas, labelPaint, label);
				break;
		}
	}
	
	private void drawDoubleHitMark(int rowNr, int colNr, String hitType, Canvas bigCanvas, String ballPos, String notes) {
		String label = pickLabel(hitType, notes);
		setDiamondPoints(rowNr, colNr);
		Point[] points = {
				new Point(this.homePoint.x,this.homePoint.y),
				new Point(this.firstPoint.x,this.firstPoint.y),
				new Point(this.secondPoint.x,this.secondPoint.y)
				};
		drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
		this.drawSecondRightLabel(bigCanvas, labelPaint, label);
		drawPlayerLabel(bigCanvas,rowNr, colNr, ballPos);
	}

	/**
	 * Only baseNr 1 draws, with the path from home around to third. The label comes from the
	 * notes, or from the DETAIL_LABELS entry for the empty key.
	 */
	private void drawPlayOutMark(int rowNr, int colNr, int baseNr, Canvas bigCanvas, String notes) {
		setDiamondPoints(rowNr, colNr);
		Point[] points;
		String label = pickLabel("", notes);
		switch (baseNr) {
			case 1:
				points = new Point[4];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				points[3] = new Point(this.thirdPoint.x,this.thirdPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondLeftLabel(bigCanvas, labelPaint, label);
				break;
		}
	}

	private void drawTripleHitMark(int rowNr, int colNr, String hitType, Canvas bigCanvas, String ballPos, String notes) {
		String label = pickLabel(hitType, notes);
		setDiamondPoints(rowNr, colNr);
		Point[] points = {
				new Point(this.homePoint.x,this.homePoint.y),
				new Point(this.firstPoint.x,this.firstPoint.y),
				new Point(this.secondPoint.x,this.secondPoint.y),
				new Point(this.thirdPoint.x,this.thirdPoint.y)
				};
		drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
		this.drawSecondLeftLabel(bigCanvas, labelPaint, label);
		drawPlayerLabel(bigCanvas,rowNr, colNr, ballPos);
	}
	
	/**
	 * Outlines all four base paths as a closed shape, for types that end with the runner scoring,
	 * and writes the label left of home.
	 */
	private void drawBaseOutMark(int rowNr, int colNr, int baseNr, Canvas bigCanvas, String notes) {
		String label = pickLabel("", notes);
		setDiamondPoints(rowNr, colNr);
		Point[] points = {
				new Point(this.homePoint.x,this.homePoint.y),
				new Point(this.firstPoint.x,this.firstPoint.y),
				new Point(this.secondPoint.x,this.secondPoint.y),
				new Point(this.thirdPoint.x,this.thirdPoint.y)
				};
		drawPolygonOutline(bigCanvas, points, outlinePaint, rowNr, colNr);
		this.drawHomeLeftLabel(bigCanvas, labelPaint, label);
	}
	
	/**
	 * The same closed shape is drawn twice: first filled dark green, then outlined in black, with
	 * the label in white at the center.
	 */
	private void drawHomeRunMark(int rowNr, int colNr, String hitType, Canvas bigCanvas, String ballPos, String notes) {
		String label = pickLabel(hitType, notes);
		setDiamondPoints(rowNr, colNr);
		Point[] points = {
				new Point(this.homePoint.x,this.homePoint.y),
				new Point(this.firstPoint.x,this.firstPoint.y),
				new Point(this.secondPoint.x,this.secondPoint.y),
				new Point(this.thirdPoint.x,this.thirdPoint.y)
				};
		drawPolygonOutline(bigCanvas, points, diamondFillPaint, rowNr, colNr);
		drawPolygonOutline(bigCanvas, points, outlinePaint, rowNr, colNr);
		drawFirstThirdLabel(bigCanvas, whitePaint, label);
		
		drawPlayerLabel(bigCanvas,rowNr, colNr, ballPos);
	}

	/**
	 * baseNr is the base the runner left, from 0 for home to 3 for third. The half line runs
	 * toward the next base and CS is written beside it.
	 */
	private void drawCsMark(int rowNr, int colNr, int baseNr, Canvas bigCanvas) {
		setDiamondPoints(rowNr, colNr);
		switch (baseNr) {
			case 0:
				this.drawHalfBaseLine1(bigCanvas, outlinePaint);
				drawHomeLabel(bigCanvas, labelPaint, "CS");
				break;
			case 1:
				this.drawHalfBaseLine2( bigCanvas, outlinePaint);
				drawSecondRightLabel(bigCanvas, labelPaint, "CS");
				break;
			case 2:
				this.drawHalfBaseLine3( bigCanvas, outlinePaint);
				drawSecondLeftLabel(bigCanvas, labelPaint, "CS");
				break;
			case 3:
				this.drawHalfBaseLine4(bigCanvas, outlinePaint);
				drawHomeLeftLabel(bigCanvas, labelPaint, "CS");
				break;
		}
	}
	
	private void drawPickoffMark(int rowNr, int colNr, int baseNr, Canvas bigCanvas) {
		setDiamondPoints(rowNr, colNr);
		switch (baseNr) {
			case 0:
				this.drawHalfBaseLine1(bigCanvas, outlinePaint);
				drawHomeLabel(bigCanvas, labelPaint, "PO");
				break;
			case 1:
				this.drawHalfBaseLine2( bigCanvas, outlinePaint);
				drawSecondRightLabel(bigCanvas, labelPaint, "PO");
				break;
			case 2:
				this.drawHalfBaseLine3( bigCanvas, outlinePaint);
				drawSecondLeftLabel(bigCanvas, labelPaint, "PO");
				break;
			case 3:
				this.drawHalfBaseLine4(bigCanvas, outlinePaint);
				drawHomeLeftLabel(bigCanvas, labelPaint, "PO");
				break;
		}
	}

	/**
	 * From baseNr 0 to 3 the drawn path grows: home to first, through second, through third, then
	 * the closed diamond. The same pattern is used for catcher interference, intentional walks and
	 * stolen bases.
	 */
	private void drawHitByPitchMark(int rowNr, int colNr, int baseNr, Canvas bigCanvas) {
		setDiamondPoints(rowNr, colNr);
		Point[] points;
		switch (baseNr) {
			case 0:
				this.drawBaseLine1(bigCanvas, outlinePaint);
				drawHomeLabel(bigCanvas, labelPaint, "HBP");
				break;
			case 1:
				points = new Point[3];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondRightLabel(bigCanvas, labelPaint, "HBP");
				break;
			case 2:
				points = new Point[4];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				points[3] = new Point(this.thirdPoint.x,this.thirdPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondLeftLabel(bigCanvas, labelPaint, "HBP");
				break;
			case 3:
				points = new Point[4];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				points[3] = new Point(this.thirdPoint.x,this.thirdPoint.y);
				drawPolygonOutline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawHomeLeftLabel(bigCanvas, labelPaint, "HBP");
				break;
		}
	}
	
	private void drawCatcherInterferenceMark(int rowNr, int colNr, int baseNr, Canvas bigCanvas) {
		setDiamondPoints(rowNr, colNr);
		Point[] points;
		switch (baseNr) {
			case 0:
				this.drawBaseLine1(bigCanvas, outlinePaint);
				drawHomeLabel(bigCanvas, labelPaint, "CI");
				break;
			case 1:
				points = new Point[3];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondRightLabel(bigCanvas, labelPaint, "CI");
				break;
			case 2:
				points = new Point[4];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				points[3] = new Point(this.thirdPoint.x,this.thirdPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondLeftLabel(bigCanvas, labelPaint, "CI");
				break;
			case 3:
				points = new Point[4];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				points[3] = new Point(this.thirdPoint.x,this.thirdPoint.y);
				drawPolygonOutline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawHomeLeftLabel(bigCanvas, labelPaint, "CI");
				break;
		}
	}
	
	
	/**
	 * Only baseNr 0 writes IBB. The later bases draw the path with an empty label.
	 */
	private void drawIntentionalWalkMark(int rowNr, int colNr, int baseNr, Canvas bigCanvas) {
		setDiamondPoints(rowNr, colNr);
		Point[] points;
		switch (baseNr) {
			case 0:
				this.drawBaseLine1(bigCanvas, outlinePaint);
				drawHomeLabel(bigCanvas, labelPaint, "IBB");
				break;
			case 1:
				points = new Point[3];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondRightLabel(bigCanvas, labelPaint, "");
				break;
			case 2:
				points = new Point[4];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				points[3] = new Point(this.thirdPoint.x,this.thirdPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondLeftLabel(bigCanvas, labelPaint, "");
				break;
			case 3:
				points = new Point[4];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				points[3] = new Point(this.thirdPoint.x,this.thirdPoint.y);
				drawPolygonOutline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawHomeLeftLabel(bigCanvas, labelPaint, "");
				break;
		}
	}
	
	private void drawStolenBaseMark(int rowNr, int colNr, int baseNr, Canvas bigCanvas) {
		setDiamondPoints(rowNr, colNr);
		Point[] points;
		switch (baseNr) {
			case 0:
				this.drawBaseLine1(bigCanvas, outlinePaint);
				drawHomeLabel(bigCanvas, labelPaint, "SB");
				break;
			case 1:
				points = new Point[3];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondRightLabel(bigCanvas, labelPaint, "SB");
				break;
			case 2:
				points = new Point[4];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				points[3] = new Point(this.thirdPoint.x,this.thirdPoint.y);
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondLeftLabel(bigCanvas, labelPaint, "SB");
				break;
			case 3:
				points = new Point[4];
				points[0] = new Point(this.homePoint.x,this.homePoint.y);
				points[1] = new Point(this.firstPoint.x,this.firstPoint.y);
				points[2] = new Point(this.secondPoint.x,this.secondPoint.y);
				points[3] = new Point(this.thirdPoint.x,this.thirdPoint.y);
				drawPolygonOutline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawHomeLeftLabel(bigCanvas, labelPaint, "SB");
				break;
		}
	}
	private void drawOutLabelMark(int rowNr, int colNr, int baseNr, String label, Canvas bigCanvas, String ballPos ){
		setDiamondPoints(rowNr, colNr);
		drawFirstThirdLabel(bigCanvas, outLabelPaint, label);
		drawPlayerLabel(bigCanvas,rowNr, colNr, ballPos);
	}
	/**
	 * options is the out base number and sets where the line stops. 1 stops at the home-to-first
	 * midpoint, 2 and 3 at the midpoint after first or second, and 0 goes around to the
	 * third-to-home midpoint. Other values draw only the ball path.
	 */
	private void drawRunnerAdvanceMark(int rowNr, int colNr, int baseNr, String label, Canvas bigCanvas, String ballPos,int options ) {
		setDiamondPoints(rowNr, colNr);
		Point[] points;
		
		switch (options) {
			case 0:
				points = new Point[5];
				points[0] = this.homePoint;
				points[1] = this.firstPoint;
				points[2] = this.secondPoint;
				points[3] = this.thirdPoint;
				points[4] = this.thirdHomeMid;
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawHomeLeftLabel(bigCanvas, redLabelPaint , label);
				break;
			case 1:	
				
				points = new Point[2];
				points[0] = this.homePoint;
				points[1] = this.homeFirstMid;
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawHomeLabel(bigCanvas, redLabelPaint , label);
				break;
			case 2:
				points = new Point[3];
				points[0] = this.homePoint;
				points[1] = this.firstPoint;
				points[2] = this.firstSecondMid;
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondRightLabel(bigCanvas, redLabelPaint, label);
				break;
			case 3:
				points = new Point[4];
				points[0] = this.homePoint;
				points[1] = this.firstPoint;
				points[2] = this.secondPoint;
				points[3] = this.secondThirdMid;
				drawPolyline(bigCanvas, points, outlinePaint, rowNr, colNr);
				drawSecondLeftLabel(bigCanvas, redLabelPaint, label);
				break;
		}
		drawPlayerLabel(bigCanvas,rowNr, colNr, ballPos);
	}
	
	/**
	 * The label argument is not used, so every such out shows the fixed text.
	 */
	private void drawMiscOutMark(int rowNr, int colNr, int baseNr, String label, Canvas bigCanvas) {
		setDiamondPoints(rowNr, colNr);
		String labelText = "Misc Out";
		drawFirstThirdLabel(bigCanvas, labelPaint, labelText);
	}

	/**
	 * Notes win when present. Otherwise the type is looked up in DETAIL_LABELS, and a missing
	 * entry gives an empty string, so callers never draw a null label. For example, notes "6-3"
	 * give "6-3", and empty notes give the type's table label.
	 */
	private String pickLabel(String hitType, String notes) {
		String label =null;
		if (notes == null || notes.equals("")) { 
			label = StreamUtils.DETAIL_LABELS.get(hitType);
		}
		else {
			label = notes;
		}
		if (label == null) {
			label = "";
		}
		return label;
	}
	
	
	/**
	 * Deletes the previous card file. A missing file or an error is ignored.
	 */
	private void deleteOldCard() {
		try {
			File exportDir = AppUtils.getExportDirectory(this);
			File reportPdf = new File(exportDir, this.fileName);
			reportPdf.delete();
		}
		catch (Exception e) {	
		}
	}
	
	/**
	 * Stores the three ids that onCreate falls back to when the restarted intent lacks them.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		savedInstanceState.putInt("gameID", this.gameId);
		savedInstanceState.putInt("teamID", this.teamId);
		savedInstanceState.putInt("playerID", this.playerId);
	}
	
	
	/**
	 * Draws the batted-ball line for one cell. PitchTracker turns ballPos and the cell's
	 * coordinates into a point, and a line is drawn from home plate to it. A null ballPos or empty
	 * direction draws nothing.
	 */
	public void drawPlayerLabel(Canvas canvas,int colNr, int rowNr, String ballPos){
		try {
			// label positioning 
			int cellYPos = this.gridTop + this.rowSpacing*(rowNr-1);
			// cellXPos uses colNr where gridXPos uses colNr-1, so it is one 400-pixel column pitch
			// right of the cell's left edge.
			int cellXPos = this.gridLeft +this.inningWidth/2 + (this.inningWidth+this.inningWidth/3)*(colNr);
			int gridXPos = this.gridLeft +this.inningWidth/2 + (colNr-1)*(this.inningWidth+this.inningWidth/3);
		
			// Exceptions are only printed, so a bad ballPos skips this line without stopping the
			// rest of the card.
			if (ballPos != null){
				PitchTracker pitchTracker = new PitchTracker(ballPos,homePoint.x, homePoint.y,cellYPos,cellXPos,bitmapHeight,bitmapWidth);
				if (pitchTracker.getDirection()!= null && pitchTracker.getDirection().length() > 0 ) {
					Integer[] labelValue=pitchTracker.computeSpotWithOffset(homePoint.x, homePoint.y,cellYPos,cellXPos,bitmapHeight,bitmapWidth,gridXPos);
					drawBallPath(canvas, labelValue[0], labelValue[1]);
				}	
			}	
			
		}  catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	public void drawBallPath(Canvas canvas, int firstthirdX, int firstthirdY) {
		Paint pgreen = new Paint();
		pgreen.setColor(Color.GREEN);
		pgreen.setStrokeWidth(5);
		pgreen.setAntiAlias(true);
		pgreen.setShader(null);
		// SRC mode writes the green line's pixels in place of what is under it instead of blending
		// with them.
		pgreen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		canvas.drawLine(homePoint.x, homePoint.y, firstthirdX, firstthirdY, pgreen);
	}

	/**
	 * Builds a path from points[0] through every point and back to points[0], closing the shape.
	 * Fewer than two points draw nothing.
	 */
	private void drawPolygonOutline( Canvas canvas, Point[]points, Paint stroke, int rowNr, int colNr) {
		
		if (points.length < 2) {
			return;
		}
		Path path = null;
		path = new Path();
		path.moveTo(points[0].x, points[0].y);
		for (Point point : points ) {
			path.lineTo(point.x, point.y);
		}
		path.lineTo(points[0].x, points[0].y);
		canvas.drawPath( path ,stroke);	
	}
	
	/**
	 * Same as drawPolygonOutline but left open, so the line ends at the last point.
	 */
	private void drawPolyline(Canvas canvas,Point[]points, Paint stroke, int rowNr, int colNr) {

		if (points.length < 2) {
			return;
		}
		Path path = null;
		
		path = new Path();
		path.moveTo(points[0].x, points[0].y);
		for (Point point : points ) {
			path.lineTo(point.x, point.y);
		}
		canvas.drawPath( path ,stroke);	
	}
	
	/**
	 * Writes a pitch number centered in ball box ballNr, the rightmost column of the cell. The
	 * baseline sits (33-29)/2, which is 2 pixels, above the box's bottom edge.
	 */
	private void drawTallyCount(Canvas canvas, int colNr, int rowNr,
			int count, int ballNr) {
		int startX = this.gridLeft +this.inningWidth/2 +(colNr-1)*(this.inningWidth+this.inningWidth/3)+this.inningWidth-this.tallyCell;
		int startY = this.gridTop  +this.rowSpacing*(rowNr-1);
		int x1 = startX;
		int y1 = startY +this.tallyCell* ballNr;
		canvas.drawText(String.valueOf(count), x1 + (this.tallyCell)/2-this.countPaint.measureText(String.valueOf(count))/2.0f, y1 - (this.tallyCell-this.countPaint.getTextSize())/2.0f, this.countPaint);
	}


	/**
	 * Writes a pitch number in strike box strikeNr, one column left of the ball boxes. countPaint
	 * is shared, so blue for a foul is set just for this draw and reset to black.
	 */
	private void drawFoulStrikeCount(Canvas canvas, int colNr, int rowNr,
			int count, int strikeNr, boolean isFoul) {
		int startX = this.gridLeft + this.inningWidth/2 + (colNr-1)*(this.inningWidth+this.inningWidth/3)+this.inningWidth-this.tallyCell*2;
		int startY = this.gridTop +this.rowSpacing*(rowNr-1);
		int x1 = startX + this.tallyCell;
		int y1 = startY + this.tallyCell*(strikeNr-1);
		int y2 = startY + this.tallyCell*strikeNr;
		
		if (isFoul) {
			countPaint.setColor(Color.BLUE);
		}
		canvas.drawText(String.valueOf(count), startX + tallyCell/2-this.countPaint.measureText(String.valueOf(count))/2.0f, y2 - (this.tallyCell-this.countPaint.getTextSize())/2.0f, this.countPaint);
		if (isFoul) {
			countPaint.setColor(Color.BLACK);
		}
	}


	/**
	 * Draws maxBalls-1 stacked boxes at the cell's right edge, then maxStrikes-1 boxes to their
	 * left, all 33 pixels square from the cell's top.
	 */
	private void drawTallyMarks(Canvas canvas, int colNr, int rowNr) {
		int xStart = this.gridLeft +this.inningWidth/2 +(colNr-1)*(this.inningWidth+this.inningWidth/3)+this.inningWidth-this.tallyCell;
		int yStart = this.gridTop  +this.rowSpacing*(rowNr-1);
		int x2 = xStart + tallyCell;
		for (int ballNr =1; ballNr <= (this.maxBalls-1); ballNr++ ) {
			int x1 = xStart;
			int y1 = yStart + this.tallyCell*(ballNr-1);
			int y2 = yStart + this.tallyCell*(ballNr);
			canvas.drawRect(new Rect(x1,y1,x2,y2), this.baseLinePaint);
		}
		xStart = this.gridLeft +this.inningWidth/2 +(colNr-1)*(this.inningWidth+this.inningWidth/3)+ this.inningWidth-this.tallyCell*2;
		x2 = xStart + tallyCell;
		for (int strikeNr =1; strikeNr <= (this.maxStrikes-1); strikeNr++ ) {
			int x1 = xStart;
			int y1 = yStart + this.tallyCell*(strikeNr-1);
			int y2 = yStart + this.tallyCell*(strikeNr);
			canvas.drawRect(new Rect(x1,y1,x2,y2), this.baseLinePaint);
		}	
	}
	
	/**
	 * Shows a network error dialog and returns false when there is no connection, so
	 * printToCalberel stops before touching CheckoutManager.
	 */
	private boolean checkNetwork() {
		boolean ok = true;
		if (! FacebookLogin.isNetworkConnected(this)) {
			showNetworkError();
			ok = false;
		}
		return ok;
	}

	private void showNetworkError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Not able to connect to network, may be your data connection / wifi is turned off or there is no signal.")
		       .setCancelable(false)
		       .setTitle("Network Error")
		       .setPositiveButton("Ok", new OrigDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
			
	}
	

	/**
	 * Without a CheckoutManager.context a visual session is started first. Otherwise the saved
	 * card is uploaded right away.
	 */
	private void printToCalberel() {
		if(checkNetwork()) {
			if(CheckoutManager.context == null) {
				startCalberelContext(true);
			} else { 
				uploadPicture();
			}
		}
			
	}
	
	/**
	 * Uploads the card file as it was last saved. The listener is set before uploadFile so its
	 * callbacks reach calberelListener. Without a context it only shows a toast.
	 */
	final void uploadPicture() {
		File exportDir = AppUtils.getExportDirectory(this);
		String pictureFile = exportDir.getAbsolutePath() + "/" + this.fileName;
		
		Log.d("scorefinger", "starting to upload pic card " + pictureFile);
		CheckoutManager manager = new CheckoutManager(this);
		if(CheckoutManager.context == null) {
			Toast.makeText(this, "Sorry.. we are unable to process your request now.", Toast.LENGTH_LONG).show();
		} else {
			manager.setListener(calberelListener);
			Toast.makeText(this, "Preparing to upload picture to calberel..", Toast.LENGTH_LONG).show();
	
			manager.uploadFile(CheckoutManager.context, pictureFile);
		}
		
	}
	
	/**
	 * Opens the print screen activity.
	 */
	final void openCalberelCheckout() {
		Log.d("scorefinger", "starting to initiated WG Checkout activity");

		Intent printIntent = new Intent(this, BaseBallPrintToWG.class);
        
	   	startActivity(printIntent);
	}
	
	/**
	 * Paints the right half of the header and body. Three boxed stats and the title sit in the
	 * header, with two labeled columns of counts and rates below. All values are read from
	 * player.getBatterStats(), which loadBatterStats ensures is not null.
	 */
	private void drawBatterStats(Canvas bigCanvas) {
		 int margin = this.leftMargin;
		Paint statsPaint = new Paint();
		statsPaint.setStrokeWidth(5);
		if (this.textTheme.equals("DARK")) {
			statsPaint.setColor(Color.BLACK);
		}
		else {
			statsPaint.setColor(Color.WHITE);
		}
		statsPaint.setAntiAlias(true);
		statsPaint.setTextSize( 40);
		statsPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	
	
		// x1 holds headerHeight and is used as a y value. The boxes are centered on headerHeight/2
		// and are four glyph heights tall.
		int x1 = this.headerHeight;	
			int x2 = this.leftMargin;
		BaseBallBatterStats stats = this.player.getBatterStats();
		String statsHeader1 = "Hits  "+stats.hits;
		String statsStr1From1 = String.valueOf(stats.hits);	
		String statsHeader2 = "Batting Avg  "+stats.ba;
		String statsStr1From2 = String.valueOf(stats.ba);
		String statsHeader3 = "RBI "+stats.rbi;
		String statsStr3From3 = String.valueOf(stats.rbi);
		
		String obpStr = String.valueOf(stats.obp);
		String slgStr = String.valueOf(stats.slg);
		String opsStr = String.valueOf(stats.ops);
		String babipStr = String.valueOf(stats.babip);
		String isoStr = String.valueOf(stats.iso);
		String sbStr = String.valueOf(stats.sb);
		
		String bbStr = String.valueOf(stats.bb);
		String soStr = String.valueOf(stats.so);
		String abStr = String.valueOf(stats.atBat);
		String sfStr = String.valueOf(stats.sf);
		String hbpStr = String.valueOf(stats.hbp);
		String pfstr = String.valueOf(stats.pf);
		String paStr = String.valueOf(stats.pa);
		
		Paint whitePaint = new Paint();
		whitePaint.setStrokeWidth(5);
		whitePaint.setColor(Color.rgb(255,255,255));
		whitePaint.setAntiAlias(true);
		whitePaint.setTextSize( 45);
		whitePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		
		Paint bgPaint = new Paint();
		bgPaint.setColor(Color.parseColor(this.backgroundColor));
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Style.FILL);
		
		Paint boldPaint = new Paint();
		boldPaint.setStrokeWidth(5);
		if (this.textTheme.equals("DARK")) {
			boldPaint.setColor(Color.BLACK);
		}
		else {
			boldPaint.setColor(Color.WHITE);
		}
		boldPaint.setAntiAlias(true);
		boldPaint.setTextSize( 45);
		boldPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		Rect bounds = new Rect();
		whitePaint.getTextBounds("a", 0, 1, bounds);
		// Each box spans the text width plus 100, and the text starts 50 in. The next box starts
		// 200 past the previous text's end, leaving a 100-pixel gap.
		bigCanvas.drawRect(x2, x1/2-bounds.height()*2, x2+100+whitePaint.measureText(statsHeader1),x1/2+ bounds.height()*2, bgPaint  );
		bigCanvas.drawText(statsHeader1, x2+50, x1/2+ bounds.height()/2, whitePaint);
		int x3 = (int) (x2 + whitePaint.measureText(statsHeader1)+200);
		bigCanvas.drawRect(x3, x1/2-bounds.height()*2, x3+100+whitePaint.measureText(statsHeader2),x1/2+ bounds.height()*2, bgPaint  );
		bigCanvas.drawText(statsHeader2, x3+50, x1/2+ bounds.height()/2, whitePaint);
		x2 = (int) (x3 + whitePaint.measureText(statsHeader2)+200);
		bigCanvas.drawRect(x2, x1/2-bounds.height()*2, x2+100+whitePaint.measureText(statsHeader3),x1/2+ bounds.height()*2, bgPaint  );
		bigCanvas.drawText(statsHeader3, x2+50, x1/2+ bounds.height()/2, whitePaint);
		
		// Centered between leftMargin and bitmapWidth-100. It is measured with whitePaint but
		// drawn with boldPaint, and both are 45-pixel bold, so the widths match.
		bigCanvas.drawText( this.title, margin + (this.bitmapWidth-100-margin-whitePaint.measureText(this.title))/2.0f, this.headerHeight , boldPaint);
		
		// The label order is kept in a list because HashMap iteration order is not defined.
		ArrayList<String> keySet = new ArrayList<String>();
		keySet.add("Plate Appearances");
		keySet.add("At Bat");
		keySet.add("Stolen Bases");
		keySet.add("Sacrifice Fly");
		keySet.add("Walks");
		keySet.add("Strike Outs");
		keySet.add("Hit By Pitch (HBP)");
		keySet.add("Pitches Faced");
		
		
		HashMap<String,String> statsValMap1 = new HashMap<String, String>();
		statsValMap1.put("Plate Appearances",paStr);
		statsValMap1.put("At Bat", abStr);
		statsValMap1.put("Stolen Bases",sbStr);
		statsValMap1.put("Sacrifice Fly",sfStr);
		statsValMap1.put("Walks",bbStr);
		statsValMap1.put("Strike Outs",soStr);
		statsValMap1.put("Hit By Pitch (HBP)", hbpStr);
		statsValMap1.put("Pitches Faced", pfstr );
		
		int linePos = 0;
		for (String key : keySet ) {
			// Lines start 150 below the header and are 80 apart, twice the 40-pixel text size,
			// with values 425 right of the labels. For a 525 header the eight lines run from 675
			// to 1235.
			bigCanvas.drawText(key, this.leftMargin +10, this.headerHeight +150+ statsPaint.getTextSize()*2*linePos , statsPaint);
			bigCanvas.drawText(statsValMap1.get(key), this.leftMargin + 10 + 425, this.headerHeight +150+ statsPaint.getTextSize()*2*linePos, statsPaint);
			linePos = linePos + 1;
		}
		
		ArrayList<String> keySet2 = new ArrayList<String>();
		keySet2.add("On-Base Perc.(OBP)");
		keySet2.add("Slugging (SLG)");
		keySet2.add("OPS (OBP + SLG)");
		keySet2.add("BABIP ");
		keySet2.add("Isolated Power (ISO)");
		
		
		HashMap<String,String> statsValMap2 = new HashMap<String, String>();
		statsValMap2.put("On-Base Perc.(OBP)",obpStr);
		statsValMap2.put("Slugging (SLG)",slgStr);
		statsValMap2.put("OPS (OBP + SLG)",opsStr);
		statsValMap2.put("BABIP ",babipStr);
		statsValMap2.put("Isolated Power (ISO)",isoStr);
		
		int linePos2 = 0;
		// The second column starts 600 right of leftMargin, with values at 1035.
		int start2Pos  = this.leftMargin + 600 ;
		for (String key : keySet2 ) {
			bigCanvas.drawText(key, start2Pos +10, this.headerHeight +150 + statsPaint.getTextSize()*2*linePos2 , statsPaint);
			bigCanvas.drawText(statsValMap2.get(key), start2Pos + 10 + 425, this.headerHeight +150+ statsPaint.getTextSize()*2*linePos2, statsPaint);
			linePos2 = linePos2 + 1;
		}
		
	
	}
	
	/**
	 * Fills this.player's batter stats. A positive gameId gives stats for this game, team and
	 * player with averages computed. Otherwise the calculator's stats are used with both filters
	 * passed as null.
	 */
	private void loadBatterStats() {
		if (gameId > 0) {
			BaseBallGameController controller =   BaseBallGameController.init(this);
			ArrayList<BaseBallPlayer> statsLst  = controller.getDbHelper().loadGameBatterStats(gameId, this.teamId, playerId);
			if (statsLst != null && statsLst.size() > 0 ) {
				this.player.setBatterStats( statsLst.get(0).getBatterStats());
				this.player.getBatterStats().calcAvgs();
			}	
		}
		else {
	 		SimpleDateFormat sdf =new SimpleDateFormat("MM-dd-yyyy");
				ArrayList<BaseBallPlayer> statsLst = BaseBallGameController.getInstance().calculator.getPlayerBatterStats(null, null, this.player.getTeamID(), playerId);
				if (statsLst != null && statsLst.size() > 0 ) {
					this.player.setBatterStats( statsLst.get(0).getBatterStats());
				}
		}
		
		// Guarantees drawBatterStats a stats object, with default values, when no stats were
		// found.
		if (this.player.getBatterStats() == null) {
			this.player.setBatterStats(new BaseBallBatterStats());
		}
	}
	
	/**
	 * Keeps the dialog in backgroundDialog so onClickBG can close it after a choice.
	 */
	private void showBackgroundDialog() {
        // inflate xml file
		 LayoutInflater inflater = getLayoutInflater();
	        View view=inflater.inflate(R.layout.piccardbgsel, null);
	      
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setView(view)
	        // set button
	        .setNegativeButton("Close", new OrigCancelListener(this));
	        builder.setTitle("Select Background");
	        backgroundDialog = builder.create();
	        backgroundDialog.show();

		
	}


	
	private void showStickerDialog() {
		
		   LayoutInflater inflater = getLayoutInflater();
	        View view=inflater.inflate(R.layout.piccardstickersel_grid, null);
	        
	        Spinner stickerPosSpinner = (Spinner) view.findViewById(R.id.stickerpos_spinner);
	        ArrayAdapter stickerPosAdapter= (ArrayAdapter) stickerPosSpinner.getAdapter();
	        // Preselects the spinner entry equal to stickerPosition. This relies on the spinner's
	        // adapter containing that string.
	        stickerPosSpinner.setSelection(stickerPosAdapter.getPosition(this.stickerPosition)); 
	        
	        GridView gridView= (GridView)view.findViewById(R.id.stickersel_grid);
	       
	        gridView.setAdapter(new OrigStickerGridAdapter(this, this));

	        // Two sticker columns on landscape tablets, one elsewhere.
	        if (this.deviceProfile.getLabel().equals("LAND2PANE")) {
	        	 gridView.setNumColumns(2);
	        }
	        else {
	        	gridView.setNumColumns(1);
	        }
	        
	        gridView.setOnItemClickListener(new OrigItemClickListener(this, stickerPosSpinner));

	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setView(view)
	        // set button
	        .setNegativeButton("Close", new OrigSpinnerConfirmListener(this, stickerPosSpinner));
	        		
	        builder.setTitle("Select Sticker");
	        
	        
	        
	        stickerDialog = builder.create();
	        stickerDialog.show();

		
	}

	/**
	 * Cancels stickerDialog, so it requires showStickerDialog to have run first. Then it redraws
	 * and reloads the card with the current choices.
	 */
	public void refreshCard() {
    	 Toast.makeText(this, "Please wait, re-creating photo card..", Toast.LENGTH_LONG).show();
    	 stickerDialog.cancel();
		 drawScoreCard(actionMap);
		 loadScoreCardWebView();
	}
	/**
	 * Each background sets the header box color, the drawable and the text theme together, then
	 * closes the dialog and redraws. An unmatched id shows the toast but changes nothing.
	 */
	public void onClickBG(View view) {  
		Toast.makeText(this, "Please wait, re-creating photo card..", Toast.LENGTH_LONG).show();
		switch (view.getId()) {
		
			case R.id.darkbluewithpattern:
			    this.backgroundColor = "#003333";
				this.backgroundRes  = R.drawable.darkbluewithpatternimg;
				this.textTheme = "WHITE";
				backgroundDialog.cancel();
			      drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
				break;	
			case R.id.darkblueplain:
			    this.backgroundColor = "#003333";
				this.backgroundRes  = R.drawable.darkblueplainimg;
				this.textTheme = "WHITE";
				backgroundDialog.cancel();
			      drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
				break;	
			case R.id.lightpinkplain:
				this.backgroundColor = "#845422";
				this.backgroundRes  = R.drawable.lightpinkplainimg;
				this.textTheme = "DARK";
				backgroundDialog.cancel();
			      drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
		    	  break;
			case R.id.blueishstripes:
			     this.backgroundColor = "#005b96";
				this.backgroundRes  = R.drawable.blueishstripesimg;
				this.textTheme = "DARK";
				backgroundDialog.cancel();
				 drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
				break;
			case R.id.woodmediumdark:
				this.backgroundRes  = R.drawable.wood3dmediumdarkimg;	
				this.textTheme = "WHITE";
			     this.backgroundColor = "#845422";
				backgroundDialog.cancel();
			      drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
				break;	
			case R.id.stripes:
				 this.backgroundColor = "#854442";
				this.backgroundRes  = R.drawable.pinkishstripesimg;
				this.textTheme = "DARK";
				backgroundDialog.cancel();
				  drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
				break;	
			case R.id.sandtexture:
				this.backgroundRes  = R.drawable.sandtextureimg;	
				  this.backgroundColor = "#ffb8a0";
				this.textTheme = "WHITE";
				backgroundDialog.cancel();
				  drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
				break;	
		}
		 System.out.println("========================== bg selected ="+view.getId());


	}
	
	
	/**
	 * Sets the sticker drawable and redraws. stickerPosition is not changed here.
	 */
	public void onClickSticker(View view) {  
		Toast.makeText(this, "Please wait, re-creating photo card..", Toast.LENGTH_LONG).show();
		switch (view.getId()) {
		
			case R.id.superstargold:
				this.stickerRes  = R.drawable.superstargold;	
				stickerDialog.cancel();
				    drawScoreCard(actionMap);
			    	loadScoreCardWebView();
					break;
			
			case R.id.superstarblue:
				this.stickerRes  = R.drawable.superstarblue;
				stickerDialog.cancel();
				  drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
				break;	
			case R.id.superstarred:
				this.stickerRes  = R.drawable.superstarred;
				stickerDialog.cancel();
				  drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
		    	  break;
			case R.id.superstarchanakam:
				this.stickerRes  = R.drawable.superstarchanakam;
				stickerDialog.cancel();
			      drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
				break;

			// 0 turns the sticker off, because drawBackground draws it only for a positive id.
			case R.id.nosticker:
				this.stickerRes  = 0;
				stickerDialog.cancel();
				  drawScoreCard(actionMap);
		    	  loadScoreCardWebView();
				break;	
				
		}

	}
	
	/**
	 * Decodes the picked image through a read-only descriptor from the content resolver, for Uris
	 * with no file path. Opening throws FileNotFoundException if the content can't be read, which
	 * drawBackground catches.
	 */
	private Bitmap decodeUriBitmap(Uri selectedImage) throws IOException {
	    ParcelFileDescriptor parcelFD = getContentResolver().openFileDescriptor(selectedImage, "r");
	    FileDescriptor imageSource = parcelFD.getFileDescriptor();
	    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(imageSource);
	    parcelFD.close();
	    return bitmap;
	}

	/**
	 * Clears and destroys the WebView so its cache and resources are released with the activity.
	 */
	@Override
	protected void onDestroy() {
	    super.onDestroy();
        if (scoreCardWebView != null) {
        	scoreCardWebView.clearCache(true);
        	scoreCardWebView.clearFormData();
        	scoreCardWebView.clearHistory();
        	scoreCardWebView.destroy();
        }
	}
}
