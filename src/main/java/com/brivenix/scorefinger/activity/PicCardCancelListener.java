/*
 * Dialog button for BaseBallPicCard with an empty click handler; pressing it only closes the
 * dialog.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PicCardCancelListener implements DialogInterface.OnClickListener {

	final BaseBallPicCard card;

	PicCardCancelListener(BaseBallPicCard scoreCard) {
		card = scoreCard;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
	}

}
