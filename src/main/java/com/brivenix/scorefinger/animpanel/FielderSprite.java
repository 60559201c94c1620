/*
 * Draws one fielder on the field canvas as a bitmap with the player's name and jersey number, and
 * tracks where the fielder is. It keeps a home point set at construction and a current position.
 * Hit tests and the near-home test compare points against these using the image size. A moved flag
 * records when the sprite has left home range.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.SurfaceHolder;

import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

public class FielderSprite
{
	private Point position = new Point();
	private boolean visible = true;
	private boolean selected;
	private boolean active = false;
	private boolean moved = false;

	private Resources resources;
	private Bitmap image;
	/**
	 * The home point never changes after construction; resetPosition and isNearHome measure
	 * against it.
	 */
	private int homeX;
	private int homeY;
	private int fieldingRange;
	private int positionNumber;
	/**
	 * Only the label of this value is read, when choosing the text size in draw.
	 */
	private LabeledValue paneType = new LabeledValue("PORTRAITNORMAL", "PHONISH");

	public BaseBallPlayer player;

	public FielderSprite(final BaseBallPlayer player, final Bitmap image, final int x, final int y, final int range,
			final boolean visible, final int positionNumber, final boolean active,
			final LabeledValue paneType, final Resources resources)
	{
		this.player = player;
		this.image = image;
		this.homeX = x;
		this.homeY = y;
		this.position.x = x;
		this.position.y = y;
		this.fieldingRange = range;
		this.visible = visible;
		this.positionNumber = positionNumber;
		this.active = active;
		this.paneType = paneType;
		this.resources = resources;
	}

	public int getX()
	{
		return position.x;
	}

	public void setX(final int x)
	{
		this.position.x = x;
	}

	public int getY()
	{
		return position.y;
	}

	public void setY(final int y)
	{
		this.position.y = y;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void resetPosition()
	{
		this.position.x = homeX;
		this.position.y = homeY;
	}

	public void setSelected(final boolean selected)
	{
		this.selected = selected;
	}

	public void draw(final SurfaceHolder holder, final Canvas canvas, final boolean highlight)
	{
		Paint a_mpaint = new Paint();
		a_mpaint.setStyle(Paint.Style.FILL);
		a_mpaint.setAntiAlias(true);

		// Both branches read the same dimension, so the pane type does not change the text size.
		if (paneType.getLabel().equals("LAND2PANE"))
		{
			a_mpaint.setTextSize(resources.getDimensionPixelSize(R.dimen.canvas_fielder_name));
		}
		else
		{
			a_mpaint.setTextSize(resources.getDimensionPixelSize(R.dimen.canvas_fielder_name));
		}
		canvas.drawBitmap(image, position.x - image.getWidth() / 2, position.y - image.getHeight() / 2, null);

		// display the player name
		canvas.drawText(player.getDisplName(), position.x - image.getWidth() / 2, position.y - image.getHeight() / 2,
				a_mpaint);

		// display jersey number
		a_mpaint.setColor(Color.WHITE);
		// The colour is switched to white before this call; the number starts 10 pixels in from
		// the image's left edge on the vertical centre line.
		canvas.drawText(player.getJerseyNumber(), position.x - image.getWidth() / 2 + 10, position.y, a_mpaint);
		if (highlight)
		{
			a_mpaint.setStyle(Paint.Style.STROKE);
			a_mpaint.setColor(Color.RED);
			// The red ring's radius is the full image height, so it circles well outside the
			// bitmap.
			canvas.drawCircle(position.x, position.y, image.getHeight(), a_mpaint);
		}
	}

	public void draw(final SurfaceHolder holder, final Canvas canvas)
	{
		draw(holder, canvas, false);
	}

	public void updateSelection(int defenseX, int defenseY)
	{
		if (containsPoint(defenseX, defenseY))
		{
			setSelected(true);
		}
		else
		{
			setSelected(false);
		}
	}

	public boolean containsPoint(final int x, final int y)
	{
		// Same box rule as isNearHome but about the current position: a 30x30 image at (200,200)
		// is hit by any touch with x and y from 170 to 230.
		return (Math.abs(x - position.x) <= image.getWidth()) && (Math.abs(y - position.y) <= image.getHeight());
	}

	// True while the sprite is within one image size of its home position
	public boolean isNearHome()
	{
		return (Math.abs(homeX - position.x) <= image.getWidth()) && (Math.abs(homeY - position.y) <= image.getHeight());
	}

	public int getPositionNumber()
	{
		return positionNumber;
	}

	public int getFieldingRange()
	{
		return fieldingRange;
	}

	public boolean isActive()
	{
		return active;
	}

	public void markMoved()
	{
		// The flag latches: it turns on the first time the sprite is found outside home range and
		// stays on until clearMoved.
		if (!moved && !isNearHome())
		{
			moved = true;
		}
	}

	public void clearMoved()
	{
		moved = false;
	}

	public boolean isUnmovedAtHome()
	{
		// True only while the sprite has never been marked moved since the last clearMoved and is
		// still near home.
		return (!moved && isNearHome());
	}

	public boolean isShortRange()
	{
		// Ranges of 6 or less count as short; a range of 7 does not.
		return getFieldingRange() <= 6;
	}
}
