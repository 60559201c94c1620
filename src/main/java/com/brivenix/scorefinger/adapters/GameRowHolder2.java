package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Caches the text views of a downloadable game row; it is stored as the row's tag.
 */
public class GameRowHolder2 {
	/**
	 * Every field starts null until the row's views are assigned to it.
	 */
	public TextView userGameNrView;
	public TextView umpireView;
	public TextView team1NameView;
	public TextView team1RunsView;
	public TextView team2NameView;
	public TextView team2RunsView;
	public TextView gameDateView;
	public TextView scorerView;
}
