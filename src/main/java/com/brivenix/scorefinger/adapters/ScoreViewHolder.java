/*
 * Holds six TextViews for a two-team score row: team names, runs, date and scorer.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class ScoreViewHolder {

	public TextView team1Runs;

	public TextView team2Runs;

	public TextView team1Name;

	public TextView team2Name;

	public TextView gameDate;

	public TextView scorerName;

}
