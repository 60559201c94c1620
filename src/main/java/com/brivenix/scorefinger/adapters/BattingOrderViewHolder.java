/*
 * Caches a batting-order row's four text cells for view recycling.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class BattingOrderViewHolder {

	public TextView nameText;
	public TextView statusText;
	public TextView batPosText;
	public TextView addText;

}
