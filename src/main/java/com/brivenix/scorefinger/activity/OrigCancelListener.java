/*
 * Dialog button for BaseBallPicCardOrig that does nothing on click, so the dialog just closes as
 * AlertDialog buttons do.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class OrigCancelListener implements DialogInterface.OnClickListener {

	final BaseBallPicCardOrig card;

	OrigCancelListener(BaseBallPicCardOrig scoreCard) {
		card = scoreCard;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
	}

}
