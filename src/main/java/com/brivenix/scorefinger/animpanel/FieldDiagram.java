/*
 * Lays out and paints a baseball diamond scaled to a given view size, and answers touch tests
 * against the same geometry. The constructor picks the diamond size from orientation and view
 * mode, sets a color scheme from the theme string and prepares paints. It then calls updateLayout
 * to place the bases and every label and hit spot, and computeOutfieldLines to derive the foul
 * lines from those spots. Drawing methods read these precomputed points and share fillPaint,
 * cardPaint and borderPaint, so a color or transfer mode left on one of them carries into later
 * calls. Hit tests such as findHitIndex, findZone and the isOn methods compare touch coordinates
 * against the same points that drawing uses.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;

/**
 * All geometry is in canvas pixels with y growing downward, so home plate sits near the bottom of
 * the view and second base is fieldSize above it.
 */
public class FieldDiagram {

	/**
	 * Images drawn and hit-tested by the draw and isOn method pairs; the first four come from the
	 * caller, and the check and logo images are decoded in the constructor.
	 */
	private Bitmap markBitmap, leftBitmap, rightBitmap, pitcherBitmap, checkOnBitmap, checkOffBitmap, logoBitmap;

    /**
     * Diamond geometry in pixels: baseSize is an eighth of fieldSize and markSize a third of
     * baseSize, so with fieldSize 648 they are 81 and 27.
     */
    private int fieldSize;
    private int baseSize;
    private int markSize;

	private int lineLength;

    /**
     * Outer view size passed to the constructor; centerX and centerY are the home plate position
     * set by updateLayout.
     */
    private int width;
    private int height;
    private int centerX;
    private int centerY;

	/**
	 * The base and mound Point objects are created once, and updateLayout only rewrites their x
	 * and y, so references returned by getHome or getBase follow any re-layout.
	 */
	private Point pitcherMound = new Point();
	
	private Point homeBase = new Point();
	
	private Point firstBase = new Point();
	
	private Point secondBase = new Point();
	
	private Point thirdBase = new Point();

    private Paint fillPaint = new Paint();
    private Paint cardPaint = new Paint();
    private Paint blackTextPaint = new Paint();
    private Paint whiteTextPaint = new Paint();
    private Paint borderPaint = new Paint();

	/**
	 * Target spots returned by getZonePoint, placed by fixed dp offsets from the bases in
	 * updateLayout.
	 */
	private Point pitcherSpot = new Point();
	
	private Point rightFoulMark = new Point();
	
    private Point centerFieldMark = new Point();
    
    private Point thirdBaseMark = new Point();
    
    private Point shortstopMark = new Point();
    
    private Point rightFieldMark = new Point();
    
    private Point deepCenterMark = new Point();

    private Point leftFieldMark = new Point();
    
    private Point deepLeftMark = new Point();
    
    private Point leftHalfMark = new Point();
    
    private Point rightHalfMark = new Point();
    
    private Point leftCenterMark = new Point();
    
    private Point rightCenterMark = new Point();
    
    /**
     * updateLayout replaces these label and button points with new Point objects on each call, so
     * a caller holding a reference from an earlier getter call keeps the old coordinates.
     */
    private Point scoredLabelPoint = new Point();
    
    private Point outLabelPoint = new Point();
    
    private Point topRightPoint = new Point();
    
    private Point strikeMarkPoint = new Point();
    
    private Point logoPoint = new Point();
    
    private Point lastFivePoint = new Point();
    
    private Point leftBitmapPoint = new Point();

    private Point upperLeftCorner = new Point();

    private Point rightBitmapPoint = new Point();

    private Point farLeftPoint = new Point();
    
    private Point homeLeftLabel = new Point();
    
    private Point bottomLeftPoint = new Point();
    
    private Point rightOfHomePoint = new Point();

    private Point gpBadgePoint = new Point();
    
    private Point homeRightPoint = new Point();
    
    /**
     * Corners of the square that bounds the diamond, used by findZone to extend each quarter of
     * the diamond out to that square.
     */
    private Point firstBaseCorner = new Point();
    
    private Point secondThirdCorner = new Point();
    
    private Point thirdHomeCorner = new Point();
    
    /**
     * Foul-line geometry filled by computeOutfieldLines; only the y of the two line ends is set,
     * and their x is 0 and width through leftEdge and rightEdge.
     */
    private Point apex = new Point();
    
    private Point rightOuterPoint = new Point();
    
    private Point leftOuterPoint = new Point();
    
    private Point leftLineEnd = new Point();
    
    private Point rightLineEnd = new Point();
    
    private Point rightEdge = new Point();
    
    private Point leftEdge = new Point();

    private ColorScheme colors = new ColorScheme();

	/**
	 * Only its label is read; "LAND2PANE" shrinks the landscape diamond and moves the count
	 * rectangle to the top left corner.
	 */
	private LabeledValue viewMode = null;
	
	private Context context;

	private String theme = "";

	/**
	 * Order matters here: the paints must be configured before updateLayout, which measures text
	 * with whiteTextPaint, and updateLayout must run before computeOutfieldLines, which reads
	 * homeBase, the bases and pitcherSpot.
	 */
	public FieldDiagram(int outerWidth, int outerHeight, String theme, Context context, LabeledValue viewMode, Bitmap fBitmap, Bitmap lBitmap, Bitmap rBitmap, Bitmap pBitmap, Resources resources) {

		this.viewMode = viewMode;
		this.context = context;
		this.width = outerWidth;
		this.height = outerHeight;
		this.markBitmap = fBitmap;
		this.leftBitmap = lBitmap;
		this.rightBitmap = rBitmap;
		this.pitcherBitmap = pBitmap;
		this.theme = theme;

		checkOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_check_off);
		checkOnBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_check_on);
		logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.f_logo_forlist);

		// Portrait views size the diamond from width and landscape views from height: a 1080 by
		// 1920 view gets 648, and a 1920 by 1080 view gets 648, or 540 in LAND2PANE mode. The
		// landscape branch reads viewMode, so it must be non-null there.
		if (outerHeight > outerWidth) {
            this.fieldSize = (outerWidth * 3) / 5;
        } else {
            if (viewMode.getLabel().equals("LAND2PANE")) {
                this.fieldSize = (outerHeight * 3) / 6;
            } else {
                this.fieldSize = (outerHeight * 3) / 5;
            }
        }
		
		// the size of bases is relative to the size of the diamond itself.
        // fieldSize is the length of the baseline from first to third.

        baseSize = (fieldSize * 1) / 8;

        // the size of the base markers is relative to the size of the bases.

        markSize = baseSize / 3;

		// Only these five theme names assign colors; any other string leaves the ColorScheme
		// values as constructed, and GREEN and PEACH leave the diamond and infield colors
		// untouched.
		if (this.theme.equals("GREEN")) {
			
			colors.primaryColor = Color.rgb(0x6b, 0xaf, 0x23);
			colors.foregroundColor = Color.WHITE;
			colors.secondaryColor = Color.rgb(0x6b, 0xaf, 0x23);
			colors.lineColor = Color.rgb(0x6b, 0x8e, 0x23);
			colors.fillColor = Color.rgb(0x6b, 0x8e, 0x23);
			colors.borderColor = Color.rgb(0x6b, 0x8e, 0x23);
			colors.highlightColor = Color.GREEN;
			
		} else if (theme.equals("PEACH")) {
			colors.primaryColor = Color.rgb(0xa0, 0x52, 0x2d);
			colors.foregroundColor = Color.WHITE;
			colors.secondaryColor = Color.rgb(0xa0, 0x52, 0x2d);
			colors.lineColor = Color.rgb(0xa0, 0x52, 0x2d);
			colors.fillColor = Color.rgb(0xa0, 0x52, 0x2d);
			colors.borderColor = Color.rgb(0xcd, 0x5c, 0x5c);
			colors.highlightColor = Color.rgb(0xcd, 0x5c, 0x5c);
            colors.scoredLabelColor = Color.rgb(0x8b, 0x45, 0x13);
            colors.outLabelColor = Color.rgb(0x8b, 0x45, 0x13);

        } else if (theme.equals("SCORINGSCREEN")) {
        	colors.lineColor = Color.rgb(0x6b, 0x8e, 0x23);
        	colors.fillColor = Color.rgb(0xe1, 0xdc, 0xb9);
        	colors.borderColor = Color.rgb(0xe1, 0xdc, 0xb9);
        	colors.diamondColor = Color.rgb(0xe1, 0xdc, 0xb9);
        	colors.infieldColor = Color.rgb(0xd6, 0x85, 0x33);

        } else if (theme.equals("INPLAY")) {
        	colors.lineColor = Color.rgb(0x6b, 0x8e, 0x23);
        	colors.fillColor = Color.rgb(0xe1, 0xdc, 0xb9);
        	colors.borderColor = Color.rgb(0xe1, 0xdc, 0xb9);
        	colors.diamondColor = Color.rgb(0xe1, 0xdc, 0xb9);
        	colors.infieldColor = Color.rgb(0xad, 0x5c, 0x33);
            colors.scoredLabelColor = Color.rgb(0x6b, 0x8e, 0x23);

        } else if (theme.equals("STATHISTORY")) {
        	colors.lineColor = Color.rgb(0x6b, 0x8e, 0x23);
        	colors.fillColor = Color.rgb(0xe1, 0xdc, 0xb9);
        	colors.borderColor = Color.rgb(0xe1, 0xdc, 0xb9);
        	colors.diamondColor = Color.rgb(0xe1, 0xdc, 0xb9);
        	colors.infieldColor = Color.rgb(0xad, 0x5c, 0x33);
            colors.scoredLabelColor = Color.rgb(0x6b, 0x8e, 0x23);
        }

		// Shared paints reused across draw calls; callers set their color just before each use.
		cardPaint.setStyle(Paint.Style.FILL);
		cardPaint.setStrokeWidth(toPixels(3));
		cardPaint.setAntiAlias(true);		

        whiteTextPaint.setStyle(Paint.Style.FILL);
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.canvas_onground_score));
        whiteTextPaint.setColor(Color.WHITE);

        blackTextPaint.setStyle(Paint.Style.FILL);
        blackTextPaint.setAntiAlias(true);
        blackTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.canvas_onground_score));
        blackTextPaint.setColor(Color.BLACK);

        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStrokeWidth(toPixels(3));
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.rgb(255, 255, 255));

        updateLayout();
        
        computeOutfieldLines();

	}

	/**
	 * Derives every point from width, height, fieldSize and baseSize. It does not recompute the
	 * foul lines, which computeOutfieldLines sets once in the constructor.
	 */
	public void updateLayout() {
		
		centerX = width / 2;

        // Lifts home plate by baseSize plus a tenth of the height so the home circle and pitcher
        // label fit below it, and STATHISTORY drops that tenth. With height 1920 and baseSize 81
        // this gives 1647, or 1839 for STATHISTORY.
        if (!theme.equals("STATHISTORY")) {
            centerY = height - baseSize - (height * 1) / 10;
        } else {
            centerY = height - baseSize;
        }

		// The diamond is a square turned 45 degrees: with home at (540, 1647) and fieldSize 648,
		// third is (216, 1323), second (540, 999) and first (864, 1323).
		homeBase.x = centerX;
		homeBase.y = centerY;
		
		// Identify the spots for the three bases and the pitcher's mound.
		
		thirdBase.x = homeBase.x - fieldSize / 2;
		thirdBase.y = homeBase.y - fieldSize / 2;
		
		secondBase.x = homeBase.x;
		secondBase.y = homeBase.y - fieldSize;
		
		firstBase.x = homeBase.x + fieldSize / 2;
		firstBase.y = homeBase.y - fieldSize / 2;
		
		// The mound is the diamond's center, level with first and third.
		pitcherMound.x = homeBase.x;
		pitcherMound.y = firstBase.y;

		// Identify the spot for the pitcher.

		pitcherSpot.x = homeBase.x - toPixels(50);
		// pitcherSpot sits baseSize plus 5dp below home; that distance also sizes the base circles
		// in draw and the foul-line offset in computeOutfieldLines.
		pitcherSpot.y = homeBase.y + baseSize + toPixels(5);
		
		// Determine the approximate spots where hits are labeled
		// and house any other "fixed" point.

		rightFoulMark.x = firstBase.x + toPixels(10);
		rightFoulMark.y = firstBase.y - toPixels(65);

		centerFieldMark.x = secondBase.x + toPixels(35);
		centerFieldMark.y = secondBase.y - toPixels(45);
		
		shortstopMark.x = secondBase.x - toPixels(65);
		shortstopMark.y = secondBase.y + toPixels(10);

		thirdBaseMark.x = thirdBase.x - toPixels(30);
		thirdBaseMark.y = thirdBase.y - toPixels(55);
		
		deepCenterMark.x = secondBase.x;
		// Unlike the other marks, deep center uses a fixed y of 30dp from the top of the view.
		deepCenterMark.y = toPixels(30);

		rightFieldMark.x = firstBase.x + toPixels(20);
		rightFieldMark.y = secondBase.y - toPixels(60);
		
		leftFieldMark.x = thirdBase.x - toPixels(30);
		leftFieldMark.y = secondBase.y - toPixels(60);

        // Halfway between leftFieldMark and deepCenterMark in x; with leftFieldMark.x 156 and
        // deepCenterMark.x 540 this gives 348.
        deepLeftMark.x = (deepCenterMark.x - leftFieldMark.x) / 2 + leftFieldMark.x;
		deepLeftMark.y = centerFieldMark.y;
        // The center-field side marks sit an eighth of the view width either side of deep center,
        // so with width 1080 they fall at 405 and 675. The half marks copy these coordinates into
        // separate Point objects.
        leftCenterMark.x = deepCenterMark.x - width / 8;
        leftCenterMark.y = deepCenterMark.y;
        rightCenterMark.x = deepCenterMark.x + width / 8;
        rightCenterMark.y = deepCenterMark.y;
        leftHalfMark.x = leftCenterMark.x;
        leftHalfMark.y = leftCenterMark.y;
        rightHalfMark.x = rightCenterMark.x;
        rightHalfMark.y = rightCenterMark.y;

        // homeRightPoint lies below first base, firstBaseCorner right of second, secondThirdCorner
        // left of second, and thirdHomeCorner below third.
        homeRightPoint = new Point(firstBase.x, homeBase.y);
        firstBaseCorner = new Point(firstBase.x, secondBase.y);
        secondThirdCorner = new Point(thirdBase.x, secondBase.y);
        thirdHomeCorner = new Point(thirdBase.x, homeBase.y);


        // These anchors are measured from the view's borders rather than from the diamond, except
        // logoPoint, homeLeftLabel and rightOfHomePoint, which follow first base or home.
        scoredLabelPoint = new Point(toPixels(30), height - toPixels(40));
        outLabelPoint = new Point(width / 2 + toPixels(50), height - toPixels(40));
        topRightPoint = new Point(width - toPixels(40), toPixels(30));
        strikeMarkPoint = new Point(toPixels(20), height - toPixels(90));
        logoPoint = new Point(toPixels(20), firstBase.y);
        lastFivePoint = new Point(width - toPixels(40), height - toPixels(90));
        leftBitmapPoint = new Point(toPixels(5), toPixels(30));
        rightBitmapPoint = new Point(width - toPixels(40), height - toPixels(60));
        upperLeftCorner = new Point(toPixels(10), toPixels(30));
        bottomLeftPoint = new Point(toPixels(10), height - toPixels(20));
        farLeftPoint = new Point(toPixels(10), height - toPixels(300));
        homeLeftLabel = new Point(toPixels(10), homeBase.y - toPixels(40));
        rightOfHomePoint = new Point(homeBase.x + baseSize + toPixels(20), homeBase.y);
		
		// Set the length of the lines above the labels.
		
		lineLength = toPixels(80);

        // Centers the width of the "GP: 123" template halfway between third base and the mound in
        // x, with the baseline at the mound's height; with third at 216 and the mound at 540 the
        // center is 378.
        gpBadgePoint = new Point(thirdBase.x + (int) ((pitcherMound.x - thirdBase.x) / 2 - whiteTextPaint.measureText("GP: 123") / 2.0f), pitcherMound.y);
	}
	
	/**
	 * Layers are painted back to front: background, outfield, diamond, mound, base circles and
	 * then base squares, so each later shape covers the earlier ones.
	 */
	public void draw(Canvas canvas) {

        // The background drawable is fetched on each call and stretched over the whole view.
        Drawable testBg = context.getResources().getDrawable(R.drawable.testbg);
        testBg.setBounds(0,0,width,height);
        testBg.draw(canvas);

		if (viewMode != null) {
			viewMode.getLabel().equals("LAND2PANE");
		}

        if (!theme.equals("STATHISTORY")) {
            drawOutfieldArc(canvas);
        }

		// The home plate and the outlines of the bases:

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(toPixels(3));
		fillPaint.setColor(colors.fillColor);
		fillPaint.setAntiAlias(true);
		fillPaint.setShader(null);

		// The corner order home, first, second, third traces the diamond outline for drawPolygon.
		Point basePolygon[] = {homeBase, firstBase, secondBase, thirdBase};

        fillPaint.setColor(colors.diamondColor);
        fillPaint.setStyle(Paint.Style.FILL);
		drawPolygon(canvas, basePolygon, fillPaint);

		// The dot in the middle of the diamond to show the pitcher's mound
		
		fillPaint.setColor(Color.rgb(0x00, 0x00, 0x00));
        fillPaint.setColor(colors.infieldColor);

		canvas.drawCircle(pitcherMound.x, pitcherMound.y, toPixels(15), fillPaint);

        // The circles behind the outlined bases.

        fillPaint.setColor(colors.infieldColor);

        if (!theme.equals("STATHISTORY")) {
            // Base circles use two thirds of the home-to-pitcherSpot distance, and the home circle
            // uses four thirds of it. With that distance at 91, integer division gives radii of 60
            // and 121. STATHISTORY skips all four circles.
            canvas.drawCircle(thirdBase.x, thirdBase.y, ((pitcherSpot.y - homeBase.y) * 2) / 3, fillPaint);
            canvas.drawCircle(secondBase.x, secondBase.y, ((pitcherSpot.y - homeBase.y) * 2 ) / 3, fillPaint);
            canvas.drawCircle(firstBase.x, firstBase.y, ((pitcherSpot.y - homeBase.y) * 2) / 3, fillPaint);

            canvas.drawCircle(homeBase.x, homeBase.y, (pitcherSpot.y - homeBase.y) + ((pitcherSpot.y - homeBase.y) * 1/3), fillPaint);
        }

		// The squares marking the bases.
		
		fillPaint.setColor(colors.diamondColor);

		// Each square is twice markSize wide and centered on its base; home gets no square, only
		// its circle.
		canvas.drawRect(thirdBase.x - markSize, thirdBase.y - markSize, thirdBase.x + markSize, thirdBase.y + markSize, fillPaint);
		canvas.drawRect(secondBase.x - markSize, secondBase.y - markSize, secondBase.x + markSize, secondBase.y + markSize, fillPaint);
		canvas.drawRect(firstBase.x - markSize, firstBase.y - markSize, firstBase.x + markSize, firstBase.y + markSize, fillPaint);

	}
	
	/**
	 * Draws a 30dp circle in a fixed color. The SRC transfer mode stays set on fillPaint
	 * afterwards, so later fills through fillPaint replace pixels instead of blending with them.
	 */
	public void drawPointMarker(Point point, Canvas canvas) {
		
		int markerRadius = toPixels(30);
		
		fillPaint.setColor(0xFF6B8E23);
		fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		
		canvas.drawCircle(point.x, point.y, markerRadius, fillPaint);
		
	}

	/**
	 * Draws a rule 20dp above scoredLabelPoint, running from 10dp left of it to lineLength right
	 * of it, and puts the caption baseline 5dp above that rule. A new Paint is built on each call,
	 * so the label color is not left on any shared paint.
	 */
	public void drawScoredLabel(Canvas canvas) {
		
		// The label indicating the scored players and then draw the line above it.

        Paint textPaint = new Paint();
        textPaint.setColor(colors.scoredLabelColor);
        textPaint.setStrokeWidth(toPixels(3));
        textPaint.setAntiAlias(true);
        textPaint.setShader(null);
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        canvas.drawLine(scoredLabelPoint.x - toPixels(10), scoredLabelPoint.y - toPixels(20), scoredLabelPoint.x + lineLength, scoredLabelPoint.y - toPixels(20), textPaint);
        canvas.drawText("Scored Players", scoredLabelPoint.x - toPixels(10), scoredLabelPoint.y - toPixels(25), textPaint);

	}
	
	/**
	 * Draws a straight line from home plate to the sprite's current position in the scored-label
	 * color.
	 */
	public void drawLineToTarget(Canvas canvas, MovableSprite movable) {
		Paint textPaint = new Paint();
		textPaint.setColor(colors.scoredLabelColor);
		textPaint.setStrokeWidth(toPixels(3));
		textPaint.setAntiAlias(true);
		textPaint.setShader(null);
		textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		canvas.drawLine(homeBase.x, homeBase.y, movable.getX(), movable.getY(), textPaint);
	}

	/**
	 * coords must hold at least two values, x then y. The line from home is always drawn, and the
	 * filled circle and the name are added only for a non-empty name. The circle radius is half
	 * the name's text width plus 5 raw pixels, and the text is centered horizontally on coords[0].
	 */
	public void drawRunnerLabel(Canvas canvas, Integer[] coords, int color, String name, Resources r) {
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(r.getDimensionPixelSize(R.dimen.canvas_batter_name));
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Paint linePaint = new Paint();
		linePaint.setColor(color);
		linePaint.setStrokeWidth(toPixels(3));
		linePaint.setAntiAlias(true);
		linePaint.setShader(null);
		linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		canvas.drawLine(homeBase.x, homeBase.y, coords[0], coords[1], linePaint);
		
		if ((name != null) && (name.length() > 0)) {
			canvas.drawCircle(coords[0], coords[1], textPaint.measureText(name) / 2 + 5, linePaint);
			canvas.drawText(name, coords[0] - textPaint.measureText(name) / 2, coords[1] + linePaint.getTextSize(), textPaint);
		}
		
	}

	/**
	 * Uses the same layout as drawScoredLabel, anchored on outLabelPoint and colored with
	 * outLabelColor.
	 */
	public void drawOutLabel(Canvas canvas) {
		
		// The label indicating the outed players and then draw line above it.

		Paint textPaint = new Paint();
		textPaint.setColor(colors.outLabelColor);
		textPaint.setStrokeWidth(toPixels(3));
		textPaint.setAntiAlias(true);
		textPaint.setShader(null);
		textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        canvas.drawLine(outLabelPoint.x - toPixels(10), outLabelPoint.y - toPixels(20), outLabelPoint.x + lineLength, outLabelPoint.y - toPixels(20), textPaint);
        canvas.drawText("Out Players", outLabelPoint.x - toPixels(10), outLabelPoint.y - toPixels(25), textPaint);

	}

	/**
	 * Returns 0 to 3 for home, first, second or third when the touch lies within a 40dp half-width
	 * box around that base, and -1 otherwise. Boxes are tested in that order, so where two overlap
	 * the lower index wins; at density 2 each box spans 80 pixels either side.
	 */
	public int findHitIndex(int x, int y) {
		
		int hitSize = toPixels(40);
		
		if (this.isWithin(homeBase, x, y, hitSize, hitSize)) {
			
			return 0;
			
		} else if (this.isWithin(firstBase, x, y, hitSize, hitSize)) {
			
			return 1;
			
		} else if (this.isWithin(secondBase, x, y, hitSize, hitSize)) {
			
			return 2;
			
		} else if (this.isWithin(thirdBase, x, y, hitSize, hitSize)) {
			
			return 3;
			
		} else {
			
			return -1;
			
		}
		
	}
	
	/**
	 * Uses the same box as index 0 of findHitIndex.
	 */
	public boolean isHomeHit(int x, int y) {

		int hitSize = toPixels(40);
		
		return (isWithin(homeBase, x, y, hitSize, hitSize));
	}

	/**
	 * Inclusive box test: the box is twice xLimit wide and twice yLimit tall, centered on point.
	 */
	public boolean isWithin(Point point, int x, int y, int xLimit, int yLimit) {
		
		return ((Math.abs(point.x - x) <= xLimit) && (Math.abs(point.y - y) <= yLimit));
		
	}

	public int getCenterX() {

		return centerX;

	}

	public int getCenterY() {

		return centerY;

	}

	public Point getHome() {

		return homeBase;

	}

	/**
	 * Returns the stored Point itself for 0 to 3, and null for any other number. Moving the
	 * returned point also moves that base for drawing and hit tests.
	 */
	public Point getBase(int baseNumber) {

		if (baseNumber == 0) {
			return homeBase;
		} else if (baseNumber == 1) {
			return firstBase;
		} else if (baseNumber == 2) {
			return secondBase;
		} else if (baseNumber == 3) {
			return thirdBase;
		}

		return null;

	}

	public Point getPitcherMound() {

		return pitcherMound;

	}

	/**
	 * Integer midpoint returned as a new Point; with home at (540, 1647) and first at (864, 1323)
	 * it is (702, 1485).
	 */
	public Point getHomeFirstMidpoint() {
		int x = (firstBase.x + homeBase.x) / 2;
		int y = (firstBase.y + homeBase.y) / 2;
		return new Point(x, y);
	}

	public Point getFirstSecondMidpoint() {
		int x = (firstBase.x + secondBase.x) / 2;
		int y = (firstBase.y + secondBase.y) / 2;
		return new Point(x, y);
	}

	public Point getSecondThirdMidpoint() {
		int x = (secondBase.x + thirdBase.x) / 2;
		int y = (secondBase.y + thirdBase.y) / 2;
		return new Point(x, y);
	}

	public Point getThirdHomeMidpoint() {
		int x = (thirdBase.x + homeBase.x) / 2;
		int y = (thirdBase.y + homeBase.y) / 2;
		return new Point(x, y);
	}

	/**
	 * Maps a base number to the side leading out of it: 0 gives home-first, 1 first-second, 2
	 * second-third and 3 third-home. Any other value returns null.
	 */
	public Point getMidpoint(int base) {

		Point p = null;

		if (base == 0) {
			p = getHomeFirstMidpoint();
		} else if (base == 1) {
			p = getFirstSecondMidpoint();
		} else if (base == 2) {
			p = getSecondThirdMidpoint();
		} else if (base == 3) {
			p = getThirdHomeMidpoint();
		}

		return p;
	}

	/**
	 * Zones 2 to 10 map to the stored mark points, returned as the fields themselves; zone 1 and
	 * any value outside 2 to 10 return null. Zones 8 and 10 also look at side.
	 */
	public Point getZonePoint(int zone, String side) {

		Point p = null;
		
		if (zone == 2) {
			p = pitcherSpot;
		} else if (zone == 3) {
			p = rightFoulMark;
		} else if (zone == 4) {
			p = centerFieldMark;
		} else if (zone == 5) {
			p = thirdBaseMark;
		} else if (zone == 6) {
			p = shortstopMark;
		} else if (zone == 7) {
			p = leftFieldMark;
		} else if (zone == 8) {

            // A null side, "R" or any unmatched side picks deep center; "LC" picks rightHalfMark
            // and "RC" picks leftHalfMark.
            if (side == null) {
                p = deepCenterMark;
            } else if (side.equals("R")) {
                p = deepCenterMark;
            } else if (side.equals("LC")) {
                p = rightHalfMark;
            } else if (side.equals("RC")) {
                p = leftHalfMark;
            } else {
                p = deepCenterMark;
            }

		} else if (zone == 9) {
			p = rightFieldMark;
		} else if (zone == 10) {

            // "LC" and "RC" pick leftCenterMark and rightCenterMark, whose coordinates equal
            // leftHalfMark and rightHalfMark; any other side picks deepLeftMark.
            if (side.equals("R")) {
                p = deepLeftMark;
            } else if (side.equals("LC")) {
                p = leftCenterMark;
            } else if (side.equals("RC")) {
                p = rightCenterMark;
            } else {
                p = deepLeftMark;
            }

        }
		
		return p;
	}

	public Point getScoredLabelPoint() {

		return scoredLabelPoint;
		
	}

	public Point getOutLabelPoint() {

		return outLabelPoint;

	}
	
	/**
	 * Splits the square that bounds the diamond into four quarters. Each quarter joins the
	 * triangle from the mound to one side of the diamond with the triangle between that side and a
	 * bounding corner. Zone 1 is the home-first quarter, 2 first-second, 3 second-third and 4
	 * third-home, and 0 means outside the square. A point that passes more than one test goes to
	 * the earlier zone.
	 */
	public int findZone(int x, int y) {

		if (StreamUtils.isInTriangle(x, y, pitcherMound.x, pitcherMound.y, homeBase.x, homeBase.y, firstBase.x, firstBase.y) || StreamUtils.isInTriangle(x, y, homeBase.x, homeBase.y, firstBase.x, firstBase.y, homeRightPoint.x, homeRightPoint.y)) {

			return 1;

		} else if (StreamUtils.isInTriangle(x, y, pitcherMound.x, pitcherMound.y, secondBase.x, secondBase.y, firstBase.x, firstBase.y) || StreamUtils.isInTriangle(x, y, secondBase.x, secondBase.y, firstBase.x, firstBase.y, firstBaseCorner.x, firstBaseCorner.y)) {

			return 2;

		} else if (StreamUtils.isInTriangle(x, y, pitcherMound.x, pitcherMound.y, secondBase.x, secondBase.y, thirdBase.x, thirdBase.y) || StreamUtils.isInTriangle(x, y, secondBase.x, secondBase.y, thirdBase.x, thirdBase.y, secondThirdCorner.x, secondThirdCorner.y)) {
			
			return 3;
			
		} else if (StreamUtils.isInTriangle(x, y, pitcherMound.x, pitcherMound.y, homeBase.x, homeBase.y, thirdBase.x, thirdBase.y) || StreamUtils.isInTriangle(x, y, homeBase.x, homeBase.y, thirdBase.x, thirdBase.y, thirdHomeCorner.x, thirdHomeCorner.y)) {
			
			return 4;
			
		} else {
			
			return 0;
			
		}
		
	}
	/**
	 * Draws with the shared fillPaint, so the color set here stays on it, and the stroke width is
	 * whatever fillPaint last had, 3dp once draw has run. "BATTERADVANCE" selects red and any
	 * other code the theme line color; hitCode must be non-null. The other three side methods
	 * follow the same rule.
	 */
	public void drawHomeFirstLine(Canvas canvas, String hitCode) {

		if (hitCode.equals("BATTERADVANCE")) {
			fillPaint.setColor(Color.RED);
		} else {
			fillPaint.setColor(colors.lineColor);
		}

		canvas.drawLine(homeBase.x, homeBase.y, firstBase.x, firstBase.y, fillPaint);

	}

	public void drawFirstSecondLine(Canvas canvas, String hitCode) {

		if (hitCode.equals("BATTERADVANCE")) {
			fillPaint.setColor(Color.RED);
		} else {
			fillPaint.setColor(colors.lineColor);
		}

		canvas.drawLine(firstBase.x, firstBase.y, secondBase.x, secondBase.y, fillPaint);

	}

	public void drawSecondThirdLine(Canvas canvas, String hitCode) {

		if (hitCode.equals("BATTERADVANCE")) {
			fillPaint.setColor(Color.RED);
		} else {
			fillPaint.setColor(colors.lineColor);
		}

		canvas.drawLine(thirdBase.x, thirdBase.y, secondBase.x, secondBase.y, fillPaint);
		
	}
	public void drawHomeThirdLine(Canvas canvas, String hitCode) {

		if (hitCode.equals("BATTERADVANCE")) {
			fillPaint.setColor(Color.RED);
		} else {
			fillPaint.setColor(colors.lineColor);
		}

		canvas.drawLine(homeBase.x, homeBase.y, thirdBase.x, thirdBase.y, fillPaint);
		
	}
	
	/**
	 * Walks from finalBase down to currentBase and paints in red the side leading into each base:
	 * 1 home-first, 2 first-second, 3 second-third and 4 third-home. For example, 2 to 3 paints
	 * first-second and second-third. Values outside 1 to 4 draw nothing, and a finalBase below
	 * currentBase draws no lines.
	 */
	public void drawBaseLines(int currentBase, int finalBase, Canvas canvas) {
		
		for (int b = finalBase; b >= currentBase; b--) {
			
			int base = b;
			
			switch (base) {
			
			case 1:
				drawHomeFirstLine(canvas, "BATTERADVANCE");
				break;
				
			case 2:
				drawFirstSecondLine(canvas, "BATTERADVANCE");
				break;
				
			case 3:
				drawSecondThirdLine(canvas, "BATTERADVANCE");
				break;

			case 4:
				drawHomeThirdLine(canvas, "BATTERADVANCE");
				break;

			}
			
		}
		
	}

	/**
	 * Returns the following base number with no upper cap, so 3 gives 4; any negative input gives
	 * -1.
	 */
	public int nextOrNone(int base) {
		
		if (base >= 0) {
			return base + 1;
		} else {
			return -1;
		}
	}

	public Point getBottomLeftPoint() {
		return bottomLeftPoint;
	}

	public Point getTopRightPoint() {
		return topRightPoint;
	}

	public Point getFarLeftPoint() {
		return farLeftPoint;
	}

	public Point getHomeLeftLabel() {
		return homeLeftLabel;
	}
	
	public Point getPitcherLabelPoint() { return rightOfHomePoint; }

	/**
	 * Converts dp to pixels with the current display density and truncates toward zero; at density
	 * 1.5, toPixels(3) gives 4 and toPixels(50) gives 75.
	 */
	public int toPixels(int value) {
		
		final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale);
		
	}
	
	/**
	 * With showText and non-null resources, draws a bold "X" at three times the batter-name size,
	 * centered in x, with its baseline half the text size below strikeMarkPoint. Otherwise it
	 * centers markBitmap on that point.
	 */
	public void drawStrikeMark(Canvas canvas, boolean showText, Resources r) {
		
		if (showText && (r != null)) {

            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(r.getDimensionPixelSize(R.dimen.canvas_batter_name) * 3);
            textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            canvas.drawText("X", strikeMarkPoint.x - textPaint.measureText("X") / 2, strikeMarkPoint.y + textPaint.getTextSize() / 2, textPaint);

		} else {

            canvas.drawBitmap(markBitmap, strikeMarkPoint.x - markBitmap.getWidth() / 2, strikeMarkPoint.y - markBitmap.getHeight() / 2, null);

        }

	}
	
	public void drawLogo(Canvas canvas) {
		
		canvas.drawBitmap(logoBitmap, logoPoint.x - logoBitmap.getWidth() / 2, logoPoint.y - logoBitmap.getHeight() / 2, null);
		
	}
	
	/**
	 * Draws nothing when resources are null. When currentGameOnly is true the off image is drawn,
	 * otherwise the on image, centered on lastFivePoint. The "Last 5 " caption ends at the image's
	 * left edge, measured with the on image's width in both cases.
	 */
	public void drawLastFiveButton(Canvas canvas, boolean currentGameOnly, Resources r) {

		if (r != null) {

            if (currentGameOnly) {
                canvas.drawBitmap(checkOffBitmap, lastFivePoint.x - checkOffBitmap.getWidth() / 2, lastFivePoint.y - checkOffBitmap.getHeight() / 2, null);
            } else {
                canvas.drawBitmap(checkOnBitmap, lastFivePoint.x - checkOnBitmap.getWidth() / 2, lastFivePoint.y - checkOnBitmap.getHeight() / 2, null);
            }

            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(r.getDimensionPixelSize(R.dimen.canvas_batter_name));
            textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            canvas.drawText("Last 5 ", lastFivePoint.x - checkOnBitmap.getWidth() / 2 - textPaint.measureText("Last 5 "), lastFivePoint.y + textPaint.getTextSize() / 2, textPaint);


        }

	}
	
	/**
	 * The half extents of the hit box equal the full image width and height, so the tappable area
	 * reaches twice the image size in each direction. The strike mark, logo and side-bitmap tests
	 * follow the same pattern.
	 */
	public boolean isOnLastFiveButton(int x, int y) {
		
		return ((Math.abs(x - lastFivePoint.x) <= checkOnBitmap.getWidth()) && (Math.abs(y - lastFivePoint.y) <= checkOnBitmap.getHeight()));
	}
	
	public boolean isOnStrikeMark(int x, int y) {
		
		return ((Math.abs(x - strikeMarkPoint.x) <= markBitmap.getWidth()) && (Math.abs(y - strikeMarkPoint.y) <= markBitmap.getHeight()));
		
	}
	
	public boolean isOnLogo(int x, int y) {
		
		return ((Math.abs(x - logoPoint.x) <= logoBitmap.getWidth()) && (Math.abs(y - logoPoint.y) <= logoBitmap.getHeight()));
		
	}

    public void drawRightBitmap(Canvas canvas) {
        canvas.drawBitmap(rightBitmap, rightBitmapPoint.x - rightBitmap.getWidth() / 2, rightBitmapPoint.y - rightBitmap.getHeight() / 2, null);
    }

    public boolean isOnRightBitmap(int x, int y) {
        return ((Math.abs(x - rightBitmapPoint.x) <= rightBitmap.getWidth()) && (Math.abs(y - rightBitmapPoint.y) <= rightBitmap.getHeight()));

    }

    /**
     * Unlike the other bitmaps, the left image is drawn with its left edge at leftBitmapPoint.x
     * and centered only vertically, while isOnLeftBitmap still measures from that x.
     */
    public void drawLeftBitmap(Canvas canvas) {
        canvas.drawBitmap(leftBitmap, leftBitmapPoint.x, leftBitmapPoint.y - leftBitmap.getHeight() / 2, null);
    }

    public boolean isOnLeftBitmap(int x, int y) {
        return ((Math.abs(x - leftBitmapPoint.x) <= leftBitmap.getWidth()) && (Math.abs(y - leftBitmapPoint.y) <= leftBitmap.getHeight()));
    }

    public void drawPitcherBitmap(Canvas canvas) {
        canvas.drawBitmap(pitcherBitmap, pitcherMound.x - pitcherBitmap.getWidth() / 2, pitcherMound.y - pitcherBitmap.getHeight() / 2, null);
    }

    /**
     * The horizontal test measures from half an image width right of the mound, and the vertical
     * test from the mound's y.
     */
    public boolean isOnPitcherBitmap(int x, int y) {
        return ((Math.abs(x - pitcherMound.x - pitcherBitmap.getWidth() / 2) <= pitcherBitmap.getWidth()) && (Math.abs(y - pitcherMound.y ) <= pitcherBitmap.getHeight()));
    }

    /**
     * Requires a non-null viewMode. Outside LAND2PANE the rectangle starts at rightOfHomePoint.x,
     * with its top textHeight plus 30dp above that point; in LAND2PANE it starts at (1, 1). The
     * width is textWidth truncated, and the height is textHeight plus 7dp.
     */
    public RectF getCountRect(float textWidth, int textHeight) {
        int mainLeft = 0;
        int mainTop = 1;
        int mainRight = 0;

        if (!viewMode.getLabel().equals("LAND2PANE")) {
            mainLeft = rightOfHomePoint.x;
            mainTop = rightOfHomePoint.y - textHeight - toPixels(30);
        } else {
            mainLeft = 1;
        }

        mainRight = (int) textWidth + mainLeft;
        int mainBottom = mainTop + textHeight + toPixels(7);

        return new RectF(mainLeft, mainTop, mainRight, mainBottom);
    }

    /**
     * The inner card is painted after the outer one so it sits on top; corner radii are 6 raw
     * pixels, and cardPaint is left grey.
     */
    public void drawRectBackgrounds(Canvas canvas, RectF outer, RectF inner) {
        cardPaint.setColor(Color.WHITE);
        canvas.drawRoundRect (outer, 6, 6, cardPaint);
        cardPaint.setColor(Color.rgb(205, 205, 205));
        canvas.drawRoundRect (inner, 6, 6, cardPaint);
    }

	/**
	 * Needs at least two points, or it draws nothing. The loop's first lineTo repeats the start
	 * point as a zero-length segment, and the final lineTo returns to the start so a stroked
	 * outline closes.
	 */
	private void drawPolygon(Canvas canvas, Point polygon[], Paint paint) {
		
		if (polygon.length < 2) {
			return;
		}
		
		Path p = new Path();
		
		p.moveTo(polygon[0].x, polygon[0].y);
		
		for (Point pt: polygon) {
			p.lineTo(pt.x, pt.y);
		}
		
		p.lineTo(polygon[0].x, polygon[0].y);
		
		canvas.drawPath(p, paint);

	}
	
	/**
	 * Builds an open quadratic curve from A to C, with B as the control point that the curve bends
	 * toward rather than a point on the curve.
	 */
	private Path buildCurve(PointF pointA, PointF pointB, PointF pointC) {

        Path p = new Path();

        p.moveTo(pointA.x, pointA.y);
        p.quadTo(pointB.x, pointB.y, pointC.x, pointC.y);

        return p;
	}
	
	/**
	 * The foul lines run from apex, which sits the home-to-pitcherSpot distance below home,
	 * through points that same distance outside first and third. Both offsets are fieldSize / 2
	 * plus that distance, so the slopes are always exactly -1 and 1. With dist 91, home (540,
	 * 1647), first (864, 1323) and width 1080, the right end y is -1 * (1080 - 955) + 1323 = 1198,
	 * and the left end y matches.
	 */
	private void computeOutfieldLines() {
		
		int dist = pitcherSpot.y - homeBase.y;
		
		apex.x = homeBase.x;
		apex.y = homeBase.y + dist;
		
		rightOuterPoint.x = firstBase.x + dist;
		rightOuterPoint.y = firstBase.y;

        leftOuterPoint.x = thirdBase.x - dist;
        leftOuterPoint.y = thirdBase.y;
        
        float rightSlope = (apex.y - rightOuterPoint.y) / (float)(apex.x - rightOuterPoint.x);
		
        rightLineEnd.y = (int)(rightSlope * ((float)width - (float)rightOuterPoint.x) + (float)rightOuterPoint.y);
        
        float leftSlope = (apex.y - leftOuterPoint.y) / (float)(apex.x - leftOuterPoint.x);
		
        leftLineEnd.y = (int)(leftSlope * (0 - (float)leftOuterPoint.x) + (float)leftOuterPoint.y);
        
        rightEdge.x = width;
        rightEdge.y = rightLineEnd.y;
        leftEdge.x = 0;
        leftEdge.y = leftLineEnd.y;
        
		
	}
	
	/**
	 * Draws the two foul lines and fills the wedge between them in the infield color. It then
	 * fills the cap between the view edges and a quadratic curve, which Android closes with a
	 * straight chord.
	 */
	private void drawOutfieldArc(Canvas canvas) {
		
		fillPaint.setColor(Color.rgb(0xde, 0xdb, 0xb5));
		
		canvas.drawLine(apex.x, apex.y, width, rightLineEnd.y, fillPaint);
		canvas.drawLine(apex.x, apex.y, 0, leftLineEnd.y, fillPaint);
		
		Point p[] = {apex, rightEdge, leftEdge};
		
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(colors.infieldColor);
		
		drawPolygon(canvas, p, fillPaint);
		
		PointF pointA = new PointF(0, leftLineEnd.y);
		PointF pointC = new PointF(width, leftLineEnd.y);
		
		// A quadratic curve passes through A/4 + B/2 + C/4 at its halfway point, so B = 2M - A/2 -
		// C/2 makes it pass through M = (width / 2, 35dp above centerFieldMark). With width 1080,
		// end y 1198 and M.y 839, this gives B = (540, 480).
		float curveX = (width / 2) * 2 - pointA.x / 2 - pointC.x / 2;
		float curveY = (centerFieldMark.y - toPixels(35)) * 2 - pointA.y / 2 - pointC.y / 2;
		
		PointF pointB = new PointF(curveX, curveY);
		
		
		Path arc = new Path();
		
		arc = buildCurve(pointA, pointB, pointC);
		
		fillPaint.setStyle(Paint.Style.FILL);
		
		canvas.drawPath(arc, fillPaint);
		
	}
	
	/**
	 * The badge size is taken from the "GP: 123" template, so it does not change with gp. The
	 * outer rectangle in the infield color extends 3dp past the inner one horizontally and 2dp
	 * vertically, and both run from one text size above the baseline to half a text size below it.
	 */
	public void drawGpBadge(int gp, Canvas  c) {

        borderPaint.setColor(colors.infieldColor);
        c.drawRect(
                gpBadgePoint.x - toPixels(3),
                gpBadgePoint.y - whiteTextPaint.getTextSize() - toPixels(2),
                gpBadgePoint.x + whiteTextPaint.measureText("GP: 123") + toPixels(3),
                gpBadgePoint.y + whiteTextPaint.getTextSize() / 2 + toPixels(2),
                borderPaint
        );
        borderPaint.setColor(Color.rgb(0xad, 0x5c, 0x33));
        c.drawRect(
                gpBadgePoint.x - toPixels(1),
                gpBadgePoint.y - whiteTextPaint.getTextSize(),
                gpBadgePoint.x + whiteTextPaint.measureText("GP: 123") + toPixels(1),
                gpBadgePoint.y + whiteTextPaint.getTextSize() / 2,
                borderPaint);
        // Centers the actual text inside the template width: for gp 7 the offset is half the
        // difference between the widths of "GP: 123" and "GP: 7".
        c.drawText("GP: " + gp, gpBadgePoint.x  + (whiteTextPaint.measureText("GP: 123") - whiteTextPaint.measureText("GP: " + gp)) / 2, gpBadgePoint.y, whiteTextPaint);
    }

    /**
     * The hit box is centered on the badge middle, with a half width equal to the full template
     * width and a half height of one text size.
     */
    public boolean isOnGpBadge(int x, int y) {

        return ((Math.abs(x - (gpBadgePoint.x + whiteTextPaint.measureText("GP: 123") / 2)) <= whiteTextPaint.measureText("GP: 123"))
            && (Math.abs(y - gpBadgePoint.y) <= whiteTextPaint.getTextSize())
        );
    }

    /**
     * Decodes the arrow image on each call and centers it over the badge, with its bottom 3dp
     * above the top of the badge text. The caption baseline sits at the arrow's top, starting 20dp
     * left of the badge.
     */
    public void drawArrowInfo(Canvas canvas, Resources r) {
        if (r != null) {
            Bitmap arrowInfoBitmap = BitmapFactory.decodeResource(r, R.drawable.arrowinfo);

            int xInfo = (int) (gpBadgePoint.x + whiteTextPaint.measureText("GP: 123")
                    / 2) - arrowInfoBitmap.getWidth() / 2;
            int yInfo = (int) (gpBadgePoint.y - whiteTextPaint.getTextSize() - toPixels(3) - arrowInfoBitmap.getHeight());


            canvas.drawBitmap(arrowInfoBitmap, xInfo, yInfo, null);

            cardPaint.setColor(Color.rgb(0, 0, 0));
            canvas.drawText ("Tap to view pitching summary", gpBadgePoint.x - toPixels(20), yInfo, blackTextPaint);

        }
    }


}
