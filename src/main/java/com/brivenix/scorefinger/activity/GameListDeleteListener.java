/*
 * Dialog button handler for the game list: pressing the button calls openLeagueMgmt on the list
 * screen it was built with.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameListDeleteListener implements DialogInterface.OnClickListener {
    final BaseBallGameList list;

    GameListDeleteListener(BaseBallGameList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        list.openLeagueMgmt();
    }
}
