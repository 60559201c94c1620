/*
 * Loads a player's batter history off the UI thread, attaches it to the player, then tells the
 * HistoryLoader's listener whether it worked. Success means the query returned a non-null list.
 */
package com.brivenix.scorefinger;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;

class HistoryFetchTask extends AsyncTask<String, Void, Void> {
	
	final HistoryLoader owner; 
	ArrayList<PlayerAction> history = null;
	BaseBallPlayer player;
	int playerId;

	public HistoryFetchTask(HistoryLoader loader, int gameId, BaseBallPlayer player)
	{
		owner = loader;
		this.player = player;
		// The gameId argument is stored in playerId and passed to getBatterHistory as its third
		// argument.
		this.playerId = gameId;
	}

	@Override
	protected void onPreExecute()
	{   
	}

	@Override
	protected Void doInBackground(String ... useless) 
	{        
		try
		{
			BaseBallGameController BBGC = BaseBallGameController.getInstance();
			history = BBGC.getDbHelper().getBatterHistory(-1, this.player.getPlayerID(), this.playerId, (Date) null, (Date) null);
		}
		catch(Exception e)
		{
			// On failure history stays null, so the player receives null and the listener receives
			// false.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		deliverResult(result);
	}

	protected void deliverResult (Void result)
	{
		player.setHistoryList(history);
		try
		{
			if (owner.listener != null)
			{
				if(history != null)
					owner.listener.onResult(true);
				else
					owner.listener.onResult(false);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
