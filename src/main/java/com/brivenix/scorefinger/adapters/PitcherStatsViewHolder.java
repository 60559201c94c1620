package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Caches the cells of a pitcher row for PitcherStatsAdapter; it is stored as the row's tag.
 */
public class PitcherStatsViewHolder {
	/**
	 * Every field starts null; the holder finds no views itself, so each cell must be assigned
	 * before the holder is stored as the tag.
	 */
	public TextView playerName;
	public TextView pitchCount;
	public TextView hits;
	public TextView homeRuns;
	public TextView runs;
	public TextView earnedRuns;
	public TextView strikeouts;
	public TextView walks;
	public TextView strikes;
	public TextView balls;
	public TextView firstPitchStrikes;
	public TextView strikeoutsToWalks;
	public TextView strikesToBalls;
	public TextView wildPitches;
	public TextView illegalPitches;
	public TextView inningsPitched;
	public TextView putouts;
	public TextView assists;
	public TextView errors;
	public TextView caughtStealing;
	public TextView pickoffs;
	public TextView flyOuts;
	public TextView passedBalls;
}
