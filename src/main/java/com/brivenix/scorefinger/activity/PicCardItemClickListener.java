/*
 * Passes the clicked item's id, cast to int, to the card's applyBackground. With
 * BackgroundGridAdapter that id is the chosen drawable's resource id.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class PicCardItemClickListener implements AdapterView.OnItemClickListener {

	final BaseBallPicCard card;

	PicCardItemClickListener(BaseBallPicCard scoreCard) {
		card = scoreCard;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		card.applyBackground((int) id);
	}

}
