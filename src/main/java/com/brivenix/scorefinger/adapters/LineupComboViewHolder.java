/*
 * Caches a lineup combo row's four text cells for view recycling.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class LineupComboViewHolder {

	public TextView nameText;
	public TextView fieldText;
	public TextView batPosText;
	public TextView addText;

}
