/*
 * Deletes one game on the server in the background and reports the outcome with a toast on the
 * download screen. The failed flag is written in doInBackground and read in onPostExecute, which
 * AsyncTask runs afterwards on the UI thread.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.web.WebApiClient;


class DeleteGameTask extends AsyncTask<String, Void, Void>
{
    final BaseBallDownloadGameList downloadList;
    int gameId;
    boolean failed;

    public DeleteGameTask(BaseBallDownloadGameList downloadList, int gameId) {
        this.downloadList = downloadList;
        this.gameId = gameId;
    }

    @Override
    protected void onPreExecute() {
        System.out.println("-------------- on pre execute -----------");
    }

    @Override
    protected Void doInBackground(String... params) {
        System.out.println("-------------- on do in background-----------");
        // Delete the game from the server
        WebApiClient client = new WebApiClient();
        try {
            // A failure answer or exception is recorded so that onPostExecute can report it.
            failed = !"SUCCESS".equals(client.deleteGame(0, gameId, true));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception counts as a failure, so the user sees the could-not-delete toast
            // instead of a success message.
            failed = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Void v) {
        // Only the failed flag decides which toast is shown; nothing else from the server answer
        // reaches the UI.
        if (failed) {
            downloadList.showToast("Could not delete game from server");
        } else {
            downloadList.showToast("Deleted game from server");
        }
    }
}
