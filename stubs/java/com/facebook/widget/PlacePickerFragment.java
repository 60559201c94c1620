package com.facebook.widget;

import com.facebook.model.GraphPlace;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.widget.PlacePickerFragment: the place picked,
 * null until the user picks one.
 */
public class PlacePickerFragment extends PickerFragment<GraphPlace> {
	private GraphPlace selection;

	public GraphPlace getSelection() {
		return selection;
	}
}
