/*
 * Renders one batter's hit history over a field diagram. Each onDraw builds a new FieldDiagram
 * sized to the view from decoded bitmap resources, draws it, and then runs drawHistory on top of
 * it. drawHistory needs that diagram, so a call before the first onDraw fails inside its try block
 * and only prints a stack trace. The player is set at construction or through setPlayer.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.PlayerAction;
import com.brivenix.scorefinger.R;

public class BattingHistoryView extends View {

	private static final String TAG = BattingHistoryView.class.getSimpleName();
	private LabeledValue layout = new LabeledValue("PORTRAITNORMAL","PHONISH");
	private Context context;

	private Paint paint = new Paint();
	private Paint secondPaint = new Paint();
	/**
	 * Batter whose history is drawn; when null, only the diagram is painted.
	 */
	BaseBallPlayer player;
	
	private FieldDiagram diagram;

	public BattingHistoryView(Context ctx, LabeledValue layout) {
		super(ctx);
		this.context = ctx;
		this.layout = layout;
		BaseBallGameController.getInstance();
		this.setFocusable(true);
	}

	public BattingHistoryView(Context ctx, LabeledValue layout, BaseBallPlayer batter) {
		super(ctx);
		this.context = ctx;
		this.layout = layout;
		this.player = batter;

		BaseBallGameController.getInstance();
		this.setFocusable(true);
	}
	
	/**
	 * Rebuilding the diagram on every frame keeps its home point matched to the current view size,
	 * and the history pass runs after diagram.draw so the labels land on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Draw the background...
		diagram = new FieldDiagram(this.getWidth(), this.getHeight(), "STATHISTORY", getContext(), layout, BitmapFactory.decodeResource(getResources(), R.drawable.batterhistory),BitmapFactory.decodeResource(this.getResources(), R.drawable.timesaverbutton), BitmapFactory.decodeResource(this.getResources(), R.drawable.undobutton), BitmapFactory.decodeResource(this.getResources(), R.drawable.showrecap), getResources());
		diagram.draw(canvas);
		drawHistory(canvas, true);
	}

	public void drawHistory(Canvas canvas, boolean showNonHit) {
		try {
			// Non-hit actions are skipped. A hit with no ball position yet is placed once,
			// relative to the diagram's home point and the view size. A hit that still has no
			// spots after that is skipped.
			if (player != null && player.getHistoryList() != null && player.getHistoryList().size() > 0 )
			{
				for (PlayerAction history : player.getHistoryList()) {
					if (!history.isHit())
						continue;
					
					if(!history.isBallPlaced())
						history.placeBall(diagram.getHome().x, diagram.getHome().y, getHeight(), getWidth());
					
					if(history.getBallPosition() == null || history.getBallPosition().getSpots() == null) continue;
					
					// plays with an offense detail are drawn in red with their description
					if(!history.hasOffenseDetailType())
					{					
						// The green label shows the hit description when a hit type exists and is
						// empty otherwise.
						if(history.hasHitType())
						{
							diagram.drawRunnerLabel(canvas, history.getBallPosition().getSpots(), Color.GREEN, history.getHitDescription(), getResources());
						}
						else
						{
							diagram.drawRunnerLabel(canvas, history.getBallPosition().getSpots(), Color.GREEN, "", getResources());
						}
					}
					else
					{
						diagram.drawRunnerLabel(canvas, history.getBallPosition().getSpots(), Color.RED, history.getDescription(), getResources());
					}
				}
				
			}
		} 
		catch (Exception e) {
			// Any failure, including a missing diagram, abandons the rest of the list for this
			// frame.
			e.printStackTrace();
		}
	}

	public BaseBallPlayer getPlayer() {
		return player;
	}

	public void setPlayer(BaseBallPlayer player) {
		this.player = player;
	}

}
