/*
 * Holds the caption and value text views of one statistics row.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class PlayerStatsViewHolder {
	public TextView statDesc;
	public TextView statValue;
}
