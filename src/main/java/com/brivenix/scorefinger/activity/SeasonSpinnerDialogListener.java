/*
 * Dialog button handler that reads the sticker position from the given spinner, stores it on the
 * season object and redraws the sticker when it changed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.Spinner;

class SeasonSpinnerDialogListener implements DialogInterface.OnClickListener {
    final BaseBallPicCardSeason season;
    private final Spinner spinner;

    SeasonSpinnerDialogListener(BaseBallPicCardSeason season, Spinner spinner) {
        this.season = season;

        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A stickerResId of 0 means no sticker is chosen, so the position is left alone;
        // refreshSticker runs only when the spinner text differs from the stored position.
        if (season.stickerResId != 0) {
            String pos = (String) spinner.getSelectedItem();
            if (!season.stickerPosition.equals(pos)) {
                season.stickerPosition = pos;
                season.refreshSticker();
            }
        }
    }
}
