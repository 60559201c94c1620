package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Caches the cells of a standings row (or the header row built the same way); it is stored as the
 * row's tag.
 */
public class StandingsCellHolder {
	/**
	 * The header row uses this holder too, so a new column needs a header cell as well.
	 */
	public TextView shortNameView;
	public TextView fullNameView;
	public TextView playedView;
	public TextView wonView;
	public TextView lostView;
	public TextView tiedView;
	public TextView cancView;
}
