/*
 * Holds a bitmap with a current center position and a home position it can be reset to. drawAt
 * centers the bitmap on the current point, or draws a filled dark gray circle there. containsPoint
 * gives a hit test, and updateSelection uses it to set the selected flag.
 */
package com.brivenix.scorefinger.animpanel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

public class MovableSprite {
	private Bitmap  bitmap;
	
	private int   x;
	private int   y;
	
	/**
	 * Changing home does not move the sprite; only resetToHome copies it into x and y.
	 */
	private int   homeX;
	private int   homeY;
	
	private boolean selected;
	
	private Paint  paint = new Paint();
	
    public MovableSprite(Bitmap bitmap, int x, int y) {
		this.bitmap = bitmap;
		this.homeX = x;
		this.homeY = y;
		this.x = homeX;
		this.y = homeY;
		
		
		
		// This paint is used only for the circle form of drawAt.
		paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5.0f);
        paint.setColor(Color.DKGRAY);
        paint.setAntiAlias(true);
        paint.setShader(null);
        
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public void resetToHome() {
		this.x = homeX;
		this.y = homeY;
		
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void draw(final SurfaceHolder holder, final Canvas canvas) {
		drawAt(holder, canvas, false, 0);
	}
	
	public void drawAt(final SurfaceHolder holder, final Canvas canvas, boolean useCircle, int radius) {
								
		if (!useCircle) {
			// Offsets by half the size so (x, y) is the center; a 40 by 30 bitmap at (100, 100) is
			// drawn from (80, 85).
			canvas.drawBitmap(this.bitmap, this.x - bitmap.getWidth()/2, this.y - bitmap.getHeight()/2, null);
		} else {			
			canvas.drawCircle(this.x, this.y, radius, paint);
		}					
	}
	
	public void updateSelection(final int x, final int y) {
		if (containsPoint(x, y)) {
			setSelected(true);
		} else {
			setSelected(false);
		}
	}

	public boolean containsPoint(final int x, final int y) {
		// The tolerance is the full width and height, so the hit area is twice the drawn size; for
		// a 40 wide sprite at x 100, any x from 60 to 140 hits.
		return (Math.abs(x - this.x) <= bitmap.getWidth()) && (Math.abs(y - this.y) <= bitmap.getHeight());
	}
	
	public void setHome(int x, int y) {
		this.homeX = x;
		this.homeY = y;
	}

	public int getHomeX() {
		return homeX;
	}

	public void setHomeX(int homeX) {
		this.homeX = homeX;
	}

	public int getHomeY() {
		return homeY;
	}

	public void setHomeY(int homeY) {
		this.homeY = homeY;
	}		
}
