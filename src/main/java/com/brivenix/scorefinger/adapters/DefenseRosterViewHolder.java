/*
 * Caches a defense-roster row's four text cells for view recycling.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class DefenseRosterViewHolder {

	public TextView nameText;
	public TextView statusText;
	public TextView positionText;
	public TextView swapText;
	
}
