/*
 * Handles a choice in a BaseBallPaperScoreCard list dialog. The dialog is dismissed first. Index 0
 * shares the scorecard. Index 1 starts a ScoreCardPdfTask that emails the generated PDF, but only
 * when the premium and connectivity checks pass.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class ScoreCardDialogListener2 implements DialogInterface.OnClickListener {

	final BaseBallPaperScoreCard card;

	ScoreCardDialogListener2(BaseBallPaperScoreCard scoreCard) {
		card = scoreCard;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.dismiss();

		switch (id) {
		case 0: {
			card.shareScorecard();

			break;
		}
		case 1: {
			// The && short-circuits, so checkConnected is not called when premium access is
			// denied.
			if (card.checkPremiumAccess() && card.checkConnected()) {
				ScoreCardPdfTask t = new ScoreCardPdfTask(card,
						"EMAILPDF");
				t.execute((String[]) null);
			}
		}
			break;
		}
	}

}
