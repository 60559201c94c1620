/*
 * Downloads one game from the server in the background, saves its raw JSON, parses it into the
 * download screen's transferData and then queues the processing steps. doInBackground fills
 * transferData on a worker thread. onPostExecute, run later on the UI thread, reads it to choose
 * between queuing the league, team and game tasks and showing a failure message. Temporary players
 * of both teams are corrected before the duplicate check, and duplicates are merged before any
 * processing task starts.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivenix.scorefinger.BaseBallGameTransferData;
import com.brivenix.scorefinger.BaseBallGameTransferWrapper;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.web.WebApiClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;

class DownloadGameTask extends AsyncTask<String, Void, Void>
{
    final BaseBallDownloadGameList downloadList;

    private String errorMessage = "";
    private int gameId;

    public DownloadGameTask(BaseBallDownloadGameList downloadList, int gameId) {
        this.downloadList = downloadList;
        this.gameId = gameId;
    }

    @Override
    protected void onPreExecute() {
        // Clears any earlier status text before the progress indicator appears.
        downloadList.textView.setText("");
        downloadList.showProgress("Downloading Game from Scorefinger server, please wait...");
    }

    @Override
    protected Void doInBackground(String... params) {
        WebApiClient client = new WebApiClient();
        // When the client reports no success, its status is kept in errorMessage, the client is
        // closed and no download is attempted, so transferData is not set by this run.
        if (!client.isSuccess()) {
            errorMessage = client.getStatus();
            client.close();
        } else {
            try {
                BaseBallGameTransferWrapper transferGameData = client
                        .downloadGame(gameId);
                Log.d("scorefinger", "my downloaded game " + transferGameData);
                if (transferGameData != null) {
                    // The game bytes are copied through a stream into a new array and decoded with
                    // the platform default charset.
                    byte[] dwnldGameData = StreamUtils
                            .toByteArray(new ByteArrayInputStream(
                                    transferGameData.getGameData()));
                    String gameJson = new String(dwnldGameData);
                    // The JSON is saved before parsing, so the file is written even if parsing
                    // later fails.
                    downloadList.saveJsonToFile(gameJson);
                    // Dates in the JSON are read with a month/day/four-digit-year pattern.
                    Gson serializer = new GsonBuilder().setDateFormat("MM/dd/yyyy").create();
                    downloadList.transferData = serializer.fromJson(gameJson,
                            BaseBallGameTransferData.class);
                    if (downloadList.transferData != null) {
                        // The upload time comes from the wrapper, not from the parsed JSON, and is
                        // copied onto the game data.
                        downloadList.transferData.getGameData().setUpldMS(transferGameData.getUploadMs());
                        // Both teams are corrected first, so the duplicate check that follows sees
                        // the corrected players.
                        downloadList.correctTeamTmpPlayers(downloadList.transferData.getGameData().getTeam1());
                        downloadList.correctTeamTmpPlayers(downloadList.transferData.getGameData().getTeam2());
                        // One merge call covers both teams; it runs when either team reports
                        // duplicate temporary players.
                        if (downloadList.hasDuplicateTmpPlayers(downloadList.transferData.getGameData().getTeam1())
                                || downloadList
                                .hasDuplicateTmpPlayers(downloadList
                                        .transferData.getGameData()
                                        .getTeam2())) {
                            downloadList.mergeDuplicatePlayers();
                        }
                    }
                    // This line is outside the null check on transferData, so it checks for null
                    // itself.
                    Log.d("scorefinger", "my downloaded game data"
                            + (downloadList.transferData != null
                            ? downloadList.transferData.getGameData().getAppVerCd() : null));
                }
            } catch (IOException e) {
                // An IOException is only printed; execution continues to close the client below.
                e.printStackTrace();
            }
            client.close();
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Void v) {
        downloadList.dismissProgress();
        try {
            // A non-null transferData is the success signal that starts processing.
            if (downloadList.transferData != null) {
                // Start processing tasks in the downloaded game
                downloadList.taskQueue.add("PROCESSLEAGUE");
                // Task names are queued in the order league, team 1, team 2, game, and
                // processNextTask starts from the head; TeamSaveConfirmListener reads element 0 to
                // tell which team is being saved.
                downloadList.taskQueue.add("PROCESSTEAM1");
                downloadList.taskQueue.add("PROCESSTEAM2");
                downloadList.taskQueue.add("PROCESSGAME");
                downloadList.processNextTask();

            } else {
                downloadList.showMessage("Failed to download game");
            }
        } catch (Exception e) {
            downloadList.dismissProgress();
            Log.d("scorefinger", "Error downloading game " + e.getMessage());
            e.printStackTrace();
            // Any exception while queuing or starting the tasks is logged and handed to
            // reportError along with a tag string.
            downloadList.reportError(e, "UPLOADGAME");
        }
    }


}
