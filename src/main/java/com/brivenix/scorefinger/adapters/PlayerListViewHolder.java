/*
 * Caches a player-list row's jersey and name cells for recycling.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class PlayerListViewHolder {

	public TextView jerseyText;
	public TextView nameText;
	
}
