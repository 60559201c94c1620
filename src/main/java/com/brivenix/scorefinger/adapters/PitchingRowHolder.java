package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Caches the text views of a team pitching row; it is stored as the row's tag.
 */
public class PitchingRowHolder {
	/**
	 * Fields start null until the team row's views are assigned.
	 */
	public TextView teamName;
	public TextView inningsPitched;
	public TextView hits;
	public TextView walks;
	public TextView strikeouts;
	public TextView homeRuns;
	public TextView runs;
}
