/*
 * Confirmation handler for deleting a downloadable game. It shows a wait toast, then starts a
 * DeleteGameTask for the stored game id so the server call runs off the UI thread.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class DeleteGameConfirmListener implements DialogInterface.OnClickListener
{
    final BaseBallDownloadGameList downloadList;
    private final int gameId;

    DeleteGameConfirmListener(BaseBallDownloadGameList downloadList, int gameId) {
        this.downloadList = downloadList;
        this.gameId = gameId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        downloadList.showToast("Please wait, deleting game...");
        new DeleteGameTask(downloadList, gameId).execute((String[])null);
    }
}
