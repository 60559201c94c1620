/*
 * Fetches the list of games the user can download, fills the download screen's list data, and
 * shows a message when the result is empty or failed. doInBackground replaces games with a new
 * list, then clears and refills gameDetailsById, keyed by server game id. It also builds one
 * string-keyed map per game for the list adapter. onPostExecute runs on the UI thread, where it
 * dismisses progress and refreshes the adapter. Games whose locally stored upload time equals the
 * server's are left out of both structures.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.brivenix.scorefinger.BaseBallDownloadablesReq;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.GameDetails;
import com.brivenix.scorefinger.web.WebApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

// Loads the list of games that the user can download from the scorefinder server
    class LoadGameListTask extends AsyncTask<String, Void, Void>
    {
        final BaseBallDownloadGameList downloadList;
        private String errorMessage = "";

        public LoadGameListTask(BaseBallDownloadGameList downloadList) {
            this.downloadList = downloadList;
        }

        @Override
        protected void onPreExecute() {
            // Clears the previous message before the progress indicator shows.
            downloadList.textView.setText("");
            downloadList.showProgress("Getting list of downloadable games from scorefinger server... ");
        }

        @Override
        protected Void doInBackground(String... params) {
            // The list is replaced before the connection check, so a failed connection still ends
            // with an empty list and an empty-list message.
            downloadList.games = new ArrayList<>();
            WebApiClient client = new WebApiClient();
            // On a failed connection the client status is kept in errorMessage, and onPostExecute
            // compares it with "WEBSERVERCONNERROR" to choose between the connection and no-games
            // messages.
            if (!client.isSuccess()) {
                errorMessage = client.getStatus();
                client.close();
            } else {
                try {
                    BaseBallDownloadablesReq downloadReq = new BaseBallDownloadablesReq();
                    ArrayList<GameDetails> myGames = 
                            client.getDownloadableGames(downloadReq);
                    Log.d("scorefinger", "my games list " + myGames);
                    // A null result leaves games empty and does not clear gameDetailsById, since
                    // the clear happens inside this branch.
                    if (myGames != null) {
                        // One formatter serves every game in this list and prints dates as
                        // two-digit month, day and year.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
                        downloadList.gameDetailsById.clear();
                        for(GameDetails game: myGames) {
                            // Only a positive stored upload time is compared. For example, stored
                            // 5000 and server 5000 skips the game, stored 5000 and server 6000
                            // lists it, and a stored 0 always lists it.
                            long lastUploadMs = BaseBallGameController.getInstance().getDbHelper().getLastUploadMs(game.getWebGmID());
                            if(lastUploadMs > 0) {
                                // Skip games whose latest upload is already stored locally
                                if(lastUploadMs == game.getUploadMilliSec())
                                {
                                    continue;
                                }
                            }
                            // The map is keyed by server id, so a repeated id in the response
                            // keeps the last GameDetails while games gets a row for each entry.
                            downloadList.gameDetailsById.put(game.getWebGmID(), game);
                            HashMap<String, Object> itemDetails = new HashMap<String, Object>();
                            // Numeric values are stored as strings through "" + value, so the
                            // adapter receives text for ids, status and runs.
                            itemDetails.put("GameID", "" + game.getWebGmID());
                            itemDetails.put("Team1ShortName", game.getTm1ShrtNm());
                            itemDetails.put("Team2ShortName", game.getTm2ShrtNm());
                            itemDetails.put("GameStatus", "" + game.getGmSt());
                            itemDetails.put("Team1ID", "" + game.getTm1ID());
                            itemDetails.put("Team2ID", "" + game.getTm2ID());
                            // A date that fails to format becomes "NoDate", so one bad date does
                            // not drop this game or the rest.
                            try {
                                itemDetails.put("GameDate", dateFormat.format(game.getGmDt()));
                            } catch(Exception e)
                            {
                                e.printStackTrace();
                                itemDetails.put("GameDate", "NoDate");
                            }

                            itemDetails.put("ScorerFName", game.getScFNm());
                            itemDetails.put("ScorerLName", game.getScLNm());
                            itemDetails.put("Role", game.getRole());
                            itemDetails.put("Team1Runs", "" + game.getTm1Runs());
                            itemDetails.put("Team2Runs", "" + game.getTm2Runs());
                            // These keys are added only when present, so readers of the maps must
                            // handle a missing "UserGameNr" or "Umpire".
                            if(game.getUsrGmNr() != null) {
                                itemDetails.put("UserGameNr", game.getUsrGmNr());
                            }

                            if(game.getUmp() != null) {
                                itemDetails.put("Umpire", game.getUmp());
                            }

                            downloadList.games.add(itemDetails);
                        }

                    }
                } catch (Exception e) {
                    // An exception stops the loop at the failing game; entries already added stay
                    // in games and are shown.
                    e.printStackTrace();
                }
                client.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void v) {
            downloadList.dismissProgress();
            downloadList.refreshAdapter();
            // Both a null and an empty list lead to a message instead of clearing the text.
            if (downloadList.games == null || downloadList.games.size() <= 0) {
                // No games available
                if(errorMessage != null && errorMessage.equals("WEBSERVERCONNERROR")) {
                    downloadList.textView.setText("Could not connect to ScoreFinger server, please try later.");
                } else {
                    downloadList.textView.setText("No games to download from server!");
                }
            } else {
                downloadList.textView.setText("");
            }
        }
    }
