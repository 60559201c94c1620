/*
 * Dialog button for BaseBallPaperScoreCard that deliberately does nothing when pressed beyond the
 * dialog's own close.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class ScoreCardNoopListener implements DialogInterface.OnClickListener {

	final BaseBallPaperScoreCard card;

	ScoreCardNoopListener(BaseBallPaperScoreCard scoreCard) {
		card = scoreCard;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		//do nothing
	}

}
