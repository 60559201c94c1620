/*
 * Draws a bitmap centred on a stored point, with an optional circle around it, and tests whether a
 * touch point falls near that point.
 */
package com.brivenix.scorefinger.animpanel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.SurfaceHolder;

public class BitmapMarker
{
	private Bitmap bitmap;
	private Point position = new Point();
	private boolean outlined = false;
	private boolean locked = false;

	public BitmapMarker(final Bitmap bitmap, final int x, final int y)
	{
		this.bitmap = bitmap;
		this.position.x = x;
		this.position.y = y;
	}

	public void draw(final SurfaceHolder holder, final Canvas canvas, final boolean highlight)
	{
		// Half the width and height are subtracted so the stored position is the bitmap's centre,
		// not its top-left corner.
		canvas.drawBitmap(bitmap, position.x - bitmap.getWidth() / 2, position.y - bitmap.getHeight() / 2, null);
		Paint a_mpaint = new Paint();
		a_mpaint.setStyle(Paint.Style.FILL);
		a_mpaint.setAntiAlias(true);
		a_mpaint.setTextSize(15);
		// The outline needs both the caller's highlight flag and the marker's own outlined flag.
		if (highlight && outlined)
		{
			a_mpaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(position.x, position.y, bitmap.getHeight(), a_mpaint);
		}
	}

	public void draw(final SurfaceHolder holder, final Canvas canvas)
	{
		draw(holder, canvas, false);
	}

	public boolean containsPoint(final int x, final int y)
	{
		// The box reaches a full width and height each side of the centre, twice the drawn size: a
		// 20x10 bitmap at (100,50) accepts x from 80 to 120.
		return (Math.abs(x - position.x) <= bitmap.getWidth()) && (Math.abs(y - position.y) <= bitmap.getHeight());
	}
}
