package com.brivenix.scorefinger.activity;

import com.facebook.widget.PickerFragment;
import com.facebook.widget.PickerFragment.OnSelectionChangedListener;
import com.facebook.widget.PlacePickerFragment;

/**
 * Forwards a place-picker selection to the post screen, but only when the picker actually has a
 * selection.
 */
class PlacePickerSelectionListener implements OnSelectionChangedListener {
	private final PlacePickerFragment picker;
	final BaseBallFBPost post;

	PlacePickerSelectionListener(BaseBallFBPost post, PlacePickerFragment picker) {
		this.post = post;
		this.picker = picker;
	}

	@Override
	public void onSelectionChanged(PickerFragment<?> fragment) {
		// A cleared selection also fires this event; skipping null keeps onPlacePicked from
		// seeing an empty picker.
		if (picker.getSelection() != null) {
			post.onPlacePicked(picker);
		}
	}
}
