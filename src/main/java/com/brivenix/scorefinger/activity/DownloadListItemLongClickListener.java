package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class DownloadListItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final BaseBallDownloadGameList downloadList;

    DownloadListItemLongClickListener(BaseBallDownloadGameList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int posn,
                                   long id) {
        // Returns true so the long press is consumed and no normal click follows it.
        downloadList.confirmDeleteGame(posn, id);
        return true;
    }
}
