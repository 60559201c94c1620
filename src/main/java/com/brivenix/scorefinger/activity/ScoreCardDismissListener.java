/*
 * Dialog button for BaseBallPaperScoreCard whose click handler is empty, so it only closes the
 * dialog.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class ScoreCardDismissListener implements DialogInterface.OnClickListener {

	final BaseBallPaperScoreCard card;

	ScoreCardDismissListener(BaseBallPaperScoreCard scoreCard) {
		card = scoreCard;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
	}

}
