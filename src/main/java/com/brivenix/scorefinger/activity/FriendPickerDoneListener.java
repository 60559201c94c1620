/*
 * Forwards the friend picker's done-button click to the post screen, which then reads the chosen
 * friends from the picker fragment stored at construction rather than from the callback's own
 * argument.
 */
package com.brivenix.scorefinger.activity;

import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;

class FriendPickerDoneListener implements PickerFragment.OnDoneButtonClickedListener {

    private final FriendPickerFragment friendPickerFragment;
    final BaseBallFBPost post;
    FriendPickerDoneListener(BaseBallFBPost post, FriendPickerFragment friendPickerFragment) {
        this.post = post;
    	this.friendPickerFragment = friendPickerFragment;
    }

    @Override
    public void onDoneButtonClicked(PickerFragment<?> fragment) {
    	post.handleFriendSelection(friendPickerFragment);
    }


}
