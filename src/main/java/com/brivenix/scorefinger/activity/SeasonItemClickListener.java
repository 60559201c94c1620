/*
 * Grid click handler that passes the clicked cell's row id, narrowed to int, to the season
 * object's applyBackground.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class SeasonItemClickListener implements AdapterView.OnItemClickListener {
    final BaseBallPicCardSeason season;

    SeasonItemClickListener(BaseBallPicCardSeason season) {
        this.season = season;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // With BackgroundGridAdapter2 as the adapter, the row id is a drawable resource id, which
        // fits in an int.
        season.applyBackground((int)id);
    }
}
