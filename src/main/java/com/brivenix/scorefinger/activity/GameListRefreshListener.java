/*
 * Dialog button handler that, when pressed, calls openIAP on the game list screen it was built
 * with.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameListRefreshListener implements DialogInterface.OnClickListener {
    final BaseBallGameList list;

    GameListRefreshListener(BaseBallGameList list) {
        this.list = list;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        list.openIAP();
    }
}
