/*
 * Forwards the place picker's done-button click to the post screen, handing it the place picker
 * fragment stored at construction; the fragment passed to the callback itself is not used.
 */
package com.brivenix.scorefinger.activity;

import com.facebook.widget.PickerFragment;
import com.facebook.widget.PlacePickerFragment;

class PlacePickerDoneListener implements PickerFragment.OnDoneButtonClickedListener {

    private final PlacePickerFragment placePickerFragment;
    final BaseBallFBPost post;
    PlacePickerDoneListener(BaseBallFBPost post, PlacePickerFragment placePickerFragment) {
        this.post = post;        
    	this.placePickerFragment = placePickerFragment;

    }


    @Override
    public void onDoneButtonClicked(PickerFragment<?> fragment) {
    	this.post.onPlacePicked(this.placePickerFragment);

    }

}
