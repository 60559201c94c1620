/*
 * On a dialog button press, copies the spinner's selected sticker position into the
 * BaseBallPicCard and redraws it. This happens only when a sticker is set and the position has
 * changed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.Spinner;

class PicSpinnerConfirmListener implements DialogInterface.OnClickListener {

	final BaseBallPicCard card;
	private final Spinner spinner;

	PicSpinnerConfirmListener(BaseBallPicCard scoreCard, Spinner sp) {
		card = scoreCard;
		spinner = sp;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		if (card.stickerResId != 0) {
			// get any changes in spinner
			String currPos = (String) spinner.getSelectedItem();
			// PicSpinnerSelectListener sets stickerPosition together with any nonzero
			// stickerResId.
			if (!card.stickerPosition.equals(currPos)) {
				card.stickerPosition = currPos;
				card.redrawWithSticker();
			}
		}
	}

}
