package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Caches the two TextViews of a league row so getView can skip findViewById on reuse.
 */
public class LeagueViewHolder {
	/*
	 * This is the holder used for storing your ListView row TextViews .. 
	 */
	public TextView nameView;
	public TextView descView;
}
