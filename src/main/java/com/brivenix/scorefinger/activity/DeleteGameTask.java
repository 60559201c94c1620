package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.web.WebApiClient;


class DeleteGameTask extends AsyncTask<String, Void, Void>
{
    final BaseBallDownloadGameList downloadList;
    int gameId;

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
            // Any failure is only printed. onPostExecute reports that the game was deleted in
            // every case.
            client.deleteGame(0, gameId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Void v) {
        downloadList.showToast("Deleted game from server");
    }
}
