/*
 * Dialog button handler whose body is empty, so a click has only the effect the dialog itself
 * applies.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class SeasonDialogDismissListener implements DialogInterface.OnClickListener {
    final BaseBallPicCardSeason season;

    SeasonDialogDismissListener(BaseBallPicCardSeason season) {
        this.season = season;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
