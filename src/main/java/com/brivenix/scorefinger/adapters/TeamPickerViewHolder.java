package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Holds all views for the three card kinds; getView toggles their visibility.
 */
public class TeamPickerViewHolder {
	public TextView shortNameView;
	public TextView fullNameView;
	/**
	 * Visible only for the id -100 card.
	 */
	public TextView createLabel;		// shown on the create new card
	/**
	 * Visible only for the id -10 card.
	 */
	public TextView placeholder;			// shown on the empty card
}
