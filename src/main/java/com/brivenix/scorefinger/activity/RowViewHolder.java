package com.brivenix.scorefinger.activity;

import android.widget.TextView;

/**
 * Caches the cells of one game's pitching line for PitcherStatsAdapter; it is stored as the row's
 * tag.
 */
class RowViewHolder {

	RowViewHolder(PitcherStatsAdapter adapter) {
	}

	/**
	 * Every field starts null and is set from the inflated row; the holder finds no views itself.
	 */
	public TextView date;
	public TextView team;
	public TextView hr;
	public TextView hits;
	public TextView runs;
	public TextView so;
	public TextView bb;
	public TextView ip;
	public TextView pc;
	public TextView er;
	public TextView sc;
	public TextView bc;
	public TextView so2bb;
	public TextView sc2bc;
	public TextView fpsc;
}
