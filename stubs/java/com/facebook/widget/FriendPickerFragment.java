package com.facebook.widget;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.widget.FriendPickerFragment: the friends picked
 * so far (none until the user picks).
 */
public class FriendPickerFragment extends PickerFragment<GraphUser> {
	private final List<GraphUser> selection = new ArrayList<GraphUser>();

	public List<GraphUser> getSelection() {
		return selection;
	}
}
