package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class DeleteGameClickListener implements DialogInterface.OnClickListener
{
    final BaseBallDownloadGameList downloadList;
    private final int gameId;

    DeleteGameClickListener(BaseBallDownloadGameList downloadList, int gameId) {
        this.downloadList = downloadList;
        this.gameId = gameId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Despite the class name, this downloads the game the confirmation was shown for.
        downloadList.downloadGame(gameId);
    }
}
