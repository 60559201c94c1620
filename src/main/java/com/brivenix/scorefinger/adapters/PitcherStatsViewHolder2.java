package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Caches the cells of a pitching-by-inning row for PitcherStatsAdapter2; it is stored as the row's
 * tag.
 */
public class PitcherStatsViewHolder2 {
	/**
	 * inningView labels the row; the other fields hold that inning's pitching figures and start
	 * null until assigned.
	 */
	public TextView inningView;
	public TextView pitchesView;
	public TextView hitsView;
	public TextView strikesView;
	public TextView strikeoutsView;
	public TextView ballsView;
	public TextView walksView;
	public TextView homeRunsView;
	public TextView earnedRunsView;
	public TextView firstPitchStrikesView;
	public TextView wildPitchesView;
	public TextView so2bbView;
	public TextView sc2bcView;
	public TextView runsView;
}
