/*
 * Applies a sticker picked from a grid to a BaseBallPicCard. The clicked item's id becomes
 * stickerResId, the spinner's current text becomes stickerPosition, and the card is redrawn either
 * way.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class PicSpinnerSelectListener implements AdapterView.OnItemClickListener {

	final BaseBallPicCard card;
	private final Spinner spinner;

	PicSpinnerSelectListener(BaseBallPicCard scoreCard, Spinner sp) {
		card = scoreCard;
		spinner = sp;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// item id that clears the sticker
		if (id == 2130837652L) {
			// Zero is the value PicSpinnerConfirmListener checks before applying position changes.
			card.stickerResId = 0;
		} else {
			card.stickerPosition = (String) spinner.getSelectedItem();
			card.stickerResId = (int) id;
		}
		card.redrawWithSticker();
	}

}
