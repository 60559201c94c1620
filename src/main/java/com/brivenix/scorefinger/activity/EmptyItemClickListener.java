package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Taps on the list rows are ignored.
 */
class EmptyItemClickListener implements AdapterView.OnItemClickListener
{
    final BaseBallDownloadGameList downloadList;

    EmptyItemClickListener(BaseBallDownloadGameList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Do nothing
    }
}
