package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Caches the three TextViews of an on-field player row.
 */
public class OnFieldPlayerViewHolder {
	/*
	 * This is the holder used for storing your ListView row TextViews .. 
	 */
	public TextView nameView;
	public TextView positionView;
	public TextView extraView;
}
