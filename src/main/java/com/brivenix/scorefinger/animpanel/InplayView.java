/*
 * Draws a spray chart. Each time the view is drawn it paints a fresh field diamond, and a label
 * with the current player's name when a player is set. It then draws one line from home plate for
 * each recorded action that has a usable ball position. The action lists and the player can be
 * swapped through setters. Callers must call invalidate to redraw with the new data.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.PitchTracker;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class InplayView extends View
{
	private static final String TAG = InplayView.class.getSimpleName();
	private FieldDiamond renderer;
	private Hashtable<Integer, FielderSprite> fielders = new Hashtable<Integer, FielderSprite>();
	private InplayActionListener inplayListener;
	private LabeledValue paneType = new LabeledValue("PORTRAITNORMAL", "PHONISH");
	private Context context;
	ArrayList<ArrayList<BaseBallAction>> actionLists;
	BaseBallPlayer player;

	public InplayView(final Context context, final LabeledValue paneType,
			final ArrayList<ArrayList<BaseBallAction>> actionLists, final BaseBallPlayer player)
	{
		super(context);
		this.context = context;
		this.paneType = paneType;
		this.actionLists = actionLists;
		this.player = player;
		BaseBallGameController.getInstance();
		setFocusable(true);
	}

	public void setOnInplayActionListener(final InplayActionListener inplayListener)
	{
		this.inplayListener = inplayListener;
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		// The renderer is rebuilt on every draw from the current width and height, so a size
		// change takes effect on the next frame.
		renderer = new FieldDiamond(getWidth(), getHeight(), "PEACH", getContext(), paneType);
		renderer.draw(canvas);
		if (player != null)
		{
			renderer.drawHomeLabel(player.getFullDisplName(), canvas);
		}
		// Every inner list is walked in order; actionLists must be non-null or this loop throws
		// outside the try block.
		Iterator<ArrayList<BaseBallAction>> iterator = actionLists.iterator();
		while (iterator.hasNext())
		{
			for (BaseBallAction action : iterator.next())
			{
				try
				{
					// Only the first detail of each action is used. An empty detail list throws
					// here, and the catch below skips just that action.
					String ballPos = action.actionDetailList.get(0).getBallPos();
					if (ballPos != null)
					{
						// Home is taken from the fresh renderer, so the tracker's coordinates
						// follow the current view size.
						PitchTracker pi_tracker = new PitchTracker(ballPos, renderer.getHome().x,
								renderer.getHome().y, getHeight(), getWidth());
						// An empty or null direction draws nothing and only writes a debug log
						// line.
						if ((pi_tracker.getDirection() != null) && (pi_tracker.getDirection().length() > 0))
						{
							Integer[] coordinates = pi_tracker.computeSpot(renderer.getHome().x,
									renderer.getHome().y, getHeight(), getWidth());
							renderer.drawLineFromHome(canvas, coordinates[0], coordinates[1]);
						}
						else
						{
							Log.d("scorefinger", "ballpos is null or..");
						}
					}
				}
				catch (Exception ex)
				{
					// Any failure for one action is printed and the loop goes on with the next
					// action.
					ex.printStackTrace();
				}
			}
		}
	}

	public ArrayList<ArrayList<BaseBallAction>> getListOfActionList()
	{
		return actionLists;
	}

	public void setListOfActionList(final ArrayList<ArrayList<BaseBallAction>> actionLists)
	{
		this.actionLists = actionLists;
	}

	public BaseBallPlayer getPlayer()
	{
		return player;
	}

	public void setPlayer(final BaseBallPlayer player)
	{
		this.player = player;
	}

}
