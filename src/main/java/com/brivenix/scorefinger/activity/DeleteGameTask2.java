/*
 * Deletes one game on the server off the UI thread. It then shows the outcome in a toast on the
 * game list and reloads the list, whether or not the delete worked.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.web.WebApiClient;


class DeleteGameTask2 extends AsyncTask<String, Void, Void> {

	int gameId;

	boolean failed;

	final BaseBallTrackerGameList list;
	
	public DeleteGameTask2(BaseBallTrackerGameList list,int gameId)
	{
		this.list = list;
		this.gameId=gameId;
	}
	
	 protected void onPreExecute()
	 {
		 System.out.println("-------------- on pre execute -----------");
		 
	 }
	 
	 protected Void doInBackground(String... params)
	 {
		 System.out.println("-------------- on do in background-----------");
		 WebApiClient webClient = new WebApiClient();
		 try {
			 int teamId =0;
			 // Any reply other than exactly SUCCESS, including null, counts as failure, and so
			 // does a thrown exception; team id 0 is passed.
			 failed = !"SUCCESS".equals(webClient.deleteGame(teamId,gameId,true));
			
		} catch (Exception e) {
			failed = true;
			e.printStackTrace();
		}
		return null;
	
	 }

	 protected void onPostExecute(Void result)
	 {
		 list.showToast(failed ? "Could not delete game from server" : "Deleted game from server");
		 list.loadGames();
	 }
	
}
