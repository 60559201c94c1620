/*
 * Dialog button handler for the game list with an empty click body, so the press has no effect
 * beyond the dialog's usual dismissal.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameListIgnoreClickListener implements DialogInterface.OnClickListener {
    final BaseBallGameList list;

    GameListIgnoreClickListener(BaseBallGameList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This button doesn't do anything
    }
}
