/*
 * Caches a game row's six TextViews as the row's tag, so recycled rows skip findViewById.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class GameViewHolder {

	public TextView team1Runs;

	public TextView team2Runs;

	public TextView team1Name;

	public TextView team2Name;

	public TextView gameDate;

	public TextView scorerName;

}
