/*
 * Uploads the current game to the web service in the background, first registering its league
 * there if the league has no positive web id yet. onPreExecute shows a progress dialog.
 * doInBackground reads the game and league from the database, calls the API client and keeps the
 * reply in response. onUploadResult then runs on the UI thread, writes the returned web ids back
 * to the local league, game and team rows, and reports success or failure.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallGameTransferWrapper;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.Map;

class GameUploadTask extends AsyncTask {
    final BaseBallGameScorerActivity activity;
    /**
     * Reply of the last API call made: the league sync if no upload followed, otherwise the
     * upload. It is null when the client could not connect or the reply never arrived.
     */
    Map<String,String> response = null;
    /**
     * Server-side league id, -1 until taken from the stored league or from a SUCCESS league sync;
     * the upload runs only when it is positive.
     */
    int webLeagueId = -1;
    /**
     * Payload sent by uploadGame; onUploadResult reads its upload time after a SUCCESS reply.
     */
    BaseBallGameTransferWrapper transferWrapper = null;
    BaseBallGame game ;
    private String errorMessage = "";
    public GameUploadTask(BaseBallGameScorerActivity activity){
        this.activity = activity;
        }

    @Override
    protected Object doInBackground(Object... params) {
        // The task extends raw AsyncTask, so the Object varargs are cast to String[] to reach the
        // typed overload; callers pass (String[]) null, which the cast lets through.
        return doInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The background step returns null on every path, so result is always null here.
        onUploadResult((Void) result);
    }

    protected void onPreExecute(){
        // Each branch of onUploadResult dismisses this progress dialog before showing its message.
        activity.showProgress("Uploading Game to Scorefinger Server,please wait.....");
        }

    protected Void doInBackground(String... result) {
        WebApiClient apiClient = new WebApiClient();
        // With no connection only the status is kept and nothing is read or sent, so response
        // stays null and the failure message follows.
        if(!apiClient.isSuccess()){
            errorMessage = apiClient.getStatus();
            apiClient.close();
        }else{
            try {
                                            game = BaseBallGameController.getInstance().getDbHelper().getGame(activity.gameId);
                                            BaseBallLeague league = BaseBallGameController.getInstance().getDbHelper().getLeague(game.getLgID(), -1);
                                            // A positive stored web id means the league is already
                                            // registered, so the sync below is skipped.
                                            webLeagueId = league.getWebLgID();
                                            // An unregistered league is synced first. A SUCCESS
                                            // reply supplies its new web id; any other reply
                                            // leaves webLeagueId at zero or below, so no upload
                                            // follows.
                                            if(webLeagueId<=0){
                                            response = apiClient.syncLeague(league);
                                            if (response != null) {
                                                if(response.get("STATUS").equals("SUCCESS")){
                                                       webLeagueId = new Integer(response.get("WEBLEAGUEID"));
                                                }
                                            }
                                            }
                                            if(webLeagueId>0){
                                            // Cleared so that if uploadGame throws, the league
                                            // sync's SUCCESS reply is not later read as an upload
                                            // reply.
                                            response = null;
                                            transferWrapper = activity.getTransferWrapper();
                                            response = apiClient.uploadGame(transferWrapper);
                                            }
            } catch (Exception e) {
                e.printStackTrace();
                // Copied to a final local so the anonymous Runnable can capture it. The task then
                // goes on to close the client, and onUploadResult still reports on whatever
                // response holds.
                final Exception failure = e;
                // The dialog is shown on the UI thread; this runs in the background.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.reportFailure(failure, "UPLOADGAME");
                    }
                });
                }
            // Reached on both the normal and the exception path of this branch; the no-connection
            // branch closes the client itself.
            apiClient.close();
            }
        return null;
    }

    protected void onUploadResult(Void result) {
        if (response != null) {
            if(response.get("STATUS").equals("SUCCESS")){
            // The league's web id is written only when the id is positive and differs from the
            // stored one. For example, stored 0 and synced 42 updates the row, while stored 42 and
            // 42 leaves it.
            BaseBallLeague league = BaseBallGameController.getInstance().getDbHelper().getLeague(game.getLgID(), -1);
            if(league.getWebLgID()!=webLeagueId && webLeagueId>0){
                league.setWebLgID(webLeagueId);
                BaseBallGameController.getInstance().getDbHelper().updateLeague(league);
            }
            // Reloaded by the activity's gameId so the team objects below come fresh from the
            // database.
            game = BaseBallGameController.getInstance().getDbHelper().getGame(activity.gameId);
            // A SUCCESS reply must carry all four ids as numbers; Integer.valueOf throws on a
            // missing or non-numeric value.
            int webgameId = Integer.valueOf(response.get("WEBGMID")).intValue();
            int webTeam1Id = Integer.valueOf(response.get("WEBTM1ID")).intValue();
            int webTeam2Id = Integer.valueOf(response.get("WEBTM2ID")).intValue();
            int webLgId = Integer.valueOf(response.get("WEBLEAGUEID")).intValue();
            // Records the server game id, the wrapper's upload time and the server league id on
            // the local game row.
            BaseBallGameController.getInstance().getDbHelper().updateGameUpload(game.getGameID(), webgameId,
                                transferWrapper.getUploadMs(),webLgId);
            // A team's web id is written only when it has none yet (zero or below), so ids from
            // earlier uploads are kept.
            if(game.getTeam1().getWebTeamID()<=0){
                game.getTeam1().setWebTeamID(webTeam1Id);
                BaseBallGameController.getInstance().getDbHelper().updateTeam(game.getTeam1());
            }
            if(game.getTeam2().getWebTeamID()<=0){
                game.getTeam2().setWebTeamID(webTeam2Id);
                BaseBallGameController.getInstance().getDbHelper().updateTeam(game.getTeam2());
            }
            activity.dismissProgress();
            activity.showMessageDialog("Game uploaded to scorefinger server");
            }else{
                activity.dismissProgress();
                activity.showMessageDialog("Game upload failed.");
            }
        }else{
            activity.dismissProgress();
            activity.showMessageDialog("Game upload failed.");
        }
   }
}
