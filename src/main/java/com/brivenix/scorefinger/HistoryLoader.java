/*
 * Starts a new background history fetch on every loadHistory call; results reach the listener if
 * one is set.
 */
package com.brivenix.scorefinger;

public class HistoryLoader {

	LoadCallback listener;

	public HistoryLoader (LoadCallback listener)
	{
		this.listener = listener;
	}
	
	public HistoryLoader ()
	{
	}

	public void loadHistory (int gameID, BaseBallPlayer player)
	{
		HistoryFetchTask task = new HistoryFetchTask(this, gameID, player);
		task.execute();
	}
}
