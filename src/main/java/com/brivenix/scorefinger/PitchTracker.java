/*
 * Converts a hit point on the field drawing into a stored form and back into screen points. The
 * stored form is a slope, a percent of the longest possible line, a side and a tag. The coordinate
 * constructor measures the hit against the origin. The string constructors rebuild height from
 * percent and the current geometry, so a saved hit rescales to another view size. serialize writes
 * the four values that the string constructors read back.
 */
package com.brivenix.scorefinger;

public class PitchTracker {
	
	private double height;
	private String direction;
	private double distance;
	private double percent; 
	private Integer[] spots;
	private String tag = "DMY";
	
	//Create PitchTracker based on hit coordinates
	public PitchTracker (int originx, int originy, int x,
			int y, int baselinex, int baseliney )
	{
		// Both y values are taken as offsets from baselinex, which flips their direction before
		// the geometry below.
		int line1 = baselinex - y;
		int line2 = baselinex - originy;
		
		//mirror the hit x coordinate when it lies before the origin
		if(x < originx)
		{
			x = baseliney - x;
			// The spot methods check this value to mirror the rebuilt point back across baseliney.
			this.direction = "XREVERSE";
		}
		else
		{
			this.direction = "XNORMAL";
		}
		
		this.distance = StreamUtils.round(StreamUtils.computeSlope(originx, line2, x, line1), 2);
		this.height = StreamUtils.lineLength(originx, line2, x, line1);
		
		// computeHeight reads this.distance, so the slope must be set first. Example: a height of
		// 50 against a maximum of 200 gives a percent of 25.0.
		double maxHeight = computeHeight(originx, originy, baselinex, baseliney);
		this.percent = StreamUtils.round((this.height*100)/maxHeight, 2);
	}
	
	public PitchTracker (PlayerStatLine location)
	{
		// Arguments map in order: strikeouts to originx, steals to originy, runs to x, hits to y,
		// putouts to baselinex, assists to baseliney.
		this(location.getStrikeouts(), location.getSteals(), location.getRuns(), location.getHits(),
				location.getPutouts(), location.getAssists());
	}
	
	public PitchTracker (String ptData, int originx,
			int originy, int baselinex, int baseliney)
	{
		String[] mydata = ptData.split(",");
		// Any other number of comma parts returns early. This leaves the numbers at 0, direction
		// null and tag DMY, and the spot methods then fail on the null direction.
		if(mydata == null || mydata.length != 4)
			return;
		
		this.distance = new Double(mydata[0]);
		this.percent = new Double(mydata[1]);
		this.direction = mydata[2];
		this.tag = mydata[3];
		// distance is assigned above because computeHeight uses it. Example: a percent of 25 with
		// a maximum of 400 gives a height of 100.
		this.height = percent * computeHeight(originx, originy, baselinex, baseliney)/100;
	}
	
	//Restore PitchTracker from serialized data
	public PitchTracker (String ptData, int originx,
			int originy, int baselinex, int baseliney, 
			int secondx, int secondy)
	{
		String[] mydata = ptData.split(",");
		if(mydata == null || mydata.length != 4)
			return;
		
		this.distance = new Double(mydata[0]);
		this.percent = new Double(mydata[1]);
		this.direction = mydata[2];
		this.tag = mydata[3];
		// The maximum comes from computeDistance, which measures against secondx instead of
		// baselinex.
		this.height = percent * computeDistance(originx, originy, baselinex, baseliney, secondx, secondy)/100;
	}
	
	public  Integer[] computeSpotWithOffset(int originx,
			int originy, int baselinex, int baseliney, int secondx, int secondy, int offset)
	{
		int line1 = secondx - originy;
		// secondx takes the place of baselinex as the flip line, here and in the y restore below;
		// offset shifts only mirrored points.
		Integer[] spots = StreamUtils.computePoint(originx, (line1), this.height, this.distance);
		if(this.direction.equals("XREVERSE"))
		{
			spots[0] = baseliney - spots[0] + offset;
		}
		spots[1] = secondx - spots[1];
		return spots;
	}
	
	public  Integer[] computeSpot(int originx,
			int originy, int baselinex, int baseliney)
	{
		int line1 = baselinex - originy;
		Integer[] spots = StreamUtils.computePoint(originx, (line1), this.height, this.distance);
		if(this.direction.equals("XREVERSE"))
		{
			spots[0] = baseliney - spots[0];
		}
		spots[1] = baselinex - spots[1];
		return spots;
	}
	
	public  Integer[] computeAndStoreSpot(int originx,
			int originy, int baselinex, int baseliney)
	{
		int line1 = baselinex - originy;
		// The array is kept so getSpots can return it later; before this runs, getSpots returns
		// null.
		spots = StreamUtils.computePoint(originx, (line1), this.height, this.distance);
		if(this.direction.equals("XREVERSE"))
		{
			spots[0] = baseliney - spots[0];
		}
		spots[1] = baselinex - spots[1];
		return spots;
	}
	
	public  Integer[] getSpots()
	{
		return spots;
	}
	
	public String getDirection()
	{
		return this.direction;
	}
	
	
	public String serialize()
	{
		// Height is left out, and the string constructors rebuild it from percent.
		return distance+","+percent+","+direction+","+tag;
	}
	
	/**
	 * Only percent changes; height and the spot methods keep the old value until a tracker is
	 * rebuilt from serialize's output.
	 */
	public void setPercent(double value)
	{
		this.percent = value;
	}
	
	//returns the shorter of the two candidate line lengths
	private double computeDistance (int originx,
			int originy, int baselinex, int baseliney, 
			int secondx, int secondy)
	{	
		int line1 = secondx - originy;

		double interceptX = baseliney;
		double interceptY = line1 - (originx - interceptX)*distance;
		double interceptLength = StreamUtils.lineLength(originx, line1, new Double(interceptX).intValue(),
				new Double(interceptY).intValue());
		
		// Unlike in computeHeight, the edge line here is secondx - baselinex.
		double edgeY = secondx - baselinex;
		double edgeX = (distance*originx - line1 + edgeY)/distance;
		double edgeLength = StreamUtils.lineLength(originx, line1, new Double(edgeX).intValue(),
				new Double(edgeY).intValue());
		
		if(interceptLength < edgeLength)
			return interceptLength;
		else
			return edgeLength;
	}

	//returns the shorter of the two candidate line lengths
	private double computeHeight (int originx,
			int originy, int baselinex, int baseliney)
	{	
		int line1 = baselinex - originy;

		double interceptX = baseliney;
		// Both candidates lie on the line through (originx, line1) with slope distance: one where
		// it reaches x = baseliney, one where it reaches y = edgeY. Example: originx 100, line1
		// 200, baseliney 400 and slope 0.5 give (400, 350), and edgeY 300 gives (300, 300).
		double interceptY = line1 - (originx - interceptX)*distance;
		double interceptLength = StreamUtils.lineLength(originx, line1, new Double(interceptX).intValue(),
				new Double(interceptY).intValue());
		
		double edgeY = baselinex;
		// A zero slope makes this division infinite or NaN, which intValue turns into
		// Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
		double edgeX = (distance*originx - line1 + edgeY)/distance;
		double edgeLength = StreamUtils.lineLength(originx, line1, new Double(edgeX).intValue(),
				new Double(edgeY).intValue());
		
		if(interceptLength < edgeLength)
			return interceptLength;
		else
			return edgeLength;
	}

}
