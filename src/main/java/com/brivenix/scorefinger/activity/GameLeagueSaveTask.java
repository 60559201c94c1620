package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.web.WebApiClient;


/**
 * Background task that sends the game with its league to the web API's createGame. An exception
 * is printed and swallowed, and nothing is reported back.
 */
class GameLeagueSaveTask extends AsyncTask<String , Void ,Void>{
			final BaseBallGameMgmtActivity activity;
			BaseBallGame game;
			BaseBallLeague league;
			protected void onPreExecute(){		
				System.out.println("-------------- on pre execute -----------");	
			}
			public GameLeagueSaveTask(BaseBallGameMgmtActivity activity, BaseBallGame ggg, BaseBallLeague ll) {
				this.activity = activity;
				game = ggg;
				league = ll;
			}
			protected Void doInBackground(String... args){
				System.out.println("-------------- on do in background-----------");
				WebApiClient client = new WebApiClient();
				try {
					client.createGame(game, league);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			protected void onPostExecute(Void v){			
			}
		}
