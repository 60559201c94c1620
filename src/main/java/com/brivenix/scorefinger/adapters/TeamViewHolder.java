/*
 * Holds a team row's name, scorer and marker TextViews for reuse.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class TeamViewHolder {
	public TextView nameText;

	public TextView scorerText;

	public TextView markerText;

}
