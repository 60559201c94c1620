/*
 * Dialog button for BaseBallPicCard that deliberately ignores its click, leaving only the dialog's
 * default close.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PicCardNoopListener implements DialogInterface.OnClickListener {

	final BaseBallPicCard card;

	PicCardNoopListener(BaseBallPicCard scoreCard) {
		card = scoreCard;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// noop
	}

}
