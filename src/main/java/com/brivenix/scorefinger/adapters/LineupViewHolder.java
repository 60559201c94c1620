/*
 * Holds the name and batting-slot text views of one lineup row.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class LineupViewHolder {
	public TextView nameView;
	public TextView positionView;	
}
