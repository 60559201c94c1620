/*
 * Click handler that asks the stat screen to show its dialog with id 1, whichever view fired the
 * click.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;

class PlayerGamesStatShowDialog1Listener implements View.OnClickListener {
    final BaseBallPlayerGamesStat stat;

    PlayerGamesStatShowDialog1Listener(BaseBallPlayerGamesStat stat) {
        this.stat = stat;
    }

    @Override
    public void onClick(View v) {
        stat.showDialog(1);
    }

}
