package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Caches the cells of a batting stats row (or the header row built the same way); it is stored as
 * the row's tag.
 */
public class BattingStatHeader {
	/**
	 * The header row uses this same holder, so a column added here needs a cell in the header as
	 * well as in the data rows.
	 */
	public TextView playerName;
	public TextView atBat;
	public TextView hits;
	public TextView strikeouts;
	public TextView walks;
	public TextView battingAverage;
	public TextView onBasePct;
	public TextView sluggingPct;
	public TextView sacFlies;
	public TextView hitByPitch;
	public TextView totalBases;
	public TextView rbi;
	public TextView runs;
	public TextView homeRuns;
	public TextView singles;
	public TextView doubles;
	public TextView triples;
}
