/*
 * Sticker grid click handler: it records the clicked sticker and the spinner's current position on
 * the season object, then redraws the sticker.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.brivenix.scorefinger.R;

class SeasonSpinnerItemListener implements AdapterView.OnItemClickListener {
    final BaseBallPicCardSeason season;
    private final Spinner spinner;

    SeasonSpinnerItemListener(BaseBallPicCardSeason season, Spinner spinner) {
        this.season = season;

        this.spinner = spinner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The nosticker cell sets stickerResId to 0 and keeps the old position; any other cell
        // stores the spinner's selected text and its row id as the sticker resource.
        if (id == R.drawable.nosticker){
            season.stickerResId = 0;
        }
        else {
            season.stickerPosition = (String) spinner.getSelectedItem();
            season.stickerResId = (int) id;
        }

        // Runs for both cases, so choosing nosticker also redraws.
        season.refreshSticker();
    }
}
