/*
 * Holds the short and full name text views of one team row.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class TeamListViewHolder {	
	public TextView shortNameView;
	public TextView fullNameView;
}
