/*
 * Applies a sticker picked from a grid to a BaseBallPicCardOrig. The clicked item's id becomes
 * stickerRes, the spinner's current text becomes stickerPosition, and the card is then redrawn.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class OrigItemClickListener implements AdapterView.OnItemClickListener {

	final BaseBallPicCardOrig card;
	private final Spinner spinner;

	OrigItemClickListener(BaseBallPicCardOrig scoreCard, Spinner sp) {
		card = scoreCard;
		spinner = sp;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// item id that clears the sticker
		if (id == 2130837652L) {
			// Zero is the value OrigSpinnerConfirmListener checks before it applies position
			// changes.
			card.stickerRes = 0;
		} else {

			card.stickerPosition = (String) spinner.getSelectedItem();
			card.stickerRes = (int) id;
		}
		card.refreshCard();
	}

}
