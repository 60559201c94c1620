/*
 * Dialog button that sends the user from BaseBallPaperScoreCard into its in-app purchase flow
 * through openInAppPurchase.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class ScoreCardRetryListener implements DialogInterface.OnClickListener {

    final BaseBallPaperScoreCard card;

    ScoreCardRetryListener(BaseBallPaperScoreCard scoreCard) {
        card = scoreCard;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        card.openInAppPurchase();
    }

}
