/*
 * Computes and paints a baseball diamond scaled to a screen size. The constructor sizes the
 * diamond, picks a color scheme and calls updateLayout, which places home, the bases, the pitcher
 * point and many label and corner points. draw paints the home circle, base paths, mound and base
 * marks with one shared Paint. The per-path methods reuse that Paint, so their stroke width and
 * style come from whatever draw set last. Fixed offsets pass through toPixels and therefore scale
 * with screen density.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.brivenix.scorefinger.LabeledValue;

public class FieldDiamond {
	private Point firstBaseCornerPoint = new Point();
	private Point rightCornerPoint = new Point();
	private Point leftCornerPoint = new Point();
	private Point thirdBaseCornerPoint = new Point();

	private Context context;
	
	private int width;
	private int height;

	private int centerX;
	private int centerY;
	private Point homePoint = new Point();
	private Point firstBasePoint = new Point();
	private Point secondBasePoint = new Point();
	private Point thirdBasePoint = new Point();
	
	private Paint paint = new Paint();
	private int diamondSize;
	private int radius;
	private Point leftLabelPoint = new Point();
	private Point pitcherPoint = new Point();
	private Point firstBaseLabelPoint = new Point();
	private Point secondBaseLabelPoint = new Point();
	private Point thirdBaseLabelPoint = new Point();
	private Point shortstopLabelPoint = new Point();
	private Point rightOutfieldLabelPoint = new Point();
	private Point centerFieldLabelPoint = new Point();
	private Point leftOutfieldLabelPoint = new Point();
	private Point leftCenterLabelPoint = new Point();
	private Point bottomLeftPoint = new Point();
	private Point bottomRightPoint = new Point();
	private Point topRightPoint = new Point();
	private Point topLeftPoint = new Point();
	private Point leftSidePoint = new Point();
	private Point leftMidPoint = new Point();
	private Point farBottomLeftPoint = new Point();
	private Point scoreMarkPoint = new Point();
	private int offset;
	/**
	 * Colors for the scheme chosen in the constructor; any name other than GREEN or PEACH keeps
	 * the values ColorScheme starts with.
	 */
	private ColorScheme colors = new ColorScheme();
	/**
	 * Half the side of each base square, a third of radius.
	 */
	private int markHalfSize;
	private LabeledValue layoutType = null;
	
	/**
	 * Must run after width, height, diamondSize and radius are set, as the constructor does. The
	 * home and base points are updated in place, so a Point returned by getHome reflects later
	 * calls.
	 */
	public void updateLayout()
	{
		centerX = width/2;

		// Home sits one radius plus a tenth of the height above the bottom edge. For a 700 by 1200
		// view, diamondSize 300 and radius 37 give centerY = 1200 - 37 - 120 = 1043.
		centerY = height - radius - (1*height/10);

		homePoint.x = centerX;
		homePoint.y = centerY;
		
		// The diamond is a square stood on its corner. With diamondSize 300 and home at (350,
		// 1043), third is (200, 893), second is (350, 743) and first is (500, 893).
		thirdBasePoint.x = homePoint.x - diamondSize/2;
		thirdBasePoint.y = homePoint.y - diamondSize/2;
		secondBasePoint.x = homePoint.x;
		secondBasePoint.y = homePoint.y - diamondSize;
		firstBasePoint.x = homePoint.x + diamondSize/2;
		firstBasePoint.y = homePoint.y - diamondSize/2;

		// The pitcher point lies halfway between home and second, on the line joining first and
		// third.
		pitcherPoint.x = homePoint.x;
		pitcherPoint.y = firstBasePoint.y;
		
		leftLabelPoint.x = homePoint.x - toPixels(50);
		leftLabelPoint.y = homePoint.y + toPixels(radius) + toPixels(5);
		
		firstBaseLabelPoint.x = firstBasePoint.x + toPixels(10);
		firstBaseLabelPoint.y = firstBasePoint.y - toPixels(65);
		
		secondBaseLabelPoint.x = secondBasePoint.x + toPixels(35);
		secondBaseLabelPoint.y = secondBasePoint.y - toPixels(45);
		
		shortstopLabelPoint.x = secondBasePoint.x - toPixels(65);
		shortstopLabelPoint.y = secondBasePoint.y + toPixels(10);
		
		thirdBaseLabelPoint.x = thirdBasePoint.x - toPixels(30);
		thirdBaseLabelPoint.y = thirdBasePoint.y - toPixels(55);
		
		centerFieldLabelPoint.x = secondBasePoint.x;
		centerFieldLabelPoint.y =toPixels(30);
		
		rightOutfieldLabelPoint.x = firstBasePoint.x + toPixels(20);
		rightOutfieldLabelPoint.y = secondBasePoint.y - toPixels(60);
		
		leftOutfieldLabelPoint.x = thirdBasePoint.x - toPixels(30);
		leftOutfieldLabelPoint.y = secondBasePoint.y - toPixels(60);

		// Midway between the left-field and center-field label x positions, at the second-base
		// label's height.
		leftCenterLabelPoint.x = (centerFieldLabelPoint.x - leftOutfieldLabelPoint.x)/2 + leftOutfieldLabelPoint.x;
		leftCenterLabelPoint.y = secondBaseLabelPoint.y;

		// These four points are the corners of the rectangle bounding the diamond, from home's
		// level up to second's.
		firstBaseCornerPoint = new Point(firstBasePoint.x, homePoint.y);
		rightCornerPoint = new Point(firstBasePoint.x, secondBasePoint.y);
		leftCornerPoint = new Point(thirdBasePoint.x, secondBasePoint.y);
		thirdBaseCornerPoint = new Point(thirdBasePoint.x, homePoint.y);
		
		// Anchors measured from the view's edges rather than from the diamond.
		bottomLeftPoint = new Point(toPixels(30), height - toPixels(40));
		bottomRightPoint = new Point(width/2 + toPixels(50), height - toPixels(40));
		topRightPoint = new Point(width - toPixels(40), toPixels(30));
		topLeftPoint = new Point(toPixels(10), toPixels(30));
		farBottomLeftPoint = new Point(toPixels(10), height - toPixels(20));
		leftSidePoint = new Point(toPixels(10), height - toPixels(300));
		leftMidPoint = new Point(toPixels(10), homePoint.y - toPixels(40));
		
		scoreMarkPoint = new Point(homePoint.x + radius + toPixels(20), homePoint.y);	
		offset = toPixels(80);
	}
	
	/**
	 * handles the display of the diamond
	 * @param screenWidth
	 * @param screenHeight
	 * @param colorScheme
	 * @param ctx
	 */
	public FieldDiamond(int screenWidth, int screenHeight, String colorScheme, Context ctx, LabeledValue layout)
	{
		this.layoutType = layout;
		this.context = ctx;
		this.width = screenWidth;
		this.height = screenHeight;
		// Portrait uses 3/7 of the width; otherwise LAND2PANE uses 3/8 of the height and other
		// layouts 3/7. Multiplying before dividing keeps integer precision: width 700 gives 2100 /
		// 7 = 300. The layout must be non-null, since draw always reads its label.
		if(height > width)
		{
			diamondSize = width * 3/7;
		}
		else if(layout.getLabel().equals("LAND2PANE"))
			diamondSize = height * 3 / 8;
		else
		{
			diamondSize = height * 3/7;
		}
		// radius is an eighth of the diamond, so 300 gives 37 after truncation, and markHalfSize
		// is a third of that, 12.
		radius = diamondSize*1/8;
		markHalfSize = radius/3;
		if(colorScheme.equals("GREEN"))
		{
			colors.gradientTop = Color.rgb(107,175,35);
			colors.gradientMiddle = Color.WHITE;
			colors.gradientBottom = Color.rgb(107,175,35);
			colors.lineColor = Color.rgb(107,142,35);
			colors.fieldColor = Color.rgb(107,142,35);
			colors.moundColor = Color.rgb(107,142,35);
			colors.markColor = Color.GREEN;
		}
		else if(colorScheme.equals("PEACH"))
		{
			colors.gradientTop = Color.rgb(160,82,45);
			colors.gradientMiddle = Color.WHITE;
			colors.gradientBottom = Color.rgb(160, 82, 45);
			colors.lineColor = Color.rgb(160, 82, 45);
			colors.fieldColor = Color.rgb(160, 82, 45);
			colors.moundColor = Color.rgb(205, 92, 92);
			colors.markColor = Color.rgb(205, 92,92);
			colors.accentColor = Color.rgb(139, 69, 19);
			colors.darkAccentColor = Color.rgb(139, 69, 19);
			
		}
		updateLayout();
	}
	
	public void draw(Canvas canvas)
	{
		
		int []colors1=new int[]{ colors.gradientTop, colors.gradientMiddle, colors.gradientBottom};
		
		LinearGradient gradient = new LinearGradient(0, 0, 0, height, colors1, null,Shader.TileMode.CLAMP);
		
		paint.setShader(gradient);

		// LAND2PANE first strokes a density-scaled border around the whole view in the field
		// color.
		if(layoutType.getLabel().equals("LAND2PANE"))
		{
			paint.setStrokeWidth(toPixels(15));
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(colors.fieldColor);
			paint.setShader(null);
			canvas.drawRect(0, 0, width,height, paint);
		}
		// Resets the shared Paint to a filled, unshaded 3 dp style, which the base-path lines
		// drawn next inherit.
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(toPixels(3));
		paint.setColor(colors.fieldColor);
		paint.setAntiAlias(true);
		paint.setShader(null);

		// The home circle is drawn first so the base paths leaving its center are painted over it.
		canvas.drawCircle(centerX, centerY, radius, paint);
		drawHomeToFirst(canvas, "BASIC");
		drawFirstToSecond(canvas, "BASIC");
		drawThirdToSecond(canvas, "BASIC");
		drawHomeToThird(canvas, "BASIC");

		
		paint.setColor(colors.moundColor);
		canvas.drawCircle(pitcherPoint.x, pitcherPoint.y, toPixels(11), paint);

		// Squares of side 2 * markHalfSize are centered on first, second and third; home gets
		// none.
		paint.setColor(colors.markColor);		
		canvas.drawRect(thirdBasePoint.x - markHalfSize, thirdBasePoint.y  - markHalfSize, thirdBasePoint.x + markHalfSize, thirdBasePoint.y + markHalfSize, paint);
		canvas.drawRect(secondBasePoint.x - markHalfSize, secondBasePoint.y  - markHalfSize, secondBasePoint.x + markHalfSize, secondBasePoint.y + markHalfSize, paint);
		canvas.drawRect(firstBasePoint.x - markHalfSize, firstBasePoint.y  - markHalfSize, firstBasePoint.x + markHalfSize, firstBasePoint.y + markHalfSize, paint);

		// Leaves the shared Paint in the field color for later path calls.
		paint.setColor(colors.fieldColor);
	}
	
	/**
	 * Uses its own Paint so the shared one is untouched. The text starts two dp right of the home
	 * circle, with its baseline at home's height.
	 */
	public void drawHomeLabel(String label, Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(toPixels(5));
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		canvas.drawText(label, homePoint.x + radius + toPixels(2), homePoint.y, paint);
	}
	
	/**
	 * Draws a thin white line from the home center to the given end point, using its own Paint.
	 */
	public void drawLineFromHome(Canvas canvas, int xEnd, int yEnd)
	{
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(toPixels(1));
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		
		canvas.drawLine(homePoint.x, homePoint.y, xEnd, yEnd, paint);
	}
	
	public Point getHome()
	{
		return homePoint;
	}
	
	/**
	 * The type "BATTERADVANCE" paints the path red, and any other type uses the scheme's line
	 * color; the three path methods below follow the same rule.
	 */
	public void drawHomeToFirst(Canvas canvas, String type)
	{
		if(type.equals("BATTERADVANCE"))
		{
			paint.setColor(Color.RED);
		}
		else
		{
			paint.setColor(colors.lineColor);
		}
		canvas.drawLine(homePoint.x, homePoint.y, firstBasePoint.x, firstBasePoint.y, paint);
	}
	
	public void drawFirstToSecond(Canvas canvas, String type)
	{
		if(type.equals("BATTERADVANCE"))
		{
			paint.setColor(Color.RED);
		}
		else
		{
			paint.setColor(colors.lineColor);
		}
		canvas.drawLine(firstBasePoint.x, firstBasePoint.y, secondBasePoint.x, secondBasePoint.y, paint);
	}
	
	public void drawThirdToSecond(Canvas canvas, String type)
	{
		if(type.equals("BATTERADVANCE"))
		{
			paint.setColor(Color.RED);
		}
		else
		{
			paint.setColor(colors.lineColor);
		}
		canvas.drawLine(thirdBasePoint.x, thirdBasePoint.y, secondBasePoint.x, secondBasePoint.y, paint);
	}
	
	public void drawHomeToThird(Canvas canvas, String type)
	{
		if(type.equals("BATTERADVANCE"))
		{
			paint.setColor(Color.RED);
		}
		else
		{
			paint.setColor(colors.lineColor);
		}
		canvas.drawLine(homePoint.x, homePoint.y, thirdBasePoint.x, thirdBasePoint.y, paint);
	}
	

	
	/**
	 * Multiplies by the display density and truncates, so at density 2.0 a value of 15 becomes 30,
	 * and at 1.5 a value of 5 becomes 7.
	 */
	public int toPixels(int n)
	{
		return ((int) (n * context.getResources().getDisplayMetrics().density));
	}
}
