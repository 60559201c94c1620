/*
 * Draws a baseball scoring field on a SurfaceView and turns finger drags into game actions through
 * the BaseBallGameController singleton. surfaceCreated builds the FieldDiagram from the view size
 * and fills runner sprites keyed by base and fielder sprites keyed by player ID; later changes
 * reload them and call redraw, which paints a game-over, hit-history or live-field scene on the
 * holder's canvas. Touch down selects a sprite, move drags it, and up tries a chain of handlers
 * until one matches. Dialogs shown here are kept in fields such as offenseDialog and lineupList so
 * later substitution calls can update or dismiss them.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallHalfInningScore;
import com.brivenix.scorefinger.BaseBallOffenseField;
import com.brivenix.scorefinger.BaseBallPitcherStats;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.ErrorReporter;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.LoadCallback;
import com.brivenix.scorefinger.PlayerAction;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.adapters.BattingOrderAdapter;
import com.brivenix.scorefinger.adapters.CustomRosterAdapter;
import com.brivenix.scorefinger.adapters.DefenseRosterAdapter;
import com.brivenix.scorefinger.adapters.LineupAdapter;
import com.brivenix.scorefinger.adapters.PitcherStatsAdapter;
import com.brivenix.scorefinger.adapters.PitcherStatsAdapter2;
import com.brivenix.scorefinger.adapters.PitcherStatsViewHolder2;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.substitution.PlayerSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;

public class AnimPanel extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Geometry and static artwork for the field. It is built in surfaceCreated from the view's
	 * width and height, and every sprite position, hit test and label point below is taken from
	 * it, so the drawing and touch code depends on surfaceCreated having run.
	 */
	private FieldDiagram fieldDiagram;

	/**
	 * The ball used to mark where a hit landed. It is drawn only in moveBallMode, and
	 * handleBaseTouch reads its selected flag to end a ball drag.
	 */
	private MovableSprite ballSprite;

	/**
	 * Serves two roles: tapping it opens the miscellaneous-out info dialog, and dropping a runner
	 * sprite on it opens the out-type dialog for that runner.
	 */
	private BitmapMarker outButton;

	/**
	 * Runner sprites keyed by base number as a string, "0" for the batter at home through "3".
	 * loadOffenseSprites replaces the whole table, so a runner who left the bases disappears on
	 * the next reload.
	 */
	private Hashtable<String, BatterSprite> batterSprites = new Hashtable<String, BatterSprite>();
	/**
	 * Fielder sprites keyed by player ID rather than position, so the touch loops find them by
	 * scanning. A player ID that appears at two positions keeps only the sprite put last.
	 */
	private Hashtable<Integer, FielderSprite> fielderSprites = new Hashtable<Integer, FielderSprite>();

	/**
	 * Bold black paint for the R/H/E box; drawInningsSummary sets its text size to 15dp on every
	 * call.
	 */
	private Paint countPaint = new Paint();
	/**
	 * Fill behind the one-shot pending message, so the text stays readable over the field art.
	 */
	private Paint whitePaint = new Paint();
	Paint textPaint = new Paint();
	/**
	 * Shared by the "Loading" notice and the hit-history header, each of which sets size, color
	 * and typeface before drawing.
	 */
	private Paint recapPaint = new Paint();
	
	/**
	 * Holds the last offense or defense assignment dialog. swapBatters, subBatter, replaceBatter
	 * and replaceDefensePlayer dismiss whatever it points to, so one of the two show methods must
	 * have run first.
	 */
	public AlertDialog offenseDialog = null;
	/**
	 * Kept so showAutoRotateDialog and showTiebreakerDialog, which run after every redraw, do not
	 * stack a second copy while one is still showing.
	 */
	public AlertDialog autoRotateDialog = null;
	public AlertDialog tiebreakerDialog = null;
	
	public AlertDialog lineupDialog = null;
	/**
	 * Either the list inside the lineup dialog or, on LAND2PANE screens, the list in a separate
	 * activity set by attachLineupList. Substitution methods add the chosen player to its adapter
	 * when it is not null.
	 */
	public ListView lineupList = null;
	/**
	 * While true, redraw shows only the ball and a line to it, and touch-down can select only the
	 * ball.
	 */
	private boolean moveBallMode = false;
	/**
	 * While true, touch-down ignores sprites and touch-up goes only to handleHistoryTouch.
	 */
	boolean historyMode = false;

	/**
	 * Set by a steal, drawn by the next live-field redraw and then cleared, so it appears in
	 * exactly one frame.
	 */
	private String pendingMessage = null;

	/**
	 * Controls drawExtraGraphics. It is set from the constructor argument and cleared in
	 * surfaceChanged.
	 */
	private boolean shortRecapEnabled = false;

	/**
	 * Field position of the fielder being replaced, read by replaceDefensePlayer. The value -1
	 * means no swap is pending, and every call there restores it.
	 */
	int swapFielderPos = -1;
	/**
	 * Created on the first showSprayChart call and added to the pane once; later calls reuse it.
	 */
	BattingHistoryView sprayChartView;

	/**
	 * Shared by the count board, player names, status lines, game-over title and move-ball hint.
	 * Size and color carry over between them, so each helper sets what it needs before drawing.
	 */
	Paint scorePaint = new Paint();

	private static final String TAG = AnimPanel.class.getSimpleName();
	Context context = null;

	
	/**
	 * Drawn at the mound once the pitcher's count reaches the game's maximum.
	 */
	Bitmap noInputIcon = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_input_error);
	/**
	 * Receives refresh, clear, commit and cancel from the touch handlers. It must be set through
	 * setScoreChangedListener before the user can reach those areas.
	 */
	PanelCallbacks scoreListener;

	/**
	 * The label picks layout variants; the code compares it with "LAND2PANE" and "PORTRAITNORMAL".
	 * The constructor argument replaces this default.
	 */
	LabeledValue screenType = new LabeledValue("PORTRAITNORMAL", "PHONISH");
	String statusText = "";
	
	/**
	 * Registers this view as its own holder callback, so surface creation, change and destruction
	 * drive building and drawing. It also prepares the paints reused on every frame.
	 */
	public AnimPanel(Context context, UUID uuid, LabeledValue screenTypeString, boolean showRecap) {
		super(context);

		getHolder().addCallback(this);
		// dpToPx reads this.context, so it has to be assigned before the paint setup below calls
		// dpToPx.
		this.context = context;
		setFocusable(true);

		this.screenType = screenTypeString;
		this.shortRecapEnabled = showRecap;

		countPaint.setStyle(Paint.Style.FILL);
		countPaint.setStrokeWidth(dpToPx(1));
		countPaint.setColor(Color.BLACK);
		countPaint.setAntiAlias(true);

		countPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// code to draw a white rectangle background
		whitePaint.setStyle(Paint.Style.FILL);
		whitePaint.setStrokeWidth(dpToPx(1));
		whitePaint.setColor(Color.WHITE);
		whitePaint.setAntiAlias(true);

		textPaint.setStrokeWidth(1);
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);

		textPaint.setTextSize(dpToPx(15));
		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

	}

	/**
	 * Repaints for the new surface size. The diagram keeps the size it was built with in
	 * surfaceCreated; only the canvas is drawn again.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		redraw(null);
		// Cleared only after the redraw above, so that frame still draws the recap arrows and
		// later frames do not.
		shortRecapEnabled = false;
	}

	/**
	 * Builds everything that depends on the view's size. Any failure here is logged and reported
	 * with the sprite dump from getDebugString instead of being thrown back to the framework.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			fieldDiagram = new FieldDiagram(getWidth(), getHeight(), "SCORINGSCREEN", getContext(), screenType, BitmapFactory.decodeResource(getResources(), R.drawable.batterhistory),
					BitmapFactory.decodeResource(getResources(), R.drawable.timesaverbutton), BitmapFactory.decodeResource(getResources(), R.drawable.undobutton),
					BitmapFactory.decodeResource(getResources(), R.drawable.showrecap), getResources());
			
			Log.d("scorefinger", "surface view created called - width" + getWidth());
			// Sprite loading reads base and zone points from fieldDiagram, so it must follow the
			// diagram's construction.
			loadOffenseSprites();
			loadDefenseSprites();

			// The ball starts at the diagram's center; startMoveBall puts it back there each time.
			ballSprite = new MovableSprite(BitmapFactory.decodeResource(getResources(), R.drawable.ball), fieldDiagram.getCenterX(), fieldDiagram.getCenterY());

			// Placed at the diagram's top-right point, whose height is also the baseline for the
			// hit-history header and the next-batter line.
			outButton = new BitmapMarker(BitmapFactory.decodeResource(getResources(), R.drawable.outbutton), fieldDiagram.getTopRightPoint().x, fieldDiagram.getTopRightPoint().y);
			
			redraw(null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("scorefinger", "Error in animpanel surface created " + e.getMessage());
			ErrorReporter.showErrorDialog(context, e, "ANIMPANELSURFACECREATED", getDebugString());
		}
	}

	/**
	 * Rebuilds runner sprites from the offense field's four slots. A player ID of -1 marks an
	 * empty base and gets no sprite. Base 0 uses the batter bitmap and bases 1 to 3 the helmet,
	 * and each sprite starts at its base point. Handlers later use getRowIndex as the player ID.
	 * If the offense field is null, the table is left empty.
	 */
	public void loadOffenseSprites(){
		BaseBallGameController gameController = BaseBallGameController.getInstance();

		batterSprites = new Hashtable<String, BatterSprite>();
		BaseBallOffenseField offfld = gameController.getOffenseFieldFor(null);
		if (offfld != null) {
			offfld.printOffenseField();
			for (int basenum = 0; basenum <=3; basenum++) {
				int playerID = offfld.getPlayerIDForBaseNum(basenum);
				if (playerID != -1) {
					// The player is looked up by ID in the roster of the team now batting.
					BaseBallPlayer player = gameController.getGame().getTeam(offfld.getOffenseTeamID()).getPlayerForID(playerID);

					batterSprites.put(String.valueOf(basenum), new BatterSprite(player.getDisplName(), player.getFirstName(), player.getLastName(), player
							.getJerseyNumber(), BitmapFactory.decodeResource(getResources(), basenum==0?R.drawable.batternew:R.drawable.baseballhelmet), fieldDiagram.getBase(basenum).x, fieldDiagram
							.getBase(basenum).y, basenum, true, playerID, this.getResources(), screenType));
				}
			}

		}
	}
	
	/**
	 * Turns the ring on for each sprite whose row index equals playerID and off for all others, so
	 * only the matching runner is ringed. Passing -1 clears them all when no sprite has that
	 * index.
	 */
	public void setBatterInDanger(int playerID) {
		Enumeration<BatterSprite> bss = batterSprites.elements();
		while (bss.hasMoreElements()) {
			BatterSprite bs = bss.nextElement();
			if (bs.getRowIndex() == playerID) {
				bs.setShowRing(true);
			}else {
				bs.setShowRing(false);
			}
		}
	}
	
	/**
	 * Rebuilds fielder sprites for positions 1 through the game's maximum. Position 1 is skipped
	 * in the loop and placed afterwards at the pitcher's mound, 20 pixels up, so that put runs
	 * last and wins if the same ID also holds another position. The extra position name is fetched
	 * only when the maximum is exactly 10; otherwise getZonePoint gets an empty string.
	 */
	public void loadDefenseSprites(){
		
		BaseBallGameController gameController = BaseBallGameController.getInstance();

		fielderSprites = new Hashtable<Integer, FielderSprite>();
		BaseBallDefenseField deffld = gameController.getDefenseFieldFor(null);
		if (deffld != null) {
			String fldr10Pos = "";
			if (gameController.getGame().getMaxFielders() == 10) {
				fldr10Pos = gameController.getGame().getFldr10Pos(deffld.getDefenseTeamID());
			}
			for (int fldpos = 1; fldpos <= gameController.getGame().getMaxFielders(); fldpos++) {
				int playerID = deffld.getPlayerIDByFieldPos(fldpos);
				if (playerID != -1) {
					if (fldpos != 1) {
						BaseBallPlayer player = gameController.getGame().getTeam(deffld.getDefenseTeamID()).getPlayerForID(playerID);

						fielderSprites.put(playerID, new FielderSprite(player, BitmapFactory.decodeResource(getResources(), R.drawable.bglove), fieldDiagram.getZonePoint(fldpos, fldr10Pos).x,
								fieldDiagram.getZonePoint(fldpos, fldr10Pos).y, fldpos, true, player.getPlayerID(), false, screenType, this.getResources()));
					}
				}
			}
			// Put the pitcher in the fielder sprites
			int pitcherID = deffld.getPlayerIDByFieldPos(1);
			// No -1 check here, unlike the loop above. If no pitcher is assigned, the lookup finds
			// no player and no sprite is added.
			BaseBallPlayer pitcher = gameController.getGame().getTeam(deffld.getDefenseTeamID()).getPlayerForID(pitcherID);
			if (pitcher != null) {
			fielderSprites.put(pitcherID, new FielderSprite(pitcher, BitmapFactory.decodeResource(getResources(), R.drawable.bglove), fieldDiagram.getPitcherMound().x, fieldDiagram.getPitcherMound()
					.y - 20, 1, true, pitcher.getPlayerID(), false, screenType, this.getResources()));
			}

		}
	}

	/**
	 * Rebuilds both tables and repaints, for changes that may affect the whole field.
	 */
	public void reloadSprites() {
		loadOffenseSprites();
		loadDefenseSprites();
		redraw(null);
		
	}
	
	/**
	 * Enters ball-placement mode with the ball reset to the center, both as its home and as its
	 * current position, so a new placement never starts where the last one ended.
	 */
	public void startMoveBall() {
		moveBallMode = true;

		ballSprite.setHome(fieldDiagram.getCenterX(), fieldDiagram.getCenterY());
		ballSprite.setX(fieldDiagram.getCenterX());
		ballSprite.setY(fieldDiagram.getCenterY());

		redraw(null);
	}

	/**
	 * Leaves ball-placement mode; the ball keeps its position but stops being drawn.
	 */
	public void endMoveBall() {
		moveBallMode = false;
		redraw(null);
	}

	/**
	 * Plots the hits of the batter now at home as labeled spots, and only when the home player ID
	 * is above 0. A null history list draws a "Loading" notice and requests an asynchronous load
	 * instead. An empty list draws nothing and does not reload. Any exception inside is printed,
	 * and the frame continues without the plot.
	 */
	public void drawHitHistory(Canvas canvas, boolean fullHistory) {
		BaseBallGameController bbgc = BaseBallGameController.getInstance();
		BaseBallOffenseField offfld = bbgc.getOffenseFieldFor(null);
		if (offfld != null && offfld.getHomeBasePlayerID() > 0) {
			try {
				BaseBallPlayer homebasePlayer = bbgc.getGame().getTeam(offfld.getOffenseTeamID()).getPlayerForID(offfld.getHomeBasePlayerID());
				if (homebasePlayer != null) {
					if (homebasePlayer.getHistoryList() != null && homebasePlayer.getHistoryList().size() > 0) {
						for (PlayerAction pia : homebasePlayer.getHistoryList()) {
							if (pia.isHit()) {
								// In current-game mode only actions from this game, or with a game
								// ID of 0 or less, pass. With current game 42, actions from 42 and
								// 0 show and one from 41 does not. Outside that mode every hit
								// passes.
								if (!BaseBallGame.isPlyrHistCurrGame() || pia.getGameID() <= 0 || pia.getGameID() == bbgc.getGame().getGameID()) {
									// Ball spots are computed once, from home plate and the view
									// size, and kept on the action for later frames.
									if (!pia.isBallPlaced()) {
										pia.placeBall(fieldDiagram.getHome().x, fieldDiagram.getHome().y, this.getHeight(), this.getWidth());
									}
									if (pia.getBallPosition() != null && pia.getBallPosition().getSpots() != null) {
										// Green marks an action without an offense detail type,
										// labeled with the hit description when it has a hit type
										// and unlabeled otherwise. Red marks one with a detail
										// type, labeled with its description.
										if (!pia.hasOffenseDetailType()) {
											if(pia.hasHitType()) {
											fieldDiagram.drawRunnerLabel(canvas, pia.getBallPosition().getSpots(), Color.GREEN, pia.getHitDescription(), this.getResources());
											}else {
												fieldDiagram.drawRunnerLabel(canvas, pia.getBallPosition().getSpots(), Color.GREEN, "", this.getResources());
											}
										} else {
											fieldDiagram.drawRunnerLabel(canvas, pia.getBallPosition().getSpots(), Color.RED, pia.getDescription(), this.getResources());
										}
									}
								}
							}
						}
					} else if (homebasePlayer.getHistoryList() == null) {
						Log.d("scorefinger", "Player historylist is null.. why? .. getting history in async task.. " + homebasePlayer.getFullDisplName());
						int fontsize = dpToPx(25);

						recapPaint.setTextSize(fontsize);
						recapPaint.setColor(Color.BLACK);
						recapPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

						// Centered horizontally by subtracting half the measured width, at
						// mid-height of the view.
						String boxscorestr = "Loading .....";
						canvas.drawText(boxscorestr, this.getWidth() / 2 - recapPaint.measureText(boxscorestr) / 2, getHeight() / 2, recapPaint);
						// Until the list is filled, each history frame shows this notice and
						// requests the load again.
						BaseBallGameController.getInstance().loadPlayerHistoryWithListener(offfld.getOffenseTeamID(),
								BaseBallGameController.getInstance().getGame().getPlayer(offfld.getHomeBasePlayerID()), historyLoadListener);
					}
					// The header is centered at the top-right point's height; its wording follows
					// the same current-game switch used by the filter.
					if (fullHistory) {
						int fontsize = dpToPx(17);
						String boxscorestr = "";

						recapPaint.setTextSize(fontsize);
						recapPaint.setColor(Color.BLACK);
						recapPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						if (BaseBallGame.isPlyrHistCurrGame()) {
							boxscorestr = homebasePlayer.getFullDisplName() + " - Hits in this game";
						} else {
							boxscorestr = homebasePlayer.getFullDisplName() + " - Hits for last 5 games";
						}
						canvas.drawText(boxscorestr, this.getWidth() / 2 - recapPaint.measureText(boxscorestr) / 2, fieldDiagram.getTopRightPoint().y, recapPaint);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One listener per panel, created by the field initializer and passed to the history load
	 * request in drawHitHistory.
	 */
	private LoadCallback historyLoadListener = new HistoryRefreshListener(this);

	/**
	 * Draws every runner sprite. Hashtable enumeration order is unspecified, so overlapping
	 * runners may stack in any order.
	 */
	public void drawBatterSprites(Canvas canvas) {

		Enumeration<BatterSprite> bss = batterSprites.elements();
		while (bss.hasMoreElements()) {
			bss.nextElement().draw(getHolder(), canvas);

		}

	}

	/**
	 * The live-field scene calls this after drawing the runners, so fielders cover runners where
	 * they overlap.
	 */
	public void drawFielderSprites(Canvas canvas) {
		Enumeration<FielderSprite> fss = fielderSprites.elements();
		while (fss.hasMoreElements()) {
			fss.nextElement().draw(getHolder(), canvas);
		}

	}

	/**
	 * The ball exists from surfaceCreated on, but it is visible only while a hit is being placed.
	 */
	public void drawBall(Canvas canvas) {
		if (this.moveBallMode) {
			ballSprite.draw(getHolder(), canvas);
		}
	}

	public void drawOutButton(Canvas canvas) {

		outButton.draw(getHolder(), canvas);

	}

	public void drawPlaceholder(Canvas canvas) {

	}

	/**
	 * Draws the count area. The score's current pitch count goes at the bottom-left, and the
	 * pitcher's own count goes at the mound, colored by how close it is to the game's limit. The
	 * ball, strike and optional out and kbf counts go on the bottom line.
	 */
	public void drawCountBoard(Canvas canvas) {
		if(this.scorePaint==null) {
			scorePaint = new Paint();
		}
		scorePaint.setStyle(Paint.Style.FILL);
		scorePaint.setAntiAlias(true);
		scorePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.canvas_onground_score));
		scorePaint.setColor(Color.BLACK);
		
		// write current pitch count
		canvas.drawText("P : " + BaseBallGameController.getInstance().getScoreFor(null).getCurrPitches(), fieldDiagram.getBottomLeftPoint().x, fieldDiagram.getBottomLeftPoint().y - dpToPx(25), scorePaint);
		fieldDiagram.drawGpBadge(BaseBallGameController.getInstance().getScoreFor(null).getCurrentInningsHalfSummary().getTmPC(), canvas);
		
		//check for max pitches
		int maxPitches = BaseBallGameController.getInstance().getGame().getMaxPitches();
		
		// With a positive maximum, the mound count is red with a warning icon at or above the
		// limit, magenta within 10 below it, brown within 20, else black. For a limit of 75: 75 is
		// red, 70 magenta, 60 brown and 55 black. A limit of 0 or less means plain black.
		if(maxPitches>0) {
		if(BaseBallGameController.getInstance().getPitcherLineup().getPitchCount()>=maxPitches) {
			// Pitch count exceeded
			scorePaint.setColor(Color.RED);
			canvas.drawText("P : " + BaseBallGameController.getInstance().getPitcherLineup().getPitchCount(), fieldDiagram.getPitcherMound().x + dpToPx(25), fieldDiagram.getPitcherMound().y, scorePaint);
			canvas.drawBitmap(noInputIcon, fieldDiagram.getPitcherMound().x + dpToPx(0), fieldDiagram.getPitcherMound().y, null);
		}else if(BaseBallGameController.getInstance().getPitcherLineup().getPitchCount() > (maxPitches-10)) {
			// pitch count within 10 of the limit
			scorePaint.setColor(Color.MAGENTA);
			canvas.drawText("P : " + BaseBallGameController.getInstance().getPitcherLineup().getPitchCount(), fieldDiagram.getPitcherMound().x + dpToPx(25), fieldDiagram.getPitcherMound().y, scorePaint);
		}else if(BaseBallGameController.getInstance().getPitcherLineup().getPitchCount() > (maxPitches-20)) {
			scorePaint.setColor(Color.rgb(160, 82, 45));
			canvas.drawText("P : " + BaseBallGameController.getInstance().getPitcherLineup().getPitchCount(), fieldDiagram.getPitcherMound().x + dpToPx(25), fieldDiagram.getPitcherMound().y, scorePaint);
		}else {
			canvas.drawText("P : " + BaseBallGameController.getInstance().getPitcherLineup().getPitchCount(), fieldDiagram.getPitcherMound().x + dpToPx(25), fieldDiagram.getPitcherMound().y, scorePaint);
		}
		}else {
			canvas.drawText("P : " + BaseBallGameController.getInstance().getPitcherLineup().getPitchCount(), fieldDiagram.getPitcherMound().x + dpToPx(25), fieldDiagram.getPitcherMound().y, scorePaint);
		}
		
		
		// Resets the color that the pitch-count branch may have left red, magenta or brown.
		scorePaint.setColor(Color.BLACK);
		scorePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.canvas_onground_score));
		
		// Unless getTbSt() equals "S", a game whose ball limit is below 4 adds the difference to
		// the shown count. With a limit of 3, one ball shows as 2.
		int balls =BaseBallGameController.getInstance().getScoreFor(null).getCurrBalls();
		if(!(BaseBallGameController.getInstance().getGame().getTbSt()!=null && 
				BaseBallGameController.getInstance().getGame().getTbSt().equals("S"))) {
			if(BaseBallGameController.getInstance().getGame().getMaxBalls()<4) {
				balls+=(4-BaseBallGameController.getInstance().getGame().getMaxBalls());
			}
		}
		
		// Strikes follow the same rule against 3: with a limit of 2, one strike shows as 2.
		int strikes = BaseBallGameController.getInstance().getScoreFor(null).getCurrStrikes();
		if(!(BaseBallGameController.getInstance().getGame().getTbSt()!=null && 
				BaseBallGameController.getInstance().getGame().getTbSt().equals("S"))) {
			if(BaseBallGameController.getInstance().getGame().getMaxStrikes()<3 ) {
				strikes+=(3-BaseBallGameController.getInstance().getGame().getMaxStrikes());
			}
		}
		// This count is shown only when the game's kbf limit is above 0.
		int kbf = BaseBallGameController.getInstance().getScoreFor(null).getCurrKBFoul();
				
		
		// Only the LAND2PANE layout adds outs, adjusted against 3 by the out limit in the same
		// way; with a limit of 2, one out shows as 2.
		if(screenType.getLabel().equals("LAND2PANE")) {
			int outs = BaseBallGameController.getInstance().getScoreFor(null).getCurrOuts();
			if(!(BaseBallGameController.getInstance().getGame().getTbSt()!=null && 
					BaseBallGameController.getInstance().getGame().getTbSt().equals("S"))) {
				if(BaseBallGameController.getInstance().getGame().getMaxOuts()<3 ) {
					outs+=(3-BaseBallGameController.getInstance().getGame().getMaxOuts());
				}
			}
			if(BaseBallGameController.getInstance().getGame().getMaxKbf()>0) {
			canvas.drawText("B : " + balls + " S : " + strikes + " O : " + outs +" F : " + kbf, fieldDiagram.getBottomLeftPoint().x, fieldDiagram.getBottomLeftPoint().y,
					scorePaint);
			}else {
				canvas.drawText("B : " + balls + " S : " + strikes + " O : " + outs, fieldDiagram.getBottomLeftPoint().x, fieldDiagram.getBottomLeftPoint().y,
						scorePaint);
				// When no kbf count is shown, the defensive pitcher's bc and sc go at the right
				// end of the same line, inset by the same margin as the left text. They appear
				// only when either is positive. Any failure in the lookup chain just leaves them
				// out.
				try {
					BaseBallPitcherStats pitcherstats =  BaseBallGameController.getInstance().getGame().getTeam(BaseBallGameController.getInstance().getDefenseFieldFor(null).getDefenseTeamID()).getPlayerForID(BaseBallGameController.getInstance().getDefenseFieldFor(null).getPitcher()).getPitcherStats();
					if(pitcherstats!=null) {
					if(pitcherstats.bc>0 || pitcherstats.sc>0) {
					String countstring = "T.B : " + pitcherstats.bc+ " T.S : " + pitcherstats.sc;
					canvas.drawText(countstring, 
							this.getWidth()-scorePaint.measureText(countstring) - fieldDiagram.getBottomLeftPoint().x, fieldDiagram.getBottomLeftPoint().y,
							scorePaint);
					}
					}
				}catch(Exception e) {
					
				}
			}
		}else {
			
			if(BaseBallGameController.getInstance().getGame().getMaxKbf()>0) {
				canvas.drawText("B : " + balls + " S : " + strikes  +" F : " + kbf, fieldDiagram.getBottomLeftPoint().x, fieldDiagram.getBottomLeftPoint().y,
						scorePaint);	
					}else {
						canvas.drawText("B : " + balls + " S : " + strikes, fieldDiagram.getBottomLeftPoint().x, fieldDiagram.getBottomLeftPoint().y,
								scorePaint);
						// Mirrors the LAND2PANE branch above, without the outs.
						try {
							BaseBallPitcherStats pitcherstats =  BaseBallGameController.getInstance().getGame().getTeam(BaseBallGameController.getInstance().getDefenseFieldFor(null).getDefenseTeamID()).getPlayerForID(BaseBallGameController.getInstance().getDefenseFieldFor(null).getPitcher()).getPitcherStats();
							if(pitcherstats!=null) {
							if(pitcherstats.bc>0 || pitcherstats.sc>0) {
							String countstring = "T.B : " + pitcherstats.bc+ " T.S : " + pitcherstats.sc;
							canvas.drawText(countstring, 
									this.getWidth()-scorePaint.measureText(countstring) - fieldDiagram.getBottomLeftPoint().x, fieldDiagram.getBottomLeftPoint().y,
									scorePaint);
							}
							}
						}catch(Exception e) {
							
						}
					}
		}
	}

	/**
	 * In PORTRAITNORMAL only, lists the next two batters at the top-right line, labeled "OD" and
	 * "IH", with the second 25dp lower. A next batter whose history list is null has its load
	 * requested here. Errors are swallowed so the rest of the frame still draws.
	 */
	public void drawPlayerNames(Canvas canvas) {
		if(this.scorePaint==null) {
			scorePaint = new Paint();
		}
		scorePaint.setStyle(Paint.Style.FILL);
		scorePaint.setAntiAlias(true);
		scorePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.canvas_onground_score));
		scorePaint.setColor(Color.BLACK);
		if (screenType.getLabel().equals("PORTRAITNORMAL")) {
			try {
				BaseBallPlayer nextbatter = BaseBallGameController.getInstance().getNextBatter();
				if (nextbatter != null) {
					if (nextbatter.getHistoryList() == null) {
						BaseBallGameController.getInstance().loadPlayerHistory(BaseBallGameController.getInstance().getOffenseFieldFor(null).getOffenseTeamID(),
								nextbatter);
					}
					canvas.drawText("OD :#" + nextbatter.getJerseyNumber() + " " + nextbatter.getDisplName(), fieldDiagram.getBottomLeftPoint().x, fieldDiagram.getTopRightPoint().y,
							scorePaint);
				}
				BaseBallPlayer in2hole = BaseBallGameController.getInstance().getFollowingBatter();
				if (in2hole != null) {
					canvas.drawText("IH  :#" + in2hole.getJerseyNumber() + " " + in2hole.getDisplName(), fieldDiagram.getBottomLeftPoint().x,
							fieldDiagram.getTopRightPoint().y + dpToPx(25), scorePaint);
				}
				
				
			} catch (Exception e) {

			}

		}
	}
	
	
	
	
	/**
	 * Writes the controller's shared eventLog from newest to oldest at the pitcher label point.
	 * The newest line is 25px; each older one is 14 + 3 * index px and sits 15dp lower per step
	 * back. With three entries: index 2 is 25px on the point, index 1 is 17px and 15dp down, and
	 * index 0 is 14px and 30dp down.
	 */
	public void drawStatusLines(Canvas canvas) {
		
		scorePaint.setStyle(Paint.Style.FILL);
		scorePaint.setAntiAlias(true);
		scorePaint.setColor(Color.BLACK);
		
		for(int cntr = BaseBallGameController.eventLog.size()-1;cntr>=0;cntr--) {
			if((cntr+1)==BaseBallGameController.eventLog.size()) {
				scorePaint.setTextSize(25f);
				canvas.drawText(BaseBallGameController.eventLog.get(cntr), fieldDiagram.getPitcherLabelPoint().x, fieldDiagram.getPitcherLabelPoint().y, scorePaint);
			}else {
				scorePaint.setTextSize(14+(cntr*3));
				canvas.drawText(BaseBallGameController.eventLog.get(cntr), 
						fieldDiagram.getPitcherLabelPoint().x, fieldDiagram.getPitcherLabelPoint().y+dpToPx((BaseBallGameController.eventLog.size()-cntr-1)*15), scorePaint);
			}
		}
		
	}

	/**
	 * Repaints the live scene. A batter is passed only while one is being dragged, so its target
	 * base can be marked.
	 */
	public void redraw(BatterSprite selectedBatter) {
		redrawFrame(selectedBatter, false);
	}

	/**
	 * Locks the holder's canvas and paints one scene while holding a lock on the holder. The frame
	 * is posted in finally, so the canvas is released even if drawing throws. The scene is game
	 * over when the game has ended, hit history when showHistory is set, and otherwise the live
	 * field; move-ball mode overrides all three. After posting, it checks whether the lineup
	 * prompt or the tie-breaker dialog should appear.
	 */
	public void redrawFrame(BatterSprite selectedBatter, boolean showHistory) {
		Canvas canvas = null;
		try {
			canvas = getHolder().lockCanvas();
			synchronized (getHolder()) {
				fieldDiagram.draw(canvas);
				if (selectedBatter != null) {
					// A dragged batter over a base other than its own slot gets a marker on that
					// base; a runner from first held over second marks second. Over its own base,
					// or over no base, nothing is marked.
					int base = fieldDiagram.findHitIndex(selectedBatter.getX(), selectedBatter.getY());
					if (base >= 0) {
						if (base != selectedBatter.getSlot()) {
							fieldDiagram.drawPointMarker(fieldDiagram.getBase(base), canvas);
						}
					}
				}
				if (!this.moveBallMode) {
					if(BaseBallGameController.getInstance().getGame().isGameOver()) {
						if(screenType.getLabel().equals("LAND2PANE")){
						fieldDiagram.drawLogo(canvas);
						}
						scorePaint.setStyle(Paint.Style.FILL);
				        scorePaint.setAntiAlias(true);
				        
				        scorePaint.setTextSize(40);
				        String gameovertext = "Game Over!!";
				        // The title is centered at twice the text size from the top, 80px at size
				        // 40, above the line score.
				        canvas.drawText("Game Over!!", this.getWidth()/2 -scorePaint.measureText(gameovertext)/2, scorePaint.getTextSize()*2, scorePaint);
				        
				        drawLineScore(canvas);
				        drawInningsSummary(canvas);
				        fieldDiagram.drawPitcherBitmap(canvas);
					}else if (showHistory) {
						
						// The strike mark doubles as the way back to the live field; the last-five
						// button's look follows the current-game switch.
						fieldDiagram.drawStrikeMark(canvas, true, this.getResources());
						if (BaseBallGame.isPlyrHistCurrGame()) {
							fieldDiagram.drawLastFiveButton(canvas, true, this.getResources());
						} else {
							fieldDiagram.drawLastFiveButton(canvas, false, this.getResources());
						}
						drawHitHistory(canvas, true);
					} else {
						// Draw order sets layering: later calls paint over earlier ones, so the
						// count, status lines, names and message at the end stay on top of the
						// sprites.
						if(screenType.getLabel().equals("LAND2PANE")){
						fieldDiagram.drawLogo(canvas);
						}
						drawInningsSummary(canvas);
						drawOutButton(canvas);
						drawBatterSprites(canvas);
						drawPlaceholder(canvas);
						drawFielderSprites(canvas);
						fieldDiagram.drawStrikeMark(canvas, false, null);
						fieldDiagram.drawRightBitmap(canvas);
						drawCountBoard(canvas);
						drawStatusLines(canvas);
						drawPlayerNames(canvas);
						drawPendingMessage(canvas);
						if (shortRecapEnabled)
							drawExtraGraphics(canvas);
					}

				} else {
					// The placement scene draws only the guide line, the ball and the instruction.
					fieldDiagram.drawLineToTarget(canvas, ballSprite);
					drawBall(canvas);
					canvas.drawText("Move ball to where it was hit and touch save", fieldDiagram.getBottomLeftPoint().x, fieldDiagram.getBottomLeftPoint().y - dpToPx(25), scorePaint);
				}
			}
		} finally {
			if (canvas != null) {
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
		// Compared from the constant side, so a null value counts as not set, like
		// showAutoRotateDialog, which checks for null first.
		if("Y".equals(BaseBallGameController.getInstance().getScoreFor(null).getCurrentInningsHalfSummary().getLnpPrmpt())) {
			showAutoRotateDialog();
		}
		
		// The tie-breaker method clears the in-progress flag as it opens, so later redraws do not
		// reopen it.
		if(BaseBallGameController.getInstance().getInProgress()) {
			showTiebreakerDialog();
		}
	}

	/**
	 * Only logs. No drawing thread is owned here, since each redraw locks and posts the canvas
	 * itself.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "Surface is being destroyed");

		Log.d(TAG, "Thread was shut down cleanly");

	}

	/**
	 * Routes each action to its handler and always returns true, which keeps the view receiving
	 * the move and up events of the gesture. Any exception is reported with the sprite dump
	 * instead of crashing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.handleTouchDown(event);
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				this.handleTouchMove(event);
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				this.handleTouchUp(event);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("scorefinger", "Error in animpanel on tuoch " + ex.getMessage());
			ErrorReporter.showErrorDialog(this.context, ex, "ANIMPANELONTOUCH", getDebugString());
		}

		return true;

	}

	/**
	 * Picks what a drag will move. Nothing is selectable after game over, and a game whose
	 * getAppVerCd() is below 9 shows a toast and stops. In move-ball mode only the ball can be
	 * selected. Otherwise, outside history mode, every runner sprite updates its own selection,
	 * while only the first fielder containing the point is selected.
	 */
	public void handleTouchDown(MotionEvent event) {
		BaseBallGameController bbgc = BaseBallGameController.getInstance();
		if(!bbgc.getGame().isGameOver()) {
		if(bbgc.getGame().getAppVerCd()<9){
			//Old version show a toast and exit gracefully
			Toast.makeText(getContext(), "Sorry! This game was created using an older version of the app and cannot be modified.", Toast.LENGTH_LONG).show();
			return;
		}
		if (this.moveBallMode) {
			ballSprite.updateSelection((int) event.getX(), (int) event.getY());
			if (ballSprite.isSelected()) {
				
			}

		} else if(!historyMode){
			Enumeration<BatterSprite> bss = batterSprites.elements();

			while (bss.hasMoreElements()) {
				BatterSprite bs = bss.nextElement();
				bs.updateSelected((int) event.getX(), (int) event.getY());

			}

			Enumeration<FielderSprite> fss = fielderSprites.elements();

			while (fss.hasMoreElements()) {
				FielderSprite fs = fss.nextElement();
				if (fs.containsPoint((int) event.getX(), (int) event.getY())) {
					fs.updateSelection((int) event.getX(), (int) event.getY());
					break;
				}

			}
		}
		}
	}

	/**
	 * Drags whatever touch-down selected and repaints. Only the first selected runner and the
	 * first selected fielder move. A fielder held over a base with a runner rings that runner as
	 * in danger. Off every base all rings clear, and over an empty base the rings stay as they
	 * were.
	 */
	public void handleTouchMove(MotionEvent event) {
		if (this.moveBallMode && ballSprite.isSelected()) {
			ballSprite.setX((int) event.getX());
			ballSprite.setY((int) event.getY());
			redraw(null);

		} else {

			Enumeration<BatterSprite> bss = batterSprites.elements();

			while (bss.hasMoreElements()) {
				BatterSprite bs = bss.nextElement();
				if (bs.isSelected()) {
					bs.setX((int) event.getX());
					bs.setY((int) event.getY());

					// The runner is flagged on each move; handleBatterTouch clears the flag again
					// after the drop.
					bs.markStranded();
					// Passing the sprite lets redrawFrame mark the base under it.
					redraw(bs);
					break;
				}

			}

			Enumeration<FielderSprite> fss = fielderSprites.elements();

			while (fss.hasMoreElements()) {
				FielderSprite fs = fss.nextElement();
				if (fs.isSelected()) {
					fs.setX((int) event.getX());
					fs.setY((int) event.getY());

					// Fielders get the same treatment; handleFielderTouch clears the mark on
					// release.
					fs.markMoved();
					int base = fieldDiagram.findHitIndex((int) event.getX(), (int) event.getY());
					if (base != -1) {
						int playerIDInBase = BaseBallGameController.getInstance().getOffenseFieldFor(null).getPlayerIDForBaseNum(base);
						if(playerIDInBase!=-1) {
							this.setBatterInDanger(playerIDInBase);	
						}
					}else {
						this.setBatterInDanger(-1);
					}
					redraw(null);
					break;
				}

			}
		}

	}

	/**
	 * Offers the release to handlers in a fixed order and stops at the first that returns true:
	 * ball release, runner drop, fielder drop, out button, strike mark, count area, game-over
	 * help, LAND2PANE logo, pitch-count badge. Runner and fielder drops come before the tap areas,
	 * so a drag ending on a button is handled as a drop. In history mode only the history handler
	 * runs.
	 */
	public void handleTouchUp(MotionEvent event) {
		if(historyMode) {
			this.handleHistoryTouch(event);
		}else {
			if(this.handleBaseTouch(event)) {
			}else if(this.handleBatterTouch(event)) {
			}else if(this.handleFielderTouch(event)) {
			}else if(this.handleOutTouch(event)) {
			}else if(this.toggleHistory(event)) {
			}else if(this.handleCountTouch(event)) {
			}else if(BaseBallGameController.getInstance().getGame().isGameOver() && this.handleHelpTouch(event)) {
			}else if(screenType.getLabel().equals("LAND2PANE") && this.handleInfoTouch(event)) {
			}else if(this.handleStatsTouch(event)) {
			}
		}
	}

	/**
	 * The strike mark switches between the live field and hit history, repainting the matching
	 * scene.
	 */
	private boolean toggleHistory(MotionEvent event) {
		boolean retval = false;
		if (fieldDiagram.isOnStrikeMark((int) event.getX(), (int) event.getY())) {
			if (historyMode) {
				historyMode = false;
				redraw(null);
			} else {
				historyMode = true;
				redrawFrame(null, true);
			}
			retval = true;
		}
		return retval;
	}
	
	/**
	 * In history mode only two areas react. The strike mark leaves the mode. The last-five button
	 * flips BaseBallGame's static current-game switch, which changes both the hit filter and the
	 * header in drawHitHistory. Other touches return false and do nothing.
	 */
	private boolean handleHistoryTouch(MotionEvent event) {
		boolean retval = false;
		if (fieldDiagram.isOnStrikeMark((int) event.getX(), (int) event.getY())) {
			historyMode = false;
			redraw(null);
			retval = true;
		} else if (fieldDiagram.isOnLastFiveButton((int) event.getX(), (int) event.getY())) {
			if (BaseBallGame.isPlyrHistCurrGame()) {
				BaseBallGame.setPlyrHistCurrGame(false);
			} else {
				BaseBallGame.setPlyrHistCurrGame(true);
			}
			redrawFrame(null, true);
			retval = true;
		}
		return retval;
	}
	
	/**
	 * Each of these tap handlers hit-tests one diagram area and reports whether it consumed the
	 * touch.
	 */
	private boolean handleCountTouch(MotionEvent event) {
		boolean retval = false;
		if(fieldDiagram.isOnRightBitmap((int) event.getX(), (int) event.getY())) {
			scoreListener.clear();
			retval = true;
		}
		return retval;
	}
	
	/**
	 * Reached only on the game-over screen, where the pitcher bitmap is drawn.
	 */
	private boolean handleHelpTouch(MotionEvent event) {
		boolean retval = false;
		if(fieldDiagram.isOnPitcherBitmap((int) event.getX(), (int) event.getY())) {
			scoreListener.commit();
			retval = true;
		}
		return retval;
	}
	private boolean handleStatsTouch(MotionEvent event) {
		boolean retval = false;
		if(fieldDiagram.isOnGpBadge((int) event.getX(), (int) event.getY())) {
			this.showPitcherStats();
			retval = true;
		}
		return retval;
	}
	
	/**
	 * Reached only on LAND2PANE, where the logo is drawn.
	 */
	private boolean handleInfoTouch(MotionEvent event) {
		boolean retval = false;
		if(fieldDiagram.isOnLogo((int) event.getX(), (int) event.getY())) {
			scoreListener.cancel();
			retval = true;
		}
		return retval;
	}
	
	private boolean handleOutTouch(MotionEvent event) {
		boolean retval = false;
		if (outButton.containsPoint((int) event.getX(), (int) event.getY())) {
			
				showMiscOutInfoDialog();
		
			retval = true;
		}
		return retval;
	}
	
	/**
	 * Finishes a runner drag for the first selected runner, judging the drop by the sprite's
	 * position. A forward move to home records a steal of home and reloads both tables. A forward
	 * move to an occupied base is refused and the sprite snaps back. A forward move to an empty
	 * base records the steal, reloads runners and, for first base, warns that undo can revert it.
	 * A drop on the out button opens the out dialog. Anything else snaps back and opens the player
	 * dialog if isSettled was true.
	 */
	private boolean handleBatterTouch(MotionEvent event) {
		BaseBallGameController bbgc = BaseBallGameController.getInstance();

		boolean retval = false;
		Enumeration<BatterSprite> bss = batterSprites.elements();

		while (bss.hasMoreElements()) {
			BatterSprite bs = bss.nextElement();
			if (bs.isSelected()) {

				

				int base = fieldDiagram.findHitIndex(bs.getX(), bs.getY());
				// isForwardMove compares the sprite's own slot with the base under its drop point.
				if (StreamUtils.isForwardMove(bs.getSlot(), base)) {
					if (base == 0) {
						bbgc.stealBase(bs.getRowIndex(), base);
						loadOffenseSprites();
						loadDefenseSprites();
						scoreListener.refresh();
						// When BaseBallApp.isNotLive() is true, a one-frame hint suggests Inplay
						// for a batted ball.
						if(BaseBallApp.isNotLive()) {
				    		pendingMessage = "Use Inplay instead if ball was hit by the batter";
				    	}
					} else {
						int playerIDInBase = bbgc.getOffenseFieldFor(null).getPlayerIDForBaseNum(base);
						if (playerIDInBase > 0) {
							Toast.makeText(this.getContext(), "There is already a batter in this base!!", Toast.LENGTH_LONG).show();
							bs.resetPosition();
						} else {
							bbgc.stealBase(bs.getRowIndex(), base);
							loadOffenseSprites();
							Toast.makeText(this.getContext(), "Base Stolen!!!!", Toast.LENGTH_LONG).show();
							scoreListener.refresh();
							if (base == 1) {
								AlertDialog.Builder build = new AlertDialog.Builder(this.getContext());
								build.setMessage("Batter stole 1st base! If it was not intended, press undo to revert the action. ").setCancelable(false)
										.setPositiveButton("Ok", new EmptyClickListener(this));

								AlertDialog runneroutbasedialog = build.create();
								runneroutbasedialog.show();
							}
							if(BaseBallApp.isNotLive()) {
					    		pendingMessage = "Use Inplay instead if ball was hit by the batter";
					    	}
						}
					}
					// After a steal the table has already been rebuilt, so these calls reach the
					// old sprite object, while the redraw uses the new sprites at their bases.
					bs.setSelected(false);
					bs.clearStranded();
					redraw(null);

				} else if (outButton.containsPoint(bs.getX(), bs.getY())) {
						showMiscOutDialog(bs);

				} else {
					// Read before the sprite is reset and cleared below.
					boolean stranded = bs.isSettled();

					bs.resetPosition();
					bs.setSelected(false);
					bs.clearStranded();
					if (stranded) {
						showOffensePlayerDialog(bs.getRowIndex(), bbgc.getOffenseFieldFor(null).getOffenseTeamID());

					}
					redraw(null);
				}

				retval = true;
				break;
			}

		}
		
		return retval;
	}

	/**
	 * Releases a held ball and consumes the touch. An unselected ball returns false, so the chain
	 * continues. While ballSprite is still null, every release stops here.
	 */
	private boolean handleBaseTouch(MotionEvent event) {
		boolean retval = true;
		if (ballSprite != null) {

			if (ballSprite.isSelected()) {
				ballSprite.setSelected(false);
				redraw(null);
			} else {
				retval = false;
			}
		}
		return retval;
	}
	/**
	 * Completes a fielder drag. The sprite always snaps back. A drop on an occupied base asks how
	 * the runner was put out. Otherwise, when isUnmovedAtHome is true, the position dialog opens.
	 */
	private boolean handleFielderTouch(MotionEvent event) {
		
		Enumeration<FielderSprite> fss = fielderSprites.elements();
		boolean retval = false;
		BaseBallGameController bbgc = BaseBallGameController.getInstance();

		while (fss.hasMoreElements()) {
			FielderSprite fs = fss.nextElement();
			if (fs.isSelected()) {
				// Read before the sprite is deselected, reset and cleared below.
				boolean pitcher = fs.isUnmovedAtHome();
				fs.setSelected(false);
				fs.resetPosition();
				fs.clearMoved();

				retval = true;
				// The drop point is tested against the bases. A runner there turns the drag into a
				// steal-outcome question naming that runner and this fielder.
				int base = fieldDiagram.findHitIndex((int) event.getX(), (int) event.getY());
				// check if there is a runner on the base the fielder was dropped on
				int playerIDInBase = bbgc.getOffenseFieldFor(null).getPlayerIDForBaseNum(base);
				if (playerIDInBase != -1) {
					showStealOutcomeDialog(playerIDInBase, fs);
				} else {

					if (pitcher) {
						showDefensePlayerDialog(fs.getFieldingRange());
					}
					redraw(null);
				}

				break;
			}

		}

		return retval;
	}

	/**
	 * Left empty because frames are painted through the holder's locked canvas in redrawFrame, not
	 * through the view's own draw pass.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	}

	public void setBatterMovedListener(Marker listener) {
	}

	public void setScoreChangedListener(PanelCallbacks scoreListener) {
		this.scoreListener = scoreListener;
	}

	/**
	 * Draws the message on a white box padded 5px on each side, from one text height above the
	 * baseline to half a text height below. It then clears the message, so the next frame drops
	 * it.
	 */
	private void drawPendingMessage(Canvas canvas) {
		if (pendingMessage != null) {
			canvas.drawRect(fieldDiagram.getFarLeftPoint().x - 5, fieldDiagram.getFarLeftPoint().y - textPaint.getTextSize(), fieldDiagram.getFarLeftPoint().x + textPaint.measureText(
					pendingMessage) + 5, fieldDiagram.getFarLeftPoint().y + textPaint.getTextSize() / 2, whitePaint);
			canvas.drawText(pendingMessage, fieldDiagram.getFarLeftPoint().x, fieldDiagram.getFarLeftPoint().y, textPaint);
			pendingMessage = null;
		}
	}

	/**
	 * Builds the offense dialog for one player: name and jersey, batting position or runner role,
	 * help text, skip-batter checkbox, edit or delete link, and the roster from getPlayers with
	 * "R" and "A". The roster has a search box, and item taps go to PlayerSelectListener. The
	 * shown dialog is stored in offenseDialog so the substitution methods can dismiss it, and any
	 * failure is reported through ErrorReporter.
	 */
	public void showOffensePlayerDialog(int playerID, int teamID) {
		try {
			BaseBallGameController bbgc = BaseBallGameController.getInstance();
			BaseBallPlayer player = bbgc.getGame().getTeam(teamID).getPlayerForID(playerID);

			
			View offenseDialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.offenselayoutdialog, null);

			TextView playerdetails = (TextView) offenseDialogView.findViewById(R.id.offenselodg_playerdetails);
			BaseBallPlayer basePlayer = BaseBallGameController.getInstance().getGame().getTeam(teamID).getPlayerForID(playerID);

			String displayname = basePlayer.getFirstName() + " " + basePlayer.getLastName();
			// An empty jersey string is left out; otherwise the line reads "#12 , First Last".
			if (!basePlayer.getJerseyNumber().equals("")) {
				displayname = "#" + basePlayer.getJerseyNumber() + " , " + displayname;

			}
			playerdetails.setText(displayname);

			// playerbattingpos
			String playerbattingpos = "";
			TextView battingposview = (TextView) offenseDialogView.findViewById(R.id.offenselodg_battingposval);
			TextView helptextview = (TextView) offenseDialogView.findViewById(R.id.offenselodg_helptext);

			// Player type "T" gets the replacement text; every other type gets the swap text.
			if (player.getPlayerType().equals("T")) {
				helptextview
						.setText("Replace this temporary player with a real player or create a new player for this position. All prior actions of the temporary player in this game will be transferred to the newly selected player.");
			} else {
				helptextview
						.setText("Swap / Sub with another player in the list below  or click on the Create Player option below to create a new player for this position.");
			}

			boolean isrunner = false;
			// A base of 0 or more means the player is on the field, home included. If that base's
			// original player is set and differs, this player is running for someone else, and the
			// line names that player. Player 7 on a base whose original ID is 4 reads "Runner for"
			// followed by player 4's display name.
			int currBase = bbgc.getOffenseFieldFor(null).getBaseOfPlayer(playerID);
			if (currBase >= 0) {
				if ((bbgc.getOffenseFieldFor(null).getOrigIDForBaseNum(currBase) > 0) && (bbgc.getOffenseFieldFor(null).getOrigIDForBaseNum(currBase) != playerID)) {
					playerbattingpos = "At " + StreamUtils.getBaseName(currBase) + " , Runner for " + bbgc.getGame().getTeam(teamID).getPlayerForID(
							bbgc.getOffenseFieldFor(null).getOrigIDForBaseNum(currBase)).getDisplName();
					isrunner = true;

					helptextview.setText("This player is a runner for another player, " + "to change the runner select another player below.");

				} else {
					playerbattingpos = "At " + StreamUtils.getBaseName(currBase) + " , Bats at " + bbgc.getLineupMgr(teamID).getLineupForPlayer(playerID).getBattingPos();
					isrunner = false;
				}
			} else {
				playerbattingpos = "Bats at " + bbgc.getLineupMgr(teamID).getLineupForPlayer(playerID).getBattingPos();
				isrunner = false;
			}

			battingposview.setText(playerbattingpos);

			// put functionality for the skip batter toggle
			CheckBox chk = (CheckBox) offenseDialogView.findViewById(R.id.offenselodg_skipbatterChk);

			TextView edittext = (TextView) offenseDialogView.findViewById(R.id.offenselodg_editplayer);
			TextView deletetext = (TextView) offenseDialogView.findViewById(R.id.offenselodg_delpositions);
			if (player.isTempPlayer()) {
				// if temp player hide edit text and skip button
				int battingPos = bbgc.getLineupMgr(teamID).getLineupForPlayer(playerID).getBattingPos();
				edittext.setVisibility(View.GONE);
				chk.setVisibility(View.GONE);

				// temp players past the ninth batting position can be deleted
				if (battingPos <= 9) {
					deletetext.setVisibility(View.GONE);
				} else {
					deletetext.setVisibility(View.VISIBLE);
					// Counts the positions from this one to the end of the lineup: with 12 batters
					// and position 11, deleteFromPos is 2, covering 11 and 12.
					int deleteFromPos = bbgc.getGame().getMaxBatters(teamID) - battingPos + 1;
					deletetext.setOnClickListener(new CellClickListener(this, teamID, deleteFromPos));
				}

			} else {
				// if regular player show edit text, hide the delete button
				// and show the skip button unless the player is a runner
				edittext.setVisibility(View.VISIBLE);
				deletetext.setVisibility(View.GONE);

				edittext.setOnClickListener(new CellHighlightClickListener(this, teamID, playerID));

				// Runners get no skip checkbox. For a batter it starts checked when the lineup
				// entry at his position has getSkipBatter() equal to "Y".
				if (!isrunner) {
					chk.setVisibility(View.VISIBLE);
					int battingPos = bbgc.getLineupMgr(teamID).getLineupForPlayer(playerID).getBattingPos();

					if (BaseBallGameController.getInstance().getLineupMgr(teamID).getLineupForPos(battingPos).getSkipBatter().equals("Y")) {
						chk.setChecked(true);
					} else {
						chk.setChecked(false);
					}
					chk.setOnCheckedChangeListener(new BatterToggleListener(this, teamID, battingPos, currBase));
				} else {
					chk.setVisibility(View.GONE);
				}
			}

			ArrayList<BaseBallPlayer> rosterplayers = BaseBallGameController.getInstance().getDbHelper().getPlayers(teamID, "R", "A");
			CustomRosterAdapter crs = new CustomRosterAdapter(this.getContext(), rosterplayers, true);

			ListView rosterlv = (ListView) offenseDialogView.findViewById(R.id.list);
			rosterlv.setAdapter(crs);
			rosterlv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The item listener receives the runner flag and base computed above, along with this
			// player and team.
			rosterlv.setOnItemClickListener(new PlayerSelectListener(this, crs, playerID, teamID, isrunner, currBase));

			// Handle search box functionality
			EditText searchPlayerText = (EditText) offenseDialogView.findViewById(R.id.offenselodg_searchplayer);
			PlayerSearchEditorListener listener = new PlayerSearchEditorListener(this,searchPlayerText, crs, rosterlv) ;
			searchPlayerText.setOnEditorActionListener(listener);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("Offense Player Assignment ");

			builder.setView(offenseDialogView);
			this.offenseDialog = builder.show();

		}

		catch (Exception exc) {
			exc.printStackTrace();
			ErrorReporter.showErrorDialog(this.context, exc, "ANIMPANELOFFLINEUPSETUP", getDebugString());
		}

	}

	/**
	 * Checks in order. Any game action for a player in the last battingPositions spots blocks
	 * deletion. Next, a player from those spots on base, or set to bat next, blocks it with a
	 * message chosen by whether this team is now batting. Only when both checks pass is a Yes/No
	 * confirmation shown, and its Yes goes to DeleteBattingPositionsListener.
	 */
	final void confirmDeleteBattingPositions(int teamID, int battingPositions) {
		if (BaseBallGameController.getInstance().hasAnyBatterOnTeam(teamID, battingPositions)) {
			AlertDialog.Builder build = new AlertDialog.Builder(this.context);
			build.setTitle("Cannot Delete Batting Positions");
			build.setMessage("There are some actions in the game for one of the players in the last " + battingPositions
					+ " batting positions.\n\nCannot delete batting postions while there are game actions for one of the players in the requested positions.").setCancelable(true)
					.setPositiveButton("Ok", new PromptNoOpListener(this));

			AlertDialog alertDialog1 = build.create();
			alertDialog1.show();
		} else if (BaseBallGameController.getInstance().isBatterOnBase(teamID, battingPositions)) {
			if(BaseBallGameController.getInstance().getOffenseFieldFor(null).getOffenseTeamID() == teamID) {
				AlertDialog.Builder build = new AlertDialog.Builder(this.context);
				build.setTitle("Cannot Delete Batting Positions");
				build.setMessage("Sorry! One of the positions to be deleted is already on a base and cannot delete.").setCancelable(true)
				.setPositiveButton("Ok", new ChoiceNoOpListener(this));

		AlertDialog alertDialog1 = build.create();
		alertDialog1.show();
			}else {
				AlertDialog.Builder build = new AlertDialog.Builder(this.context);
				build.setTitle("Cannot Delete Batting Positions");
				build.setMessage("Sorry! One of the positions to be deleted is currently set to bat next, when the team comes to bat in the next innings and cannot be deleted.").setCancelable(true)
				.setPositiveButton("Ok", new PanelNoOpClickListener(this));

		AlertDialog alertDialog1 = build.create();
		alertDialog1.show();
			}
			
		} else {
			AlertDialog.Builder build = new AlertDialog.Builder(this.context);
			build.setTitle("Delete Batting Positions");
			build.setMessage("Do you want to delete last " + battingPositions + " batting positions for this team?").setCancelable(false)
					.setPositiveButton("Yes", new DeleteBattingPositionsListener(this, teamID, battingPositions)).setNegativeButton("No", new CancelClickListener(this));

			AlertDialog alertDialog1 = build.create();
			alertDialog1.show();
		}
	}

	/**
	 * Swaps the source player for the selected one through substitutePlayer, after syncing the
	 * team's pitcher stats. An ID of 0 or less does nothing and leaves the dialog open. Runner
	 * sprites reload only when this team is batting, and the selected player is put into the
	 * lineup list's adapter so the refreshed list can show him. offenseDialog is then dismissed.
	 */
	public void swapBatters(int selectedBatterId, int sourceBatterId, int teamID) {
		if (selectedBatterId > 0) {
			BaseBallGameController bbgc = BaseBallGameController.getInstance();
			bbgc.syncTeamPitcherStats(teamID);
			
			BaseBallPlayer prevPlayer, selPlayer;
			prevPlayer = bbgc.getGame().getTeam(teamID).getPlayerForID(sourceBatterId);
			selPlayer = bbgc.getGame().getTeam(teamID).getPlayerForID(selectedBatterId);
			bbgc.substitutePlayer(prevPlayer, selPlayer, teamID);
			if (bbgc.getOffenseFieldFor(null).getOffenseTeamID() == teamID) {
				this.loadOffenseSprites();
				
			} 
			if (this.lineupList != null) {
				((BattingOrderAdapter)this.lineupList.getAdapter()).getPlayers().put(selPlayer.getPlayerID(), selPlayer);
				this.lineupList.invalidateViews();	
			}
			offenseDialog.dismiss();
			redraw(null);

		
			
		}
		return;
	}
	
	/**
	 * Same flow as swapBatters, but the change goes through substituteRunner.
	 */
	public void subBatter(int selectedBatterId, int sourceBatterId, int teamID) {
		if (selectedBatterId > 0) {
			BaseBallGameController bbgc = BaseBallGameController.getInstance();
			bbgc.syncTeamPitcherStats(teamID);
			
			BaseBallPlayer prevPlayer, selPlayer;
			prevPlayer = bbgc.getGame().getTeam(teamID).getPlayerForID(sourceBatterId);
			selPlayer = bbgc.getGame().getTeam(teamID).getPlayerForID(selectedBatterId);
			bbgc.substituteRunner(prevPlayer, selPlayer, teamID);
			if (bbgc.getOffenseFieldFor(null).getOffenseTeamID() == teamID) {
				this.loadOffenseSprites();
				
			} 
			if (this.lineupList != null) {
				((BattingOrderAdapter)this.lineupList.getAdapter()).getPlayers().put(selPlayer.getPlayerID(), selPlayer);
				this.lineupList.invalidateViews();	
			}
			offenseDialog.dismiss();
			redraw(null);

		
			
		}
		return;
	}
	
	/**
	 * Same flow again, through correctRunner.
	 */
	public void replaceBatter(int selectedBatterId, int sourceBatterId, int teamID) {
		if (selectedBatterId > 0) {
			BaseBallGameController bbgc = BaseBallGameController.getInstance();
			bbgc.syncTeamPitcherStats(teamID);
			
			BaseBallPlayer prevPlayer, selPlayer;
			prevPlayer = bbgc.getGame().getTeam(teamID).getPlayerForID(sourceBatterId);
			selPlayer = bbgc.getGame().getTeam(teamID).getPlayerForID(selectedBatterId);
			bbgc.correctRunner(prevPlayer, selPlayer, teamID);
			if (bbgc.getOffenseFieldFor(null).getOffenseTeamID() == teamID) {
				this.loadOffenseSprites();
				
			} 
			if (this.lineupList != null) {
				((BattingOrderAdapter)this.lineupList.getAdapter()).getPlayers().put(selPlayer.getPlayerID(), selPlayer);
				this.lineupList.invalidateViews();	
			}
			offenseDialog.dismiss();
			redraw(null);

		
			
		}
		return;
	}
	
	/**
	 * Repaints the lineup list only when it shows the team now batting. Any failure is printed and
	 * ignored.
	 */
	public void refreshLineupList() {
		try {
			if(this.lineupList!=null) {
				if(((BattingOrderAdapter)this.lineupList.getAdapter()).getTeamID() == BaseBallGameController.getInstance().getOffenseFieldFor(null).getOffenseTeamID()) {
					this.lineupList.invalidateViews();	
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the defense dialog for the player at field position fieldingRange: name, position
	 * name, help text by player type, edit link, and a roster with a search box whose taps go to
	 * DefenseSubstitutionListener. It is also stored in offenseDialog, so the dismiss in
	 * replaceDefensePlayer closes it.
	 */
	public void showDefensePlayerDialog(int fieldingRange) {
		try {
			BaseBallGameController bbgc = BaseBallGameController.getInstance();

			BaseBallDefenseField defField = bbgc.getDefenseFieldFor(null);
			
			BaseBallPlayer baseplayer = bbgc.getGame().getTeam(defField.getDefenseTeamID()).getPlayerForID(defField.getPlayerIDByFieldPos(fieldingRange));
			
			View defenseDialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.defenselayoutdialog, null);

			TextView playerdetails = (TextView) defenseDialogView.findViewById(R.id.defenselodg_playerdetails);
			BaseBallPlayer basePlayer = BaseBallGameController.getInstance().getGame().getTeam(defField.getDefenseTeamID()).getPlayerForID(defField.getPlayerIDByFieldPos(fieldingRange));

			TextView battingposview = (TextView) defenseDialogView.findViewById(R.id.defenselodg_playerfldpos);
			TextView helpview = (TextView) defenseDialogView.findViewById(R.id.defenselodg_helptext);

			String displayname = basePlayer.getFirstName() + " " + basePlayer.getLastName();
			if (!basePlayer.getJerseyNumber().equals("")) {
				displayname = "#" + basePlayer.getJerseyNumber() + ", " + displayname;

			}
			playerdetails.setText(displayname);
		
			// positionNames is indexed by the same field position number.
			battingposview.setText(StreamUtils.positionNames.get(fieldingRange));
			
			if (baseplayer.getPlayerType().equals("T")) {
				helpview.setText("Replace this temporary player with a real player or create a new player for this position. All prior actions of the temporary player in this game will be transferred to the newly selected player.");
			} else {
				helpview.setText("Swap / Substitute with another player in the list below  or click on the Create Player option below to create a new player for this position.");
			}
			
			TextView edittext = (TextView) defenseDialogView.findViewById(R.id.defenselodg_editplayer);
			edittext.setOnClickListener(new PlayerEditClickListener(this, baseplayer, defField));

			ArrayList<BaseBallPlayer> rosterplayers = BaseBallGameController.getInstance().getDbHelper().getPlayers(defField.getDefenseTeamID(), "R", "A");
			
			DefenseRosterAdapter crs = new DefenseRosterAdapter(this.getContext(), rosterplayers,defField);

			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("Defense Player Assignment");

			ListView rosterlv = (ListView) defenseDialogView.findViewById(R.id.defenselodg_list);
			rosterlv.setAdapter(crs);
			rosterlv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			rosterlv.setOnItemClickListener(new DefenseSubstitutionListener(this, crs,defField, fieldingRange));

			// Handle search box functionality
			EditText searchPlayerText = (EditText) defenseDialogView.findViewById(R.id.defenselodg_searchplayer);
			PlayerSearchListener listener = new PlayerSearchListener(this,searchPlayerText, crs, rosterlv);
			
			searchPlayerText.setOnEditorActionListener(listener);
			builder.setView(defenseDialogView);
			this.offenseDialog = builder.show();

		}

		catch (Exception exc) {
			ErrorReporter.showErrorDialog(this.context, exc, "ANIMPANELDEFLINEUPSETUP", getDebugString());
		}

	}

	/**
	 * currLineupOrder is used as the incoming player's ID. A value of 0 or less only cancels the
	 * pending swap and leaves the dialog open. Otherwise the method syncs pitcher stats and has
	 * changeDefender replace the player at swapFielderPos. It then reloads the fielders, resets
	 * the swap to -1 and closes the dialog.
	 */
	public void replaceDefensePlayer(int currLineupOrder) {
		
		if (currLineupOrder <= 0) {
			swapFielderPos = -1;
		} else {

			BaseBallGameController bbgc = BaseBallGameController.getInstance();
			BaseBallDefenseField defField = bbgc.getDefenseFieldFor(null);

			bbgc.syncTeamPitcherStats(defField.getDefenseTeamID());

			BaseBallPlayer prevPlayer, selPlayer;
			prevPlayer = bbgc.getGame().getTeam(defField.getDefenseTeamID()).getPlayerForID(defField.getPlayerIDByFieldPos(this.swapFielderPos));
			selPlayer = bbgc.getGame().getTeam(defField.getDefenseTeamID()).getPlayerForID(currLineupOrder);
			bbgc.changeDefender(swapFielderPos, prevPlayer, selPlayer);

			this.loadDefenseSprites();

			swapFielderPos = -1;
			offenseDialog.dismiss();
			redraw(null);

		}
		

	}

	/**
	 * Opens the edit form for one player, filled from the team's record, and hands every field to
	 * EditPlayerSaveListener. Views are looked up through the dialog after show(), once its
	 * content is in place. The toggle starts checked when getSx() equals "M" and is visible only
	 * for co-rec teams.
	 */
	public void showEditPlayerDialog(int teamID, int playerID, boolean requireRefresh) {
		try {
			View editDialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.playerdialog, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("Edit Player");
			builder.setView(editDialogView);
			AlertDialog alertDialog = builder.show();

			BaseBallTeam team = BaseBallGameController.getInstance().getGame().getTeam(teamID);

			BaseBallPlayer player = team.getPlayerForID(playerID);

			TextView jerseyNumberText = (TextView) alertDialog.findViewById(R.id.playermanagement_txtJerseyNumber);
			TextView firstNameText = (TextView) alertDialog.findViewById(R.id.playermanagement_txtFirstName);
			TextView lastNameText = (TextView) alertDialog.findViewById(R.id.playermanagement_txtLastName);

			ToggleButton gt = (ToggleButton) alertDialog.findViewById(R.id.gendertoggle);
			

			// Names capitalize each word as it is typed.
			firstNameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			lastNameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			
			jerseyNumberText.setText(player.getJerseyNumber());
			firstNameText.setText(player.getFirstName());
			lastNameText.setText(player.getLastName());
			gt.setChecked(player.getSx().equals("M"));
			
			if(team.isCoRecTeam()) {
				gt.setVisibility(View.VISIBLE);
			}else {
				gt.setVisibility(View.GONE);
			}
			
			

			Button cancelNewPlayer = (Button) alertDialog.findViewById(R.id.playermanagement_buttonCancel);
			cancelNewPlayer.setOnClickListener(new DismissDialogListener(this,alertDialog));

			Button saveNewPlayer = (Button) alertDialog.findViewById(R.id.playermanagement_buttonSave);
			saveNewPlayer.setOnClickListener(new EditPlayerSaveListener(this,jerseyNumberText, firstNameText, lastNameText, teamID, playerID, gt, player, requireRefresh, alertDialog));

		} catch (Exception exc) {
			ErrorReporter.showErrorDialog(this.context, exc, "ANIMPANELEDITPLAYER", getDebugString());
		}

	}

	/**
	 * Opens the same form empty for a new player. The toggle is shown only for co-rec teams, and
	 * lineupOrder and gen pass through to AddPlayerListener along with the typed fields.
	 */
	public void showNewPlayerDialog(int teamID, int lineupOrder, boolean requireRefresh, String gen) {

		try {
			View newPlayerDialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.playerdialog, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("New Player");
			builder.setView(newPlayerDialogView);
			AlertDialog alertDialog = builder.show();

			TextView jerseyNumberText = (TextView) alertDialog.findViewById(R.id.playermanagement_txtJerseyNumber);
			TextView firstNameText = (TextView) alertDialog.findViewById(R.id.playermanagement_txtFirstName);
			TextView lastNameText = (TextView) alertDialog.findViewById(R.id.playermanagement_txtLastName);
			ToggleButton gt = (ToggleButton) alertDialog.findViewById(R.id.gendertoggle);
			BaseBallTeam team = BaseBallGameController.getInstance().getGame().getTeam(teamID);

			firstNameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			lastNameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			
			if(team.isCoRecTeam()) {
				gt.setVisibility(View.VISIBLE);
			}else {
				gt.setVisibility(View.GONE);
			}
			
			Button cancelNewPlayer = (Button) alertDialog.findViewById(R.id.playermanagement_buttonCancel);
			cancelNewPlayer.setOnClickListener(new CancelSubstitutionListener(this,alertDialog));

			Button saveNewPlayer = (Button) alertDialog.findViewById(R.id.playermanagement_buttonSave);
			saveNewPlayer.setOnClickListener(new AddPlayerListener(this,jerseyNumberText, firstNameText, lastNameText, teamID, gt, requireRefresh, gen, lineupOrder, alertDialog));
		} catch (Exception exc) {
			ErrorReporter.showErrorDialog(this.context, exc, "ANIMPANELNEWPLAYER", getDebugString());
		}

	}
	
	/**
	 * Multiplies by the display density and truncates: 15dp at density 2.625 is 39.375, returned
	 * as 39.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}


	/**
	 * Builds a text dump of the batter and fielder sprite tables for error reports
	 */
	public String getDebugString() {
		
		String debugString = "";
		
		// Dates in the dump use month/day/year.
		com.google.gson.Gson gson  = new com.google.gson.GsonBuilder().setDateFormat("MM/dd/yyyy") .create();
		
		
		
		// Each table is serialized in its own try, so a failure on one still leaves the other in
		// the dump.
		try {
			if(this.batterSprites!=null){
				debugString = debugString + ("") + "\n\noffenseTable";
				debugString = debugString + "\n\n" + gson.toJson(this.batterSprites);
			}else{
				debugString = debugString + ("") + "\nOffenseField is null";
			}
		} catch (Exception exc) {

		}

		try {
			if(this.fielderSprites!=null){
				debugString = debugString + ("") + "\\nndefenseFieldTable";
				debugString = debugString + "\n\n" + gson.toJson(this.fielderSprites);
				}else{
					debugString = debugString + ("") + "\ndefenseFieldTable is null";
				}
		} catch (Exception exc) {

		}

		// When nothing was appended, a fixed marker is returned, so the report never carries an
		// empty string.
		if(debugString.equals("")){
			debugString = "\nNODEBUGSTRFROMANIMPANEL\n";
		}
		return debugString;

	}

	/**
	 * Shows the batting order of teamid in a dialog backed by a BattingOrderAdapter over the
	 * roster, with an auto-rotate checkbox and an import button. The list is kept in lineupList so
	 * substitutions can update it, and the dialog in lineupDialog so detachLineupList can close
	 * it.
	 */
	public void showOffenseLineupDialog(int teamid) {
		try {

			BaseBallGameController bbgc = BaseBallGameController.getInstance();
			View offenselineupDialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.offenselineupdialog, null);

			Hashtable<Integer, BaseBallPlayer> teamplayers = bbgc.getDbHelper().getTeamRoster(teamid);

			BattingOrderAdapter boa = new BattingOrderAdapter(this.getContext(), teamplayers, teamid, screenType);
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(bbgc.getGame().getTeam(teamid).getTeamShortName() + " Lineup");

			lineupList = (ListView) offenselineupDialogView.findViewById(R.id.list);
			lineupList.setAdapter(boa);
			lineupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			CheckBox chkamps = (CheckBox) offenselineupDialogView.findViewById(R.id.autoRotate);
			// The box starts checked unless getAutoRotate equals "N". Its listener is attached
			// afterwards, so setting this state does not fire it.
			if(bbgc.getGame().getAutoRotate(teamid).equals("N")) {
				chkamps.setChecked(false);
			}else {
				chkamps.setChecked(true);
			}
		
			chkamps.setOnCheckedChangeListener(new PlayerFlagCheckListener(this,teamid));

			Button importBattingOrder = (Button) offenselineupDialogView.findViewById(R.id.importlineup);
			importBattingOrder.setOnClickListener(new ImportLineupListener(this,teamid));

			AdapterItemClickListener itemClickListener = new AdapterItemClickListener(this);
			lineupList.setOnItemClickListener(itemClickListener);

			builder.setView(offenselineupDialogView);

			this.lineupDialog = builder.create();
			this.lineupDialog.setOnDismissListener(new RefreshOnDismissListener(this));
			this.lineupDialog.show();

		} catch (Exception exc) {
			ErrorReporter.showErrorDialog(this.context, exc, "ANIMPANELOFFLINEUPSETUP", getDebugString());
		}

	}
	
	/**
	 * On LAND2PANE the list lives in the given activity, so lineupList is pointed there and its
	 * adapter removed. Elsewhere the lineup dialog is dismissed if one was created.
	 */
	public void detachLineupList(Activity lineupListActivity) {
		if (screenType.getLabel().equals("LAND2PANE")) {
			lineupList = (ListView) lineupListActivity.findViewById(R.id.list);
			lineupList.setAdapter(null);
		}else {
			if (this.lineupDialog!=null) {
				this.lineupDialog.dismiss();
			}
		}
			
		
	}

	/**
	 * Binds the batting order of teamid to the list, checkbox and import button in the given
	 * activity, for layouts where the lineup is not a dialog. Errors are reported against the
	 * activity instead of this view's context.
	 */
	public void attachLineupList(int teamid, Activity lineupListActivity) {
		try {

			BaseBallGameController bbgc = BaseBallGameController.getInstance();

			Hashtable<Integer, BaseBallPlayer> teamplayers = bbgc.getDbHelper().getTeamRoster(teamid);

			BattingOrderAdapter boa = new BattingOrderAdapter(lineupListActivity, teamplayers, teamid, screenType );
			
			lineupList = (ListView) lineupListActivity.findViewById(R.id.list);
			lineupList.setAdapter(boa);
			lineupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			CheckBox chkamps = (CheckBox) lineupListActivity.findViewById(R.id.autoRotate);
			// The old listener is removed before the checked state is restored, so it does not
			// fire. A listener for this team is attached afterwards.
			chkamps.setOnCheckedChangeListener(null);
			if(bbgc.getGame().getAutoRotate(teamid).equals("N")) {
				chkamps.setChecked(false);
			}else {
				chkamps.setChecked(true);
			}
			chkamps.setOnCheckedChangeListener(new PlayerStatusCheckListener(this,teamid));
			Button importBattingOrder = (Button) lineupListActivity.findViewById(R.id.importlineup);
			importBattingOrder.setOnClickListener(null);
			importBattingOrder.setOnClickListener(new ImportDefaultLineupListener(this,teamid));

			LineupItemClickListener itemClickListener = new LineupItemClickListener(this);
			
			lineupList.setOnItemClickListener(itemClickListener);

			

		} catch (Exception exc) {
			exc.printStackTrace();
			ErrorReporter.showErrorDialog(lineupListActivity, exc, "ANIMPANELOFFLINEUPSETUP", getDebugString());
		}

	}



	/**
	 * Offers three choices: review the default lineup, import from a previous game, or close.
	 */
	void showImportLineupDialog(int teamID) {
		AlertDialog.Builder build = new AlertDialog.Builder(this.context);
		build.setTitle("Import Lineup");
		build.setMessage(
				"Select if you want to review & import the default lineup for the team or lineup from a previous game.\n\nPlease note that you cannot import lineup if you have already started setting up the lineup manually\n\nYou can also set the default lineup for a team from the Teams menu on the home screen of the app.")
				.setPositiveButton("Review Default", new ImportLineupListener2(this,teamID))
				.setNeutralButton("Previous Game", new ClearPositionClickListener(this,teamID)).setNegativeButton("No", new DialogCancelListener(this));

		AlertDialog alert1 = build.create();
		alert1.show();
	}
	
	/**
	 * Imports the team's default lineup, then rebuilds both sprite tables and repaints.
	 */
	public void resetTeamLineup(int teamID) {
		BaseBallGameController.getInstance().importDefaultLineup(teamID);
		this.loadOffenseSprites();
		this.loadDefenseSprites();
		this.redraw(null);
	}
	


	/**
	 * Lists up to five recent games of the team to import a lineup from, requested with "DESC".
	 * Any game dated after today under the "MM/dd/yy" pattern is removed; a date that fails to
	 * parse is kept. Items come from the first entries of the filtered list, so item index i
	 * matches list index i in the list handed to ImportLineupFromGameListener. Seven games with
	 * two in the future leave five, all shown.
	 */
	public void showRecentGamesDialog(int teamID) {
		ArrayList<HashMap<String, Object>> recentgames = BaseBallGameController.getInstance().getDbHelper().getGames(null, null, teamID, 0, "DESC");
		
		if(recentgames!=null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
			Date today = new Date();
			
			 for (Iterator<HashMap<String, Object>> it = recentgames.iterator(); it.hasNext();) {
				 HashMap<String, Object> val = it.next();
				 
				 try {
					 Date hdate =sdf.parse((String)val.get("GameDate"));
					 if(hdate.after(today)) {
						 it.remove();
					 }
				 }catch(ParseException ple) {
					 ple.printStackTrace();
					 
				 }
				}
	    
			
		}
		if(recentgames==null || recentgames.size()==0) {
			Toast.makeText(this.context, "No previous games found for this team to import lineup!", Toast.LENGTH_LONG).show();
			return;
		}else {
			// Takes the smaller of 5 and the list size.
			int maxgames = 5;
			if(recentgames.size()>=5) {
				maxgames = 5;
			}else {
				maxgames = recentgames.size();
			}
			CharSequence values[] = new CharSequence[maxgames];
			for(int cntr=0;cntr <maxgames;cntr++) {
				HashMap<String, Object> val = recentgames.get(cntr);
				String text= ((String)val.get("Team1ShortName")+"   vs   "+(String)val.get("Team2ShortName")+"  on  "+(String)val.get("GameDate"));
				values[cntr] = text;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
			
			builder.setTitle("Import From a Recent Game");

		    builder.setItems(values, new ImportLineupFromGameListener(this, recentgames, teamID));			
			builder.create().show();
		}
	}

		/**
		 * Offers how many batters to add, up to a total of 30. Item i, counting from 0, adds i+1
		 * batters; with 27 now there are three items, for totals of 28, 29 and 30. At exactly 30 a
		 * toast refuses. No item is preselected, and SetBattingPosListener receives the pick.
		 */
		public void showAddBattersDialog(int teamID){
			int maxbattersLen = BaseBallGameController.getInstance().getGame().getMaxBatters(teamID);
			
			if(maxbattersLen==30) {
				Toast.makeText(this.getContext(), "Cannot add more than 30 batters in the lineup", Toast.LENGTH_LONG).show();
			}else {
				String[] batters = new String[30-maxbattersLen];
				
				int listitemcntr = 1;
				for(int cntr = maxbattersLen+1;cntr<=30;cntr++) {
					batters[listitemcntr-1] = String.valueOf(listitemcntr) + "      (" + cntr + " Batters in Lineup)";
					listitemcntr++;
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
				
				builder.setTitle("How many more batters?");
			    
			    builder.setSingleChoiceItems(batters, -1, new SetBattingPosListener(this,teamID));
			    
				builder.create().show();
				return;
			}
		}

		/**
		 * Drops the list reference, so the substitution methods stop updating it.
		 */
		final void clearLineupList() {
			lineupList = null;
		}

		/**
		 * Shows the end-of-lineup prompt when the current half-inning summary's getLnpPrmpt() is
		 * "Y" and the prompt is not already showing. A batting team already at 30 batters gets the
		 * prompt cleared without a dialog. When there is a batter at home, the start-over button
		 * is labeled with that batter's name.
		 */
		private void showAutoRotateDialog() {
			if (autoRotateDialog == null || !autoRotateDialog.isShowing()) {
				try {
					BaseBallGameController bbgc = BaseBallGameController.getInstance();
					if (bbgc.getScoreFor(null).getCurrentInningsHalfSummary().getLnpPrmpt() != null
							&& bbgc.getScoreFor(null).getCurrentInningsHalfSummary().getLnpPrmpt().equals("Y")) {
						if (bbgc.getGame().getMaxBatters(bbgc.getOffenseFieldFor(null).getOffenseTeamID()) == 30) {
							BaseBallGameController.getInstance().clearLineupPrompt();
						} else {
							View autoRotateView = LayoutInflater.from(this.getContext()).inflate(R.layout.autorotateconfirmdialog, null);
							BaseBallPlayer homebasePlayer = bbgc.getGame().getTeam(bbgc.getOffenseFieldFor(null).getOffenseTeamID())
									.getPlayerForID(bbgc.getOffenseFieldFor(null).getHomeBasePlayerID());
							if (homebasePlayer != null) {
								Button startOver = (Button) autoRotateView.findViewById(R.id.startoverbtn);
								startOver.setText("Start Over with - " + homebasePlayer.getFullDisplName());
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setTitle("End of Lineup for "
									+ bbgc.getGame().getTeam(bbgc.getOffenseFieldFor(null).getOffenseTeamID()).getTeamShortName());
							builder.setView(autoRotateView);
							autoRotateDialog = builder.create();
							autoRotateDialog.setOnDismissListener(new EmptyDismissListener(this));
							autoRotateDialog.show();
						}
					}
				} catch (Exception exc) {
					ErrorReporter.showErrorDialog(this.context, exc, "ANIMPANELAUTOROTATE", getDebugString());
				}
			}
		}

		/**
		 * Opens the tie-breaker setup once per in-progress signal; the flag is cleared first, so
		 * later redraws do not reopen it. When getTbSt() equals "S", back or an outside tap cannot
		 * dismiss the dialog. Views are looked up only after show(), once the content is in place.
		 * The count spinners are always locked, and their values and the runner presets are set
		 * only when getItb() is "Y".
		 */
		private void showTiebreakerDialog() {
			if (tiebreakerDialog == null || !tiebreakerDialog.isShowing()) {
				try {
					BaseBallGameController bbgc = BaseBallGameController.getInstance();
					if (bbgc.getInProgress()) {
						bbgc.setInProgress(false);
						View tiebreakerView = LayoutInflater.from(this.getContext()).inflate(R.layout.tiebreakerconfirmdialog, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setTitle("Tie Breaker Settings");
						builder.setView(tiebreakerView);
						tiebreakerDialog = builder.create();
						if (bbgc.getGame().getTbSt().equals("S")) {
							tiebreakerDialog.setCancelable(false);
						}
						tiebreakerDialog.show();

						Spinner strikeSpinner = (Spinner) tiebreakerDialog.findViewById(R.id.tbspinnerstrikecount);
						Spinner ballSpinner = (Spinner) tiebreakerDialog.findViewById(R.id.tbspinnerballcount);
						Spinner outSpinner = (Spinner) tiebreakerDialog.findViewById(R.id.tbspinneroutcount);
						Spinner hitterSpinner = (Spinner) tiebreakerDialog.findViewById(R.id.tbspinnerhitter);
						Spinner runner2bSpinner = (Spinner) tiebreakerDialog.findViewById(R.id.tbspinnerrunner2b);
						Spinner runner3bSpinner = (Spinner) tiebreakerDialog.findViewById(R.id.tbspinnerrunner3b);
						tiebreakerDialog.setOnDismissListener(new IdleDismissListener(this));

						String trRule = bbgc.getGame().getTrRule();
						int offenseTeamID = bbgc.getOffenseFieldFor(null).getOffenseTeamID();
						Hashtable<Integer, BaseBallPlayer> teamplayers = bbgc.getDbHelper().getTeamRoster(offenseTeamID);

						hitterSpinner.setAdapter(new LineupAdapter(getContext(), teamplayers, offenseTeamID, "Select Player"));
						// The hitter's selection index is the current batting position.
						hitterSpinner.setSelection(bbgc.getOffenseFieldFor(null).getCurrBattingPos());
						hitterSpinner.setOnItemSelectedListener(new SpinnerOrderSyncListener(this, trRule, runner2bSpinner, bbgc, offenseTeamID, runner3bSpinner));
						runner2bSpinner.setAdapter(new LineupAdapter(getContext(), teamplayers, offenseTeamID, "Vacant"));
						runner3bSpinner.setAdapter(new LineupAdapter(getContext(), teamplayers, offenseTeamID, "Vacant"));

						strikeSpinner.setEnabled(false);
						ballSpinner.setEnabled(false);
						outSpinner.setEnabled(false);

						if (bbgc.getGame().getItb() != null && bbgc.getGame().getItb().equals("Y")) {
							strikeSpinner.setSelection(bbgc.getGame().getTs());
							ballSpinner.setSelection(bbgc.getGame().getTb());
							outSpinner.setSelection(bbgc.getGame().getTo());
							// Runner presets follow the rule. "NONE" locks both runner choices.
							// "ORIGB2" and "ORIGB2B3" preset them from the batting order and lock
							// them. "PRVLSTOUTB2" locks the hitter and third base and presets
							// second. Any other rule leaves them open.
							if (trRule.equals("NONE")) {
								runner2bSpinner.setEnabled(false);
								runner3bSpinner.setEnabled(false);
							} else {
								int currBattingPos = bbgc.getOffenseFieldFor(null).getCurrBattingPos();
								if (!trRule.equals("ORIGB2") && !trRule.equals("ORIGB2B3")) {
									if (bbgc.getGame().getTrRule().equals("PRVLSTOUTB2")) {
										hitterSpinner.setEnabled(false);
										runner3bSpinner.setEnabled(false);
										// Second base gets the batting position of the player who
										// made the last out of the previous inning, in the half
										// with the current part number, found through that half's
										// innings ID. In the first inning, or when no such player
										// or lineup entry is found, nothing is preset.
										int inningNr = bbgc.getScoreFor(null).getCurrentInningsNr();
										if (inningNr > 1) {
											Hashtable<Integer, BaseBallFullInningScore> inningsSummaryTable = bbgc.getScoreFor(null).getInningsSummaryTable();
											inningNr--;
											int inningsID = inningsSummaryTable.get(inningNr)
													.getHalfInningScore(bbgc.getScoreFor(null).getCurrentInningsPartNr()).getInningsID();
											// the player who made the last out of the previous inning starts on second base
											int lastOutPlayerID = bbgc.getDbHelper().getLastOutPlayerID(inningsID);
											if (lastOutPlayerID > 0) {
												BaseBallTeamLineup lineup = bbgc.getLineupMgr(offenseTeamID).getLineupForPlayer(lastOutPlayerID);
												if (lineup != null) {
													int battingPos = lineup.battingPos;
													if (battingPos > 0) {
														runner2bSpinner.setSelection(battingPos);
													}
												}
											}
										}
									}
								} else {
									// Second base takes the previous batter and wraps at the top:
									// with nine batters, position 4 gives 3 and position 1 gives
									// 9.
									if (currBattingPos != 1) {
										runner2bSpinner.setSelection(currBattingPos - 1);
									} else {
										runner2bSpinner.setSelection(bbgc.getLineupMgr(offenseTeamID).getBattingOrder().size());
									}
									runner2bSpinner.setEnabled(false);
									runner3bSpinner.setEnabled(false);
								}
								// Third base takes the batter two back and also wraps: with nine
								// batters, 5 gives 3, 2 gives 9 and 1 gives 8.
								if (trRule.equals("ORIGB2B3")) {
									if (currBattingPos > 2) {
										runner3bSpinner.setSelection(currBattingPos - 2);
									} else {
										runner3bSpinner.setSelection(bbgc.getLineupMgr(offenseTeamID).getBattingOrder().size() + currBattingPos - 2);
									}
								}
							}
						}

						Button okButton = (Button) tiebreakerDialog.findViewById(R.id.tbconfirm_okbtn);
						okButton.setOnClickListener(new LineupSaveClickListener(this, hitterSpinner, runner2bSpinner, bbgc, offenseTeamID, runner3bSpinner,
								strikeSpinner, ballSpinner, outSpinner));
						Button cancelButton = (Button) tiebreakerDialog.findViewById(R.id.tbconfirm_cancelbtn);
						cancelButton.setOnClickListener(new DismissPanelClickListener(this));
					}
				} catch (Exception exc) {
					ErrorReporter.showErrorDialog(this.context, exc, "ANIMPANELTIEBREAKER", getDebugString());
				}
			}
		}

		/**
		 * Shows the spray chart of the batter now at home in the activity's pane. The chart view
		 * is added once and pointed at the current player on each call. Failures are printed only.
		 */
		public void showSprayChart(Activity activity) {
			try {
				View sprayChartPane = activity.findViewById(R.id.spraychartpane);
				BaseBallPlayer homebasePlayer = BaseBallGameController.getInstance().getGame()
						.getTeam(BaseBallGameController.getInstance().getOffenseFieldFor(null).getOffenseTeamID())
						.getPlayerForID(BaseBallGameController.getInstance().getOffenseFieldFor(null).getHomeBasePlayerID());
				if (sprayChartView == null) {
					sprayChartView = new BattingHistoryView(getContext(), screenType);
					((ViewGroup) sprayChartPane.findViewById(R.id.spraychartgraphlay)).addView(sprayChartView);
				}
				sprayChartView.setPlayer(homebasePlayer);
				((Spinner) sprayChartPane.findViewById(R.id.spinnerPlayerPos)).setOnItemSelectedListener(new ItemSelectionListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Draws the diagram's arrow hints; it is called only while shortRecapEnabled is set.
		 */
		public void drawExtraGraphics(Canvas canvas) {

			fieldDiagram.drawArrowInfo(canvas,this.getResources());

		}
		
		
		/**
		 * Draws the R/H/E box for both teams. Its width is built from measured glyphs: 4px
		 * padding, "BBB" for the team column, a 15px gap, two widths each of "R", "H" and "E" with
		 * 6px gaps, and 4px padding. Its height is three text rows. With 30px text, baselines fall
		 * at top+30, top+62 and top+93. Errors are logged, leaving whatever was already drawn.
		 */
		private void drawInningsSummary(Canvas canvas) {
			try {

				int fontsize = dpToPx(15);
				countPaint.setTextSize(fontsize);

				float rightboxlimit = 4 + countPaint.measureText("BBB") + 15 + (countPaint.measureText("R") * 2) + 6 + (countPaint.measureText("H") * 2) + 6
						+ (countPaint.measureText("E") * 2) + 4;

				RectF rightbox = fieldDiagram.getCountRect(rightboxlimit, fontsize * 3);

				RectF headerrect = new RectF(rightbox.left, rightbox.top, rightbox.right, rightbox.top + fontsize + 3);

				fieldDiagram.drawRectBackgrounds(canvas, rightbox, headerrect);

				float teambattersboxlimit = rightbox.left + 4;
				float teamruns = countPaint.measureText("BBB") + teambattersboxlimit + 15;

				float teamhits = teamruns + (countPaint.measureText("R") * 2) + 6;
				float teamerror = teamhits + (countPaint.measureText("H") * 2) + 6;

				float scorerow = rightbox.top + fontsize;
				float team1row = scorerow + fontsize + 2;
				float team2row = team1row + fontsize + 1;

				BaseBallGameController bbgc = BaseBallGameController.getInstance();

				int team1id = bbgc.getGame().getTeam1ID();
				int team2id = bbgc.getGame().getTeam2ID();
				canvas.drawText("R", teamruns, scorerow, countPaint);

				canvas.drawText("H", teamhits, scorerow, countPaint);
				canvas.drawText("E", teamerror, scorerow, countPaint);

				canvas.drawText(bbgc.getGame().getTeam1().getTeamShortName(), teambattersboxlimit, team1row, countPaint);
				canvas.drawText(bbgc.getScoreFor(null).getRuns(team1id) + "", teamruns, team1row, countPaint);

				canvas.drawText(bbgc.getScoreFor(null).getHits(team1id) + "", teamhits, team1row, countPaint);
				canvas.drawText(bbgc.getScoreFor(null).getErrors(team1id) + "", teamerror, team1row, countPaint);

				canvas.drawText(bbgc.getGame().getTeam2().getTeamShortName(), teambattersboxlimit, team2row, countPaint);
				canvas.drawText(bbgc.getScoreFor(null).getRuns(team2id) + "", teamruns, team2row, countPaint);
				canvas.drawText(bbgc.getScoreFor(null).getHits(team2id) + "", teamhits, team2row, countPaint);
				canvas.drawText(bbgc.getScoreFor(null).getErrors(team2id) + "", teamerror, team2row, countPaint);

			} catch (Exception ex) {
				Log.e("scorefinger", "Error writing innings score summary " + ex.getMessage());
			}
		}

		/**
		 * Asks how a runner was put out by a dropped fielder. The choice, including the "Cancel"
		 * item, goes to StealOutcomeDialogListener with the runner's ID and the fielder sprite; a
		 * cancel goes to PanelCancelListener.
		 */
		private void showStealOutcomeDialog(int stealingPlayerId, FielderSprite fs) {
			// Create the menu with all choices
			AlertDialog.Builder build = new AlertDialog.Builder(this.context);
			
			String[] menuitems = new String[] {"Caught Stealing","Picked Off (Pitcher)", "Picked Off (Catcher)","Cancel"};

			build.setSingleChoiceItems(menuitems, -1, new StealOutcomeDialogListener(this,stealingPlayerId, fs));
			AlertDialog alert = build.create();
			alert.setOnCancelListener(new PanelCancelListener(this));
			alert.show();
		}
		/**
		 * A one-button notice the user must close.
		 */
		private void showMessageDialog(String messagestr) {
			AlertDialog.Builder build = new AlertDialog.Builder(this.getContext());
			build.setMessage(messagestr).setCancelable(false).setPositiveButton("Ok", new OkDialogClickListener(this));

			AlertDialog alertDialog = build.create();
			alertDialog.show();
		}
		
		/**
		 * Checks if the player can be substituted
		 */
		public boolean canSubstitute(BaseBallPlayer player) {
			boolean retval = false;
			BaseBallGameController bbgc = BaseBallGameController.getInstance();
			BaseBallTeamLineup lineup = bbgc.getLineupMgr(player.getTeamID()).getLineupForPlayer(player.getPlayerID());
			int currBase = bbgc.getOffenseFieldFor(null).getBaseOfPlayer(player.getPlayerID());
			// A player on a base above 0 whose original player is someone else is running for
			// another and is refused. Base 0 is not checked this way.
			if (currBase > 0 && bbgc.getOffenseFieldFor(null).getOrigIDForBaseNum(currBase) != player.getPlayerID()) {
					
					//The select player is a runner for another player - cannot substitute - should show a message
					showMessageDialog("This player is a runner for another player and is currently in the field as a runner. Cannot be substituted.");
			}else {
					
					// A player with no lineup entry counts as having no runner.
					int runnerid = lineup != null?lineup.getRunnerID():-1;
					if(runnerid>0) {
						int runnerbase = bbgc.getOffenseFieldFor(null).getBaseOfPlayer(runnerid);
						if (runnerbase > 0) {
							// Refused while this player's runner stands on a base recorded under
							// this player's ID; a runner on base 2 whose original ID equals this
							// player's blocks it with a message naming base 2. A runner off the
							// bases, or on a base recorded for someone else, allows it.
							if (bbgc.getOffenseFieldFor(null).getOrigIDForBaseNum(runnerbase) == player.getPlayerID()) {
							
							showMessageDialog("Cannot substitute since there is a runner for this player on base " + runnerbase +" .Tap the runner from the field and change back to the original player first and then tap again to substitute.");
							
							}else {
								retval = true;		
							}
						}else {
							retval = true;	
						}
						
					}else {
					retval = true;
					}
			}
			return retval;
		}
		
		/**
		 * Checks to see if a player can be substituted with the current situation in the field
		 * @return - true if player can be used when selected directly or a new player is created
		 */
		private boolean canSubstituteNow(BaseBallPlayer player) {
			boolean retval = false;
			BaseBallGameController bbgc = BaseBallGameController.getInstance();
			BaseBallTeamLineup lineup = bbgc.getLineupMgr(player.getTeamID()).getLineupForPlayer(player.getPlayerID());
			int currBase = bbgc.getOffenseFieldFor(null).getBaseOfPlayer(player.getPlayerID());
			if (currBase > 0 && bbgc.getOffenseFieldFor(null).getOrigIDForBaseNum(currBase) != player.getPlayerID()) {
					
					//The select player is a runner for another player - cannot substitute - should show a message
					showMessageDialog("This player is a runner for another player and is currently in the field. Cannot be substituted.");
			}else {
					int runnerbase = -1;
					if(lineup.getRunnerID()>0) {
						// runnerbase stays -1 unless a runner ID is set; a runner off the bases
						// allows the substitution.
						runnerbase = bbgc.getOffenseFieldFor(null).getBaseOfPlayer(lineup.getRunnerID());
						if (runnerbase > 0) {
							if (bbgc.getOffenseFieldFor(null).getOrigIDForBaseNum(runnerbase) == player.getPlayerID()) {
							
							showMessageDialog("Cannot substitute since there is a runner for this player on base " + runnerbase +" .Tap the runner from the field and change back to the original player first and then tap again to substitute.");
							
							}else {
								retval = true;		
							}
						}else {
							retval = true;	
						}
					}else {
					retval = true;
					}
			}
			return retval;
		}

		/**
		 * Shows pitcher stats for both teams in an expandable list, passing each team's current
		 * pitcher ID to the adapter. LAND2PANE uses its own layout and adds a title and a summary
		 * of the defensive team's current pitcher. Child taps go to PitcherChildClickListener, and
		 * errors are reported with the sprite dump.
		 */
		public void showPitcherStats() {
			try {
				BaseBallGameController bbgc = BaseBallGameController.getInstance();
				
				LayoutInflater inflator = LayoutInflater.from(this.getContext());
				View dialogView = null;
		    	if(screenType.getLabel().equals("LAND2PANE")) {
		    		 dialogView = inflator.inflate(R.layout.gamepitcherstatdialog_tablet_land, null);
		    	}else {
		    		 dialogView = inflator.inflate(R.layout.gamepitcherstatdialog, null);
		    		
		    	}


			PitcherStatsAdapter pitcherStatsAdapter = new PitcherStatsAdapter(	getContext(), 
													bbgc.getGame().getTeam1(),
													bbgc.getGame().getTeam2(),  
													screenType, "P", 
													bbgc.getPitcherID(bbgc.getGame().getTeam1ID()),
													bbgc.getPitcherID(bbgc.getGame().getTeam2ID()));
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			
			ExpandableListView exlv = (ExpandableListView) dialogView.findViewById(R.id.pitchersstatlist);
			exlv.setAdapter(pitcherStatsAdapter);
			exlv.setGroupIndicator(null);
			builder.setPositiveButton("          Close          ", new CancelNoOpListener(this));
			exlv.setOnChildClickListener( new PitcherChildClickListener(this, pitcherStatsAdapter, dialogView) );

			if(this.screenType.getLabel().equals("LAND2PANE")) {
				BaseBallDefenseField deffld = bbgc.getDefenseFieldFor(null);
				BaseBallPlayer player = bbgc.getGame().getTeam(deffld.getDefenseTeamID()).getPlayerForID(deffld.getPitcher());
				if(player!=null) {
					this.fillPitcherSummary(player, dialogView);
				}
				builder.setTitle("Pitchers Summary");
			}
			
			builder.setView(dialogView);
			builder.create().show();
			
			}catch(Exception e) {
				ErrorReporter.showErrorDialog(context, e, "ANIMPANELPITCHERSTAT" , getDebugString());	
			}

		}
		
		/**
		 * Draws the inning-by-inning line score on the game-over screen around a fixed baseline at
		 * y=200. The box width allows 1.5 widths of "12" per inning, so 7 innings with a 20px "12"
		 * give 210. Inning columns are spaced 1.5 widths of "44", and team rows sit 1.5 and 2.5
		 * text heights below 200. Local paints are used, so the panel's own paints stay unchanged.
		 */
		private void drawLineScore(Canvas canvas) {
			try {
				BaseBallGameController bbgc = BaseBallGameController.getInstance();
			
			
			Hashtable<String, Integer> scoretotals = bbgc.computeScoreTotals();
			
			
			Paint scorePaint = new Paint();
			Paint scoreNumPaint = new Paint();
			Paint whitePaint = new Paint();
			Paint headerpaint = new Paint();
			whitePaint.setColor(Color.WHITE);
			scorePaint.setStrokeWidth(1);
			scorePaint.setColor(Color.WHITE);
			scorePaint.setAntiAlias(true);
			scorePaint.setTextSize(30);
			scorePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			scoreNumPaint.setStrokeWidth(1);
			scoreNumPaint.setColor(Color.BLACK);
			scoreNumPaint.setAntiAlias(true);
			scoreNumPaint.setTextSize(dpToPx(15));
			scoreNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			
			headerpaint.setStrokeWidth(1);
			headerpaint.setColor(Color.rgb(205, 205, 205));
			headerpaint.setAntiAlias(true);
			headerpaint.setTextSize(15);
			headerpaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			int runsTM1=0;
			int hitsTM1=0;
			int errorsTM1=0;

			int runsTM2=0;
			int hitsTM2=0;
			int errorsTM2=0;
			
			runsTM1 = scoretotals.get("TM1RUNS");
			runsTM2 = scoretotals.get("TM2RUNS");
			
			hitsTM1 = scoretotals.get("TM1HITS");
			hitsTM2 = scoretotals.get("TM2HITS");
			
			errorsTM1 = scoretotals.get("TM1ERRORS");
			errorsTM2 = scoretotals.get("TM2ERRORS");
			
			String team1 = bbgc.getGame().getTeam1().getTeamShortName();
			String team2 = bbgc.getGame().getTeam2().getTeamShortName();


			// Innings are keyed from 1, hence get(cntr + 1) below.
			int inningnrs = bbgc.getScoreFor(null).getInningsSummaryTable().size();
			float linewidth = (float) (inningnrs * 1.5 * scoreNumPaint.measureText("12"));
			
			// draw a rectangle for the linescore
			float startpos = this.getWidth()/2 - ( linewidth + scoreNumPaint.measureText(team1)*2)/2;
			
			canvas.drawRect(startpos - scoreNumPaint.measureText("44") - scoreNumPaint.measureText(team1)*2, 200-scoreNumPaint.getTextSize(), startpos  + linewidth, 
					200 + 3*scoreNumPaint.getTextSize(), whitePaint);
			

			canvas.drawRect(startpos - scoreNumPaint.measureText("44") - scoreNumPaint.measureText(team1)*2, 200-scoreNumPaint.getTextSize(), startpos  + linewidth, 
					200 + scoreNumPaint.getTextSize()/2, headerpaint);
			
			canvas.drawLine(startpos - scoreNumPaint.measureText("44"), 200 + scoreNumPaint.getTextSize()/2, startpos  + linewidth, 200 + scoreNumPaint.getTextSize()/2, whitePaint);
			
			canvas.drawText(team1, startpos - scoreNumPaint.measureText(team1)*2, (float) (200 + 1.5* scoreNumPaint.getTextSize()), scoreNumPaint);
			canvas.drawText(team2, startpos - scoreNumPaint.measureText(team1)*2, (float) (200 + 2.5* scoreNumPaint.getTextSize()), scoreNumPaint);
			
			
			for(int cntr = 0;cntr <inningnrs;cntr++) {
				
				BaseBallFullInningScore bs= bbgc.getScoreFor(null).getInningsSummaryTable().get(cntr+1);
				BaseBallHalfInningScore bs1 = bs.getTopHalfScore();
				BaseBallHalfInningScore bs2 = bs.getBottomHalfScore();
				
				float startposline = (float) (startpos + (scoreNumPaint.measureText("44")*1.5 * cntr));
				
				canvas.drawText((cntr+1) + "", startposline, 200, scoreNumPaint);

				// A missing top half leaves its cell empty; a missing bottom half prints 0.
				if(bs1!=null) {
					canvas.drawText(bs1.getRuns() + "", startposline, (float) (200 + 1.5* scoreNumPaint.getTextSize()), scoreNumPaint);
				}
				if(bs2!=null) {
					canvas.drawText(bs2.getRuns() + "", startposline, (float) (200 + 2.5* scoreNumPaint.getTextSize()), scoreNumPaint);
				}else {
					canvas.drawText("0", startposline, (float) (200 + 2.5* scoreNumPaint.getTextSize()), scoreNumPaint);
				}
				
			}

			}catch(Exception e) {
				
				e.printStackTrace();
				Log.e("scorefinger", "Error while writing short recap");
			}
		}

		/**
		 * Opens the out-type dialog for a runner dropped on the out button. The runner's ID is
		 * captured for MiscOutDismissListener, and the three out kinds fill a grid handled by
		 * MiscOutChoiceListener. The help button goes to DismissAndHideListener, and top-left
		 * gravity is set on the window attributes before show.
		 */
		public void showMiscOutDialog(BatterSprite bs) {
			int outbatterid = bs.getRowIndex();
			

			View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.gamescorermiscoutdialog, null);
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
			dialogBuilder.setView(dialogView);
			
			AlertDialog outdialog = dialogBuilder.create();

			String[] items = new String[3];
			Button help = (Button) dialogView.findViewById(R.id.miscout_helpbutton);
			help.setOnClickListener(new DismissAndHideListener(this, outdialog));
			
			items[0] = "Other";
			items[1] = "Offensive Interference";
			items[2] = "Appeal";
			
		
			ArrayAdapter<String> adapterForDialog = new ArrayAdapter<String>(this.context, R.layout.timesaverdialog_shortcutsgrid_listitem, items);

			GridView outoptionsGrid = (GridView) dialogView.findViewById(R.id.miscout_outoptionsgrid);
			outoptionsGrid.setAdapter(adapterForDialog);
			outoptionsGrid.setOnItemClickListener(new MiscOutChoiceListener(this, outdialog));
			
			outdialog.setOnDismissListener(new MiscOutDismissListener(this, outbatterid));
			
			Window window = outdialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();

			wlp.gravity = Gravity.TOP | Gravity.LEFT;
			
			outdialog.show();
		}
		/**
		 * A close-only help dialog with top-left gravity set on its window attributes, like the
		 * out dialog.
		 */
		public void showRoutHelpDialog() {
			View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.gamescorerouthelpdialog, null);
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
			dialogBuilder.setView(dialogView);
			dialogBuilder.setPositiveButton("          Close          ", new NeutralDialogListener(this));
			
			AlertDialog routDialog = dialogBuilder.create();
			
			Window window = routDialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();

			wlp.gravity = Gravity.TOP | Gravity.LEFT;
			
			routDialog.show();
		}
		
		/**
		 * Info dialog for a tap on the out button; its help button goes to DialogHideClickListener
		 * with this dialog.
		 */
		public void showMiscOutInfoDialog() {
			View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.gamescorermiscoutinfodialog, null);
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
			dialogBuilder.setView(dialogView);
			dialogBuilder.setPositiveButton("          Close          ", new ConfirmNoOpListener(this));
			
			AlertDialog outInfoDialog = dialogBuilder.create();
			
			Button help = (Button) dialogView.findViewById(R.id.miscout_helpbutton);
			help.setOnClickListener(new DialogHideClickListener(this, outInfoDialog));
			
		
			
			Window window = outInfoDialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();

			wlp.gravity = Gravity.TOP | Gravity.LEFT;
			
			outInfoDialog.show();
		}

		/**
		 * Fills the LAND2PANE pitcher panel for one player: name, a header row built from a view
		 * holder with index -1, and an innings list from PitcherStatsAdapter2. The header layout
		 * is emptied first, so filling it again does not stack rows.
		 */
		public void fillPitcherSummary(BaseBallPlayer player, View dialogView) {
			
			TextView pname = (TextView) dialogView.findViewById(R.id.playerName);
			
			pname.setText(player.getFullDisplName());
			
			LinearLayout headerlayout = (LinearLayout) dialogView.findViewById(R.id.statheader);
			headerlayout.setFocusable(true);
			PitcherStatsViewHolder2 vh2 = PitcherStatsAdapter2.createViewHolder(screenType, getContext(), -1);
			
			
			
				PitcherStatsAdapter2.setupHeaders(vh2, null);
			
			
			headerlayout.removeAllViews();
			headerlayout.addView(PitcherStatsAdapter2.createRowLayout(screenType, getContext(), vh2));
			
			PitcherStatsAdapter2 psa2 = new PitcherStatsAdapter2(getContext(), player, screenType);
			ListView inndetails = (ListView)dialogView.findViewById(R.id.innpitchlist);
			inndetails.setAdapter(psa2);
			
		}
		/**
		 * Shows the same content in a freshly inflated layout as its own dialog, so no clearing is
		 * needed before the header is added.
		 */
		public void showPitchingSummary(BaseBallPlayer player) {
			View viewinflated = LayoutInflater.from(this.getContext()).inflate(R.layout.pitchingsummaryinningslist, null);
			
			
			TextView pname = (TextView) viewinflated.findViewById(R.id.playerName);
			
			pname.setText(player.getFullDisplName());
			
			LinearLayout headerlayout = (LinearLayout) viewinflated.findViewById(R.id.statheader);
			headerlayout.setFocusable(true);
			PitcherStatsViewHolder2 vh2 = PitcherStatsAdapter2.createViewHolder(screenType, getContext(), -1);
			
			
			
				PitcherStatsAdapter2.setupHeaders(vh2, null);
			
			
			headerlayout.addView(PitcherStatsAdapter2.createRowLayout(screenType, getContext(), vh2));
			
			PitcherStatsAdapter2 psa2 = new PitcherStatsAdapter2(getContext(), player, screenType);
			ListView inndetails = (ListView)viewinflated.findViewById(R.id.innpitchlist);
			inndetails.setAdapter(psa2);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			
			builder.setView(viewinflated);

			builder.setPositiveButton("          Close          ", new DismissNoOpListener(this));
			
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		
		public MovableSprite getBall() {
			return ballSprite;
		}
		
		
		public int getScreenHeight() {
			return this.getHeight();
		}
		
		public int getScreenWidth() {
			return this.getWidth();
		}
}
