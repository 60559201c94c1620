/*
 * Click handler that asks the stat screen to show its dialog with id 0, whichever view fired the
 * click.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;

class PlayerGamesStatShowDialog0Listener implements View.OnClickListener {
    final BaseBallPlayerGamesStat stat;

    PlayerGamesStatShowDialog0Listener(BaseBallPlayerGamesStat stat) {
        this.stat = stat;
    }

    @Override
    public void onClick(View v) {
        stat.showDialog(0);
    }

}
