/*
 * Positive button of a delete confirmation: it shows a wait toast, then starts a background task
 * that deletes the stored game id on the server.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameDeleteConfirmListener implements DialogInterface.OnClickListener {

	private final int gameId;
	
	final BaseBallTrackerGameList list;
	
	GameDeleteConfirmListener(BaseBallTrackerGameList list, int gameId)
	{
		this.list = list;
		this.gameId = gameId;
	}
	
       public void onClick(DialogInterface dialog, int id) {
    	   
    	   list.showToast("Please wait, deleting game...");
    	   new DeleteGameTask2(list,gameId).execute((String[]) null);
         
     }
}
