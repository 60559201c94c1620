/*
 * Caches a custom-roster row's four text cells for view recycling.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class CustomRosterViewHolder {

	public TextView nameText;
	public TextView statusText;
	public TextView batPosText;
	public TextView swapText;
	
}
