/*
 * Holds the play events recorded for one plate appearance, together with the game key, label,
 * score, offense and defense fields and pitching context handed in at construction. Events are
 * pushed onto a stack as they happen. popEvent and getLastEvent work on the newest one, while
 * every query walks the stack from oldest to newest through elements() and matches on event type,
 * base, description or the flagged mark. The find methods return the earliest match or null, the
 * has methods report whether a match exists, and the getters gather bases, runners or per-base run
 * totals from all matches.
 */
package com.brivenix.scorefinger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Stack;
import java.util.UUID;

public class BaseBallPlateAppearance {
	
	
	
	public UUID gameKey;
	public String label;
	public BaseBallOffenseField offense=null;
	public BaseBallDefenseField defense=null;	
	public PlayerStatLine context=null;
	public BaseBallScore score;
	
	/**
	 * Both start at -1, and no method in this class reads or writes them.
	 */
	public int currentBatter=-1;
	public int currentRunner=-1;
	
	/**
	 * The oldest event sits at the bottom. Every query depends on insertion order, because the
	 * find methods stop at the first match counting from the bottom.
	 */
	public Stack<BaseBallPlayEvent> events;
	
	
	public BaseBallPlateAppearance(UUID key, BaseBallScore aScore, BaseBallOffenseField aOffense,BaseBallDefenseField aDefense, String aLabel, PlayerStatLine pitchcontext)
	{
		score=aScore;
		offense=aOffense;
		defense=aDefense;
		gameKey=key;
		label=aLabel;
		events=new Stack<BaseBallPlayEvent>();
		context=pitchcontext;
	}
	
	/**
	 * Pushes onto the top, so a later popEvent or getLastEvent returns this event until another
	 * one is added.
	 */
	public void addEvent(BaseBallPlayEvent aEvent)
	{
		events.add(aEvent);
	}
	
	public BaseBallPlayEvent popEvent()
	{
		BaseBallPlayEvent event=null;
		// Stack.pop and lastElement throw on an empty stack, so this guard turns that case into a
		// null result.
		if (!events.isEmpty())
		{
			event=events.pop();
		}
		return event;
	}
	
	public BaseBallPlayEvent getLastEvent()
	{
		BaseBallPlayEvent event=null;
		// Reads the newest event without removing it, and gives null when nothing has been
		// recorded.
		if (!events.isEmpty())
		{
			event=events.lastElement();
		}
		return event;
	}
	
	
	public boolean hasOutAt(int base)
	{
		Enumeration<BaseBallPlayEvent> list=events.elements();
		boolean hasevent=false;
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			// Both the base and the OUT type must match, so events of other types at the same base
			// are ignored.
			if (ev.getBase()==base && ev.getEventType().equals("OUT"))
			{
				hasevent=true;
				break;
			}			
		}
		
		return hasevent;
	}
	
	public boolean hasInPlayRunAt(int base)
	{
		Enumeration<BaseBallPlayEvent> list=events.elements();
		boolean hasevent=false;
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if (ev.getBase()==base && ev.getEventType().equals("INPLAYRUN"))
			{
				hasevent=true;
				break;
			}			
		}
		
		return hasevent;
	}
	
	
	/**
	 * Uses the same match as hasInPlayRunAt but returns the event itself: the earliest INPLAYRUN
	 * at that base, or null.
	 */
	public BaseBallPlayEvent findInPlayRunAt(int base)
	{
		Enumeration<BaseBallPlayEvent> list=events.elements();
		BaseBallPlayEvent event=null;
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if (ev.getBase()==base && ev.getEventType().equals("INPLAYRUN"))
			{
				event=ev;
				break;
			}			
		}			
		return event;
	}
	
	/**
	 * Collects the base of every OUT event in recording order and keeps duplicates. An empty stack
	 * gives an empty list.
	 */
	public ArrayList<Integer> getOutBases()
	{
		Enumeration<BaseBallPlayEvent> list=events.elements();
		ArrayList<Integer> baseset=new ArrayList<Integer>();
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if (ev.getEventType().equals("OUT"))
			{
				baseset.add(ev.getBase());			
			}
		}		
		return baseset;
	}
	
	public ArrayList<Integer> getInPlayRunBases()
	{
		Enumeration<BaseBallPlayEvent> list=events.elements();
		ArrayList<Integer> baseset=new ArrayList<Integer>();
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if (ev.getEventType().equals("INPLAYRUN"))
			{
				baseset.add(ev.getBase());			
			}
		}		
		return baseset;
	}	
	
	/**
	 * Sums, per base value, StreamUtils.computeRuns over the advance and fielder of every
	 * OFFENSEADVANCE or INPLAYRUN event whose description is DEFENSERROR. For example, two such
	 * events at base 3 whose computeRuns calls give 1 and 0 leave the entry 3 -> 1. Bases with no
	 * such event have no key.
	 */
	public HashMap<Integer, Integer> getDefenseErrorRuns()
	{
		HashMap<Integer,Integer> baseset=new HashMap<Integer,Integer>();
		Enumeration<BaseBallPlayEvent> list=events.elements();
		Integer runs;
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if ((ev.getEventType().equals("OFFENSEADVANCE")) || (ev.getEventType().equals("INPLAYRUN")))
			{
				// The event's constructor never sets description, so it can be null and must be
				// checked before equals is called.
				if ((ev.getDescription()!=null) && (ev.getDescription().equals("DEFENSERROR")))
				{
					runs=baseset.get(ev.getBase());
					if (runs==null)
					{
						runs=0;							
					}
					
					runs+=StreamUtils.computeRuns(ev.getAdvance(), ev.getFielder());
					
					baseset.put(ev.getBase(), runs);
					
				}
			}
		}		
		return baseset;
	}
	
	
	
	/**
	 * Counts the distinct base values among the same error events that getDefenseErrorRuns sums,
	 * using the map as a set: events at bases 2, 2 and 5 give 2.
	 */
	public int countDefenseErrorBases()
	{
		HashMap<Integer,Integer> baseset=new HashMap<Integer,Integer>();
		Enumeration<BaseBallPlayEvent> list=events.elements();
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if ((ev.getEventType().equals("OFFENSEADVANCE")) || (ev.getEventType().equals("INPLAYRUN")))
			{
				if ((ev.getDescription()!=null) && (ev.getDescription().equals("DEFENSERROR")))
				{
					baseset.put(ev.getBase(), ev.getBase());
				}
			}
		}		
		return baseset.size();
	}
	
	
	/**
	 * Does the same per-base summing as getDefenseErrorRuns, but for advances described as FC.
	 */
	public HashMap<Integer, Integer> getFieldersChoiceRuns()
	{
		HashMap<Integer,Integer> baseset=new HashMap<Integer,Integer>();
		Enumeration<BaseBallPlayEvent> list=events.elements();
		Integer runs;
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if ((ev.getEventType().equals("OFFENSEADVANCE")) || (ev.getEventType().equals("INPLAYRUN")))
			{
				if ((ev.getDescription()!=null) && (ev.getDescription().equals("FC")))
				{
					runs=baseset.get(ev.getBase());
					if (runs==null)
					{
						runs=0;		
					}
					
					runs+=StreamUtils.computeRuns(ev.getAdvance(), ev.getFielder());
					
					baseset.put(ev.getBase(), runs);					
				}
			}
		}		
		return baseset;
	}
	
	/**
	 * Returns the earliest OFFENSEADVANCE or INPLAYRUN event at the given base described as
	 * DEFENSERROR, or null.
	 */
	public BaseBallPlayEvent findDefenseErrorAt(int base)
	{
		Enumeration<BaseBallPlayEvent> list=events.elements();
		BaseBallPlayEvent event=null;
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if ((ev.getEventType().equals("OFFENSEADVANCE")) || (ev.getEventType().equals("INPLAYRUN")))
			{
				if ((ev.getDescription()!=null) && (ev.getDescription().equals("DEFENSERROR")))
				{
					if (ev.getBase()==base)
					{
						event=ev;
						break;
					}
				}
			}
		}		
		return event;
	}
	
	public BaseBallPlayEvent findFieldersChoiceAt(int base)
	{
		Enumeration<BaseBallPlayEvent> list=events.elements();
		BaseBallPlayEvent event=null;
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if ((ev.getEventType().equals("OFFENSEADVANCE")) || (ev.getEventType().equals("INPLAYRUN")))
			{
				if ((ev.getDescription()!=null) && (ev.getDescription().equals("FC")))
				{
					if (ev.getBase()==base)
					{
						event=ev;
						break;
					}
				}
			}
		}		
		return event;
	}
	
	/**
	 * Is true once any INPLAYFIELDEDBALL event carries the description INPFLDBSH. The matched
	 * event itself is not returned.
	 */
	public boolean hasFieldedBunt()
	{
		
		Enumeration<BaseBallPlayEvent> list=events.elements();
		BaseBallPlayEvent event=null;
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if (ev.getEventType().equals("INPLAYFIELDEDBALL"))
			{				
				if ((ev.getDescription()!=null) && (ev.getDescription()).equals("INPFLDBSH"))
				{
					event=ev;
					break;
				}
			}
		}
		
		return (event!=null);
	}
	
	/**
	 * Matches on the base and the flagged mark only, whatever the event type.
	 */
	public BaseBallPlayEvent findFlaggedAt(int base)
	{
		Enumeration<BaseBallPlayEvent> list=events.elements();
		BaseBallPlayEvent event=null;
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if (ev.getBase()==base && ev.isFlagged())
			{
				event=ev;
				break;
			}			
		}		
		return event;
	}
	
	/**
	 * Unlike findDefenseErrorAt, any event type counts here as long as its description is
	 * DEFENSERROR. The loop stops at the first match, so the list holds at most one runner value,
	 * taken from the earliest such event, and is empty when there is none.
	 */
	public ArrayList<Integer> getFirstDefenseErrorBase()
	{
		Enumeration<BaseBallPlayEvent> list=events.elements();
		ArrayList<Integer> baseset=new ArrayList<Integer>();
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
			if ((ev.getDescription()!=null) && ev.getDescription().equals("DEFENSERROR"))
			{
				if (!baseset.contains(ev.getRunner()))
				{
					baseset.add(ev.getRunner());	
					break;
				}
			}					
		}		
		return baseset;
	}
	
	/**
	 * Returns a list holding the runner of the earliest event of any type described as FC, or an
	 * empty list.
	 */
	public ArrayList<Integer> getFirstFieldersChoiceBase()
	{
		Enumeration<BaseBallPlayEvent> list=events.elements();
		ArrayList<Integer> baseset=new ArrayList<Integer>();
		while(list.hasMoreElements())
		{
			BaseBallPlayEvent ev=list.nextElement();
						
			if ((ev.getDescription()!=null) && (ev.getDescription().equals("FC")))
			{
				if (!baseset.contains(ev.getRunner()))
				{
					baseset.add(ev.getRunner());
					break;
				}
								
			}
		}		
		return baseset;
	}

}
