package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Dialog button that starts the crop, passing on the reason text given at construction.
 */
class PicCardMessageListener implements DialogInterface.OnClickListener {

	final BaseBallPicCard card;
	private final String text;

	PicCardMessageListener(BaseBallPicCard scoreCard, String reason) {
		card = scoreCard;
		text = reason;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		card.startCropActivity(text);
	}

}
