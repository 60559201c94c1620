/*
 * Loads the user's games from the server in the background and fills the game list's games rows
 * and its gamesById map. It then hides progress, refreshes the list and sets a status line. Each
 * game becomes a map of string fields keyed by names such as GameID, GameDate and Team1Runs. A
 * failed login stops early, and its status decides the message shown for an empty list.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.brivenix.scorefinger.GameDetails;
import com.brivenix.scorefinger.web.WebApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

class LoadGameListTask2 extends AsyncTask<String, Void, Void> {

	private String lastError="";
    final BaseBallTrackerGameList list;
	
	public LoadGameListTask2(BaseBallTrackerGameList list)
	{
		this.list = list;
	}
	
	 protected void onPreExecute()
	 {
		list.statusView.setText("");
	 	list.showProgress();

	 }
	 
	 protected Void doInBackground(String... params)
	 {
		     // Replaced with a fresh empty list first, so any failure below leaves no rows rather
		     // than the previous games.
		     list.games = new ArrayList<HashMap<String,Object>>();
		     WebApiClient webClient = new WebApiClient();
		    
		     // When the client reports no success, its status is kept for onPostExecute and
		     // nothing is fetched.
		     if(!webClient.isSuccess())
		     {
		    	lastError=webClient.getStatus();
		    	 webClient.close();
		    	 return null;
		     }
			try {
				int myTeamId =0;
				ArrayList<GameDetails> gameList = webClient.getGames(myTeamId);
				Log.d("scorefinger", "my games list " +gameList);
				if(gameList != null)
				{
					
					 SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy");
					 // Cleared only when a list came back, so a null result keeps the old id map
					 // while the rows are empty.
					 list.gamesById.clear();
					 for(GameDetails game: gameList)
					 {
						 list.gamesById.put(game.getWebGmID(), game);
						HashMap<String, Object> listItem = new HashMap<String, Object>();
					 	listItem.put("GameID", game.getWebGmID()+"");
					 	listItem.put("Team1ShortName",game.getTm1ShrtNm());
					 	listItem.put("Team2ShortName",game.getTm2ShrtNm());
					 	listItem.put("GameStatus",game.getGmSt()+"");
					 	listItem.put("Team1ID",game.getTm1ID()+"");
					 	listItem.put("Team2ID",game.getTm2ID()+"");
					 	try{
					 		// Dates print as MM/dd/yy; a null or unformattable date becomes
					 		// NoDate, and the row is still added.
					 		listItem.put("GameDate",format.format(game.getGmDt()));
					 	}catch(Exception e)
					 	{
					 		e.printStackTrace();
					 		listItem.put("GameDate","NoDate");
					 	}
					 	listItem.put("ScorerFName",game.getScFNm());
					 	listItem.put("ScorerLName",game.getScLNm());
					 	listItem.put("Role",game.getRole());
					 	listItem.put("Team1Runs",game.getTm1Runs()+"");
					 	listItem.put("Team2Runs",game.getTm2Runs()+"");
					 	 list.games.add(listItem);
					 }
				}
			} catch (Exception e) {
				// A failure part way through the loop keeps the rows already added, and the client
				// is still closed below.
				e.printStackTrace();
			}
		  	 
			 webClient.close();
		return null;
	
	 }

	 protected void onPostExecute(Void result)
	 {
		 list.hideProgress();
		 list.refreshList();
		 
		 if(list.games != null && list.games.size() > 0)
		 {
		 	list.statusView.setText("");
		 }else{
			
			// Only the WEBSERVERCONNERROR status gives the connection message; any other empty
			// result, including another login status, shows No games found.
			if(lastError != null && lastError.equals("WEBSERVERCONNERROR"))
			{
			 	list.statusView.setText("Could not connect to ScoreFinger server, please try later.");
			}else
			{
		 	  list.statusView.setText("No games found!");
			}
		 }
	 
	 }
	
}
