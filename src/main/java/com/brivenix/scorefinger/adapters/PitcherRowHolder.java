package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Caches the cells of a pitching or fielding stats row for PitcherStatsAdapter3; it is stored as
 * the row's tag.
 */
public class PitcherRowHolder {
	/**
	 * One holder serves both pitching and fielding rows; every field starts null until the row's
	 * views are assigned to it.
	 */
	public TextView playerName;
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
	public TextView wp;
	public TextView ilp;
	public TextView po;
	public TextView fly;
	public TextView pik;
	public TextView cs;
	public TextView pb;
	public TextView err;
	public TextView ast;
}
