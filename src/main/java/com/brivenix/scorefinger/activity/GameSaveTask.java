/*
 * Asks the web API on a background thread to delete the held game by its ID, passing 0 and false
 * as the extra arguments; an exception is printed and swallowed, and onPostExecute does nothing,
 * so the activity is never told the outcome.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.web.WebApiClient;


class GameSaveTask extends AsyncTask<String , Void ,Void>{
			final BaseBallGameMgmtActivity activity;
			BaseBallGame game;
			protected void onPreExecute(){		
				System.out.println("-------------- on pre execute -----------");	
			}
			public GameSaveTask(BaseBallGameMgmtActivity activity, BaseBallGame g) {
				this.activity = activity;
				this.game = g;
			}
			protected Void doInBackground(String... args){
				System.out.println("-------------- on do in background-----------");
				WebApiClient client = new WebApiClient();
				try {
					client.deleteGame(game.getGameID(), 0, false);
				} catch (Exception e) {
					e.printStackTrace();				
				}
				return null;
			}
			protected void onPostExecute(Void v){			
			}
		}
