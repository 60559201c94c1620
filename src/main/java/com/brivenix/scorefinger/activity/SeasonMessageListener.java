package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Dialog button that starts the crop with the stored reason text.
 */
class SeasonMessageListener implements DialogInterface.OnClickListener {

	final BaseBallPicCardSeason card;
	private final String text;

	SeasonMessageListener(BaseBallPicCardSeason scoreCard, String reason) {
		card = scoreCard;
		text = reason;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		card.startCropActivity(text);
	}

}
