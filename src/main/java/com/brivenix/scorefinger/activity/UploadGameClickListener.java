/*
 * Dialog button handler that starts the game upload. If the league lacks a web id, it first
 * creates the league through LeagueCreateTask. If the game alone lacks one, it copies the league's
 * id to the game and uploads with GameUploadTask. Otherwise it uploads at once.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;

class UploadGameClickListener implements DialogInterface.OnClickListener{
    final BaseBallGameScorerActivity activity;
    UploadGameClickListener(BaseBallGameScorerActivity activity){
        this.activity = activity;
        }
        public void onClick(DialogInterface dialog, int id) {
        BaseBallGame game = BaseBallGameController.getInstance().getDbHelper().getGame(activity.gameId);
        BaseBallLeague league = BaseBallGameController.getInstance().getDbHelper().getLeague(game.getLgID(), -1);
        // A league web id of zero or below means the server has no league yet, so creation runs
        // first and chains the upload itself.
        if(league.getWebLgID()<=0){
            new LeagueCreateTask(activity).execute((String[]) null);
        }else if(game.getWebLgID()<=0){
            // Copies the league's web id onto the game row, keeping its web game id and upload
            // time, before the upload starts.
            BaseBallGameController.getInstance().getDbHelper().updateGameUpload(game.getGameID(), game.getWebGameID(), game.getUpldMS(), league.getWebLgID());
            new GameUploadTask(activity).execute((String[]) null);
        }else{
            new GameUploadTask(activity).execute((String[]) null);
        }
    }
}
