/*
 * Registers the current game's league with the web service in the background. Once a positive web
 * id comes back, it stores the id on the league and game rows and chains a GameUploadTask.
 * onPreExecute shows a progress dialog that onLeagueCreated dismisses on both outcomes, and a
 * failure is followed by a message dialog.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.Map;

class LeagueCreateTask extends AsyncTask {
    final BaseBallGameScorerActivity activity;
    /**
     * Reply of the league sync; null if the client could not connect or syncLeague returned null.
     */
    Map<String,String> response = null;
    /**
     * Stays -1 unless a SUCCESS reply carries an id; onLeagueCreated proceeds only when it is
     * positive.
     */
    int webLeagueId = -1;
    BaseBallLeague league;
    private String errorMessage = "";
    
    public LeagueCreateTask(BaseBallGameScorerActivity activity){
        this.activity = activity;
        
        }

    @Override
    protected Object doInBackground(Object... params) {
        // Raw AsyncTask bridge: the Object varargs are cast to String[] for the typed overload,
        // and the (String[]) null that callers pass goes through unchanged.
        return doInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground returns null on every path, so this cast always sees null.
        onLeagueCreated((Void) result);
    }
    
    protected void onPreExecute(){
        activity.showProgress("Creating League in Scorefinger Server,please wait.....");
        }
    
    /**
     * Any exception here is printed and swallowed; webLeagueId then stays -1.
     */
    protected Void doInBackground(String... result) {
        WebApiClient apiClient = new WebApiClient();
        // Without a connection nothing is sent and webLeagueId stays -1, so the failure message is
        // shown.
        if(!apiClient.isSuccess()){
            errorMessage = apiClient.getStatus();
            apiClient.close();
        }else{
            try {
                                BaseBallGame game = BaseBallGameController.getInstance().getDbHelper().getGame(activity.gameId);
                                league = BaseBallGameController.getInstance().getDbHelper().getLeague(game.getLgID(), -1);
                                // The league is always synced here, even if it already holds a web
                                // id; callers decide whether this task is needed.
                                response = apiClient.syncLeague(league);
                                if (response != null) {
                                    if(response.get("STATUS").equals("SUCCESS")){
                                           // Only a reply whose STATUS is SUCCESS sets the id;
                                           // other replies leave -1.
                                           webLeagueId = new Integer(response.get("WEBLEAGUEID")).intValue();
                                    }
                                }
            } catch (Exception e) {
                e.printStackTrace();
                }
            apiClient.close();
            }
        return null;
    }
    
    protected void onLeagueCreated(Void result) {
        // For example, a reply id of 17 is saved and the upload chained, while -1 from any failure
        // shows the failure dialog.
        if (webLeagueId>0) {
                                            BaseBallGame game = BaseBallGameController.getInstance().getDbHelper().getGame(activity.gameId);
                                            // Read again from the database on the UI thread rather
                                            // than reusing the league field set in the background.
                                            BaseBallLeague league2 = BaseBallGameController.getInstance().getDbHelper().getLeague(game.getLgID(), -1);
                                            league2.setWebLgID(webLeagueId);
                                            BaseBallGameController.getInstance().getDbHelper().updateLeague(league2);
                                            game.setWebLgID(webLeagueId);
                                            // Keeps the game's existing web game id and upload
                                            // time and changes only its web league id.
                                            BaseBallGameController.getInstance().getDbHelper().updateGameUpload(game.getGameID(), game.getWebGameID(), game.getUpldMS(), webLeagueId);
                                            // Dismissed first because the chained GameUploadTask
                                            // opens its own progress dialog in onPreExecute.
                                            activity.dismissProgress();
                                            // The league row now holds a positive web id, so the
                                            // chained task skips its own league sync and uploads
                                            // directly.
                                            new GameUploadTask(activity).execute((String[])null);
        }else{
            activity.dismissProgress();
            activity.showMessageDialog("Failed to create league in ScoreFingerServer");
        }
   }
}
