package com.brivenix.scorefinger;

import android.graphics.Point;

import java.util.UUID;

/**
 * One recorded play step. Int fields use -1 for "not set", and the note defaults to an empty
 * string, not null.
 * base is the offense player the step is about (runner, batter or player put out); advance and
 * fielder are a runner's from and to base (0 = home); runner is the fielder (player id) holding
 * the ball, or charged with the error or fielder's choice of an advance; reason is the base an
 * out is made at (0 = home), and description the out, error or fielder's choice code.
 */
public class BaseBallPlayEvent {
	
	private UUID key;
	private String eventType;
	private int base;
	private int extraBase;
	private int advance;
	private int fielder;
	private int runner;
	private int target;
	private int reason;
	private String description;
	private Point position;
	private int inningNumber;
	private int batterNumber;
	private int sequence;
	private boolean flagged;
	private String note;
	
	
	private int score;
	private int order;
	private int count;
	private int depth;

	
	
	/**
	 * score, order, count, depth and the start and end coordinates are not set here, so they keep
	 * Java's default of 0.
	 */
	public BaseBallPlayEvent(UUID key, String eventType)
	{
		base=-1;
		extraBase=-1;
		advance=-1;
		fielder=-1;
		runner=-1;
		target=-1;
		reason=-1;
		position=new Point();
		inningNumber=-1;
		batterNumber=-1;
		sequence=-1;
		flagged=false;
		note="";
		this.key=key;
		this.eventType=eventType;
	}
	
	public void setPlay(int base, int advance, int fielder)
	{
		this.base=base;
		this.advance=advance;
		this.fielder=fielder;
		
	}
	
	public void setRunnerTarget(int runner, int target)
	{
		this.runner=runner;
		this.target=target;
		
	}
	
	/**
	 * This overwrites base, runner and advance together. The fielder field is left as it was.
	 */
	public void setRunnerAdvance(int base, int runner, int advance, int reason)
	{
		this.base=base;
		this.runner=runner;
		this.advance=advance;
		this.reason=reason;
		
	}
	
	
	/**
	 * The start and end coordinates are stored apart from position, which this class never updates
	 * after construction.
	 */
	public void setStart(int x, int y)
	{
		startX=x;
		startY=y;
	}

	public void setEnd(int x, int y)
	{
		endX=x;
		endY=y;
	}
	
	
	public String getEventType()
	{
		return eventType;
	}
	

	public int getBase()
	{
		return base;
	}
	
	public int getAdvance()
	{
		return advance;
	}
	
	public int getFielder()
	{
		return fielder;
	}
	
	public int getRunner()
	{
		return runner;
	}
	
	/**
	 * The parameter is a batter index stored as the runner.
	 */
	public void setRunner(int batter)
	{
		runner=batter;
	}

	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String desc)
	{
		description=desc;
	}
	
	public void setBaseRunner(int base, int runner)
	{
		this.base=base;
		this.runner=runner;
	}
	
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	
	public int getStartX()
	{
		return startX;
	}
	
	public int getStartY()
	{
		return startY;
	}
	
	public int getEndX()
	{
		return endX;
	}
	
	public int getEndY()
	{
		return endY;
	}
	
	public int getScore()
	{
		return score;
	}
	
	public void setScore(int score)
	{
		this.score=score;
	}
	
	public int getOrder()
	{
		return order;
	}
	
	public void setOrder(int order)
	{
		this.order=order;
	}
	
	
	public int getCount()
	{
		return count;
	}
	
	public void setCount(int count)
	{
		this.count=count;
	}
	
	
	public int getDepth()
	{
		return depth;
	}
	
	public void setDepth(int depth)
	{
		this.depth=depth;
	}
	
	public int getReason()
	{
		return reason;
	}
	
	public void setReason(int reason)
	{
		this.reason=reason;
	}
	
	public boolean isFlagged()
	{
		return flagged;
	}
	
	public void setFlagged(boolean flagged)
	{
		this.flagged=flagged;
	}
	
	public String getNote()
	{
		return note;
	}
	
	public void setNote(String note)
	{
		this.note=note;
	}
	

}
