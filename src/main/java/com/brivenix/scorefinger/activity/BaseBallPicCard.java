/*
 * Builds and shows a photo card image for one player of one game, and lets the user change the
 * photo, background and sticker before sending the card on through CheckoutManager. onCreate reads
 * the game, team and player IDs, loads the game and the player's stats, then groups the team's
 * plays by player and innings in groupActionsByPlayer, collecting substitutions and fielding
 * positions along the way. drawScoreCard paints a 2415 by 1730 bitmap with the background, the
 * photo, the sticker, the stats and up to five play boxes, writes it as a JPEG, and showCard
 * displays that file in a WebView. Picking a picture, cropping it, choosing a background or
 * choosing a sticker all end in drawScoreCard followed by showCard. The layout fields set at the
 * start of drawScoreCard and the diamond Point fields set by computeDiamondPoints are shared by
 * every draw helper, so the order in which these helpers are called matters.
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
import android.graphics.Matrix;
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
import android.util.Log;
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

import eu.janmuller.android.simplecropimage.CropImage;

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
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Stack;

/**
 * Photo card to use Calberel photo service
 */
public class BaseBallPicCard extends Activity {

	/**
	 * Team whose plays are drawn, looked up by teamId through the controller's calculator. Its
	 * getPlayerForID decides which substitution and defense actions count as this team's.
	 */
	private BaseBallTeam battingTeam;
	/**
	 * Set to baseCellSize in drawScoreCard, and columnWidth is half as wide again, so 200 gives a
	 * 300 px play box.
	 */
	int inningBoxWidth;
	/**
	 * Sum of the per-innings maxima from computeMaxInnings. drawScoreCard multiplies it by
	 * columnWidth for inningsStripWidth.
	 */
	int totalInnings;
	/**
	 * Innings number of the last play kept by groupActionsByPlayer.
	 */
	int currentInningsNr;
	
	/**
	 * Replaced in onCreate by the stored display setting. A label of "LAND2PANE" selects the
	 * landscape layout and a two-column sticker grid.
	 */
	public LabeledValue layoutMode = new LabeledValue("PORTRAITNORMAL","PHONISH");
	/**
	 * Pixel sizes on the card bitmap, set at the start of each drawScoreCard call and read by the
	 * draw helpers that follow.
	 */
	int bitmapWidth, bitmapHeight,headerHeight, leftPaneWidth,labelWidth, inningsStripWidth,titleHeight;
	int fieldSpacing,baseCellSize,cellSize,columnWidth,rowHeight;
	/**
	 * 1 when the team is the game's team 1, otherwise 2. groupActionsByPlayer keeps only plays
	 * whose inningsHalfNr equals this.
	 */
	int inningsHalf;
	/**
	 * Top-left origin of the row of play boxes. gridTop = 1730 - 200 - 120 = 1410, and gridLeft
	 * depends on how many plays are drawn.
	 */
	int gridTop,gridLeft;
	int maxInnings;
	/**
	 * Taken from the game. drawCountGrid draws one box fewer than each limit, so with 4 balls and
	 * 3 strikes there are 3 ball boxes and 2 strike boxes.
	 */
	int maxStrikes, maxBalls;

	/**
	 * Inset of the background from the bitmap edges, also used to right-align the play boxes.
	 */
	int cardMargin = 56;

	/**
	 * Read from the "gameID", "teamID" and "playerID" extras, or from the bundle written by
	 * onSaveInstanceState. A value of zero or less makes onCreate finish the activity.
	 */
	int playerId;
	int teamId;
	int gameId; 

	/**
	 * Colour is set from cardTheme on every drawScoreCard call, because a background change can
	 * switch the theme between draws.
	 */
	Paint titlePaint = new Paint();
	Paint teamNamePaint = new Paint();
	
	/**
	 * Text size is reset to cellSize - 4 on each draw. drawStrikeCount turns it blue for a foul
	 * and back to black afterwards.
	 */
	Paint countTextPaint = new Paint();
	Paint gridLinePaint = new Paint();
	/**
	 * Shared and changed during drawing. drawInningBox leaves it as an 8 px black stroke, and
	 * drawCountGrid then draws the count boxes with it.
	 */
	Paint cellBorderPaint = new Paint();
	/**
	 * Paint for the four diamond lines. drawDiamondCell sets its stroke width to 4 before each
	 * use.
	 */
	Paint framePaint = new Paint();
	/**
	 * Fill for the diamond of a home run, drawn under the black outline.
	 */
	Paint greenFillPaint = new Paint();
	/**
	 * Wide black stroke used for every runner path and diamond outline that marks a play.
	 */
	Paint outlinePaint = new Paint();
	/**
	 * Bold label text. Its text size is never set here, so the Paint default applies.
	 */
	Paint labelPaint = new Paint();
	/**
	 * Red labels placed in the middle of the diamond, such as strikeouts and outs.
	 */
	Paint redLabelPaint = new Paint();
	Paint redTextPaint = new Paint();
	Paint whiteTextPaint = new Paint();
	Paint whitePaint = new Paint();
	Paint whiteFillPaint = new Paint();
	Paint whiteTintPaint = new Paint();

	// Corner points of the diamond and the midpoints of its sides
	private Point homePoint = new Point();
	private Point firstBasePoint = new Point();
	private Point secondBasePoint = new Point();
	private Point thirdBasePoint = new Point();
	private Point homeToFirstMidPoint = new Point();
	private Point firstToSecondMidPoint = new Point();
	private Point secondToThirdMidPoint = new Point();
	private Point thirdToHomeMidPoint = new Point();

	/**
	 * "DARK" gives black title, team, stat and innings text; any other value gives white.
	 */
	private String cardTheme = "WHITE"; // WHITE or DARK based on background
	/**
	 * Drawable stretched over the card by drawBackground. A value of zero or less falls back to
	 * the wood drawable.
	 */
	private int backgroundResId = R.drawable.darkblueplainimg;
	/**
	 * Sticker drawn over the photo when this is greater than zero.
	 */
	int stickerResId = R.drawable.superstargold;
	/**
	 * Parsed with Color.parseColor for the three stat boxes in the header.
	 */
	private String accentColorHex = "#003333"; // based on bg
	/**
	 * Also used to preselect the sticker position spinner. A value other than the three listed
	 * leaves the sticker covering the whole photo area.
	 */
	String stickerPosition = "Top"; // Top, Center or Bottom

	/**
	 * Set to "TRYFALLBACK" when copying the picked file fails.
	 */
	private String copyStatus= "";
	/**
	 * Copy of the picked picture. The copy, the crop step and drawBackground all use this one
	 * path, and saveSelectedPic writes the same file name in the same directory.
	 */
	private String selectedPicPath= AppUtils.getExportDirectory(this) + "/wg57piccardselpic.png";
	/**
	 * Set when a picture is picked. While it is null, drawBackground does not load any photo.
	 */
	private Uri selectedPicUri= null;
	
	/**
	 * Shows the saved card file. Null until showCard runs, which onDestroy checks.
	 */
	WebView scoreWebView = null;

	/**
	 * Player ID, then innings number, then a stack with one list of details per play. The top list
	 * may be the empty one opened after the last play ended.
	 */
	private HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> actionsByPlayer = new HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>>();
	/**
	 * Pairs of offense player ID and substitute ID, inserted at the front so the newest pair comes
	 * first.
	 */
	private ArrayList<Integer[]> substitutionPairs = new ArrayList<Integer[]>();

	/**
	 * Keyed by batting position. Each value lists player IDs, with later substitutes in front of
	 * the player from the lineup.
	 */
	private Hashtable<Integer, ArrayList<Integer>> battingOrderByPlayer = new Hashtable<Integer, ArrayList<Integer>>();

	// This includes deferred substitutions 
	// player k, with value of Array[a,b,b,c,d,e] : a=x'ed for b, then b sub for c, then c sub for d...
	// Currently not read.
	private Hashtable<Integer, ArrayList<Integer>> offenseSubsByPlayer = new Hashtable<Integer, ArrayList<Integer>>();


	// Highest number of plays any player had in each innings,
	// summed up into totalInnings
	private Hashtable<Integer, Integer> maxInningsByPlayer = new Hashtable<Integer, Integer>();

	// Fielding position of each player
	private Hashtable<Integer, Integer> fieldingPosByPlayer = new Hashtable<Integer, Integer>();
	/**
	 * Fixed in onCreate. saveCard, showCard, deleteCard, uploadCard and openCheckout all build the
	 * card path from it.
	 */
	String cardFileName = "";
	String cardNote = "";
	/**
	 * Date and short team names, drawn centred in the header by drawBatterStats.
	 */
	String cardTitle = "";
	
	/**
	 * Receives CheckoutManager callbacks for a visual start and for uploads. Silent starts do not
	 * attach it.
	 */
	private CheckoutListener calberelListener = new PicUploadCallback(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The display setting picks both the orientation and the layout resource before any view
		// lookup happens.
		layoutMode = AppUtils.getDisplaySetting(this);
		if (layoutMode.getLabel().equals("LAND2PANE")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.piccard57_tablet_land);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.piccard57);
		}

		// Paints are configured once here. Several are changed later while drawing, so these
		// values are only starting values.
		gridLinePaint.setStrokeWidth(0.5f);
		gridLinePaint.setColor(Color.DKGRAY);
		gridLinePaint.setAntiAlias(true);
		gridLinePaint.setStyle(Style.STROKE);

		cellBorderPaint.setStrokeWidth(2.0f);
		cellBorderPaint.setColor(Color.DKGRAY);
		cellBorderPaint.setAntiAlias(true);
		cellBorderPaint.setStyle(Style.STROKE);

		framePaint.setStrokeWidth(13.0f);
		framePaint.setColor(Color.GRAY);
		framePaint.setAntiAlias(true);
		framePaint.setStyle(Style.STROKE);
		
		greenFillPaint.setStrokeWidth(6.0f);
		greenFillPaint.setColor(Color.rgb(0, 64, 0));
		greenFillPaint.setAntiAlias(true);
		greenFillPaint.setStyle(Style.FILL);

		countTextPaint.setStrokeWidth(1.0f);
		countTextPaint.setColor(Color.BLACK);
		countTextPaint.setAntiAlias(true);
		countTextPaint.setTextSize(12);
		countTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		whitePaint.setStrokeWidth(5.0f);
		whitePaint.setColor(Color.rgb(255, 255, 255));
		whitePaint.setAntiAlias(true);

		whiteFillPaint.setColor(Color.rgb(255, 255, 255));
		whiteFillPaint.setAntiAlias(true);

		whiteTintPaint.setColor(Color.rgb(255, 255, 255));
		whiteTintPaint.setAntiAlias(true);

		labelPaint.setStrokeWidth(20.0f);
		labelPaint.setColor(Color.rgb(0, 64, 0));
		labelPaint
		.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
		labelPaint.setAntiAlias(true);

		redLabelPaint.setTextSize(25);
		redLabelPaint.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
		redLabelPaint.setColor(Color.RED);
		redLabelPaint.setAntiAlias(true);
		redTextPaint.setTextSize(25);
		redTextPaint.setColor(Color.RED);
		redTextPaint.setAntiAlias(true);
		redTextPaint.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));

		whiteTextPaint.setTextSize(25);
		whiteTextPaint.setColor(Color.rgb(255, 255, 255));
		whiteTextPaint.setAntiAlias(true);

		outlinePaint.setStrokeWidth(15.0f);
		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Style.STROKE);

		// A missing extra reads as -1, so a relaunch without extras falls back to the saved
		// bundle. If both sources give zero or less for any ID, the activity finishes before any
		// drawing.
		gameId = getIntent().getIntExtra("gameID",-1);
		teamId = getIntent().getIntExtra("teamID",-1);
		playerId = getIntent().getIntExtra("playerID",-1);
		if(gameId <= 0 || teamId <= 0 || playerId <= 0) {
			if(savedInstanceState != null) {
				gameId = savedInstanceState.getInt("gameID");
				teamId = savedInstanceState.getInt("teamID");
				playerId = savedInstanceState.getInt("playerID");
				if(gameId <= 0 || teamId <= 0 || playerId <= 0) {
					this.finish();
					return;
				}
			} else {
				this.finish();
				return;
			}
		}
		
		// Use the live game or load it from the database
		BaseBallGameController bbGameCtrl = BaseBallGameController.init(this);
		// If the controller holds no live game, it is initialised again, reloaded, and the game is
		// read from the database by gameId.
		BaseBallGame thisGame=bbGameCtrl.getGame();
		if(thisGame == null) {
			bbGameCtrl = BaseBallGameController.init(this);
			bbGameCtrl.reload();
			thisGame = bbGameCtrl.getDbHelper().getGame(gameId);
		}
		SimpleDateFormat sdf= new  SimpleDateFormat("MMM dd yyyy");

		// Title shape: the date as "MMM dd yyyy", then " : ", team 1's short name, " at ", team
		// 2's short name.
		cardTitle = sdf.format(thisGame.getGameDate()) + " : " + thisGame.getTeam1().getTeamShortName() +" at " +thisGame.getTeam2().getTeamShortName();
		// Decides which half's plays are kept, and so whose at-bats appear on the card.
		if (thisGame.getTeam1ID()==teamId) this.inningsHalf = 1;
		else this.inningsHalf = 2;

		// Fixed output name. Each redraw overwrites the same JPEG, which is then reloaded by
		// showCard.
		cardFileName = "wg57flatcard.jpg";
		this.maxBalls = thisGame.getMaxBalls();
		this.maxStrikes = thisGame.getMaxStrikes();
		this.battingTeam = BaseBallGameController.getInstance().calculator.getTeam(teamId);

		// Removes the card file from an earlier run, so a failed or skipped draw leaves no old
		// image for showCard to load.
		deleteCard();
		
		// Games created with older app versions can not be shown as a card
		if(thisGame.getAppVerCd() < 17) {
			// In this branch currentPlayer stays null, so later redraws from the pickers return
			// early in drawScoreCard and save nothing.
			Toast.makeText(this,
					"Sorry! This game was created using an older version of the app and the graphic score card is not available!", Toast.LENGTH_LONG).show();
		} else {
			this.maxInnings = thisGame.getMaxInnings();

			try {
				// Order matters here. loadBatterStats needs currentPlayer, grouping fills
				// substitutionPairs and fieldingPosByPlayer before buildBattingOrder reads them,
				// and loadFieldingPositions runs after grouping so lineup positions overwrite
				// positions taken from defense actions.
				if(playerId > 0) {
					this.currentPlayer = BaseBallGameController.init(this).getDbHelper().getPlayer(playerId);	            

				}
				// A null player from the database makes this throw, which ends up in the catch
				// below with a toast.
				loadBatterStats();
				actionsByPlayer = groupActionsByPlayer(BaseBallGameController.getInstance().calculator.getActionGroups(gameId));
				battingOrderByPlayer = buildBattingOrder();
				loadFieldingPositions();
				computeMaxInnings(actionsByPlayer);
				// Writes the JPEG that showCard then loads by file URL.
				drawScoreCard(actionsByPlayer);
				showCard();
				
				// Start calberel silently
				initCalberel(false);
			} catch (Exception e) {
				// Any failure in the steps above is reported only as a toast with the exception
				// message. No card is shown, because the old file was deleted.
				Toast.makeText(this, "Error creating scorecard : " + e.getMessage(),
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

		}
	}


	/**
	 * Visual mode attaches calberelListener and starts the "VISUAL" task. Silent mode starts
	 * "SILENT" with no listener. onCreate uses silent mode, and startPrint uses visual mode when
	 * CheckoutManager.context is still null.
	 */
	private void initCalberel(boolean visualMode) {
		Log.d("scorefinger", "Starting to initiated WG Context in silent mode");
		CheckoutManager wgMgr = new CheckoutManager(this);
		if(visualMode) {
			wgMgr.setListener(calberelListener);
			wgMgr.startTask("VISUAL");
		} else {
			wgMgr.startTask("SILENT");
		}

	}


	/**
	 * Wide viewport plus overview mode fits the whole 2415 px image on screen at first, and the
	 * built-in zoom controls let the user enlarge it.
	 */
	private void showCard() {
		this.scoreWebView = (WebView) findViewById(R.id.paperscorecardwebview);
		this.scoreWebView.getSettings().setBuiltInZoomControls(true);
		this.scoreWebView.getSettings().setUseWideViewPort(true);
		this.scoreWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		this.scoreWebView.getSettings().setLoadWithOverviewMode(true);
		this.scoreWebView.setBackgroundColor(Color.parseColor("#000000"));

		// Reads the file just written by saveCard, so it has to run after drawScoreCard.
		this.scoreWebView.loadUrl("file://" + AppUtils.getExportDirectory(this).getAbsolutePath() + "/" + cardFileName);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("================================= Returned from selection ==========");
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2) {
				// After crop ... 
				drawScoreCard(actionsByPlayer);
				showCard();
			} else if (requestCode == 1) {
				try {

					// A null data intent throws here and is caught by the outer handler, which
					// only prints it.
					this.selectedPicUri = data.getData();
					String selectedImagePath = null;

					// When the media store gives no file path, the picture is decoded through the
					// content resolver and written as PNG to selectedPicPath. Otherwise the file
					// is copied there.
					selectedImagePath = getPathFromUri(this.selectedPicUri);
					if (selectedImagePath == null)
					{
						// No file path, read the picture through the content resolver
						try {
							Bitmap thumbSapshot = loadBitmapFromUri(this.selectedPicUri);
							saveSelectedPic(thumbSapshot);
							// Only the file on disk is needed afterwards, so the decoded pixels
							// are freed right away.
							thumbSapshot.recycle();
							Toast.makeText(this.getApplicationContext(),
									"Please crop the image",
									Toast.LENGTH_LONG).show();
							showCropDialog(selectedPicPath);
						} catch (Exception e2) {
							Log.e("scorefinger", "===== Error in 2nd attempt copying selected pic  to scorefinger directory" + e2.getMessage());
							Toast.makeText(this.getApplicationContext(),
									"Sorry, we could not access that picture from the device.",
									Toast.LENGTH_LONG).show();
						}

					}
					else
					{
						System.out.println("===== selectedimagepath=" + selectedImagePath );
						String status = null;
						try {
							// copyFile returns a status string. Only a non-null status other than
							// "SUCCESS" stops the crop prompt here.
							status = AppUtils.copyFile(selectedImagePath, selectedPicPath, this);
						} catch (Exception e) {
							this.copyStatus = "TRYFALLBACK";
							Log.e("scorefinger", "===== Error copying selected pic  to scorefinger directory" + e.getMessage());
						}
						if(status != null && !status.equals("SUCCESS")) {
							this.copyStatus = "TRYFALLBACK";
							Log.e("scorefinger", "===== Error copying selected pic  to scorefinger directory, status=" + status);
						} else {
							Toast.makeText(this.getApplicationContext(),
									"Please crop the image",
									Toast.LENGTH_LONG).show();
							showCropDialog(selectedPicPath);
						}
					}
				} catch (Exception e) {
					System.out.println("================= error in gallery " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the file path stored in the media store's DATA column for the URI, or null when the
	 * URI is null or the query gives no usable row.
	 */
	public String getPathFromUri(Uri contentUri) {
		String res = null;
		if (contentUri!= null)
		{
			String[] proj = { MediaStore.Images.Media.DATA };
			// If the query gives no cursor, the raw URI path is used instead. Without the data
			// column or a row the path stays null.
			Cursor  cursor = this.managedQuery(contentUri, proj, null, null, null);
			if(cursor != null){ 
				// Hands the cursor's lifetime to the activity.
				this.startManagingCursor(cursor);
				// getColumnIndex returns -1 when the column is absent, and moveToFirst is false on
				// an empty result. Either case leaves res null.
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA); 
				if (column_index >= 0 && cursor.moveToFirst())
					res = cursor.getString(column_index); 
			}
			else
			{
				res = contentUri.getPath();
			}
		} 
		return res;
	}

	/**
	 * Record per innings the highest number of plays any player had
	 * in it and sum these up into totalInnings.
	 */

	private void computeMaxInnings(
			HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> actionsByPlayer2) {

		// For every player and innings, counts the plays on that innings stack. An empty top entry
		// is the open list pushed after the last play, so it is not counted.
		Iterator<Entry<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>>> i = actionsByPlayer2
				.entrySet().iterator();
		while(i.hasNext()) {
			Entry<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> thisPl = i.next();
			Iterator<Entry<Integer,Stack<ArrayList<BaseBallActionDetail>>>> j = thisPl.getValue().entrySet().iterator();
			while(j.hasNext()) {
				int nrOfInnings = 0;
				Entry<Integer,Stack<ArrayList<BaseBallActionDetail>>> thisInning = j.next(); 
				int key = thisInning.getKey();

				Stack<ArrayList<BaseBallActionDetail>> acts = thisInning.getValue();
				// Example: a stack [[ball, strike, out], [ball, run], []] has size 3 with an empty
				// top, so it counts as 2 plays.
				if(acts != null && acts.size() > 0 && acts.lastElement().size() > 0) {
					nrOfInnings = acts.size();
				} else if(acts != null && acts.size() > 0 && acts.lastElement().size() == 0) {
					nrOfInnings = acts.size()-1;
				}
				if(nrOfInnings > 0) {
					// The map is keyed by innings number. The first player seen sets the value,
					// and a larger count from another player replaces it, so each innings keeps
					// the highest count.
					Integer i2 = this.maxInningsByPlayer.get(key);
					if(i2 == null) {
						i2 = new Integer(nrOfInnings);
						this.maxInningsByPlayer.put(key, i2);
					}
					if(nrOfInnings > i2) {
						this.maxInningsByPlayer.put(key, nrOfInnings);
					}
				}
			}
		}
		// Example: innings 1 with at most 2 plays and innings 3 with at most 1 gives totalInnings
		// = 3.
		this.totalInnings = 0;
		for(Map.Entry<Integer, Integer> next:this.maxInningsByPlayer.entrySet()) {
			if(next.getValue() != null)
				this.totalInnings += next.getValue();
		}
		System.out.println("============ totinningsapp=" + this.totalInnings);
	}

	private void loadFieldingPositions() {
		// Reads the lineup for this game and team with -1 as the third argument. Only entries with
		// a fielding position greater than zero are recorded.
		Hashtable<Integer, BaseBallTeamLineup> currentLineup = 
				BaseBallGameController.getInstance().getDbHelper().getTeamLineup(this.gameId, teamId, -1);

		for(Integer i: currentLineup.keySet()) {

			BaseBallTeamLineup b = currentLineup.get(i);
			if(b == null) continue;

			if(b.fieldingPos > 0) {	
				// Overwrites any position gathered earlier from defense actions.
				this.fieldingPosByPlayer.put(i, b.fieldingPos);
			}
		}

	}


	/**
	 * Build the list of players for each batting position, adding
	 * each substitute in front of the list of the position he took over.
	 * @return players by batting position
	 */
	
	private Hashtable<Integer, ArrayList<Integer>> buildBattingOrder() {

		// retVal maps batting position to its players. battingOrderByTime maps player back to
		// position, so substitutes can find the slot of the player they replaced.
		Hashtable<Integer, ArrayList<Integer>> retVal = new Hashtable<Integer, ArrayList<Integer>>();
		Hashtable<Integer, Integer> battingOrderByTime = new Hashtable<Integer, Integer>();

		// Batting order from the lineup manager
		BaseBallTeamLineupMgr mgr = new BaseBallTeamLineupMgr(gameId, teamId);
		Hashtable<Integer, BaseBallTeamLineup> lt = BaseBallGameController.getInstance().getDbHelper().getTeamLineup(gameId, teamId, -1);
		mgr.setLineupTable(lt);
		// Each lineup slot starts as a one-element list holding that slot's player.
		Hashtable<Integer, Integer> bo = mgr.getBattingOrder();
		for(Integer i: bo.keySet())
		{
			ArrayList<Integer> pl = new ArrayList<Integer>();
			pl.add(bo.get(i));
			retVal.put(i, pl);
			battingOrderByTime.put(bo.get(i), i);
		}
		
		// Substitutes take the batting position of the player they replaced

		for(Integer[] nextSub:substitutionPairs) {
			// Element 0 is the offense player and element 1 the substitute ID from the action. The
			// offense player takes the position of the element 1 player.
			int nextPlayer = nextSub[0];
			int origPlayer = nextSub[1];

			// Pairs whose element 1 player holds no position yet are skipped. Because the list
			// runs newest first, a position gained from an older pair is not seen by a newer pair
			// processed before it.
			if(battingOrderByTime.get(origPlayer) == null) continue;

			int batPos = battingOrderByTime.get(origPlayer);
			if(batPos > 0) {
				// Example: slot 3 holds player 7, and the pair [12, 7] turns the list for slot 3
				// into [12, 7]. A player who already has a slot is not added to a second list, but
				// the mapping below still moves to the new slot.
				if(battingOrderByTime.get(nextPlayer) == null) {
					ArrayList<Integer> thisLt = retVal.get(batPos); 
					if(thisLt != null) {
						thisLt.add(0,nextPlayer);
					}
				}
				// The new player now holds this batting position
				battingOrderByTime.put(nextPlayer, batPos);
			}
		}

		return retVal;
	}

	/**
	 * Dispatches layout button clicks by view ID. The print case falls through into default, which
	 * only breaks. Exceptions are logged and not shown to the user.
	 */
	public void scorecardButtonClicked(View b) {
		try {
			switch (b.getId()) {
			case R.id.selectpic:
				launchPicker();
				break;
			case R.id.changebg:
				showBackgroundPicker();
				break;
			case R.id.changesticker:
				showStickerPicker();
				break;
			case R.id.printwgbtn:
				startPrint();
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("scorefinger","Error in scorecard button clicked, error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	private void launchPicker() {
		// The same long toast is queued twice, so the message stays on screen for two toast
		// durations.
		Toast.makeText(
				this,
				"Please select a picture from the device, " +
						"external cloud photo storages are not currently supported",Toast.LENGTH_LONG).show();
		Toast.makeText(
				this,
				"Please select a picture from the device, " +
						"external cloud photo storages are not currently supported",Toast.LENGTH_LONG).show();
		// GET_CONTENT for any image type, limited to local content. Request code 1 routes the
		// result to the picker branch of onActivityResult.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

	}
	HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> groupActionsByPlayer(ArrayList<ArrayList<BaseBallAction>> actionList) {
		// Group the play details of the batting half by player and innings.
		// Each entry of an innings stack holds the details of one play.
		// Substitutions and fielding positions are collected on the way.

		HashMap<Integer,
		HashMap<Integer,
		Stack<ArrayList<BaseBallActionDetail>>>> retVal = new HashMap<Integer, HashMap<Integer,Stack<ArrayList<BaseBallActionDetail>>>>();

		// Keep these temporarily to resolve the 
		// offenseSubsByPlayer
		Hashtable<Integer, Integer> dSiIn = new Hashtable<Integer, Integer>();

		// Visits every action of every group in order. The substitution and fielding bookkeeping
		// below runs before the half filter, so it sees actions from both halves.
		for (Iterator<ArrayList<BaseBallAction>> i = actionList.iterator(); i.hasNext();) {
			for (Iterator<BaseBallAction> j = i.next().iterator(); j.hasNext();) {
				BaseBallAction nextAction = j.next();

				// Each branch reads actionDetailList.get(0), so an action with no details throws
				// and aborts the whole card in onCreate.
				if(StreamUtils.defenseActionTypes.contains(nextAction.actionType)) {

					BaseBallActionDetail firstAction = 
							nextAction.actionDetailList.get(0);
					// For a defense change bringing in one of this team's players, the substitute
					// takes the fielding position the replaced player had in the referenced
					// defense field.
					if(battingTeam.getPlayerForID(firstAction.substID) != null
							&& firstAction.offensePlayerID > 0) {
						BaseBallDefenseField dField = BaseBallGameController.getInstance()
								.getDbHelper().getDefenseField(nextAction.defenseFieldID);
						if(dField != null) {
							int fPos = dField.getFieldingPosOfPlayer(firstAction.offensePlayerID);
							if(fPos > 0) {
								this.fieldingPosByPlayer.put(firstAction.substID,
										fPos);
								// put the previous offense player fields pos only if not already present
								if(this.fieldingPosByPlayer.get(firstAction.offensePlayerID) == null) {
									this.fieldingPosByPlayer.put(firstAction.offensePlayerID,
											fPos);
								}
							}
						}
					}
				}
				if(StreamUtils.offenseActionTypes.contains(nextAction.actionType)) {
					BaseBallActionDetail firstAction = 
							nextAction.actionDetailList.get(0);
					// Recorded at the front of the list, so buildBattingOrder visits the newest
					// substitution first.
					if(battingTeam.getPlayerForID(firstAction.offensePlayerID) != null) {
						Integer[] elem = new Integer[] {
								firstAction.offensePlayerID,
								firstAction.substID};
						substitutionPairs.add(0,elem);
					}
				}

				// Runner substitution: the substitute is appended to the replaced player's list,
				// and dSiIn remembers which player the substitute stands in for.
				if(StreamUtils.RUNNER_SUBST_TYPES.contains(nextAction.actionType)) {
					BaseBallActionDetail firstAction = 
							nextAction.actionDetailList.get(0);
					if(battingTeam.getPlayerForID(firstAction.offensePlayerID) != null) {

						ArrayList<Integer> subs = offenseSubsByPlayer.get(firstAction.getOffensePlayerID());

						if(subs == null) {
							subs = new ArrayList<Integer>();
							offenseSubsByPlayer.put(firstAction.getOffensePlayerID(), subs);
						}
						subs.add(firstAction.substID);
						dSiIn.put(firstAction.substID,firstAction.offensePlayerID); 
					}
				}
				// Re-substitution of a runner who was himself a substitute. The new player is
				// appended to the original player's list, then the link is dropped. Example: 5
				// runs for 9 gives subs[9] = [5] and dSiIn {5: 9}, and then 9 replacing 5 gives
				// subs[9] = [5, 9].
				if(StreamUtils.RUNNER_RESUBST_TYPES.contains(nextAction.actionType)) {
					BaseBallActionDetail firstAction = 
							nextAction.actionDetailList.get(0);

					if(battingTeam.getPlayerForID(firstAction.offensePlayerID) != null
							&& battingTeam.getPlayerForID(firstAction.substID) != null
							&& dSiIn.get(firstAction.offensePlayerID) != null) {
						ArrayList<Integer> subs = offenseSubsByPlayer.get(dSiIn.get(firstAction.offensePlayerID));

						if(subs == null) {
							subs = new ArrayList<Integer>();
							offenseSubsByPlayer.put(dSiIn.get(firstAction.offensePlayerID), subs);
						}
						subs.add(firstAction.substID);
						dSiIn.remove(firstAction.offensePlayerID);
					}
				}

				// From here on only plays of this team's half count, with skipped types removed
				// and only play types or "B", "S" and "F" kept.
				if(nextAction.inningsHalfNr != this.inningsHalf)
					continue;
				if(StreamUtils.SKIPPED_ACTION_TYPES.contains(nextAction.actionType)) 
					continue;

				if(StreamUtils.PLAY_ACTION_TYPES.get(nextAction.actionType) == null && !nextAction.actionType.equals("B") && !nextAction.actionType.equals("S") && !nextAction.actionType.equals("F")) {
					continue;
				}

				currentInningsNr = nextAction.inningsNr;
				for (Iterator<BaseBallActionDetail> k = nextAction.actionDetailList.iterator(); k.hasNext();) {

					BaseBallActionDetail act = k.next();
					// Substitution actions go to the offense player, other actions
					// to the substitute if there is one
					int playerIdToUse;
					if(!StreamUtils.offenseActionTypes.
							contains(nextAction.actionType) && act.getSubstID() > 0)
						playerIdToUse = act.getSubstID();
					else
						playerIdToUse = act.getOffensePlayerID();

					// Maps are created on first use. A new innings stack starts with one empty
					// list, which the next detail goes into.
					HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>> val = retVal.get(
							playerIdToUse);

					if(val == null) {
						val = new HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>();
						retVal.put(playerIdToUse,  val);
					}

					Stack<ArrayList<BaseBallActionDetail>> inningDetails = val.get(nextAction.inningsNr);
					if(inningDetails == null) {
						inningDetails = new Stack<ArrayList<BaseBallActionDetail>>();
						val.put(nextAction.inningsNr, inningDetails);
						inningDetails.push(new ArrayList<BaseBallActionDetail>());
					}

					// keep adding to the stack entry until the play ends
					inningDetails.lastElement().add(act);

					// this detail ends the play, start a new entry
					if (StreamUtils.OUT_STATS.contains(act.actionDetailType)) {
						inningDetails.push(new ArrayList<BaseBallActionDetail>());
					} else if (StreamUtils.RUN_STATS.contains(act.actionDetailType)) {
						inningDetails.push(new ArrayList<BaseBallActionDetail>());
					} 

				}
			}
		}

		return retVal;
	}


	/**
	 * Draw the photo card of the selected player and save it as JPEG.
	 * 
	 * @param actionsByPlayer
	 */
	private void drawScoreCard(HashMap<Integer, HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>>> actionsByPlayer) {
		// Games from older app versions load no player, so there is no card to draw.
		if (this.currentPlayer == null) {
			// Happens for games from older app versions and after a failed load. No file is
			// written, so showCard finds nothing.
			return;
		}
		bitmapWidth = 2415;
		bitmapHeight = 1730;
		Bitmap bitmap = null;
				Log.d("scorefinger","====Before create bitmap...");
				bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
				Log.d("scorefinger","====after create bitmap...");
				System.out.println("=========== scorefingerlog bitmapX=" + bitmapWidth + "    bitmapy=" + bitmapHeight );

				// leftPaneWidth = 2415 * 50 / 100 = 1207 with integer division, and headerHeight =
				// 1730 * 25 / 100 = 432.
				leftPaneWidth =  bitmapWidth * 50/100;

				headerHeight =  bitmapHeight * 25/100;
				fieldSpacing = 200;
				titleHeight = 100;
				baseCellSize = 200;
				labelWidth = 40;
				inningBoxWidth = this.baseCellSize;
				// 200 + 100 = 300 px per play box. Each box is followed by a gap of columnWidth /
				// 3 = 100 px, so box positions step by 400.
				columnWidth =  inningBoxWidth + inningBoxWidth/2;
				rowHeight = this.baseCellSize;

				// 200 / 6 = 33 px per count cell, with count text at 29.
				this.cellSize = this.rowHeight/6;
				this.countTextPaint.setTextSize(this.cellSize-4);

				gridTop = bitmapHeight - this.rowHeight - 120 ;

				inningsStripWidth = this.totalInnings*this.columnWidth;
				Log.d("scorefinger","====before new canvas...");

				Canvas canvas = new Canvas(bitmap);
				Log.d("scorefinger","====after new canvas...");
				canvas.drawColor(Color.WHITE);

				Paint linePaint = new Paint();
				linePaint.setStrokeWidth(3.0f);
				linePaint.setColor(Color.rgb(107, 142, 35));
				linePaint.setAntiAlias(true);
				linePaint.setStyle(Style.STROKE);
				linePaint.setShader(null);
		
				// The background has to come first so every later drawing sits on top. It reads
				// leftPaneWidth and headerHeight, so it must run after they are set above.
				drawBackground(canvas,this.battingTeam);
				drawBatterStats(canvas);

				// Title and team colours are set on every draw, because a background change can
				// switch cardTheme.
				titlePaint.setStrokeWidth(5.0f);
				if(this.cardTheme.equals("DARK")) {
					titlePaint.setColor(Color.rgb(0, 0, 0));
				} else {
					titlePaint.setColor(Color.rgb(255, 255, 255));
				}
				titlePaint.setAntiAlias(true);
				titlePaint.setTextSize(70);
				titlePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

				teamNamePaint.setStrokeWidth(5.0f);
				if(this.cardTheme.equals("DARK")) {
					teamNamePaint.setColor(Color.rgb(0, 0, 0));
				} else {
					teamNamePaint.setColor(Color.rgb(255, 255, 255));
				}
				teamNamePaint.setAntiAlias(true);
				teamNamePaint.setTextSize(55);
				teamNamePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

				Rect theTextBounds = new Rect();
				// The height of "a" sets the vertical gap between the name line and the team line.
				titlePaint.getTextBounds("a",0,1,theTextBounds);

				String name = this.currentPlayer.getFullDisplName();
				String team = this.battingTeam.getTeamFullName();

				// Centred in the left pane. For example, a name 600 px wide starts at x = (1207 -
				// 600) / 2 = 303, with its baseline at 216.
				float x = (leftPaneWidth - titlePaint.measureText(name))/2;
				int yInt = this.headerHeight/2;
				canvas.drawText(name,x,yInt,titlePaint);

				float spx = (leftPaneWidth - teamNamePaint.measureText(team))/2;
				// The team baseline is half of the remaining header space below the middle: 216 +
				// (216 - h) / 2 for a letter height h.
				int spy = this.headerHeight/2 + ((this.headerHeight/2-theTextBounds.height())/2);
				canvas.drawText(team,spx,spy,teamNamePaint);

				ArrayList<Integer> battingOrder = new ArrayList<Integer>(this.battingOrderByPlayer.keySet());
				Collections.sort(battingOrder);

				// Just draw the plays of the player we specified..
				HashMap<Integer, Stack<ArrayList<BaseBallActionDetail>>> al = actionsByPlayer.get(this.playerId);
				// A player with no recorded plays gets a card with no play boxes, but the card is
				// still saved.
				if(al != null) {
					// Count the plays over all innings
					int d = 0;
					for(Iterator<Stack<ArrayList<BaseBallActionDetail>>> inningsStack= al.values().iterator();
							inningsStack.hasNext();) {

						Stack<ArrayList<BaseBallActionDetail>> s = inningsStack.next();

						for(Iterator<ArrayList<BaseBallActionDetail>> i= s.iterator();
								i.hasNext();) {

							ArrayList<BaseBallActionDetail> act = i.next();

							if(act == null || act.size() == 0) continue;
							++d;
						}
					}
					int tot = d;
					// Only five boxes fit. shiftBack = (d - 1) * 400 + 300 places gridLeft so that
					// the last box always ends at x = 2209. For example, d = 3 gives gridLeft =
					// 2415 - 56 - 1100 - 300 = 959.
					d = (tot > 5) ? 5 : tot;
					int shiftBack = (d-1)*(this.columnWidth+(this.columnWidth/3)) + this.columnWidth;
					this.gridLeft = bitmapWidth - this.cardMargin - shiftBack - this.columnWidth;
					Set inningNrs = al.keySet();

					ArrayList<Integer> sortedInnngs = new ArrayList<Integer>(inningNrs);
					// Innings are drawn in ascending order, so the earliest plays fill the boxes.
					Collections.sort(sortedInnngs);
					// Plays drawn so far, at most five boxes on the card
					int chapterNr=0;
					loop2:
						for(Iterator<Integer> inningsIter= sortedInnngs.iterator();
								inningsIter.hasNext();) {
							int inningsNr = inningsIter.next();
							// Stops once more than five boxes are counted. Innings after the fifth
							// box are also passed over by the bx test below.
							if(chapterNr > 5)
								break loop2;
							Stack<ArrayList<BaseBallActionDetail>> s = al.get(inningsNr);
							int bCnt = 0;

							for(Iterator<ArrayList<BaseBallActionDetail>> i= s.iterator();
									i.hasNext();) {

								ArrayList<BaseBallActionDetail> act = i.next();

								if(act == null || act.size() == 0) continue;

								// bx is the 1-based box slot. Example: 3 plays in innings 1 fill
								// slots 1 to 3, then innings 2 fills 4 and 5, and its third play
								// gives bx = 6, which ends drawing for that innings.
								int bx = chapterNr + bCnt + 1;
								if(bx > 5) {
									chapterNr += bCnt;
									continue loop2;
								}

								// Frame, innings number, then diamond and count grid. drawCell
								// recomputes the shared diamond points for slot bx, which the
								// label-only helpers below rely on.
								drawInningBox(1,canvas,bx);
								drawInningNumber(1, inningsNr, bx, canvas);
								drawCell(bx,1, canvas);

								// hand numbers the pitches of this play. bCount and sCount pick
								// the row of the ball or strike box.
								int bCount = 0;
								int sCount = 0;
								int hand = 0;
								int foulCount = 0;

								for(Iterator<BaseBallActionDetail> acti = act.iterator();
										acti.hasNext();) {
									BaseBallActionDetail d1 = acti.next();
									if(inningsNr == 2) {
									}
									// Balls beyond maxBalls - 1 are not numbered in a box, and
									// move on to the remaining branches.
									if((d1.actionDetailType.equals("B") || d1.actionDetailType.equals("PBB"))
											&& bCount < this.maxBalls -1) {
										++hand;
										++bCount;
										drawBallCount(canvas,bx,1,hand,bCount);
									} else if(d1.actionDetailType.equals("S") || d1.actionDetailType.equals("FS")
											|| d1.actionDetailType.equals("PBS")) {
										++hand;
										++sCount;
										drawStrikeCount(canvas,bx,1,hand,sCount,false);
									} else if(d1.actionDetailType.equals("FOULSTRIKE")) {
										++hand;
										++sCount;
										drawStrikeCount(canvas,bx,1,hand,sCount,true);
                                        ++foulCount;
									} else if(d1.actionDetailType.equals("STRIKEOUT") || d1.actionDetailType.equals("KL")
											|| d1.actionDetailType.equals("KS")) {
										drawStrikeoutLabel(bx,1,canvas,d1.actionDetailType);
									} else if(d1.actionDetailType.equals("KFO")) {
										drawForfeitLabel(bx,1,canvas,d1.actionDetailType);
									} else if(d1.actionDetailType.equals("BBA") || d1.actionDetailType.equals("PBWH")) {
										drawWalkLabel(bx,1,canvas);
									} else if(d1.actionDetailType.equals("BATTERHOMERUN") || d1.actionDetailType.equals("HITSNG_ERUN")
											|| d1.actionDetailType.equals("HITRUN")) {
										drawHomeRunLabel(bx,1,d1.actionDetailType,canvas,d1.ballPos, d1.detDesc);
									} else if(d1.actionDetailType.equals("HITSINGLE") || d1.actionDetailType.equals("WPSINGLE")
											|| d1.actionDetailType.equals("PBSINGLE") || d1.actionDetailType.equals("UTSSINGLE")
											|| d1.actionDetailType.equals("ESNG") || d1.actionDetailType.equals("FCSNG")
											|| d1.actionDetailType.equals("PBBH1") || d1.actionDetailType.equals("WPBH1")
											|| d1.actionDetailType.equals("PBSH1")) {
										drawSingleHit(bx,1,d1.actionDetailType,canvas,d1.ballPos, d1.detDesc);
									} else if(d1.actionDetailType.equals("HITDOUBLE") || d1.actionDetailType.equals("WPDOUBLE")
											|| d1.actionDetailType.equals("PBDOUBLE") || d1.actionDetailType.equals("UTSDOUBLE")
											|| d1.actionDetailType.equals("FCDBL") || d1.actionDetailType.equals("EDBL")
											|| d1.actionDetailType.equals("HITSNG_E1") || d1.actionDetailType.equals("PBBH2")
											|| d1.actionDetailType.equals("PBWH1")
											|| d1.actionDetailType.equals("WPBH2") || d1.actionDetailType.equals("WPWH1")
											|| d1.actionDetailType.equals("PBSH2")) {
										drawDoubleHit(bx,1,d1.actionDetailType,canvas,d1.ballPos,d1.detDesc);
									} else if(d1.actionDetailType.equals("HITTRIPLE") || d1.actionDetailType.equals("WPTRIPLE")
											|| d1.actionDetailType.equals("PBTRIPLE") || d1.actionDetailType.equals("UTSTRIPLE")
											|| d1.actionDetailType.equals("ETRP") || d1.actionDetailType.equals("FCTRP")
											|| d1.actionDetailType.equals("HITSNG_E2")
											|| d1.actionDetailType.equals("HITDBL_E1")
											|| d1.actionDetailType.equals("PBBH3") || d1.actionDetailType.equals("PBWH2")
											|| d1.actionDetailType.equals("WPBH3") || d1.actionDetailType.equals("WPWH2")
											|| d1.actionDetailType.equals("PBSH3")) {
										drawTripleHit(bx,1,d1.actionDetailType,canvas, d1.ballPos, d1.detDesc);
									} else if(d1.actionDetailType.equals("HITADVANCESINGLE") || d1.actionDetailType.equals("ADV_E1")
											|| d1.actionDetailType.equals("ADV_FC1") ||
											d1.actionDetailType.equals("WPADVANCESINGLE")
											|| d1.actionDetailType.equals("PBADVANCESINGLE") || d1.actionDetailType.equals("UTSADVANCESINGLE")
											|| d1.actionDetailType.equals("BRA") || d1.actionDetailType.equals("IPRUNRADV")
											|| d1.actionDetailType.equals("PBBR1") 
											|| d1.actionDetailType.equals("PBWR") || d1.actionDetailType.equals("WPBR1")
											|| d1.actionDetailType.equals("WPWR") || d1.actionDetailType.equals("ST1") || d1.actionDetailType.equals("STE1")) {
										drawRunnerAdvance(bx,1,d1.baseNr,canvas,d1.detDesc,d1.actionDetailType);
									} else if(d1.actionDetailType.equals("HITADVANCEDOUBLE") || d1.actionDetailType.equals("ADV_E2")
											|| d1.actionDetailType.equals("ADV_FC2")
											|| d1.actionDetailType.equals("HITADVSNG_E1") || d1.actionDetailType.equals("HITADVSNG_ERUN")
											|| d1.actionDetailType.equals("WPADVANCEDOUBLE") || d1.actionDetailType.equals("PBADVANCEDOUBLE")
											|| d1.actionDetailType.equals("UTSADVANCEDOUBLE")
											|| d1.actionDetailType.equals("PBBR2") || d1.actionDetailType.equals("PBWR1")
											|| d1.actionDetailType.equals("WPBR2") || d1.actionDetailType.equals("WPWR1")
											|| d1.actionDetailType.equals("ST1E1") ||
											d1.actionDetailType.equals("ST1ER")
											|| d1.actionDetailType.equals("ST2") || d1.actionDetailType.equals("STE2")) {
										drawSpecialHit(bx,1,d1.baseNr,canvas,d1.detDesc);
									} else if(d1.actionDetailType.equals("RUNNERHOMERUN")
											|| d1.actionDetailType.equals("HITADVANCERUN")
											|| d1.actionDetailType.equals("HITADVDBL_ERUN")
											|| d1.actionDetailType.equals("ADV_ERUN")
											|| d1.actionDetailType.equals("ADC_FCRUN")
											|| d1.actionDetailType.equals("WPADVANCERUN")
											|| d1.actionDetailType.equals("PBADVANCERUN")
											|| d1.actionDetailType.equals("UTSADVANCERUN")
											|| d1.actionDetailType.equals("BALLRUNNERADVANCERUN")
											|| d1.actionDetailType.equals("IPRUNRADVRUN")
											|| d1.actionDetailType.equals("PBBRR")
											|| d1.actionDetailType.equals("PBWRR")
											|| d1.actionDetailType.equals("PBWRA") || d1.actionDetailType.equals("WPBRR")
											|| d1.actionDetailType.equals("WPWRR") || d1.actionDetailType.equals("WPWRA") || d1.actionDetailType.equals("PBSHR")
											|| d1.actionDetailType.equals("ST2ER") || d1.actionDetailType.equals("ST3") || d1.actionDetailType.equals("STR")
											|| d1.actionDetailType.equals("STER")) {
										drawRunScored(bx,1,d1.baseNr,canvas,d1.detDesc);
									} else if(d1.actionDetailType.equals("HITBYPITCHBATTERADVANCE") || d1.actionDetailType.equals("HITBYPITCHRUNNERADVANCE")
											|| d1.actionDetailType.equals("HITBYPITCHRUNNERADVANCERUN")) {
										drawHitByPitch(bx,1,d1.baseNr,canvas);
									} else if(d1.actionDetailType.equals("CIBA") || d1.actionDetailType.equals("CIRA")
											|| d1.actionDetailType.equals("CIRR")) {
										drawCatcherInterference(bx,1,d1.baseNr,canvas);
									} else if(d1.actionDetailType.equals("IBBBA") || d1.actionDetailType.equals("IBBRA")
											|| d1.actionDetailType.equals("IBBRR")) {
										drawIntentionalWalk(bx,1,d1.baseNr,canvas);
									} else if(d1.actionDetailType.equals("CAUGHTSTEALINGOUT") || d1.actionDetailType.equals("STCS")
											|| d1.actionDetailType.equals("STCSG")) {
										drawCaughtStealing(bx,1,d1.baseNr,canvas);
									} else if(d1.actionDetailType.equals("POO") || d1.actionDetailType.equals("POCO")
											|| d1.actionDetailType.equals("STPO") || d1.actionDetailType.equals("STPOG")) {
										drawPickoff(bx,1,d1.baseNr,canvas);
									} else if(d1.actionDetailType.equals("SB1") || d1.actionDetailType.equals("SBRUN")) {
										drawStolenBase(bx,1,d1.baseNr,canvas);
									} else if(d1.actionDetailType.equals("HITFLYOUT") || d1.actionDetailType.equals("HITSACFLYOUT")
											|| d1.actionDetailType.equals("HITINFFLY") || d1.actionDetailType.equals("HLO")
											|| d1.actionDetailType.equals("HPO")) {
										drawOutWithLabel(bx,1,d1.baseNr,d1.detDesc,canvas,d1.ballPos);
									} else if(StreamUtils.inPlayOutTypes.contains(d1.actionDetailType)) {
										drawRunnerOut(bx,1,d1.baseNr,d1.detDesc,canvas,d1.ballPos,d1.outBaseNr);
									} else if(StreamUtils.MISC_OUT_DETAIL_TYPES.get(d1.actionDetailType) != null) {
										drawMiscOut(bx,1,d1.baseNr,d1.detDesc,canvas);
									}

								}
								// Counts the plays drawn in this innings, so chapterNr can advance
								// past them.
								bCnt++;
							}
							chapterNr += bCnt;
						}
				}

				canvas.save();
				canvas.translate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);

				canvas.restore();

				// The bitmap is recycled right after saving, so every redraw creates a new one.
				saveCard(bitmap);
				bitmap.recycle();
			}

	/**
	 * Writes the card as a JPEG at quality 100 into the export directory. A false return from
	 * compress and any exception both end in a toast.
	 */
	private void saveCard(Bitmap bitmap) {
		File internalFilesDir = AppUtils.getExportDirectory(this);
		Log.d("scorefinger", "creating scorecard in " + internalFilesDir.getAbsolutePath() + " file name " + this.cardFileName);
		File file = new File(internalFilesDir, this.cardFileName);

		try {
			if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					new FileOutputStream(file))) {
				Toast.makeText(this, "There might have been an error in writing the file", Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException fio) {
			Toast.makeText(this, "Error : " + fio.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + file, fio);
		} catch (Exception fio2) {
			Toast.makeText(this, "Error : " + fio2.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + file, fio2);
		}

	}
	
	/**
	 * Writes a PNG under the same name selectedPicPath uses, so the crop step and drawBackground
	 * read what is written here.
	 */
	private void saveSelectedPic(Bitmap bitmap) {
		File internalFilesDir = AppUtils.getExportDirectory(this);
		Log.d("scorefinger", "creating selected pic in " + internalFilesDir.getAbsolutePath() + " file name " + "wg57piccardselpic.png");
		File file = new File(internalFilesDir, "wg57piccardselpic.png");

		try {
			if(!bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					new FileOutputStream(file))) {
				Toast.makeText(this, "There might have been an error in writing the file", Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException fio) {
			Toast.makeText(this, "Error : " + fio.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + file, fio);
		} catch (Exception fio2) {
			Toast.makeText(this, "Error : " + fio2.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + file, fio2);
		}

	}

	private void drawBackground(Canvas canvas, BaseBallTeam currentBatTeam) {
		Paint backgroundLinePaint = new Paint();
		backgroundLinePaint.setStrokeWidth(0.5f);
		backgroundLinePaint.setColor(Color.BLACK);
		backgroundLinePaint.setAntiAlias(true);
		backgroundLinePaint.setStyle(Style.STROKE);

		
		// whitePaint is changed here to red at size 75, and keeps those values afterwards.
		whitePaint.setTextSize(75);
		whitePaint.setColor(Color.RED);

		// Board
		Rect r = new Rect(cardMargin, cardMargin, bitmapWidth-cardMargin,bitmapHeight-cardMargin);
		Drawable d;
		if(backgroundResId > 0) {
			d = this.getResources().getDrawable(this.backgroundResId);
		} else {
			d = this.getResources().getDrawable(R.drawable.wood3dmediumdarkimg);
		}
		d.setBounds(r);
		Log.d("scorefinger","====before drawing bg to canvas...");

		d.draw(canvas);

		Log.d("scorefinger","====after drawing bg to canvas...");

		// Player
		int endPlayerY = this.bitmapHeight/2;

		int sidespace = ((this.leftPaneWidth-this.cardMargin)*10)/100;
		RectF borderRec = new RectF(this.cardMargin+sidespace-15,(this.bitmapHeight-endPlayerY)/2-15,this.leftPaneWidth-sidespace+15,
				this.bitmapHeight-(this.bitmapHeight-endPlayerY)/2+15);

		
		Paint pt = new Paint();
		pt.setStrokeWidth(1.0f);
		pt.setColor(Color.rgb(255, 255, 255));
		pt.setAntiAlias(true);
		pt.setStyle(Style.FILL);	
		canvas.drawRoundRect(borderRec,4,4,pt);

		Bitmap bitmap=null;
		Rect playerRec = new Rect(this.cardMargin+sidespace,(this.bitmapHeight-endPlayerY)/2,this.leftPaneWidth-sidespace,
				this.bitmapHeight-(this.bitmapHeight-endPlayerY)/2);
		
		Log.d("scorefinger","====before writing player bitmap...");
		// The file is only decoded after a pick has set the URI. decodeFile returns null for a
		// missing file, and the photo is then skipped.
		if ((this.selectedPicUri != null))
		{
			bitmap = BitmapFactory.decodeFile(this.selectedPicPath);
		}
		if(bitmap != null) {
			Bitmap bboard = bitmap;

			float x = bboard.getWidth();
			float y = bboard.getHeight();
			float w = playerRec.width();
			float hn = playerRec.height();
			float scale = w / x;
			float yTrans = 0.0f + ((hn - (y * scale))/2.0f);
			float xTrans = 0.0f;
			Matrix m = new Matrix();
			m.postTranslate(xTrans, yTrans);
			m.preScale(scale, scale);
			
			new Paint();
			backgroundLinePaint.setFilterBitmap(true);
			// Passing a null source and playerRec as the destination stretches the whole picture
			// to 921 by 866 px. The square crop fills it almost without distortion.
			canvas.drawBitmap(bboard,null,playerRec,null);
			bitmap.recycle();
		}

		Log.d("scorefinger","==== afer writing player bitmap...");
		Log.d("scorefinger","====before drawing sticker to canvas...");
		// Sticker
		if(this.stickerResId > 0) {
			if(this.stickerPosition.equals("Bottom")) {
				playerRec.top = (int)(playerRec.bottom - ((double)playerRec.height()*15.0)/100.0);
			} else if(this.stickerPosition.equals("Top")) {
				playerRec.bottom = (int)((double)playerRec.top + ((double)playerRec.height()*15.0)/100.0);
			} else if(this.stickerPosition.equals("Center")) {
				int centerTop = playerRec.top;
				int ht = playerRec.height();
				playerRec.top = (int)(ht/2 + centerTop - ((double)ht * 15.0 / 100.0 / 2.0));
				playerRec.bottom = (int)(((double)ht*15.0/100.0/2.0) + (centerTop + ht/2));
			}
			Bitmap imgTick = BitmapFactory.decodeResource(this.getResources(), this.stickerResId);
			// Drawn after the photo, so the sticker covers part of it, stretched across the full
			// photo width.
			canvas.drawBitmap(imgTick, null, playerRec, null);
		}
		Log.d("scorefinger","====after drawing bg to canvas...");
		// Inset
		Paint insetPaint = new Paint();
		insetPaint.setStrokeWidth(0.5f);
		insetPaint.setColor(Color.rgb(198, 226, 255));
		insetPaint.setAntiAlias(true);
		insetPaint.setStyle(Style.FILL);	
		insetPaint.setColor(Color.rgb(198, 215, 245));

	}

	private void showCropDialog(String fileName) {
		// The dialog cannot be dismissed without OK. PicCardMessageListener receives the file name
		// to crop.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = "Press OK to crop the selected photo in a square " +
				"to be used in the photo card. This will not change the original photo, a copy " +
				"of the photo has been created in your device.\n\nAfter you crop the photo, it will be added to the photo card.";
		builder.setMessage(message)
		.setCancelable(false)
		.setTitle("Crop Photo")
		.setPositiveButton("Ok", new  PicCardMessageListener(this, fileName));

		AlertDialog dialog = builder.create();
		dialog.show();		
	}

	void startCropActivity(String fileName) {
		// Equal aspect values ask for a square crop, and "scale" false is passed along. Request
		// code 2 makes onActivityResult redraw the card.
		Intent i = new Intent(this, CropImage.class);
		i.putExtra("image-path", fileName);
		i.putExtra("scale", false);

		i.putExtra("aspectX",3);
		i.putExtra("aspectY",3);
		startActivityForResult(i, 2);		
	}


	/**
	 * x is the box slot, and the number drawn is the innings number passed as chapterNr. Text
	 * starts at the box's horizontal centre, 30 px above its top edge.
	 */
	private void drawInningNumber(int y, int chapterNr, int x, Canvas canvas) {
		int nameX = gridLeft+(columnWidth/2)+(x-1)*(columnWidth+(columnWidth/3)) + columnWidth/2;
		Paint pt = new Paint();
		pt.setStrokeWidth(1.0f);
		if(this.cardTheme.equals("DARK")) {
			pt.setColor(Color.BLACK);
		} else {
			pt.setColor(Color.WHITE);
		}
		pt.setAntiAlias(true);
		pt.setTextSize(30);
		pt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		canvas.drawText(String.valueOf(chapterNr), nameX, gridTop+this.rowHeight*(y-1)-30, pt);		
	}


	/**
	 * Example: slot 1 with gridLeft 959 covers x 1109 to 1409 and y 1410 to 1610. The white 10 px
	 * border lies 10 px outside that.
	 */
	private void drawInningBox(int y, Canvas canvas,int x) {

		Paint borderPaint = new Paint();
		borderPaint.setColor(Color.rgb(255, 255, 255));
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setStrokeWidth(10);

		RectF r = new RectF(gridLeft+(columnWidth/2)+(x-1)*(columnWidth+(columnWidth/3))-10, gridTop+this.rowHeight*(y-1)-10,
				gridLeft+(columnWidth/2)+(x-1)*(columnWidth+(columnWidth/3))+this.columnWidth+10,gridTop + y*this.rowHeight+10);

		canvas.drawRoundRect(r,4,4,borderPaint);

		// Fill, then outline, with the shared paint. It is left as a black stroke, which
		// drawCountGrid reuses right after.
		this.cellBorderPaint.setStyle(Style.FILL);
		this.cellBorderPaint.setColor(Color.WHITE);
		this.cellBorderPaint.setStrokeWidth(8);

		r = new RectF(gridLeft+(columnWidth/2)+(x-1)*(columnWidth+(columnWidth/3)), gridTop+this.rowHeight*(y-1),
				gridLeft+(columnWidth/2)+(x-1)*(columnWidth+(columnWidth/3))+this.columnWidth,gridTop + y*this.rowHeight);
		canvas.drawRoundRect(r,4,4,this.cellBorderPaint);

		this.cellBorderPaint.setStyle(Style.STROKE);
		this.cellBorderPaint.setColor(Color.BLACK);
		canvas.drawRoundRect(r,4,4,this.cellBorderPaint);

	}



	/**
	 * Fills the shared corner and midpoint fields for slot x. Each side is d = 150 px across.
	 * Example: slot 1 with gridLeft 959 gives home (1259, 1600), first (1334, 1525), second (1259,
	 * 1450) and third (1184, 1525). Midpoints use integer halves.
	 */
	private void computeDiamondPoints(int x, int y) {

		int d = this.rowHeight-50;
		homePoint.x=gridLeft+(columnWidth/2)+((x-1)*(columnWidth+(columnWidth/3))) + (columnWidth/2); 
		homePoint.y=gridTop+y*this.rowHeight-10;
		thirdBasePoint.x=homePoint.x - d/2;
		thirdBasePoint.y=homePoint.y - d/2;   
		secondBasePoint.x=homePoint.x;
		secondBasePoint.y=homePoint.y - d ;  
		firstBasePoint.x=homePoint.x + d/2;
		firstBasePoint.y=homePoint.y - d /2; 

		homeToFirstMidPoint.x=(homePoint.x + firstBasePoint.x)/2;
		homeToFirstMidPoint.y=(homePoint.y + firstBasePoint.y)/2;

		firstToSecondMidPoint.x=(firstBasePoint.x + secondBasePoint.x)/2;
		firstToSecondMidPoint.y=(firstBasePoint.y + secondBasePoint.y)/2;

		secondToThirdMidPoint.x=(secondBasePoint.x + thirdBasePoint.x)/2;
		secondToThirdMidPoint.y=(secondBasePoint.y + thirdBasePoint.y)/2;

		thirdToHomeMidPoint.x=(thirdBasePoint.x + homePoint.x)/2;
		thirdToHomeMidPoint.y=(homePoint.y + thirdBasePoint.y)/2;  
	}


	private void drawCell(int x, int y, Canvas canvas)
	{
		// The diamond sides use framePaint, the same paint drawDiamondCell resizes to 4 px.
		drawDiamondCell(x, y, canvas,framePaint);
	}

	private void drawDiamondCell(int x, int y, Canvas canvas, Paint pt)
	{
		computeDiamondPoints(x,y);

		// Setting the width on the field affects pt too, because drawCell passes framePaint
		// itself.
		this.framePaint.setStrokeWidth(4.0f);

		// Home to 1b
		drawHomeToFirst(canvas,pt);
		drawFirstToSecond(canvas,pt);

		drawThirdToSecond(canvas,pt);

		drawHomeToThird(canvas,pt);

		// The count grid is drawn with every empty diamond, so the ball and strike numbers always
		// have boxes to land in.
		this.drawCountGrid(canvas,x,y);
	}

	public void drawHomeToFirst(Canvas canvas, Paint pt) {
		// Home to 1b
		canvas.drawLine(homePoint.x, homePoint.y, 
				firstBasePoint.x, firstBasePoint.y, pt);
	}

	public void drawHomeToFirstHalf(Canvas canvas, Paint pt) {
		// Home to 1b
		canvas.drawLine(homePoint.x, homePoint.y, 
				(homePoint.x + firstBasePoint.x)/2, 
				(homePoint.y + firstBasePoint.y)/2,
				pt);
	}

	/**
	 * Draws the label at the diamond's centre, halfway between first and third and 10 px to the
	 * left. A null value is skipped.
	 */
	public void drawFirstBaseLabel(Canvas canvas, Paint pt, String val) {
		if(val != null) {
			canvas.drawText(val, (firstBasePoint.x + thirdBasePoint.x)/2-10, 
					(firstBasePoint.y + thirdBasePoint.y)/2 , 
					pt);
		}
	}

	/**
	 * Label starts 15 px right of home, on home's baseline.
	 */
	public void drawHomeLabel(Canvas canvas, Paint pt, String val) {
		canvas.drawText(val, homePoint.x+15, 
				homePoint.y,
				pt);
	}


	public void drawFirstToSecond(Canvas canvas, Paint pt) {
		// 1b to 2b
		canvas.drawLine(firstBasePoint.x, firstBasePoint.y, 
				secondBasePoint.x, secondBasePoint.y, pt);
	}

	public void drawFirstToSecondHalf(Canvas canvas, Paint pt) {
		// 1b to 2b
		canvas.drawLine(firstBasePoint.x, firstBasePoint.y, 
				(firstBasePoint.x + secondBasePoint.x)/2, 
				(firstBasePoint.y + secondBasePoint.y)/2, pt);
	}

	/**
	 * Label starts 15 px right of second base.
	 */
	public void drawSecondBaseLabel(Canvas canvas, Paint pt, String val) {
		canvas.drawText(val, secondBasePoint.x+15, 
				secondBasePoint.y,
				pt);
	}

	public void drawThirdToSecond(Canvas canvas, Paint pt) {
		// 3b to 2b
		canvas.drawLine(thirdBasePoint.x, thirdBasePoint.y, 
				secondBasePoint.x, secondBasePoint.y, pt);
	}

	public void drawSecondToThirdHalf(Canvas canvas, Paint pt) {
		// 3b to 2b
		canvas.drawLine((secondBasePoint.x + thirdBasePoint.x)/2,
				(secondBasePoint.y + thirdBasePoint.y)/2, secondBasePoint.x, secondBasePoint.y, pt);
	}


	/**
	 * Label ends near second base, starting 30 px left of it.
	 */
	public void drawSecondLeftLabel(Canvas canvas, Paint pt, String val) {
		canvas.drawText(val, secondBasePoint.x -30, 
				secondBasePoint.y,
				pt);
	}

	public void drawHomeToThird(Canvas canvas, Paint pt) {

		// Home to 3b
		canvas.drawLine(homePoint.x, homePoint.y, 
				thirdBasePoint.x, thirdBasePoint.y, pt);

	}
	public void drawThirdToHomeHalf(Canvas canvas, Paint pt) {

		// 3b towards home
		canvas.drawLine(thirdBasePoint.x, thirdBasePoint.y, 
				(thirdBasePoint.x + homePoint.x)/2, 
				(homePoint.y + thirdBasePoint.y)/2, pt);

	}

	/**
	 * Placed relative to the home point, starting 30 px to its left, not at third base.
	 */
	public void drawThirdBaseLabel(Canvas canvas, Paint pt, String val) {
		canvas.drawText(val, homePoint.x -30, 
				homePoint.y,
				pt);
	}

	/**
	 * Does not compute diamond points itself. It relies on drawCell having just set them for the
	 * same box. "KL" shows "K-L", "KS" shows "K-S", and any other type shows "K".
	 */
	private void drawStrikeoutLabel(int x, int y, Canvas canvas, String detType) {
		String val = "K";
		if(detType.equals("KL"))
			val = "K-L";
		else if(detType.equals("KS"))
			val = "K-S";

		drawFirstBaseLabel(canvas,this.redLabelPaint,val);
	}

	/**
	 * Also relies on the points set by drawCell.
	 */
	private void drawForfeitLabel(int x, int y, Canvas canvas, String detType) {
		String val = "FWO";

		drawFirstBaseLabel(canvas,this.redLabelPaint,val);
	}

	/**
	 * A walk is the full home-to-first line with "BB" beside home.
	 */
	private void drawWalkLabel(int x, int y,Canvas canvas) {
		computeDiamondPoints(x,y);
		drawHomeToFirst(canvas,this.outlinePaint);
		drawHomeLabel(canvas,this.labelPaint,"BB");
	}

	private void drawSingleHit(int x, int y, String hitType, 
			Canvas canvas, String pitchPath, String detDesc) {

		// The label comes from the detail description when one is given, otherwise from the detail
		// type's label.
		String baseName = lookupActionLabel(hitType,detDesc);
		computeDiamondPoints(x,y);
		Point a = new Point(homePoint.x,homePoint.y);
		Point b = new Point(firstBasePoint.x, firstBasePoint.y);
		Point[] vertices = new Point[] {a,b};
		drawOpenPolyline(canvas,vertices,this.outlinePaint,x,y);
		drawHomeLabel(canvas,this.labelPaint,baseName);
		drawPitchPath(canvas, x,y,pitchPath);
	}

	/**
	 * baseNr 1 draws home to first to second with the label at second. baseNr 2 continues to third
	 * with the label left of second. Other values draw nothing.
	 */
	private void drawRunnerAdvance(int x, int y,int baseNr, Canvas canvas,
			String detDesc, String hitType) {
		computeDiamondPoints(x,y);
		String baseName = lookupActionLabel(hitType,detDesc);
		// This tells us the base to stop at
		switch (baseNr) {
		case 1 : 
			Point a = new Point(homePoint.x,homePoint.y);
			Point b = new Point(firstBasePoint.x, firstBasePoint.y);
			Point c = new Point(secondBasePoint.x, secondBasePoint.y);
			Point[] vertices = new Point[] {a,b,c};
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondBaseLabel(canvas,this.labelPaint,baseName);
			break;
		case 2 : 
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			Point d = new Point(thirdBasePoint.x, thirdBasePoint.y);
			vertices = new Point[] {a,b,c,d};
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondLeftLabel(canvas,this.labelPaint,baseName);
			break;
		default:
		}
	}

	/**
	 * Path home, first, second with the label at second, then the batted-ball line.
	 */
	private void drawDoubleHit(int x, int y,String hitType,Canvas canvas,
			String pitchPath, String detDesc) {
		String baseName = lookupActionLabel(hitType,detDesc);
		computeDiamondPoints(x,y);
		Point a = new Point(homePoint.x,homePoint.y);
		Point b = new Point(firstBasePoint.x, firstBasePoint.y);
		Point c = new Point(secondBasePoint.x, secondBasePoint.y);
		Point[] vertices = new Point[] {a,b,c};
		drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
		drawSecondBaseLabel(canvas,this.labelPaint,baseName);

		drawPitchPath(canvas, x,y,pitchPath);

	}


	/**
	 * Path around to third with the label left of second, then the batted-ball line.
	 */
	private void drawTripleHit(int x, int y, String hitType, 
			Canvas canvas, String pitchPath, String detDesc) {
		String baseName = lookupActionLabel(hitType,detDesc);
		Point a,b,d,c;

		computeDiamondPoints(x,y);
		a = new Point(homePoint.x,homePoint.y);
		b = new Point(firstBasePoint.x, firstBasePoint.y);
		c = new Point(secondBasePoint.x, secondBasePoint.y);
		d = new Point(thirdBasePoint.x, thirdBasePoint.y);
		Point[] vertices = new Point[] {a,b,c,d}; 
		drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
		drawSecondLeftLabel(canvas,this.labelPaint,baseName);

		drawPitchPath(canvas, x,y,pitchPath);

	}

	/**
	 * Draws only the half segment leaving the given base, 0 being home, then "CS" beside it. Bases
	 * outside 0 to 3 draw nothing.
	 */
	private void drawCaughtStealing(int x, int y, int base, Canvas canvas) {
		computeDiamondPoints(x,y);
		switch(base) {
		case 0 :
			drawHomeToFirstHalf(canvas, this.outlinePaint);
			drawHomeLabel(canvas,this.labelPaint,"CS");
			break;
		case 1 :
			drawFirstToSecondHalf(canvas, this.outlinePaint);
			drawSecondBaseLabel(canvas,this.labelPaint,"CS");
			break;
		case 2 :
			drawSecondToThirdHalf(canvas, this.outlinePaint);
			drawSecondLeftLabel(canvas,this.labelPaint,"CS");
			break;
		case 3 :
			drawThirdToHomeHalf(canvas, this.outlinePaint);
			drawThirdBaseLabel(canvas,this.labelPaint,"CS");
			break;
		}
	}

	/**
	 * Same half-segment scheme as caught stealing, labelled "PO".
	 */
	private void drawPickoff(int x, int y, int base, Canvas canvas) {
		computeDiamondPoints(x,y);
		switch(base) {
		case 0 :
			drawHomeToFirstHalf(canvas, this.outlinePaint);
			drawHomeLabel(canvas,this.labelPaint,"PO");
			break;
		case 1 :
			drawFirstToSecondHalf(canvas, this.outlinePaint);
			drawSecondBaseLabel(canvas,this.labelPaint,"PO");
			break;
		case 2 :
			drawSecondToThirdHalf(canvas, this.outlinePaint);
			drawSecondLeftLabel(canvas,this.labelPaint,"PO");
			break;
		case 3 :
			drawThirdToHomeHalf(canvas, this.outlinePaint);
			drawThirdBaseLabel(canvas,this.labelPaint,"PO");
			break;
		}
	}

	/**
	 * Base 0 is home to first, 1 reaches second, 2 reaches third, and 3 closes the diamond back to
	 * home. Each case carries the "HBP" label.
	 */
	private void drawHitByPitch(int x, int y, int base, Canvas canvas) {
		computeDiamondPoints(x,y);
		Point[] vertices;
		Point a,b,d,c;
		switch(base) {
		case 0 :
			drawHomeToFirst(canvas, this.outlinePaint);
			drawHomeLabel(canvas,this.labelPaint,"HBP");
			break;
		case 1 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			vertices = new Point[] {a,b,c}; 
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondBaseLabel(canvas,this.labelPaint,"HBP");
			break;
		case 2 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			d = new Point(thirdBasePoint.x, thirdBasePoint.y);
			vertices = new Point[] {a,b,c,d}; 
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondLeftLabel(canvas,this.labelPaint,"HBP");
			break;
		case 3 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			d = new Point(thirdBasePoint.x, thirdBasePoint.y);
			vertices = new Point[] {a,b,c,d}; 
			drawClosedPolygon(canvas,vertices, this.outlinePaint,x,y);
			drawThirdBaseLabel(canvas,this.labelPaint,"HBP");
			break;
		}

	}


	/**
	 * Same base-to-path scheme as hit by pitch, labelled "CI".
	 */
	private void drawCatcherInterference(int x, int y, int base, Canvas canvas) {
		computeDiamondPoints(x,y);
		Point[] vertices;
		Point a,b,d,c;
		switch(base) {
		case 0 :
			drawHomeToFirst(canvas, this.outlinePaint);
			drawHomeLabel(canvas,this.labelPaint,"CI");
			break;
		case 1 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			vertices = new Point[] {a,b,c}; 
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondBaseLabel(canvas,this.labelPaint,"CI");
			break;
		case 2 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			d = new Point(thirdBasePoint.x, thirdBasePoint.y);
			vertices = new Point[] {a,b,c,d}; 
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondLeftLabel(canvas,this.labelPaint,"CI");
			break;
		case 3 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			d = new Point(thirdBasePoint.x, thirdBasePoint.y);
			vertices = new Point[] {a,b,c,d}; 
			drawClosedPolygon(canvas,vertices, this.outlinePaint,x,y);
			drawThirdBaseLabel(canvas,this.labelPaint,"CI");
			break;
		}

	}

	/**
	 * Same path scheme, but only base 0 shows "IBB". The other cases pass an empty label.
	 */
	private void drawIntentionalWalk(int x, int y, int base, Canvas canvas) {
		computeDiamondPoints(x,y);
		Point[] vertices;
		Point a,b,d,c;
		switch(base) {
		case 0 :
			drawHomeToFirst(canvas, this.outlinePaint);
			drawHomeLabel(canvas,this.labelPaint,"IBB");
			break;
		case 1 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			vertices = new Point[] {a,b,c}; 
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondBaseLabel(canvas,this.labelPaint,"");
			break;
		case 2 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			d = new Point(thirdBasePoint.x, thirdBasePoint.y);
			vertices = new Point[] {a,b,c,d}; 
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondLeftLabel(canvas,this.labelPaint,"");
			break;
		case 3 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			d = new Point(thirdBasePoint.x, thirdBasePoint.y);
			vertices = new Point[] {a,b,c,d}; 
			drawClosedPolygon(canvas,vertices, this.outlinePaint,x,y);
			drawThirdBaseLabel(canvas,this.labelPaint,"");
			break;
		}

	}
	/**
	 * Same path scheme, labelled "SB" in every case.
	 */
	private void drawStolenBase(int x, int y, int base, Canvas canvas) {
		computeDiamondPoints(x,y);
		Point[] vertices;
		Point a,b,d,c;
		switch(base) {
		case 0 :
			drawHomeToFirst(canvas, this.outlinePaint);
			drawHomeLabel(canvas,this.labelPaint,"SB");
			break;
		case 1 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			vertices = new Point[] {a,b,c}; 
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondBaseLabel(canvas,this.labelPaint,"SB");
			break;
		case 2 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			d = new Point(thirdBasePoint.x, thirdBasePoint.y);
			vertices = new Point[] {a,b,c,d}; 
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondLeftLabel(canvas,this.labelPaint,"SB");
			break;
		case 3 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			d = new Point(thirdBasePoint.x, thirdBasePoint.y);
			vertices = new Point[] {a,b,c,d}; 
			drawClosedPolygon(canvas,vertices, this.outlinePaint,x,y);
			drawThirdBaseLabel(canvas,this.labelPaint,"SB");
			break;
		}

	}

	/**
	 * Only baseNr 1 draws, running home through third with the label left of second. The label is
	 * taken from the description, as no detail type is passed.
	 */
	private void drawSpecialHit(int x, int y,int baseNr, Canvas canvas, String detDesc) {
		// This tells us the base to stop at
		computeDiamondPoints(x,y);
		String baseName = lookupActionLabel("",detDesc);
		Point a,b,d,c;
		switch(baseNr) {
		case 1 :
			a = new Point(homePoint.x,homePoint.y);
			b = new Point(firstBasePoint.x, firstBasePoint.y);
			c = new Point(secondBasePoint.x, secondBasePoint.y);
			d = new Point(thirdBasePoint.x, thirdBasePoint.y);
			Point[] vertices = new Point[] {a,b,c,d}; 
			drawOpenPolyline(canvas,vertices, this.outlinePaint,x,y);
			drawSecondLeftLabel(canvas,this.labelPaint,baseName);
			break;
		default:
		}
	}

	/**
	 * A run closes the full diamond, with the label left of home.
	 */
	private void drawRunScored(int x, int y,int baseNr, Canvas canvas, String detDesc) {
		String baseName = lookupActionLabel("",detDesc);
		computeDiamondPoints(x,y);
		Point a,b,d,c;
		a = new Point(homePoint.x,homePoint.y);
		b = new Point(firstBasePoint.x, firstBasePoint.y);
		c = new Point(secondBasePoint.x, secondBasePoint.y);
		d = new Point(thirdBasePoint.x, thirdBasePoint.y);
		Point[] vertices = new Point[] {a,b,c,d}; 
		drawClosedPolygon(canvas,vertices, this.outlinePaint,x,y);
		drawThirdBaseLabel(canvas,this.labelPaint,baseName);
	}

	/**
	 * outBase picks where the path stops: 1 halfway to first, 2 halfway to second, 3 halfway to
	 * third, 0 halfway from third to home. Labels are red. Other values draw only the batted-ball
	 * line.
	 */
	private void drawRunnerOut(int x, int y, int base,  
			String adjAction,Canvas canvas, String pitchPath, int outBase) {
		computeDiamondPoints(x,y);
		// Line up to the point where the runner was put out
		switch(outBase) {
		case 0 :
			drawOpenPolyline(canvas,new Point[] {homePoint,firstBasePoint,secondBasePoint,thirdBasePoint,thirdToHomeMidPoint},
					this.outlinePaint,x,y);
			drawThirdBaseLabel(canvas,this.redTextPaint,adjAction);
			break;
		case 1 :
			drawOpenPolyline(canvas,new Point[] {homePoint,homeToFirstMidPoint},this.outlinePaint,x,y);
			drawHomeLabel(canvas,this.redTextPaint,adjAction);
			break;
		case 2 :
			drawOpenPolyline(canvas,new Point[] {homePoint,firstBasePoint,firstToSecondMidPoint},this.outlinePaint,x,y);
			drawSecondBaseLabel(canvas,this.redTextPaint,adjAction);
			break;
		case 3 :
			drawOpenPolyline(canvas,new Point[] {homePoint,firstBasePoint,secondBasePoint,secondToThirdMidPoint},
					this.outlinePaint,x,y);
			drawSecondLeftLabel(canvas,this.redTextPaint,adjAction);
			break;
		}
		drawPitchPath(canvas, x,y,pitchPath);
	}

	/**
	 * Fly and pop outs draw no runner path, just a red label in the middle and the batted-ball
	 * line.
	 */
	private void drawOutWithLabel(int x, int y, int base, String adjAction, 
			Canvas canvas, String pitchDirection) {
		computeDiamondPoints(x,y);
		drawFirstBaseLabel(canvas,this.redLabelPaint,adjAction);
        drawPitchPath(canvas, x,y,pitchDirection);
	}

	/**
	 * Shows the fixed text "Misc Out" and ignores adjAction.
	 */
	private void drawMiscOut(int x, int y, int base,  
			String adjAction,Canvas canvas) {
		computeDiamondPoints(x,y);
		drawFirstBaseLabel(canvas,this.labelPaint,"Misc Out");
	}

	private void drawHomeRunLabel(int x, int y, String hitType, 
			Canvas canvas, String pitchPath, String detDesc) {
		String baseName = lookupActionLabel(hitType,detDesc);
		computeDiamondPoints(x,y);
		Point a = new Point(homePoint.x,homePoint.y);
		Point b = new Point(firstBasePoint.x, firstBasePoint.y);
		Point c = new Point(secondBasePoint.x, secondBasePoint.y);
		Point d = new Point(thirdBasePoint.x, thirdBasePoint.y);
		Point[] vertices = new Point[] {a,b,c,d}; 
		// Green fill first, then the black outline over it, so the edge stays visible. The white
		// label sits on the fill.
		drawClosedPolygon(canvas,vertices, this.greenFillPaint, x, y);
		drawClosedPolygon(canvas,vertices, this.outlinePaint, x, y);
		
		drawFirstBaseLabel(canvas,this.whiteTextPaint,baseName);

		drawPitchPath(canvas, x,y,pitchPath);

	}
	
	/**
	 * A non-empty description wins over the label for the detail type. Never returns null; a
	 * missing label becomes an empty string.
	 */
	private String lookupActionLabel(String hitType,String detDesc) {
		// The description wins over the label of the detail type
		String baseName = null;
		if(detDesc != null && !detDesc.equals("")) {
			baseName = detDesc;
		} else {
			baseName = StreamUtils.DETAIL_LABELS.get(hitType);
		}
		if(baseName == null) {
			baseName = "";
		}
		return baseName;
	} 

	/**
	 * Any exception is ignored. A missing file is simply not deleted.
	 */
	private void deleteCard() {
		try {
			File file = new File(AppUtils.getExportDirectory(this), this.cardFileName);
			file.delete();
		} catch (Exception e) {

		}
	}


	@Override
	public void onSaveInstanceState(Bundle b) {
		// The same three keys that onCreate falls back to when the intent lacks them.
		super.onSaveInstanceState(b);
		b.putInt("gameID", gameId);
		b.putInt("teamID", teamId);
		b.putInt("playerID", playerId);
	}

	/**
	 * Show a line at the pitched angle from home plate.
	 * 
	 * @param canvas
	 * @param pitchPath
	 */

	public void drawPitchPath(Canvas canvas, int x, int y, String pitchPath) {
		// Both cellY and midPointX refer to the box at slot x. cellX is the left edge of the next
		// slot. A null path draws nothing, and any exception is only printed so the card is still
		// saved.
		Integer[] coordsDet;
		try {
			int cellY = this.gridTop+this.rowHeight*(y-1);
			int cellX = this.gridLeft+(this.columnWidth/2)+(this.columnWidth+(this.columnWidth/3))*x;
			int midPointX = this.gridLeft+(this.columnWidth/2)+(x-1)*(this.columnWidth+(this.columnWidth/3));
			if(pitchPath != null) {
				PitchTracker pt = new PitchTracker(pitchPath, homePoint.x, homePoint.y,cellY,cellX,
						this.bitmapHeight, this.bitmapWidth);
				if(pt.getDirection() != null && pt.getDirection().length() > 0) {
					coordsDet = pt.computeSpotWithOffset(homePoint.x, homePoint.y, cellY, cellX, 
							this.bitmapHeight, this.bitmapWidth, midPointX);
					drawPitchLine(canvas,coordsDet[0],coordsDet[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Green line from home plate to the given point. SRC mode writes the line's pixels over what
	 * is under them instead of blending.
	 */
	public void drawPitchLine(Canvas canvas, int val, int val2) {
		Paint pt = new Paint();
		pt.setColor(Color.GREEN);
		pt.setStrokeWidth(5.0f);
		pt.setAntiAlias(true);
		pt.setShader(null);
		pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		canvas.drawLine(homePoint.x,homePoint.y,
				val,val2,pt);
	}

	/**
	 * Draw polygon specified by the points
	 * 
	 * @param canvas
	 * @param coords
	 * @param pt
	 * @param x
	 * @param y
	 */

	private void drawClosedPolygon(Canvas canvas, Point[] coords, Paint pt, int x, int y) {
		// Fewer than two points draws nothing. The first point is also added once more as a
		// zero-length segment before the path returns to it. x and y are not used.
		if (coords.length < 2){ 
			return;
		}
		Path path=new Path();
		path.moveTo(coords[0].x, coords[0].y);
		for (Point point : coords) {
			path.lineTo(point.x, point.y);
		}
		path.lineTo(coords[0].x, coords[0].y);

		canvas.drawPath(path, pt);
	}

	/**
	 * Same as drawClosedPolygon without the final segment back to the start.
	 */
	private void drawOpenPolyline(Canvas canvas, Point[] coords, Paint pt,int x, int y) {
		if (coords.length < 2){ 
			return;
		}
		Path path=new Path();
		path.moveTo(coords[0].x, coords[0].y);
		for (Point point : coords) {
			path.lineTo(point.x, point.y);
		}
		canvas.drawPath(path, pt);
	}


	/**
	 * Write the pitch number into the ball box of the given ball count.
	 * 
	 * @param canvas
	 * @param x
	 * @param y
	 * @param hand
	 * @param bCount
	 */
	private void drawBallCount(Canvas canvas, int x, int y,int hand, int bCount) {
		// The ball column is the rightmost cellSize-wide strip of the box, and bCount picks the
		// row. The baseline sits (cellSize - textSize) / 2 above the row bottom: with 33 and 29, 2
		// px.
		int ovalRightX = this.gridLeft+(this.columnWidth/2)+(x-1)*(this.columnWidth+(this.columnWidth/3))+this.columnWidth;
		int ovalY	= this.gridTop+this.rowHeight*(y-1);

		int rectxr = ovalRightX;
		int rectxl = rectxr-this.cellSize;
		int rectyr = ovalY+this.cellSize*bCount;

		canvas.drawText(String.valueOf(hand), rectxl+(this.cellSize/2)-(this.countTextPaint.measureText(String.valueOf(hand))/2), 
				rectyr-(this.cellSize-this.countTextPaint.getTextSize())/2, this.countTextPaint);

	}
	// Write the pitch number into the strike box of the given strike count,
	// foul strikes in blue
	private void drawStrikeCount(Canvas canvas, int x, int y,int hand,int sCount, boolean isFoul) {
		// The strike column is the one just left of the ball column. The blue for fouls is undone
		// right after drawing, so later numbers stay black.
		int ovalRightX = this.gridLeft+(this.columnWidth/2)+(x-1)*(this.columnWidth+(this.columnWidth/3))+this.columnWidth;
		int ovalY	= this.gridTop+this.rowHeight*(y-1);

		int rectxl = ovalRightX-(this.cellSize*2);
		int rectxr = ovalRightX-this.cellSize;

		int rectyr = ovalY+this.cellSize*sCount;
		if(isFoul) {
			this.countTextPaint.setColor(Color.BLUE);
		}

		canvas.drawText(String.valueOf(hand),
				rectxl+(this.cellSize/2)-(this.countTextPaint.measureText(String.valueOf(hand))/2), 
				rectyr-(this.cellSize-this.countTextPaint.getTextSize())/2, this.countTextPaint);

		if(isFoul) {
			this.countTextPaint.setColor(Color.BLACK);
		}
	}

	/**
	 * Draws maxBalls - 1 ball boxes and maxStrikes - 1 strike boxes. A limit of 1 or less draws
	 * none. The boxes use cellBorderPaint as drawInningBox left it.
	 */
	private void drawCountGrid(Canvas canvas, int x, int y) {
		// Ball boxes in the right column, strike boxes left of them
		int rightX = this.gridLeft+(this.columnWidth/2)+(x-1)*(this.columnWidth+(this.columnWidth/3))+this.columnWidth;
		int upperY = this.gridTop+this.rowHeight*(y-1);

		int rectxl = rightX-this.cellSize;
		int rectxr = rightX;

		int startPt = upperY;
		for(int b1 = 1;b1 <= this.maxBalls -1;b1++) {
			int startY = startPt + (this.cellSize*(b1-1));
			int endY = upperY + (this.cellSize*b1);
			canvas.drawRect(rectxl, startY, rectxr, endY, this.cellBorderPaint);
		}

		// Strike boxes
		int rectsxl = rightX-(this.cellSize*2);
		int rectsxr = rightX-this.cellSize;

		for(int s = 1;s <= this.maxStrikes -1;s++) {
			int startY = upperY + (this.cellSize*(s-1));
			int endY = upperY + (this.cellSize*s);
			canvas.drawRect(rectsxl, startY, rectsxr, endY, this.cellBorderPaint);
		}

	}

	/**
	 * Calberel upload part
	 */

	private boolean checkNetwork() {

		// When not connected, the error dialog is shown and false is returned, so startPrint
		// stops.
		boolean wifiConnected = FacebookLogin.isNetworkConnected(this);
		if(!wifiConnected)  {
			showNetworkError();
			wifiConnected = false;
		}
		return wifiConnected;
	}

	private void showNetworkError() {
		// The dialog cannot be dismissed without OK, which is handled by PicCardCancelListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = "Not able to connect to network, may be your data connection / wifi is turned off or there is no signal.";
		builder.setMessage(message)
		.setCancelable(false)
		.setTitle("Network Error")
		.setPositiveButton("Ok", new PicCardCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * If the silent start in onCreate has not produced a context yet, a visual start with the
	 * listener is made. Otherwise the card is uploaded right away.
	 */
	private void startPrint() {
		boolean netCheck = checkNetwork();
		if(netCheck) {

			if(CheckoutManager.context == null) {
				initCalberel(true);
			} else {
				uploadCard();
			}
		}

	}

	/**
	 * Uploads the JPEG last written by saveCard. The context is checked again, and the listener is
	 * attached before the upload starts.
	 */
	final void uploadCard() {
		File dir = AppUtils.getExportDirectory(this);
		String fullFile = dir.getAbsolutePath() + "/" + this.cardFileName;
		Log.d("scorefinger","starting to upload pic card " + fullFile);

		CheckoutManager wgMgr = new CheckoutManager(this);

		// ctx not started..
		if (CheckoutManager.context == null) {
			Toast.makeText(this, "Sorry.. we are unable to process your request now.", Toast.LENGTH_LONG).show();
		} else {
			wgMgr.setListener(this.calberelListener);
			Toast.makeText(this, "Preparing to upload picture to calberel..", Toast.LENGTH_LONG).show();
			wgMgr.uploadFile(CheckoutManager.context,fullFile);	
		}
	}

	/**
	 * Starts BaseBallPrintToWG with the full path of the saved card in the "picFile" extra.
	 */
	final void openCheckout() {
		Log.d("scorefinger","starting to initiated WG Checkout activity");
		startActivity(new Intent(this, BaseBallPrintToWG.class).putExtra("picFile", AppUtils.getExportDirectory(this).getAbsolutePath() + "/" + cardFileName));
	}


	/**
	 * Draws the stat boxes and stat columns in the right half of the header and body. It reads
	 * currentPlayer's stats, which loadBatterStats never leaves null.
	 */
	private  void drawBatterStats(Canvas canvas) {
		Paint thisPaint = new Paint();
		thisPaint.setStrokeWidth(5.0f);
		if(this.cardTheme.equals("DARK")) {
			thisPaint.setColor(Color.BLACK);
		} else {
			thisPaint.setColor(Color.WHITE);
		}
		thisPaint.setAntiAlias(true);
		thisPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		int topPadding = this.headerHeight;
		int leftThird = this.leftPaneWidth;
		BaseBallBatterStats s = this.currentPlayer.getBatterStats();
		String hits = "Hits  " + s.hits;

		String battingAvg = "BA  " + s.ba;

		String rbi = "RBI " + s.rbi;

		String obp = String.valueOf(s.obp);
		String slg = String.valueOf(s.slg);
		String ops = String.valueOf(s.ops);
		String babip = String.valueOf(s.babip);
		String iso = String.valueOf(s.iso);
		String bases = String.valueOf(s.sb);
		String bb = String.valueOf(s.bb);
		String so = String.valueOf(s.so);
		String atBat = String.valueOf(s.atBat);
		String sf = String.valueOf(s.sf);
		String hbp = String.valueOf(s.hbp);
		String pf = String.valueOf(s.pf);
		String pa = String.valueOf(s.pa);

		Paint approPaint = new Paint();
		approPaint.setStrokeWidth(5.0f);
		approPaint.setColor(Color.rgb(255, 255, 255));
		approPaint.setAntiAlias(true);
		approPaint.setTextSize(45);
		approPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		Paint rectPaint = new Paint();
		rectPaint.setColor(Color.parseColor(this.accentColorHex));
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Style.FILL);

		// This Paint replaces the one built above, with text size 45 added.
		thisPaint = new Paint();
		thisPaint.setStrokeWidth(5.0f);
		if(this.cardTheme.equals("DARK")) {
			thisPaint.setColor(Color.BLACK);
		} else {
			thisPaint.setColor(Color.WHITE);
		}
		thisPaint.setAntiAlias(true);
		thisPaint.setTextSize(45);
		thisPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		Rect theTextBounds = new Rect();
		approPaint.getTextBounds("a",0,1,theTextBounds);
		String textForRect = hits;
		// Each box is its text's width plus 100 px, centred on headerHeight / 2 and four letter
		// heights tall. Text starts 50 px in.
		canvas.drawRect(leftThird,this.headerHeight /2-theTextBounds.height()*2,leftThird+approPaint.measureText(textForRect)+100
				,this.headerHeight /2+theTextBounds.height()*2, rectPaint);
		canvas.drawText(textForRect, leftThird + 50, this.headerHeight /2+theTextBounds.height()/2, approPaint);

		String textForRect2 = battingAvg;
		// Each next box starts its predecessor's text width plus 200 px after the predecessor's
		// start, which leaves a 100 px gap.
		int leftThird2 = leftThird + (int)approPaint.measureText(textForRect)+(200);
		canvas.drawRect(leftThird2,this.headerHeight /2-theTextBounds.height()*2,leftThird2+approPaint.measureText(textForRect2)+100,
				this.headerHeight /2+theTextBounds.height()*2, rectPaint);
		canvas.drawText(textForRect2, leftThird2 + 50, this.headerHeight /2+theTextBounds.height()/2, approPaint);

		String textForRect3 = rbi;
		int leftThird3 = leftThird2 + (int)approPaint.measureText(textForRect2)+(200);
		canvas.drawRect(leftThird3,this.headerHeight /2-theTextBounds.height()*2,leftThird3+approPaint.measureText(textForRect3)+100,
				this.headerHeight /2+theTextBounds.height()*2, rectPaint);
		canvas.drawText(textForRect3, leftThird3 + 50, this.headerHeight /2+theTextBounds.height()/2, approPaint);

		// Centred in the right area using approPaint's width. thisPaint has the same size and
		// typeface, so the width matches the text drawn. The baseline is at headerHeight.
		canvas.drawText(this.cardTitle,this.leftPaneWidth + (this.bitmapWidth-100-this.leftPaneWidth-approPaint.measureText(this.cardTitle))/2
				, this.headerHeight, thisPaint);

		// 2415 - 100 - 1207 = 1108 px available for the stat columns.
		float maxAllowedLength = this.bitmapWidth-100-leftPaneWidth;

		// Fit the text size to the width of the longest line
		thisPaint.setTextSize((int)this.getResources().getDimension(R.dimen.piccard_stats_name_size));
		String longestText="Plate Appearances  99" + "On Base Percentage (OBP)   1.222";
				
		// Starting from the dimension resource, the size is stepped by one until the sample line
		// plus two "GAP" widths fits: it shrinks until narrower, or grows until wider and then
		// steps back one. Shrinking ends because the width reaches zero at size zero.
		if(thisPaint.measureText(longestText)+thisPaint.measureText("GAP")*2  > maxAllowedLength) {
			Log.d("scorefinger", "Text length greater than available, so going to reduce loop, start val =" + thisPaint.getTextSize());
			while(! (thisPaint.measureText(longestText)+thisPaint.measureText("GAP")*2 < maxAllowedLength)) {
				thisPaint.setTextSize(thisPaint.getTextSize()-1);
			}
		} else {
			Log.d("scorefinger", "Text length less than available, so going to increase loop, start val =" + thisPaint.getTextSize());
			while(! (thisPaint.measureText(longestText)+thisPaint.measureText("GAP")*2 > maxAllowedLength)) {
				thisPaint.setTextSize(thisPaint.getTextSize()+1);
			}
			thisPaint.setTextSize(thisPaint.getTextSize()-1);
		}
		Log.d("scorefinger", "Final text size " + thisPaint.getTextSize());

		int wid1 = leftThird;
		int high1 = topPadding;

		// The list fixes the row order. The map supplies each row's value.
		ArrayList<String> def = new ArrayList<String>();
		def.add("Plate Appearances");
		def.add("At Bat");
		def.add("Stolen Bases");
		def.add("Sacrifice Fly");
		def.add("Walks");
		def.add("Strike Outs");
		def.add("Hit By Pitch (HBP)");
		def.add("Pitches Faced");

		HashMap<String, String> defValues = new HashMap<String, String>();
		defValues.put("Plate Appearances",pa);
		defValues.put("At Bat",atBat);
		defValues.put("Stolen Bases",bases);
		defValues.put("Sacrifice Fly",sf);
		defValues.put("Walks",bb);
		defValues.put("Strike Outs",so);
		defValues.put("Hit By Pitch (HBP)",hbp);
		defValues.put("Pitches Faced",pf);
		// draw first column

		int i12 = 0;
		for(String gti :def) {
			// Rows fall every two text heights from y = 432 + 150 = 582. Values start 425 px to
			// the right of their labels.
			canvas.drawText(gti, wid1 + 10, high1 + 150 +(thisPaint.getTextSize()*2)*i12, thisPaint);
			canvas.drawText(defValues.get(gti), wid1 + 10 + 425, high1 + 150 + (thisPaint.getTextSize())*2*i12, thisPaint);
			i12++;
		}

		ArrayList<String> def1 = new ArrayList<String>();
		def1.add("On-Base Perc.(OBP)");
		def1.add("Slugging (SLG)");
		def1.add("OPS (OBP + SLG)");
		def1.add("BABIP ");
		def1.add("Isolated Power (ISO)");

		HashMap<String, String> defValues1 = new HashMap<String, String>();
		defValues1.put("On-Base Perc.(OBP)",obp);
		defValues1.put("Slugging (SLG)",slg);
		defValues1.put("OPS (OBP + SLG)",ops);
		defValues1.put("BABIP ",babip);
		defValues1.put("Isolated Power (ISO)",iso);

		// draw second column

		i12 = 0;
		// The second column starts 575 px right of the first.
		int wid3 = wid1 + 575;

		for(String defi1 : def1) {
			canvas.drawText(defi1, wid3 + 10, high1 + 150 + (thisPaint.getTextSize()*2)*i12, thisPaint);
			canvas.drawText(defValues1.get(defi1), wid3 + 10 + 425, high1 + 150 + (thisPaint.getTextSize()*2)*i12, thisPaint);
			i12++;
		}

	}	   

	/**
	 * With a game, the first box-score row for this player replaces the stats and calcAvgs derives
	 * the averages. Without a game, stats over an open period are used. An empty result leaves the
	 * stats unchanged.
	 */
	private void loadBatterStats() {
		// Get  the appropriate box for this player (current player)
		if(this.gameId > 0) {
			ArrayList<BaseBallPlayer> boxStats = BaseBallGameController.init(
					this).getDbHelper().getBatters(this.gameId, this.teamId, this.playerId);
			if(boxStats != null && boxStats.size() >0) {
				this.currentPlayer.setBatterStats(boxStats.get(0).getBatterStats());
				this.currentPlayer.getBatterStats().calcAvgs();
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
			ArrayList<BaseBallPlayer> st = BaseBallGameController.getInstance().calculator.getBatterStatsForPeriod(
					null, null, this.currentPlayer.getTeamID(), this.playerId);
			if(st != null && st.size() > 0) {
				this.currentPlayer.setBatterStats(st.get(0).getBatterStats());
			}
		}

		// Empty stats keep drawBatterStats from reading a null object.
		if(this.currentPlayer.getBatterStats() == null) {
			this.currentPlayer.setBatterStats(new BaseBallBatterStats());
		}
	}	

	/**
	 * Set in onCreate. While it is null, drawScoreCard returns early and no card file is written.
	 */
	BaseBallPlayer currentPlayer;

	/**
	 * The dialog is kept in backgroundDialog so applyBackground and onClickBG can close it before
	 * redrawing.
	 */
	private void showBackgroundPicker() {
		View v = getLayoutInflater().inflate(R.layout.piccardbgsel_grid,null);
		GridView g = (GridView)v.findViewById(R.id.bgsel_grid);
		g.setAdapter(new BackgroundGridAdapter(this,this));
		this.layoutMode.getLabel().equals("LAND2PANE");
		g.setOnItemClickListener(new PicCardItemClickListener(this));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v)
		.setNegativeButton("Close", new PicCardNoopListener(this));
		builder.setTitle("Select Background");
		backgroundDialog = builder.create();
		backgroundDialog.show();		

	}

	AlertDialog backgroundDialog;
	AlertDialog stickerDialog;
	/**
	 * item is a thumbnail drawable ID, mapped to the full-size image, the accent colour and the
	 * text theme, followed by a redraw. An unknown ID only shows the toast and closes the dialog.
	 */
	public void applyBackground(int item) {

		Toast.makeText(this, "Please wait, re-creating photo card..", Toast.LENGTH_LONG).show();
		this.backgroundDialog.cancel();
		switch (item) {
		case R.drawable.blueishstripes : this.accentColorHex = "#005b96";
		this.backgroundResId = R.drawable.blueishstripesimg;
		this.cardTheme = "DARK";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.drawable.darkblueplain: this.accentColorHex = "#003333";
		this.backgroundResId = R.drawable.darkblueplainimg;
		this.cardTheme = "WHITE";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.drawable.darkbluewithpattern: this.accentColorHex = "#003333";
		this.backgroundResId = R.drawable.darkbluewithpatternimg;
		this.cardTheme = "WHITE";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.drawable.lightpinkplain: this.accentColorHex = "#845422";
		this.backgroundResId = R.drawable.lightpinkplainimg;
		this.cardTheme = "DARK";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.drawable.pinkishstripes : this.accentColorHex = "#854442";
		this.backgroundResId = R.drawable.pinkishstripesimg;
		this.cardTheme = "DARK";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.drawable.sandtexture :this.backgroundResId = R.drawable.sandtextureimg;
		this.accentColorHex = "#b62020";
		this.cardTheme = "WHITE";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.drawable.wood3dmediumdark :
			this.backgroundResId = R.drawable.wood3dmediumdarkimg;
			this.cardTheme = "WHITE";
			this.accentColorHex = "#845422";
			this.backgroundDialog.cancel();
			drawScoreCard(actionsByPlayer);
			showCard();
			break;
		}
	}

	private void showStickerPicker() {
		View v = getLayoutInflater().inflate(R.layout.piccardstickersel_grid,null);
		Spinner s = (Spinner) v.findViewById(R.id.stickerpos_spinner);
		// Relies on the layout giving the spinner an ArrayAdapter of strings. The current
		// stickerPosition is preselected. A value the adapter lacks gives position -1.
		ArrayAdapter<String> spinnerAdapter = (ArrayAdapter<String>)s.getAdapter();
		int spinnerPosition = spinnerAdapter.getPosition(this.stickerPosition);
		s.setSelection(spinnerPosition);
		GridView g = (GridView)v.findViewById(R.id.stickersel_grid);
		g.setAdapter(new StickerGridAdapter(this,this));
		// Two sticker columns in the two-pane landscape layout, one otherwise.
		if(this.layoutMode.getLabel().equals("LAND2PANE")) {
			g.setNumColumns(2);
		}  else {
			g.setNumColumns(1);
		}
		// Both the item-click and Close listeners receive the spinner, so the chosen position is
		// available when they run.
		g.setOnItemClickListener(new PicSpinnerSelectListener(this,s));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v)
		.setNegativeButton("Close", new PicSpinnerConfirmListener(this, s));
		builder.setTitle("Select Sticker");
		stickerDialog = builder.create();
		stickerDialog.show();		
	}

	/**
	 * Closes the sticker dialog and redraws with the current stickerResId and stickerPosition.
	 */
	public void redrawWithSticker() {
		Log.d("scorefinger", "Redrawing with new sticker .......");
		Toast.makeText(this, "Please wait, re-creating photo card..", Toast.LENGTH_LONG).show();
		this.stickerDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
	}

	// These on click methods all go to one place.. re-create card 
	public void onClickBG(View view) {
		Toast.makeText(this, "Please wait, re-creating photo card..", Toast.LENGTH_LONG).show();
		switch (view.getId()) {
		case R.id.darkbluewithpattern: this.accentColorHex = "#003333";
		this.backgroundResId = R.drawable.darkbluewithpatternimg;
		this.cardTheme = "WHITE";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.id.darkblueplain: this.accentColorHex = "#003333";
		this.backgroundResId = R.drawable.darkblueplainimg;
		this.cardTheme = "WHITE";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.id.lightpinkplain: this.accentColorHex = "#845422";
		this.backgroundResId = R.drawable.lightpinkplainimg;
		this.cardTheme = "DARK";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.id.blueishstripes : this.accentColorHex = "#005b96";
		this.backgroundResId = R.drawable.blueishstripesimg;
		this.cardTheme = "DARK";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.id.woodmediumdark :
			this.backgroundResId = R.drawable.wood3dmediumdarkimg;
			this.cardTheme = "WHITE";
			this.accentColorHex = "#845422";
			this.backgroundDialog.cancel();
			drawScoreCard(actionsByPlayer);
			showCard();
			break;
		case R.id.stripes : this.accentColorHex = "#854442";
		this.backgroundResId = R.drawable.pinkishstripesimg;
		this.cardTheme = "DARK";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		case R.id.sandtexture :this.backgroundResId = R.drawable.sandtextureimg;
		this.accentColorHex = "#ffb8a0";
		this.cardTheme = "WHITE";
		this.backgroundDialog.cancel();
		drawScoreCard(actionsByPlayer);
		showCard();
		break;
		}
		System.out.println("========================== bg selected =" + view.getId());

	}
	
	/**
	 * Opens the URI read-only through the content resolver, decodes it and closes the descriptor.
	 * The result is null when the content is not a decodable image.
	 */
	private Bitmap loadBitmapFromUri(Uri uri) throws IOException {
		ParcelFileDescriptor parcelFileDescriptor =
				this.getContentResolver().openFileDescriptor(uri, "r");
		FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		parcelFileDescriptor.close();
		return image;
	}

	@Override
	protected void onDestroy() {
		// scoreWebView is still null when onCreate finished early or failed before showCard, and
		// is skipped then.
		super.onDestroy();
		if(this.scoreWebView != null) {
			this.scoreWebView.clearCache(true);
			this.scoreWebView.clearFormData();
			this.scoreWebView.clearHistory();
			this.scoreWebView.destroy();
		}
	}


}
