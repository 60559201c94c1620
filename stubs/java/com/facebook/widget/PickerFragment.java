package com.facebook.widget;

import android.support.v4.app.Fragment;

import com.facebook.model.GraphObject;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.widget.PickerFragment: a support fragment that
 * holds its Done and selection listeners.
 */
public class PickerFragment<T extends GraphObject> extends Fragment {

	public interface OnDoneButtonClickedListener {
		void onDoneButtonClicked(PickerFragment<?> fragment);
	}

	public interface OnSelectionChangedListener {
		void onSelectionChanged(PickerFragment<?> fragment);
	}

	private OnDoneButtonClickedListener onDoneButtonClickedListener;
	private OnSelectionChangedListener onSelectionChangedListener;

	public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {
		onDoneButtonClickedListener = listener;
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		onSelectionChangedListener = listener;
	}

}
