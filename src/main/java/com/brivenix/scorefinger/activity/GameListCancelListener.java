/*
 * Dialog button handler for the game list whose click does nothing, leaving the dialog to close
 * through its default button behaviour.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameListCancelListener implements DialogInterface.OnClickListener {
    final BaseBallGameList list;

    GameListCancelListener(BaseBallGameList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
