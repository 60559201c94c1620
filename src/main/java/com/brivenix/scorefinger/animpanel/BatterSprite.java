/*
 * Draws one batter marker on a canvas and tracks where it sits relative to a fixed home point.
 * setX and setY move the position, and resetPosition returns it home. hitTest and isAtHome both
 * test a box that reaches one icon width and one icon height each way from the current or home
 * point. draw paints the icon centred on the position, the label at its top-left corner, the
 * jersey in white, and optional red rings for the highlight and delete states. The stranded flag
 * combines with isAtHome in isSettled.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.SurfaceHolder;

import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

public class BatterSprite {
	
	
	/**
	 * Current centre of the sprite; it starts at the home point given to the constructor.
	 */
	private Point position = new Point();
	private Bitmap icon;
	private int homeX;
	private int homeY;
	private boolean selected;
	private boolean visible = true;
	private int slot;
	private int rowIndex;
	private Bitmap deleteIcon;
	
	//defaulting to Portrait Normal
	private LabeledValue layout = new LabeledValue("PORTRAITNORMAL", "PHONISH");
	private String label;
	
	private boolean highlighted = false;
	private boolean nameVisible = true;
	private boolean showRing = false;
	/**
	 * Set by {@link #markStranded()} while the sprite is away from home.
	 */
	private boolean stranded = false;
	private Resources resources;

	public String firstName;
	public String lastName;
	public String jersey;
	
	public BatterSprite(String name, String first, String last, String jersNum, Bitmap icon,
			int x,int y,int slot, boolean visible, int rowIndex, Resources resources, LabeledValue layout)
	{
		this.firstName = first;
		this.lastName = last;
		this.jersey = jersNum;
		this.icon = icon;
		this.homeX = x;
		this.homeY = y;
		this.position.x = x;
		this.position.y = y;
		this.slot = slot;
		this.visible = visible;
		this.rowIndex = rowIndex;
		this.label = name;
		this.deleteIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_delete);
		// Replaces the default above; it must be non-null because draw reads its label.
		this.layout = layout;
		this.resources = resources;
	}
	
	public int getX() {
		return position.x;
	}

	public void setX(int x) {
		this.position.x = x;
	}

	public int getY() {
		return position.y;
	}

	public void setY(int y) {
		this.position.y = y;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void resetPosition()
	{
		position.x = homeX;
		position.y = homeY;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
    public void draw(SurfaceHolder surfaceHolder, Canvas canvas, boolean showHighlight) {
    	 
    	Paint paint1 = new Paint();
    	paint1.setStyle(Paint.Style.FILL);
    	paint1.setAntiAlias(true);
    	
    	// Subtracting half the icon size centres the bitmap on position.
    	canvas.drawBitmap(icon,(position.x - icon.getWidth()/2),(position.y - icon.getHeight()/2),null);
    	
    	if (layout.getLabel().equals("LAND2PANE")) {
        	paint1.setTextSize(resources.getDimensionPixelSize(R.dimen.canvas_batter_name));	    		
    	} else {
        	paint1.setTextSize(resources.getDimensionPixelSize(R.dimen.canvas_batter_name));	    		
    	}
    	if (nameVisible == true) {
    		// The label's baseline is the icon's top-left corner, so the text sits just above the
    		// icon.
    		canvas.drawText(label,(position.x - icon.getWidth()/2),(position.y - icon.getHeight()/2), paint1);
    	}
    	
    	//draw jersey number in white
    	paint1.setColor(Color.WHITE);
    	// The jersey text starts 20 pixels right of the icon's left edge, with its baseline on the
    	// centre line.
    	canvas.drawText(jersey,(position.x - icon.getWidth()/2) + 20,(position.y), paint1);
    	
    	// The ring needs both the caller's flag and setHighlighted(true); the two-argument draw
    	// always passes false.
    	if (showHighlight == true && highlighted == true) {
    		paint1.setStyle(Paint.Style.STROKE);
    		paint1.setColor(Color.RED);
    		// The radius is the icon height, so the ring is twice the icon height across.
    		canvas.drawCircle((position.x), position.y, icon.getHeight(), paint1);
    	}
    	
    	// The delete state ignores showHighlight and lays the delete icon centred over the batter
    	// icon.
    	if (showRing == true) {
    		paint1.setStyle(Paint.Style.STROKE);
    		paint1.setColor(Color.RED);
    		canvas.drawBitmap(deleteIcon, (position.x - deleteIcon.getWidth()/2),(position.y - deleteIcon.getHeight()/2), null);
    		canvas.drawCircle((position.x), position.y, icon.getHeight(), paint1);
    	}
    }
  
    public void draw(SurfaceHolder surfaceHolder, Canvas canvas) {
    	draw(surfaceHolder, canvas, false);
    }
    
    public void updateSelected(int x, int y) {
    	if (hitTest(x, y))
    	{
    		setSelected(true);
    	}
    	else
    	{
    		setSelected(false);
    	}
    }
    
    public boolean hitTest(int x, int y)
    {
		// The box reaches a full icon size from the centre, twice the drawn size: with a 40 by 40
		// icon at (100,100), a tap at (140,60) hits and one at (141,100) misses.
		return (Math.abs(x - position.x) <= icon.getWidth() &&
				Math.abs(y - position.y) <= icon.getHeight());
    }
    
    public boolean isAtHome()
    {
    	// Uses the same tolerance as hitTest but measures from home, so a sprite dragged less than
    	// one icon size away still counts as home.
    	return (Math.abs(homeX - position.x) <= icon.getWidth() &&
				Math.abs(homeY - position.y) <= icon.getHeight());
    }

	public int getSlot() {
		return slot;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
    
	public void setNameVisible(boolean visible) {
		this.nameVisible = visible;
	}
	
	public void setShowRing(boolean show) {
		this.showRing = show;
	}
	
	/**
	 * Flags this sprite as stranded unless it is
	 * already at home.
	 */
	public void markStranded() {
		// A sprite at home is not flagged, and once set the flag stays until clearStranded is
		// called.
		if (!stranded && !isAtHome()) {
			stranded = true;
		}
	}
	
	/**
	 * Clears the flag set by {@link #markStranded()}.
	 */
	public void clearStranded() {
		stranded = false;
	}
	
	/**
	 * True when this sprite is at home and not
	 * flagged as stranded.
	 */
	public boolean isSettled() {
		// Both parts are needed: a stranded sprite dragged back home stays unsettled until
		// clearStranded is called.
		return !stranded && isAtHome();
	}
}
