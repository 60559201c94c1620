/*
 * On a dialog button press, copies the spinner's selected position into the BaseBallPicCardOrig
 * and redraws it. This happens only when a sticker is set and the position has changed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.Spinner;

class OrigSpinnerConfirmListener implements DialogInterface.OnClickListener {

	final BaseBallPicCardOrig card;
	private final Spinner spinner;

	OrigSpinnerConfirmListener(BaseBallPicCardOrig scoreCard, Spinner sp) {
		card = scoreCard;
		spinner = sp;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		if (card.stickerRes != 0) {
			// get any changes in spinner
			String currPos = (String) spinner.getSelectedItem();
			// OrigItemClickListener sets stickerPosition together with any nonzero stickerRes.
			if (!card.stickerPosition.equals(currPos)) {
				card.stickerPosition = currPos;
				card.refreshCard();
			}
		}
	}

}
