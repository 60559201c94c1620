/*
 * Dialog button for BaseBallPicCardOrig with an empty click handler; pressing it only lets the
 * dialog close.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class OrigDismissListener implements DialogInterface.OnClickListener {

	final BaseBallPicCardOrig card;

	OrigDismissListener(BaseBallPicCardOrig scoreCard) {
		card = scoreCard;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
	}

}
