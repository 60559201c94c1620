/*
 * Draws a live baseball in-play scoring screen on a SurfaceView and turns drags and taps on its
 * sprites into play events for the BaseBallGameController singleton. The refresh methods rebuild
 * the runner, fielder and ball sprites from controller state, and redraw locks the holder's canvas
 * and paints every layer in a fixed order. onTouchEvent sends down, move and up events to separate
 * handlers: a press selects a sprite, a move drags it and repaints, and a release tries a chain of
 * handlers that record the play and notify actionListener. undoStack queues UndoEntry steps that
 * replayUndoStack turns back into synthetic touch events, one step per handler pass. playField,
 * ball and outButton are created in surfaceCreated, so drawing and touch handling depend on that
 * callback having run.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallOffenseField;
import com.brivenix.scorefinger.BaseBallPlayEvent;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.ErrorReporter;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.PlayerStatLine;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.UUID;

/**
 * Registers itself as the callback of its own SurfaceHolder, so painting follows the surface
 * lifecycle rather than View.onDraw.
 */
public class InplayPanel extends SurfaceView implements
        SurfaceHolder.Callback {
    private static final String TAG = InplayPanel.class.getSimpleName();

    /**
     * Field geometry and background, built in surfaceCreated from the view's size at that moment;
     * every draw and hit-test method dereferences it.
     */
    FieldDiagram playField;
    /**
     * Ball cursor; its home point is where a rejected drag snaps back to, and refreshBall replaces
     * the whole sprite.
     */
    MovableSprite ball;
    /**
     * Drop target placed at the field's top-right point: a runner released on it opens the misc
     * out dialog, and a plain tap on it opens the info dialog.
     */
    private BitmapMarker outButton;

    /**
     * Called after each change that is applied to the controller; it is used without a null check,
     * so it must be set before the first touch that records a play.
     */
    ActionCallback actionListener;

    /**
     * Rebuilt from scratch by refreshBatters, in base order 0 to 3, so holding a reference to an
     * old sprite does not track later refreshes.
     */
    private ArrayList<BatterSprite> batters = new ArrayList<BatterSprite>();
    /**
     * Keyed by player ID, not by field position; the push methods convert a position to an ID
     * through the defense field before looking a sprite up here.
     */
    private Hashtable<Integer, FielderSprite> fielders = new Hashtable<Integer, FielderSprite>();
    UUID gameId = null;
    /**
     * Passed as the drawAll flag when redraw paints the batters.
     */
    private boolean markForcedPlayers = false;
    /**
     * When non-empty, the next fielder release in handleFielderTap tags the last transaction with
     * that fielder, "E" as a defense error and "FC" as a fielder's choice, and then clears it.
     */
    String pendingPlayType = "";
    /**
     * Gates showErrorFcDialog, which does nothing while this is false.
     */
    private boolean errorPlay = false;

    /**
     * Default label pair, replaced by the constructor argument and passed to every sprite and to
     * the field diagram.
     */
    private LabeledValue orientation = new LabeledValue("PORTRAITNORMAL",
            "PHONISH");
    /**
     * Queue of scripted touch steps: the push methods add entries and replayUndoStack pops them
     * one at a time, so the last entry pushed is replayed first.
     */
    Stack<UndoEntry> undoStack = new Stack<UndoEntry>();

    String lastPlayInfo = "";
    String lastPlayType = "";

    Context context;

    /**
     * Sets up surface callbacks and focus only; sprites and the field wait for surfaceCreated
     * because they need the measured width and height.
     */
    public InplayPanel(Context context, UUID gameId,
            LabeledValue orientation) {
        super(context);
        getHolder().addCallback(this);
        this.context = context;
        this.gameId = gameId;
        this.orientation = orientation;
        BaseBallGameController.getInstance();
        setFocusable(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        redraw(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The field must exist before refreshBatters, which places sprites at playField bases and
        // midpoints.
        playField = new FieldDiagram(this.getWidth(), this.getHeight(),
                "INPLAY", getContext(), orientation, BitmapFactory
                        .decodeResource(getResources(), R.drawable.spraychart),
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.timesaverbutton), BitmapFactory
                        .decodeResource(getResources(), R.drawable.undobutton),

                BitmapFactory.decodeResource(getResources(),
                        R.drawable.showrecap), getResources());

        refreshBatters();
        // The ball is created before refreshFielders because that method compares the ball's
        // position with the field centre to place a fielder holding the ball.
        ball = new MovableSprite(BitmapFactory.decodeResource(getResources(),
                R.drawable.ball), playField.getCenterX(),
                playField.getCenterY());
        outButton = new BitmapMarker(BitmapFactory.decodeResource(
                getResources(), R.drawable.outbutton), playField
                .getTopRightPoint().x, playField.getTopRightPoint().y);

        refreshFielders();
        redraw(null);
    }

    /**
     * A player counts as on the field if the gameId-keyed offense field gives them a base
     * (getBaseOfPlayer returns -1 otherwise) or the controller lists them as a base runner.
     */
    public boolean isPlayerOnField(int playerId) {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        return obc.getOffenseFieldFor(gameId).getBaseOfPlayer(playerId) != -1
                || obc.isBaseRunner(gameId, playerId);
    }

    public void setOnInplayActionListener(ActionCallback inplayActionListener) {
        this.actionListener = inplayActionListener;
    }

    /**
     * Finds the runner put at risk when a fielder hovers over a base, returning -1 if there is
     * none. Four checks run in order, each only while nothing is found: the player now on that
     * base; in HIT state the pre-play player on that base if not yet moved and not forced in;
     * outside HIT the pre-play player on that base if not yet moved; in HIT the pre-play player
     * one base back if that player was forced in and has not moved yet.
     */
    public int getForcedPlayerForBase(int base) {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        BaseBallOffenseField storedOffense = obc
                .getOffenseFieldFor((UUID) null);
        BaseBallOffenseField runtimeOffense = obc
                .getOffenseFieldFor(gameId);
        int retTemp = -1;
        // A player already standing on the base in the gameId-keyed field wins outright, whatever
        // the game state.
        if (runtimeOffense.getPlayerIDForBaseNum(base) != -1) {
            retTemp = runtimeOffense.getPlayerIDForBaseNum(base);
        }
        // In HIT state, a pre-play occupant who was forced in on the hit is skipped here, because
        // the last check picks that runner up at the base ahead.
        if (retTemp == -1 && obc.getGameState().label.equals("HIT")) {
            retTemp = storedOffense.getPlayerIDForBaseNum(base);
            if ((runtimeOffense.getBaseOfPlayer(retTemp) != -1)
                    || (obc.isBaseRunner(gameId, retTemp))
                    || storedOffense.isPlayerForcedInInplay(retTemp)) {
                retTemp = -1;
            }
        }

        // Outside HIT there is no forced-in rule; the pre-play occupant counts unless they already
        // moved or are listed as a base runner.
        if (retTemp == -1 && !obc.getGameState().label.equals("HIT")) {
            retTemp = storedOffense.getPlayerIDForBaseNum(base);
            if ((runtimeOffense.getBaseOfPlayer(retTemp) != -1)
                    || (obc.isBaseRunner(gameId, retTemp))) {
                retTemp = -1;
            }
        }
        // Example: in HIT state, with a forced runner on base 1 who has not moved and nobody on
        // base 2, the checks for base 2 find nothing until this one, which returns that runner
        // from base 1.
        if (retTemp == -1 && obc.getGameState().label.equals("HIT")) {
            retTemp = storedOffense.getPlayerIDForBaseNum(base - 1);
            if ((runtimeOffense.getBaseOfPlayer(retTemp) != -1)
                    || (obc.isBaseRunner(gameId, retTemp))
                    || !storedOffense.isPlayerForcedInInplay(retTemp))
                retTemp = -1;
        }

        return retTemp;
    }

    /**
     * Rings the sprite whose row index equals the given ID and clears the ring on every other
     * sprite; onTouchMove passes -1 when the dragged fielder is over no base.
     */
    public void setBatterInDanger(int playerId) {
        for (BatterSprite batterSprite : batters) {
            if (batterSprite.getRowIndex() == playerId) {
                batterSprite.setShowRing(true);
            } else {
                batterSprite.setShowRing(false);
            }
        }
    }

    /**
     * Rebuilds the runner sprites by walking bases 0 to 3 of the null-keyed offense field
     * (storedOffense) and checking each occupant against the gameId-keyed one (runtimeOffense). A
     * runner who now has a base is drawn there; otherwise, unless listed as a base runner, a
     * runner forced in on a hit is drawn highlighted halfway along the base path, and anyone else
     * stays on the original base. Listed base runners with no base are left out, so they are
     * neither drawn nor touchable.
     */
    public void refreshBatters() {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        batters = new ArrayList<BatterSprite>();
        BaseBallOffenseField storedOffense = obc
                .getOffenseFieldFor((UUID) null);
        BaseBallOffenseField runtimeOffense = obc
                .getOffenseFieldFor(gameId);

        for (int baseIndex = 0; baseIndex <= 3; baseIndex++) {
            int storedPlayerIdForBase = storedOffense
                    .getPlayerIDForBaseNum(baseIndex);
            // Computed before the -1 check below, but only used once the base is known to be
            // occupied.
            int playerCurrentBase = runtimeOffense
                    .getBaseOfPlayer(storedPlayerIdForBase);
            if (storedPlayerIdForBase != -1) {
                BaseBallPlayer xtBaseBallPlayer = obc.getGame()
                        .getTeam(storedOffense.getOffenseTeamID())
                        .getPlayerForID(storedPlayerIdForBase);
                // A runner already moved during this play is drawn at the new base, and the
                // constructor receives true here where the two other branches pass false.
                if (playerCurrentBase != -1) {
                    BatterSprite batter = new BatterSprite(
                            xtBaseBallPlayer.getDisplName(),
                            xtBaseBallPlayer.getFirstName(),
                            xtBaseBallPlayer.getLastName(),
                            xtBaseBallPlayer.getJerseyNumber(), BitmapFactory
                                    .decodeResource(getResources(),
                                            R.drawable.baseballhelmet),
                            playField.getBase(playerCurrentBase).x, playField
                                    .getBase(playerCurrentBase).y,
                            playerCurrentBase, true, xtBaseBallPlayer
                                    .getPlayerID(), getResources(), orientation);
                    batters.add(batter);
                } else {
                    if (!obc.isBaseRunner(gameId,
                            xtBaseBallPlayer.getPlayerID())) {
                        // Only in HIT state are forced runners pulled off their base onto the path
                        // toward the next one; the batter at base 0 keeps the batter image there,
                        // while other runners get the helmet.
                        if (obc.getGameState().label.equals("HIT")
                                && storedOffense.isPlayerForcedInInplay(xtBaseBallPlayer
                                        .getPlayerID())) { // players forced in on the hit
                            // are placed on the base path
                            BatterSprite batter = new BatterSprite(
                                    xtBaseBallPlayer.getDisplName(),
                                    xtBaseBallPlayer.getFirstName(),
                                    xtBaseBallPlayer.getLastName(),
                                    xtBaseBallPlayer.getJerseyNumber(),

                                    BitmapFactory.decodeResource(
                                            getResources(), (baseIndex == 0 ? R.drawable.batternew: R.drawable.baseballhelmet)

                                    ), playField.getMidpoint(baseIndex).x,
                                    playField.getMidpoint(baseIndex).y,
                                    baseIndex, false, xtBaseBallPlayer
                                            .getPlayerID(), getResources(),
                                    orientation);

                            batter.setHighlighted(true);
                            batters.add(batter);

                        } else {
                            BatterSprite batter = new BatterSprite(
                                    xtBaseBallPlayer.getDisplName(),
                                    xtBaseBallPlayer.getFirstName(),
                                    xtBaseBallPlayer.getLastName(),
                                    xtBaseBallPlayer.getJerseyNumber(),
                                    BitmapFactory.decodeResource(getResources(),
                                            R.drawable.baseballhelmet),
                                    playField.getBase(baseIndex).x, playField
                                            .getBase(baseIndex).y, baseIndex,
                                    false, xtBaseBallPlayer.getPlayerID(),
                                    getResources(), orientation);
                            batters.add(batter);
                        }

                    }
                }
            }
        }
    }

    /**
     * Rebuilds the ball from the controller's PlayerStatLine for this game: when runs or hits are
     * above zero they are used as the ball's x and y, and errors and walks as its home point.
     * Example: runs 120 and hits 300 put the ball at (120, 300). A null stat line, or zero for
     * both runs and hits, puts the ball back at the field centre.
     */
    public void refreshBall() {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        PlayerStatLine psl = obc.getState(gameId);
        if (psl != null) {
            if (psl.getRuns() > 0 || psl.getHits() > 0) {
                ball = new MovableSprite(BitmapFactory.decodeResource(
                        getResources(), R.drawable.ball), psl.getRuns(),
                        psl.getHits());
                ball.setHomeX(psl.getErrors());
                ball.setHomeY(psl.getWalks());
            } else {
                ball = new MovableSprite(BitmapFactory.decodeResource(
                        getResources(), R.drawable.ball),
                        playField.getCenterX(), playField.getCenterY());
            }
        } else {
            ball = new MovableSprite(BitmapFactory.decodeResource(
                    getResources(), R.drawable.ball), playField.getCenterX(),
                    playField.getCenterY());
        }
    }

    /**
     * Rebuilds the fielder sprites for positions 1 to getMaxFielders from the null-keyed defense
     * field, skipping empty positions. getOutsFor is compared with each player ID to find the
     * fielder holding the ball, who gets the glove-with-ball image; the pitcher at position 1 is
     * placed 20 px above the mound and everyone else at the zone point for the position.
     */
    public void refreshFielders() {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        fielders = new Hashtable<Integer, FielderSprite>();
        BaseBallDefenseField storedDefense = obc
                .getDefenseFieldFor((UUID) null);
        String fldr10Pos = "";
        // The tenth fielder's zone depends on a team-specific position string, so it is only
        // looked up when the game allows 10 fielders; otherwise an empty string is passed to
        // getZonePoint.
        if (obc.getGame().getMaxFielders() == 10) {
            fldr10Pos = obc.getGame()
                    .getFldr10Pos(storedDefense.getDefenseTeamID());
        }
        for (int pos = 1; pos <= obc.getGame().getMaxFielders(); pos++) {
            int storedPlayerIdForFielderPos = storedDefense
                    .getPlayerIDByFieldPos(pos);
            if (storedPlayerIdForFielderPos != -1 && pos != 1) { //only when its a non pitcher
                BaseBallPlayer xtBaseBallPlayer = obc.getGame()
                        .getTeam(storedDefense.getDefenseTeamID())
                        .getPlayerForID(storedPlayerIdForFielderPos);

                int fielderWithBallNum = obc.getOutsFor(gameId);
                if (fielderWithBallNum != -1
                        && (fielderWithBallNum == storedPlayerIdForFielderPos)) { //it has the ball, set the fielder object with the ball
                    // Right after the first fielder gets the ball, the holder is drawn at the
                    // ball's spot, unless the ball is still at the exact field centre, in which
                    // case the normal zone point is used.
                    if (obc.getStateName(gameId).equals(
                            "INFIELD_WITHFIRSTFIELDER")) {
                        if (ball.getX() == playField.getCenterX()
                                && ball.getY() == playField.getCenterY()) { // ball is still at center
                            fielders.put(storedPlayerIdForFielderPos,
                                    new FielderSprite(
                                            xtBaseBallPlayer,
                                            BitmapFactory
                                                    .decodeResource(
                                                            getResources(),
                                                            R.drawable.bglovewithball),
                                            playField.getZonePoint(pos,
                                                    fldr10Pos).x, playField
                                                    .getZonePoint(pos, fldr10Pos).y,
                                            pos, true, xtBaseBallPlayer
                                                    .getPlayerID(), true,
                                            orientation, getResources()));
                        } else {
                            fielders.put(storedPlayerIdForFielderPos, new FielderSprite(
                                    xtBaseBallPlayer, BitmapFactory
                                            .decodeResource(getResources(),
                                                    R.drawable.bglovewithball),
                                    ball.getX(), ball.getY(), pos, true,
                                    xtBaseBallPlayer.getPlayerID(), true,
                                    orientation, getResources()));
                        }
                    } else {
                        fielders.put(
                                storedPlayerIdForFielderPos,
                                new FielderSprite(xtBaseBallPlayer, BitmapFactory
                                                .decodeResource(getResources(),
                                                        R.drawable.bglovewithball),
                                        playField.getZonePoint(pos, fldr10Pos).x,
                                        playField.getZonePoint(pos, fldr10Pos).y,
                                        pos, true, xtBaseBallPlayer.getPlayerID(),
                                        true, orientation, getResources()));
                    }

                } else {
                    fielders.put(
                            storedPlayerIdForFielderPos,
                            new FielderSprite(xtBaseBallPlayer, BitmapFactory
                                            .decodeResource(getResources(),
                                                    R.drawable.bglove),
                                    playField.getZonePoint(pos, fldr10Pos).x,
                                    playField.getZonePoint(pos, fldr10Pos).y,
                                    pos, true, xtBaseBallPlayer.getPlayerID(),
                                    false, orientation, getResources()));
                }
            }
            // The pitcher gets the same holder test as the others but always stands near the
            // mound, whatever the ball's position.
            if (storedPlayerIdForFielderPos != -1 && pos == 1) {
                BaseBallPlayer xtBaseBallPlayer = obc.getGame()
                        .getTeam(storedDefense.getDefenseTeamID())
                        .getPlayerForID(storedPlayerIdForFielderPos);

                int fielderWithBallNum = obc.getOutsFor(gameId);
                if (fielderWithBallNum != -1
                        && (fielderWithBallNum == storedPlayerIdForFielderPos)) {
                    fielders.put(
                            storedPlayerIdForFielderPos,
                            new FielderSprite(xtBaseBallPlayer, BitmapFactory
                                            .decodeResource(getResources(),
                                                    R.drawable.bglovewithball),
                                    playField.getPitcherMound().x, playField
                                            .getPitcherMound().y - 20, 1, true,
                                    xtBaseBallPlayer.getPlayerID(), true,
                                    orientation, getResources()));
                } else {
                    fielders.put(
                            storedPlayerIdForFielderPos,
                            new FielderSprite(xtBaseBallPlayer, BitmapFactory
                                            .decodeResource(getResources(),
                                                    R.drawable.bglove),
                                playField.getPitcherMound().x,
                                playField.getPitcherMound().y - 20, 1, true,
                                    xtBaseBallPlayer.getPlayerID(), false,
                                    orientation, getResources()));
                }
            }

        }
    }

    /**
     * Rebuilds both sprite sets before painting so the frame matches controller state; the ball is
     * not rebuilt here.
     */
    public void refreshAll() {
        refreshBatters();
        refreshFielders();
        redraw(null);
    }

    public void drawBatters(Canvas c, boolean drawAll) {
        Iterator<BatterSprite> itr = batters.iterator();
        while (itr.hasNext()) {
            BatterSprite batter = itr.next();
            batter.draw(getHolder(), c, drawAll);
        }
    }

    /**
     * Hashtable enumeration order is not defined, so which fielder is painted over another when
     * they overlap is not fixed.
     */
    public void drawFielders(Canvas c, boolean drawAll) {
        Enumeration<FielderSprite> fielderEnum = fielders.elements();
        while (fielderEnum.hasMoreElements()) {
            FielderSprite fielder = fielderEnum.nextElement();
            fielder.draw(getHolder(), c, drawAll);
        }
    }

    /**
     * Normal frames pass false; drawMessage passes true to show all fielders while a responsible
     * fielder is being picked.
     */
    public void drawFielderLayer(Canvas c) {
        drawFielders(c, false);
    }

    /**
     * The ball appears only in HIT state: plain in the INFIELD and INFIELD_MOVED substates, with a
     * 6 dp ring in any other substate.
     */
    public void drawBall(Canvas c) {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        if (obc.getGameState().label.equals("HIT")) {
            if (obc.getStateName(gameId).equals("INFIELD")
                    || obc.getStateName(gameId).equals("INFIELD_MOVED")) {
                ball.draw(getHolder(), c);
            } else {
                ball.drawAt(getHolder(), c, true, dpToPx(6)); // this shows a ring
                // around the ball
                // cursor
            }
        }
    }

    public void drawOutButton(Canvas c) {
        outButton.draw(this.getHolder(), c);
    }

    /**
     * Paints a row of small helmets, without names, for each ID returned by getAdvancedIds,
     * starting at the scored label and stepping 30 dp per player; the third player is drawn at
     * dpToPx(60) to the right. The sprites are built per frame and never stored, so they cannot be
     * touched; slot 100 is passed as it stands.
     */
    public void drawOffenseBench(Canvas c) {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        ArrayList<java.lang.Integer> advanceIds = BaseBallGameController
                .getInstance().getAdvancedIds(gameId);
        if (advanceIds != null && advanceIds.size() > 0) {
            int count = 0;
            for (Integer playerId : advanceIds) {
                BaseBallPlayer xtBaseBallPlayer = obc.getGame()
                        .getTeam(
                                obc.getOffenseFieldFor((UUID) null).getOffenseTeamID())
                        .getPlayerForID(playerId.intValue());
                BatterSprite batter = new BatterSprite(
                        xtBaseBallPlayer.getDisplName(),
                        xtBaseBallPlayer.getFirstName(),
                        xtBaseBallPlayer.getLastName(),
                        xtBaseBallPlayer.getJerseyNumber(), BitmapFactory
                                .decodeResource(getResources(),
                                        R.drawable.baseballhelmet_vsmall),
                        playField.getScoredLabelPoint().x + dpToPx(count * 30),
                        playField.getScoredLabelPoint().y, 100, false,
                        xtBaseBallPlayer.getPlayerID(), getResources(),
                        orientation);

                batter.setNameVisible(false);
                batter.draw(getHolder(), c);
                count++;
            }
        }
    }

    /**
     * Same row layout as drawOffenseBench, but for the IDs from getRunnerIds and starting at the
     * out label; the players are still looked up on the offense team.
     */
    public void drawDefenseBench(Canvas c) {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        ArrayList<java.lang.Integer> runnerIds = BaseBallGameController
                .getInstance().getRunnerIds(gameId);
        if (runnerIds != null && runnerIds.size() > 0) {
            int count = 0;
            for (Integer playerId : runnerIds) {
                BaseBallPlayer xtBaseBallPlayer = obc.getGame()
                        .getTeam(
                                obc.getOffenseFieldFor((UUID) null).getOffenseTeamID())
                        .getPlayerForID(playerId.intValue());
                BatterSprite batter = new BatterSprite(
                        xtBaseBallPlayer.getDisplName(),
                        xtBaseBallPlayer.getFirstName(),
                        xtBaseBallPlayer.getLastName(),
                        xtBaseBallPlayer.getJerseyNumber(), BitmapFactory
                                .decodeResource(getResources(),
                                        R.drawable.baseballhelmet_vsmall),
                        playField.getOutLabelPoint().x + dpToPx(count * 30),
                        playField.getOutLabelPoint().y, 100, false,
                        xtBaseBallPlayer.getPlayerID(), getResources(),
                        orientation);

                batter.setNameVisible(false);
                batter.draw(getHolder(), c);
                count++;
            }
        }
    }

    /**
     * Called by both redraw and drawMessage, so decoration added here shows in both screens.
     */
    public void drawOverlay(Canvas c) {
        // intentionally empty drawing hook
    }

    public void setMarkForcedPlayers(boolean markForcedPlayers) {
        this.markForcedPlayers = markForcedPlayers;
    }

    /**
     * Paints one full frame; a non-null batREvt is the runner being dragged and adds drop
     * feedback. Layers go in this order, each painting over the earlier ones: field and labels,
     * the line to the ball in HIT state, drag feedback, the left bitmap in HIT state, the out
     * button, runners, ball, overlay, fielders, both benches, and finally a game-over or
     * half-inning banner.
     */
    public void redraw(BatterSprite batREvt) {
        Canvas c = null;
        BaseBallGameController obc = BaseBallGameController.getInstance();
        try {
            c = getHolder().lockCanvas();
            // The canvas is posted in the finally block only when lockCanvas returned one, so a
            // failed draw still releases a locked surface.
            synchronized (getHolder()) {

                playField.draw(c);
                playField.drawScoredLabel(c);
                playField.drawOutLabel(c);
                if (obc.getGameState().label.equals("HIT")) {
                    playField.drawLineToTarget(c, ball);
                }

                if (batREvt != null) { // batter event
                    // drawHitMarkers
                    int toSlotEvt = playField.findHitIndex(batREvt.getX(),
                            batREvt.getY());
                    // Feedback appears only when the dragged runner is over a base other than its
                    // own and the move is forward; home (slot 0) is never reported as occupied, so
                    // scoring a run always shows a plain marker.
                    if (toSlotEvt >= 0) {
                        if (toSlotEvt != batREvt.getSlot()) {
                            if (StreamUtils.isForwardMove(batREvt.getSlot(), toSlotEvt)) { // valid
                                // only
                                // if
                                // moved
                                // forward
                                if (obc.getRunnerForBase(gameId,
                                        toSlotEvt) != -1 && toSlotEvt != 0) {
                                    playField.drawPointMarker(
                                            playField.getBase(toSlotEvt), c);
                                    drawLabel("Base " + toSlotEvt
                                            + " is already occupied", "WARN", c); // Warn
                                    // - don't
                                    // allow
                                } else {
                                    playField.drawPointMarker(
                                            playField.getBase(toSlotEvt), c); // legit
                                }
                            }
                        }
                    }
                    // draw base lines
                    int nexSlotEvt = playField.findZone(batREvt.getX(),
                            batREvt.getY());
                    int prevSlotEvt = playField.nextOrNone(batREvt.getSlot());
                    playField.drawBaseLines(prevSlotEvt, nexSlotEvt, c);
                }
                if (obc.getGameState().label.equals("HIT")) {
                    playField.drawLeftBitmap(c);
                }
                drawOutButton(c);

                drawBatters(c, markForcedPlayers);
                drawBall(c);
                drawOverlay(c);
                drawFielderLayer(c);
                drawOffenseBench(c);
                drawDefenseBench(c);
                // Banner text uses fixed pixel positions and sizes, not dpToPx, so its placement
                // differs with screen density.
                if (BaseBallGameController.getInstance().isPrimaryPlayNext(gameId)) {
	            	Paint p = new Paint();
	            	p.setStyle(Paint.Style.FILL);
	                p.setAntiAlias(true);
	                p.setTextSize(40);
	                c.drawText("Game over!! ", 50, 100, p);
	            } else if (BaseBallGameController.getInstance().isSecondaryPlayNext(gameId)) {
	            	Paint p = new Paint();
	            	p.setStyle(Paint.Style.FILL);
	                p.setAntiAlias(true);
	                p.setTextSize(25);
	                c.drawText("Innings Half Completed", 30, 100, p);
	            }

            }
        } finally {
            if (c != null) {
                getHolder().unlockCanvasAndPost(c);
            }
        }

    }

    /**
     * Prompt screen used while choosing the fielder charged with an error or FC: only the field,
     * overlay, fielders and prompt text are painted, so runners and the ball are hidden.
     */
    public void drawMessage(String message) {
        Canvas c = null;
        try {
            c = getHolder().lockCanvas();
            synchronized (getHolder()) {
                playField.draw(c); // copy the background
                drawOverlay(c); // draw other decorations
                drawFielders(c, true); // always show all highlighted
                // fielders
                drawPromptText(c, message);
            }
        } finally {
            if (c != null) {
                getHolder().unlockCanvasAndPost(c);
            }
        }
    }

    /**
     * Only logs; no drawing thread exists, since every frame is painted synchronously from the
     * caller.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "Surface is being destroyed");
    }

    /**
     * Compares getAction() with the plain constants, so events carrying a pointer index (extra
     * fingers) reach no handler; every event is still reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchDown(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            onTouchMove(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTouchUp(event);
        }
        return true;
    }

    /**
     * Selects what a press lands on. Outside READYTOHIT, runners are tested first, then fielders,
     * then the ball, and the first match wins; in READYTOHIT only the ball can be picked up and
     * pressing a runner shows a hint instead.
     */
    public void onTouchDown(MotionEvent event) {
        BaseBallGameController obc = BaseBallGameController.getInstance();

        if (!obc.getStateName(gameId).equals("READYTOHIT")) {
            // handle batter events
            Iterator<BatterSprite> itr = batters.iterator();
            while (itr.hasNext()) {
                BatterSprite batter = itr.next();
                if (batter.hitTest((int) event.getX(), (int) event.getY())) {
                    // A finished game or half-inning blocks every runner and fielder drag until
                    // the user saves or undoes.
                    if (obc.isPrimaryPlayNext(gameId)) {
                        Toast toast = Toast
                                .makeText(
                                        getContext(),
                                        "Game is over, click save to complete, undo to revert actions",
                                        Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    } else if (obc.isSecondaryPlayNext(gameId)) {
                        Toast toast = Toast
                                .makeText(
                                        getContext(),
                                        "Innings Half Completed, click save to complete, undo to revert actions",
                                        Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                    // In state "ST" the batter at slot 0 cannot be moved.
                    if (batter.getSlot() == 0 && obc.getGameState().label.equals("ST")) {
                        Toast toast = Toast
                                .makeText(getContext(),
                                        "Cannot move batter in this play!",
                                        Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                    batter.updateSelected((int) event.getX(),
                            (int) event.getY());
                    return;
                }
            }

            Enumeration<FielderSprite> fielderEnum = fielders.elements();
            while (fielderEnum.hasMoreElements()) {
                FielderSprite fielder = fielderEnum
                        .nextElement();
                if (fielder.containsPoint((int) event.getX(),
                        (int) event.getY())) {
                    if (obc.isPrimaryPlayNext(gameId)) {
                        Toast toast = Toast
                                .makeText(
                                        getContext(),
                                        "Game is over, click save to complete, undo to revert actions",
                                        Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    } else if (obc.isSecondaryPlayNext(gameId)) {
                        Toast toast = Toast
                                .makeText(
                                        getContext(),
                                        "Innings Half Completed, click save to complete, undo to revert actions",
                                        Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                    fielder.updateSelection((int) event.getX(),
                            (int) event.getY());
                    // Selecting a fielder continues any queued replay, so a scripted press is
                    // followed at once by its next step.
                    replayUndoStack();
                    return;
                }
            }

            if (ball.containsPoint((int) event.getX(), (int) event.getY())) {
                // While a fielder holds the ball the ball cannot be dragged; the press is still
                // consumed so nothing underneath reacts.
                if (!BaseBallGameController.getInstance().getStateName(gameId)
                        .equals("INFIELD_WITHFIELDER")
                        && !BaseBallGameController.getInstance()
                                .getStateName(gameId)
                                .equals("INFIELD_WITHFIRSTFIELDER")) {
                    ball.updateSelection((int) event.getX(), (int) event.getY());
                }
                return;
            }
        } else { // ready to hit
            if (ball.containsPoint((int) event.getX(), (int) event.getY())) {
                ball.updateSelection((int) event.getX(), (int) event.getY());
            } else {
                // handle batter events
                Iterator<BatterSprite> itr = batters.iterator();
                while (itr.hasNext()) {
                    BatterSprite batter = itr.next();
                    if (batter.hitTest((int) event.getX(), (int) event.getY())) {
                        Toast toast = Toast
                                .makeText(getContext(),
                                        "Please move the ball to where it was hit",
                                        Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Pops one queued step. A non-negative action becomes a synthetic MotionEvent at the entry's
     * point, after a 150 ms pause that blocks the calling thread, and is sent through
     * onTouchEvent; the handlers it reaches call this method again, which walks the queue. A
     * negative action only shows its message as a toast and the walk stops there. Action values
     * are MotionEvent constants: 0 down, 1 up, 2 move.
     */
    final void replayUndoStack() {
        if (undoStack != null && !undoStack.empty()) {
            UndoEntry entry = undoStack.pop();
            if (entry.getAction() >= 0) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                MotionEvent event2 = MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        entry.getAction(), entry.getX(), entry
                                .getY(), 0);
                onTouchEvent(event2);
                // Events from obtain are pooled, so the synthetic event is returned to the pool
                // once dispatch is done.
                event2.recycle();
                return;
            } else if(entry.getMessage() != null && entry.getMessage().length() > 0) {
                AppUtils.showLongToast(getContext(), entry.getMessage());
            }
        }
    }

    /**
     * Drags whatever was selected on press; only the first selected runner moves, and redraw gets
     * that runner so it can show drop feedback.
     */
    public void onTouchMove(MotionEvent event) {
        Iterator<BatterSprite> itr = batters.iterator();
        while (itr.hasNext()) {
            BatterSprite batter = itr.next();
            if (batter.isSelected()) {
                batter.setX((int) event.getX());
                batter.setY((int) event.getY());
                redraw(batter);
                break;
            }
        }
        Enumeration<FielderSprite> fielderEnum = fielders.elements();
        while (fielderEnum.hasMoreElements()) {
            FielderSprite mv = fielderEnum.nextElement();
            // A fielder must be both selected and active to move.
            if (mv.isSelected() && mv.isActive()) {
                mv.setX((int) event.getX());
                mv.setY((int) event.getY());
                // mark the runner forced at the base the fielder is over
                int base = playField.findHitIndex( (int) event.getX(), (int) event.getY());
                if (base != -1) {
                    int forcedPlayer = getForcedPlayerForBase(base);
                    if (forcedPlayer != -1) {
                        setBatterInDanger(forcedPlayer);
                    }
                }
                else {
                    setBatterInDanger(-1);
                }

                redraw(null); // on touchmove.
                // Continues a scripted throw: after the move step, the queued release step is
                // dispatched.
                replayUndoStack(); // replay any queued touch events
                break;
            }
        }
        if(ball.isSelected()) {
            ball.setX((int) event.getX());
            ball.setY((int) event.getY());
            redraw(null); // on touchmove.
        }
    }

    /**
     * Each handler returns true once it has handled the release; handleTimeSaverTap is tried only
     * when none of the others did.
     */
    public void onTouchUp(MotionEvent event) {
        // handlers are tried in order until one consumes the event
        if (!handleBallMoved(event) && !handleBatterRelease(event)
                && !handleFielderTap(event) && !handleMiscOutTap(event)) {
            handleTimeSaverTap(event);
        }
    }

    private boolean handleTimeSaverTap(MotionEvent event) {
        if (playField.isOnLeftBitmap((int) event.getX(), (int) event.getY())) {
            showTimeSaverDialog();
            return true;
        }
        return false;
    }

    /**
     * Action -1 marks a message-only entry; when popped it shows its text and ends the replay.
     */
    final void pushMessageEntry(Stack<UndoEntry> quickStack, String message) {
        UndoEntry message_e= new UndoEntry(-1, -1, -1);
        message_e.setMessage(message);
        quickStack.push(message_e);
    }
    
    /**
     * Queues a tap on the fielder at the given position: release (action 1) is pushed before press
     * (action 0), so the press pops first. The point is read from the fielder's sprite now, and a
     * position with no sprite in fielders makes the getX call throw NullPointerException.
     */
    final void pushFielderEntry(Stack<UndoEntry> quickStack,
            int selectedFielderPos) {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        UndoEntry movefielder = new UndoEntry(
                fielders.get(
                        obc.getDefenseFieldFor(gameId)
                                .getPlayerIDByFieldPos(selectedFielderPos))
                        .getX(),
                fielders.get(
                        obc.getDefenseFieldFor(
                                gameId).getPlayerIDByFieldPos(
                                selectedFielderPos)).getY(), 0);
        movefielder.setFielderPosition(selectedFielderPos);
        UndoEntry tempEntry = new UndoEntry(
                fielders.get(
                        obc.getDefenseFieldFor(gameId)
                                .getPlayerIDByFieldPos(selectedFielderPos))
                        .getX(),
                fielders.get(
                        obc.getDefenseFieldFor(
                                gameId).getPlayerIDByFieldPos(
                                selectedFielderPos)).getY(), 1);
        tempEntry.setFielderPosition(selectedFielderPos);
        quickStack.push(tempEntry);
        quickStack.push(movefielder);
    }
    
    /**
     * Queues a throw from the fielder to toBase in reverse order: release at the base, move to the
     * base, then press on the fielder. Popping gives press, move, release, which onTouchDown,
     * onTouchMove and handleFielderTap turn into a force attempt at that base.
     */
    private void pushThrowEntries(Stack<UndoEntry> quickStack,
            int selectedFielderPos, int toBase) {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        UndoEntry throwEntry = new UndoEntry(playField.getBase(toBase).x,
                playField.getBase(toBase).y, 1);
        throwEntry.setFielderPosition(selectedFielderPos);
        throwEntry.setTargetBase(toBase);
        UndoEntry throwEntry2 = new UndoEntry(playField.getBase(toBase).x,
                playField.getBase(toBase).y, 2);
        throwEntry2.setFielderPosition(selectedFielderPos);
        throwEntry2.setTargetBase(toBase);
        UndoEntry movefielder = new UndoEntry(
                fielders.get(
                        obc.getDefenseFieldFor(
                                gameId)
                                .getPlayerIDByFieldPos(selectedFielderPos))
                        .getX(),
                fielders.get(
                        obc.getDefenseFieldFor(gameId).getPlayerIDByFieldPos(
                                selectedFielderPos)).getY(), 0);
        movefielder.setFielderPosition(selectedFielderPos);
        movefielder.setTargetBase(toBase);

        quickStack.push(throwEntry);
        quickStack.push(throwEntry2);
        quickStack.push(movefielder);
    }

    /**
     * pushFielderEntry runs second, so its tap sits on top of the queue and replays before the
     * throw: the fielder first fields the ball, then throws to toBase.
     */
    final void pushAdvanceEntries(Stack<UndoEntry> quickStack,
            int selectedFielderPos,
            int toBase) {
        pushThrowEntries(quickStack, selectedFielderPos, toBase);
        pushFielderEntry(quickStack, selectedFielderPos);
    }

    private boolean handleMiscOutTap(MotionEvent event) {
        if (outButton.containsPoint((int) event.getX(), (int) event.getY())) {
            showMiscOutInfoDialog();
            return true;
        }
        return false;
    }

    /**
     * Consumes the release whenever the ball was being dragged. A drop where isHomeHit is false is
     * recorded as a BALLMOVED event and becomes the ball's new home. Any other drop sends the ball
     * back to its old home.
     */
    private boolean handleBallMoved(MotionEvent event) {
        if (ball.isSelected()) {
            boolean inside = playField.isHomeHit(ball.getX(), ball.getY());
            if (!inside) {
                BaseBallGameController obc = BaseBallGameController
                        .getInstance();
                ball.setSelected(false);
                BaseBallPlayEvent baseBallPlayEvt = new BaseBallPlayEvent(
                        gameId, "BALLMOVED");
                baseBallPlayEvt.setStart((int) event.getX(),
                        (int) event.getY());
                baseBallPlayEvt.setEnd(ball.getHomeX(),
                        ball.getHomeY());
                baseBallPlayEvt.setScore(playField.getHome().x);
                baseBallPlayEvt.setOrder(playField.getHome().y);
                baseBallPlayEvt.setDepth(getHeight());
                baseBallPlayEvt.setCount(getWidth());
                obc.applyInfieldMove(gameId,
                        baseBallPlayEvt, true);
                // refreshBall then replaces this sprite with one built from the controller's stat
                // line, so the new ball's position and home come from there.
                ball.setHome(ball.getX(), ball.getY());
                refreshBall();
                redraw(null);
                actionListener.onAction();
            } else {
                ball.setSelected(false);
                ball.resetToHome();
                redraw(null);
            }
            return true;
        }
        return false;
    }

    /**
     * Handles the release of a dragged runner. A forward drop onto a free base records
     * OFFENSEADVANCE, and a drop on home (slot 0) records INPLAYRUN even if home is in use; both
     * carry the row index, the start slot and the target slot. Example: a runner on base 3 dropped
     * on home sends INPLAYRUN with slots 3 and 0. A drop on the out button opens the misc out
     * dialog, and any other drop snaps the runner back.
     */
    private boolean handleBatterRelease(MotionEvent event) {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        Iterator<BatterSprite> itr = batters.iterator();
        while (itr.hasNext()) {
            BatterSprite batter = itr.next();
            if (batter.isSelected()) {
                int toSlotEvt = playField.findHitIndex(batter.getX(),
                        batter.getY());
                if(StreamUtils.isForwardMove(batter.getSlot(),
                        toSlotEvt)
                        && (obc.getRunnerForBase(gameId, toSlotEvt) == -1
                                || toSlotEvt == 0)) { // valid only if moved
                    // forward onto a free base or home
                    String type = toSlotEvt == 0 ? "INPLAYRUN"
                            : "OFFENSEADVANCE";

                    BaseBallPlayEvent baseBallPlayEvt = new BaseBallPlayEvent(
                            gameId, type);
                    baseBallPlayEvt.setPlay(batter.getRowIndex(),
                            batter.getSlot(), toSlotEvt);
                    obc.applyPlayEvent(gameId,
                            baseBallPlayEvt, true);
                    // refreshBatters swaps in new sprites, so the deselect on the next line acts
                    // on the sprite that was dragged, which is no longer in the list.
                    refreshBatters();
                    batter.setSelected(false);
                    redraw(null);
                    // Runs after the advance is recorded; it shows a dialog only when errorPlay is
                    // set.
                    showErrorFcDialog();
                } else if (outButton.containsPoint(batter.getX(), batter.getY())) {
                    showMiscOutDialog(batter);
                } else { // released outside all
                    batter.resetPosition();
                    batter.setSelected(false);
                    redraw(null);
                }
                // Runs for every outcome, including a snap-back.
                actionListener.onAction();
                return true;
            }

        }
        return false;
    }

    /**
     * Records a batted ball handled by activeFielder. While scripted replay steps are queued it
     * records INPLAYFIELDEDBALL at once with the fielder and home geometry; otherwise it asks the
     * user how the ball was played. toSlotEvt is only passed on to the choice listener.
     */
    private void handleFieldedBall(int toSlotEvt, FielderSprite activeFielder) {
        int height = getHeight();
        int width = getWidth();
        if (undoStack != null && !undoStack.empty()) {
            BaseBallPlayEvent baseBallPlayEvt = new BaseBallPlayEvent(
                    gameId, "INPLAYFIELDEDBALL");
            baseBallPlayEvt.setRunnerTarget(
                    activeFielder.getPositionNumber(),
                    activeFielder.getFieldingRange());
            baseBallPlayEvt.setStart(activeFielder.getX(),
                    activeFielder.getY());
            baseBallPlayEvt.setEnd(ball.getHomeX(),
                    ball.getHomeY());
            baseBallPlayEvt.setScore(playField.getHome().x);
            baseBallPlayEvt.setOrder(playField.getHome().y);
            baseBallPlayEvt.setDepth(height);
            baseBallPlayEvt.setCount(width);
            BaseBallGameController.getInstance().applyInfieldHit(gameId,
                    baseBallPlayEvt, true);
            refreshFielders();
            refreshBall();
            redraw(null);
            actionListener.onAction();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] hitList;
        // Option list: three choices always, the two sacrifice options when the null-keyed field
        // has runners, and Infield Fly as well when there are fewer than two outs and the fielder
        // is short range. Example: one runner, one out and a short-range fielder give six options.
        if (BaseBallGameController.getInstance().getOffenseFieldFor((UUID) null)
                .getNumOfRunners() > 0) {
            if ((BaseBallGameController.getInstance()
                    .getScoreFor((UUID) null)
                    .getCurrOuts() < 2 && activeFielder
                    .isShortRange())) { // two outs cannot have infield fly
                hitList = new String[6];
                hitList[3] = "Sacrifice Fly";
                hitList[4] = "Sacrifice Hit";
                hitList[5] = "Infield Fly";
            } else {
                hitList = new String[5];
                hitList[3] = "Sacrifice Fly";
                hitList[4] = "Sacrifice Hit";
            }
        } else {
            hitList = new String[3];
        }
        hitList[0] = "Ball Fielded";
        hitList[1] = "Fly Out / Pop Out";
        hitList[2] = "Line Out";
        // The listener receives the clicked index, so reordering this list changes what each index
        // means to it.
        builder.setSingleChoiceItems(hitList, -1,
                new PlayResultClickListener(this, activeFielder, height, width, toSlotEvt));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks whether the last advance came on an error or a fielder's choice. getBatterIndex and
     * getRunnerCount are read as the IDs of defenders already charged; a positive first value with
     * no second gives the ERROREXISTS list, the reverse gives FCEXISTS, and any other combination
     * gives the three-item NOFCERROR list. decider tells the listener which list it is handling.
     */
    private void showErrorFcDialog() {
        String decider = "ERROREXISTS"; //error on error
        if (errorPlay) { //error play
            BaseBallGameController obc = BaseBallGameController.getInstance();
            int batterAdvanceId = obc.getBatterIndex(gameId);
            int fcBatterId = obc.getRunnerCount(gameId);
            String advancetext, fctext;
            String[] hitList;
            if (batterAdvanceId > 0 && fcBatterId <= 0) { //error on error
                decider = "ERROREXISTS";
                BaseBallPlayer tempPlayer = obc.getGame()
                        .getTeam(
                                obc.getDefenseFieldFor((UUID) null)
                                        .getDefenseTeamID())
                        .getPlayerForID(batterAdvanceId);
                advancetext = "On Error of : #" + tempPlayer.getJerseyNumber()
                        + "," + tempPlayer.getDisplName();
                fctext = "On Another Error";
                hitList = new String[4];
                hitList[0] = "Not on Error or FC";
                hitList[1] = advancetext;
                hitList[2] = fctext;
                hitList[3] = "On FC";
            } else if (batterAdvanceId <= 0 && fcBatterId > 0) { //fc on fc
                decider = "FCEXISTS";
                BaseBallPlayer tempPlayer = obc.getGame()
                        .getTeam(
                                obc.getDefenseFieldFor((UUID) null)
                                        .getDefenseTeamID())
                        .getPlayerForID(fcBatterId);

                advancetext = "On FC of : #" + tempPlayer.getJerseyNumber()
                        + "," + tempPlayer.getDisplName();
                fctext = "On Another FC";
                hitList = new String[4];
                hitList[0] = "No";
                hitList[1] = advancetext;
                hitList[2] = fctext;
                hitList[3] = "On Error";
            } else {
                decider = "NOFCERROR";
                advancetext = "On Error";
                fctext = "On Fielders Choice";
                hitList = new String[3];
                hitList[0] = "No";
                hitList[1] = advancetext;
                hitList[2] = fctext;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Advanced on Error / FC ?");
            builder.setSingleChoiceItems(hitList, -1,
                    new ErrorFcDialogClickListener(this, decider, batterAdvanceId, fcBatterId));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Handles release of a selected fielder. With a pending E or FC the fielder is charged on the
     * last transaction. Otherwise there are three cases: in HIT state, with no fielder holding the
     * ball and the batter not yet on the field, the ball is fielded; the fielder holding the ball
     * makes a force attempt at the base under the release point; any other fielder records
     * INPLAYFIELDEDBALL.
     */
    private boolean handleFielderTap(MotionEvent event) {
        Enumeration<FielderSprite> itr = fielders.elements();
        BaseBallGameController obc = BaseBallGameController.getInstance();
        while (itr.hasMoreElements()) {
            FielderSprite fielder = itr.nextElement();
            if (fielder.isSelected()) {
                fielder.setSelected(false);
                if (pendingPlayType != null && pendingPlayType.length() > 0) {
                    BaseBallPlayEvent newPlayEvt = BaseBallGameController
                            .getInstance().getLastTransaction(gameId);
                    newPlayEvt.setRunner(
                            fielder.getPositionNumber());
                    // The two tags update the controller in different ways: "E" uses
                    // setLastTimestamp and "FC" uses setNextTimestamp; any other pending value
                    // only clears.
                    if (pendingPlayType.equals("E")) {
                        newPlayEvt.setDescription("DEFENSERROR");
                        BaseBallGameController.getInstance().setLastTimestamp(
                                gameId, newPlayEvt);
                    } else if (pendingPlayType.equals("FC")) {
                        newPlayEvt.setDescription("FC");
                        BaseBallGameController.getInstance().setNextTimestamp(
                                gameId, newPlayEvt);
                    }
                    pendingPlayType = "";
                    redraw(null);
                    actionListener.onAction();
                } else {
                    // determine if its a throw to a player or an inf ball that is being
                    // fielded/handled.
                    int fielderWithBallNum = obc.getOutsFor(gameId);
                    int batterPlayerId = BaseBallGameController.getInstance()
                            .getOffenseFieldFor((UUID) null).getHomeBasePlayerID();
                    if (obc.getGameState().label.equals("HIT")
                            && fielderWithBallNum == -1
                            && !isPlayerOnField(batterPlayerId)) {
                        handleFieldedBall(batterPlayerId, fielder);
                    } else if (fielderWithBallNum != -1
                            && (fielderWithBallNum == fielder.getPositionNumber())) {
                        // this code is to make another throw
                        if (fielderWithBallNum == fielder.getPositionNumber()) {
                            int toSlot = playField.findHitIndex((int) event.getX(),
                                    (int) event.getY());
                            Integer outCent = Integer.valueOf(-1);

                            BaseBallPlayEvent bbplayevt = new BaseBallPlayEvent(gameId,
                                    "");
                            // Returns the ID of the runner out at toSlot, or -1 if no out applies,
                            // and writes the reason into the event, which is copied into outCent
                            // below.
                            int outState = BaseBallGameController.getInstance().resolveRunnerAtBase(
                                    gameId,
                                    toSlot,
                                    bbplayevt);
                            outCent = bbplayevt.getReason();
                            if (outState != -1) {
                                String outType = "";
                                // A runner whose pre-play base was home is the batter: one already
                                // on a base gets the advanced-batter out type, otherwise a fielded
                                // bunt gives HITPUTOUTSH and anything else the plain batter out
                                // type. Every other runner gets the runner out type for the
                                // current game state.
                                if (obc.getOffenseFieldFor((UUID) null)
                                        .getBaseOfPlayer(outState) == 0) {
                                    if (obc.getOffenseFieldFor(gameId)
                                            .getBaseOfPlayer(outState) != -1) {
                                        outType = StreamUtils
                                                        .getAdvancedBatterOutType(
                                                                BaseBallGameController
                                                                        .getInstance()
                                                                        .getGameState().label);
                                    } else {
                                        if (BaseBallGameController.getInstance()
                                                .getGameState().hasFieldedBunt()) {
                                            outType = "HITPUTOUTSH";
                                        } else {
                                            outType = StreamUtils
                                                            .getBatterOutType(
                                                                    BaseBallGameController
                                                                            .getInstance()
                                                                            .getGameState().label);
                                        }
                                    }
                                } else { // runner out on a base
                                    outType = StreamUtils
                                            .getRunnerOutType(BaseBallGameController
                                                    .getInstance()
                                                    .getGameState().label);
                                }
                                BaseBallPlayEvent newPlayEvt = new BaseBallPlayEvent(
                                        gameId, "OUT");
                                newPlayEvt.setDescription(outType);
                                newPlayEvt.setRunnerAdvance(
                                        outState,
                                        fielder.getPositionNumber(),
                                        toSlot, outCent);
                                BaseBallGameController.getInstance()
                                        .applyForceOut(gameId, newPlayEvt, true);
                                refreshBatters();
                                redraw(null);
                                actionListener.onAction();
                            }
                        }
                    } else { //its just the fielder, register a throw or relocate
                        BaseBallPlayEvent baseBallPlayEvt = new BaseBallPlayEvent(gameId,
                                "INPLAYFIELDEDBALL");
                        baseBallPlayEvt.setRunnerTarget(
                                fielder.getPositionNumber(),
                                fielder.getFieldingRange());
                        // Start, end and field geometry are attached only in the INFIELD substate;
                        // in other states the event carries just the fielder and fielding range.
                        if (obc.getStateName(gameId).equals("INFIELD")) {
                            int height = getHeight();
                            int width = getWidth();
                            baseBallPlayEvt.setStart(
                                    fielder.getX(),
                                    fielder.getY());
                            baseBallPlayEvt.setEnd(ball.getHomeX(),
                                    ball.getHomeY());
                            baseBallPlayEvt.setScore(playField.getHome().x);
                            baseBallPlayEvt.setOrder(playField.getHome().y);
                            baseBallPlayEvt.setDepth(height);
                            baseBallPlayEvt.setCount(width);
                        }
                        BaseBallGameController.getInstance().applyInfieldHit(
                                gameId, baseBallPlayEvt, true);
                        refreshBall();
                        refreshFielders();
                        redraw(null);
                        actionListener.onAction();
                    }
                    // Every non-pending release continues the queued replay, which moves a
                    // scripted throw on to its next step.
                    replayUndoStack();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Left empty because frames are painted straight onto the holder's canvas in redraw and
     * drawMessage.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    /**
     * The controller rolls back first so that all three rebuilds read the restored state before
     * repainting.
     */
    public void refreshAfterUndo() {
        BaseBallGameController obc = BaseBallGameController.getInstance();
        obc.undoLastInPlayItem(gameId);
        refreshBatters();
        refreshFielders();
        refreshBall();
        redraw(null);
        actionListener.onAction();
    }

    /**
     * Any failure in finishInPlay is logged and shown in an error dialog instead of being thrown
     * to the caller.
     */
    public void saveState() {
        try {
            BaseBallGameController.getInstance().finishInPlay(gameId);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("scorefinger", "Error in anim inplay panel save()"
                    + ex.getMessage());
            ErrorReporter.showErrorDialog(context, ex,
                    "ANIMINPLAYPANELSAVE", "");
        }
    }

    /**
     * Draws the message at a fixed 20 px size, 10 dp below the field's far-left point, the same
     * for every label type.
     */
    public void drawLabel(String msg, String lblType, Canvas c) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setTextSize(20);
        c.drawText(msg, playField.getFarLeftPoint().x, playField
                .getFarLeftPoint().y
                + dpToPx(10), p);
    }

    /**
     * The message "E" names an error in the prompt; any other value names FC.
     */
    public void drawPromptText(Canvas c, String message) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setTextSize(25);
        c.drawText("Select the player responsible for "
                + (message.equals("E") ? "error" : "FC"),
                playField.getHomeLeftLabel().x, playField.getHomeLeftLabel().y
                        - dpToPx(15), p);
        p.setTextSize(20);
        c.drawText("... press undo to cancel", playField.getHomeLeftLabel().x
                + dpToPx(10), playField.getHomeLeftLabel().y + dpToPx(5), p);
    }

    /**
     * Converts density-independent pixels using display density, dropping any fraction: 15 dp at
     * density 1.5 gives 22, and 6 dp at density 2.0 gives 12.
     */
    public int dpToPx(int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale);
        return pixels;
    }

    public void setErrorPlay(boolean errorPlay) {
        this.errorPlay = errorPlay;
    }

    // ***************************** DIALOG HANDLERS ***************************//
    public void showTimeSaverDialog() {
        // Clearing the replay queue first means no leftover scripted steps run on top of a
        // shortcut picked in this dialog.
        undoStack.clear();
        LayoutInflater factory = LayoutInflater.from(getContext());
        View timeSaverView = factory.inflate(R.layout.timesaverdialog, null);
        if (BaseBallApp.isNotLive()) {
            timeSaverView.findViewById(
                    R.id.timesaver_addhelpscrollview).setVisibility(
                    View.VISIBLE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(timeSaverView)
                .setPositiveButton(
                "Close & Score Manually",
                        new NoOpChoiceListener(this));

        final AlertDialog dialog = builder.create();

        Context context = this.context;
        // One listener handles all four base buttons; it receives the dialog so it can close it.
        AutoAdvanceListener autoAdvance = new AutoAdvanceListener(this, dialog,
                context);
        Button _1b = (Button) timeSaverView.findViewById(R.id.timesaver_1b);
        Button _2b = (Button) timeSaverView.findViewById(R.id.timesaver_2b);
        Button _3b = (Button) timeSaverView.findViewById(R.id.timesaver_3b);
        Button _hr = (Button) timeSaverView.findViewById(R.id.timesaver_hr);
        _1b.setOnClickListener(autoAdvance);
        _2b.setOnClickListener(autoAdvance);
        _3b.setOnClickListener(autoAdvance);
        _hr.setOnClickListener(autoAdvance);

        // Double play and putout shortcuts in position-number notation; the grid listener receives
        // the tapped item's index.
        String[] shortCutList = { "6-4-3 (DP)", "5-4-3 (DP)", "4-6-3 (DP)",
                "4-3", "6-3", "6-4", "6-5", "5-2", "5-3", "2-3", "1-3" };
        ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(context,
                R.layout.timesaverdialog_shortcutsgrid_listitem, shortCutList);
        GridView gv = (GridView) timeSaverView
                .findViewById(R.id.timesaver_shortcutgrid);
        gv.setAdapter(arrAdapter);
        gv.setOnItemClickListener(new ShortcutListener(this, dialog, context));
        dialog.setOnDismissListener(new DoublePlayDismissListener(this));

        // Moves the dialog to the top-left so more of the field stays visible behind it.
        dialog.getWindow().getAttributes().gravity = Gravity.TOP
                | Gravity.LEFT;

        dialog.show();
    }

    /**
     * Applies a base-hit shortcut by button ID: 1B, 2B and 3B advance every runner that many
     * bases, HR scores everyone. Each case rebuilds and repaints before the toast, and an unknown
     * ID does nothing.
     */
    public void onTimeSaverClick(View parentV) {

        switch (parentV.getId()) {
        case R.id.timesaver_1b:
            BaseBallGameController.getInstance().advanceAllRunners(gameId);
            refreshAll();
            AppUtils.showShortToast(getContext(),"Advanced Batter/Runner(s) Equally 1B - Use Undo to Revert");
            break;
        case R.id.timesaver_2b:
            BaseBallGameController.getInstance().advanceRunnersTwoBases(gameId);
            refreshAll();
            AppUtils.showShortToast(getContext(),"Advanced Batter/Runner(s)  Equally 2B - Use Undo to Revert");
            break;
        case R.id.timesaver_3b:
            BaseBallGameController.getInstance().advanceRunnersThreeBases(gameId);
            refreshAll();
            AppUtils.showShortToast(getContext(),"Advanced Batter/Runner(s)  Equally 3B - Use Undo to Revert");
            break;
        case R.id.timesaver_hr:
            BaseBallGameController.getInstance().scoreAllRunners(gameId);
            refreshAll();
            AppUtils.showShortToast(getContext(),"Home Run! , all players scored - Use Undo to Revert");
            break;
        }
    }

    /**
     * The runner's row index and current slot are captured now and handed to the dismiss listener,
     * which runs after the dialog closes.
     */
    public void showMiscOutDialog(final BatterSprite batter) {
        int tempFrom = batter.getRowIndex();
        int tempTo = batter.getSlot();
        LayoutInflater factory = LayoutInflater.from(getContext());
        View miscOutView = factory.inflate(R.layout.miscoutdialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(miscOutView);
        final AlertDialog dialog = builder.create();
        // Shadows the field with the same value.
        Context context = this.context;
        DismissAndRefreshClickListener outBoxMaker = new DismissAndRefreshClickListener(this, dialog);
        Button ib = (Button) miscOutView
                .findViewById(R.id.miscout_helpbutton);
        ib.setOnClickListener(outBoxMaker);

        String[] outBoxList = { "Other", "Offensive Interference", "Appeal" };
        ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(context,
                R.layout.timesaverdialog_shortcutsgrid_listitem, outBoxList);
        GridView gv = (GridView) miscOutView
                .findViewById(R.id.miscout_outoptionsgrid);
        gv.setAdapter(arrAdapter);
        gv.setOnItemClickListener(new OutTypeItemClickListener(this, dialog));

        dialog.setOnDismissListener(new OutDismissListener(this, tempFrom, tempTo));
        dialog.getWindow().getAttributes().gravity = Gravity.TOP
                | Gravity.LEFT;

        dialog.show();
    }


    /**
     * The padded button label widens the close button; its listener is passed this view.
     */
    public void showHelpDialog() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View helpView = factory.inflate(R.layout.inplayhelpdialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(helpView);
        builder.setPositiveButton("          Close          ", 
                new NoOpClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().gravity = Gravity.TOP
                | Gravity.LEFT;
        dialog.show();
    }


    /**
     * The help button inside the layout gets a listener that holds the dialog, so pressing it can
     * act on this dialog as well as the Close button.
     */
    public void showMiscOutInfoDialog() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View miscOutInfoView = factory.inflate(R.layout.inplaymiscoutinfodialog,
                null);        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(miscOutInfoView);
        builder.setPositiveButton("          Close          ", 
                new NoOpDialogListener(this));
        AlertDialog dialog = builder.create();
        DialogDismissClickListener miscOutInfoClickListener = new DialogDismissClickListener(this, dialog);
        Button ib = (Button) miscOutInfoView
                .findViewById(R.id.miscout_helpbutton);
        ib.setOnClickListener(miscOutInfoClickListener);
        dialog.getWindow().getAttributes().gravity = Gravity.TOP
                | Gravity.LEFT;
        dialog.show();
    }
}
