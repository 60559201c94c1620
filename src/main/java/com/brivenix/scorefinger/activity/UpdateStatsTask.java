/*
 * Background task that recalculates season and player statistics in the local database while the
 * batting stats screen shows a wait message. doInBackground runs both updates on a worker thread,
 * and if either throws it sets failed and posts an error text to the UI thread. onPostExecute then
 * either keeps that error text or shows a success toast and moves on.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;

class UpdateStatsTask extends AsyncTask<String, Void, Void>{
	final BaseBallBattingStatActivity activity;
	Context context;
	boolean failed;
	
	public UpdateStatsTask(BaseBallBattingStatActivity a, Context ctx)
	{
		activity = a;
		context = ctx;
	}
	@Override
	protected void onPreExecute() {
		activity.statusText.setVisibility(View.VISIBLE);
		activity.leagueSpinner.setVisibility(View.GONE);
		activity.statusText.setText("Updating season statistics , please wait and do not take any actions in the app!\n\nThis might take few minutes.");
	}
	@Override
	protected Void doInBackground(String... params) {
		try{
			// Season stats update before player stats, so if the first update throws, the second
			// is skipped.
			BaseBallGameController.init(context).getDbHelper().updateSeasonStats();
			BaseBallGameController.init(context).getDbHelper().updatePlayerStats();
		}catch(Exception e){
			failed = true;
			// views may only be touched on the UI thread
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.statusText.setText("Error updating statistics!! ");
				}
			});
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		// After a failure the error text set in doInBackground is kept and no success toast is
		// shown.
		if(failed){
			return;
		}
		showStatisticsResult(result);
	}
	protected void showStatisticsResult(Void result){
		Toast.makeText(context, "Updated statistics!! ", Toast.LENGTH_LONG).show();
		activity.statusText.setText("");
		activity.statusText.setVisibility(View.GONE);
		// With a favorite player id above 0, the activity closes and a player stats screen opens
		// with statType B and gameID -1. Otherwise the league spinner reappears and loadStats(0)
		// runs.
		if(activity.favoritePlayerId > 0){
			Intent i = new Intent().setClass(context, BaseBallPlayerStatAllActivity.class);
			i.putExtra("gameID", -1);
			i.putExtra("playerID", new Integer(activity.favoritePlayerId));
			i.putExtra("teamID", new Integer(activity.favoriteTeamId));
			i.putExtra("statType", "B");
			activity.closeActivity();
			activity.startActivity(i);
		}else{
			activity.leagueSpinner.setVisibility(View.VISIBLE);
			activity.loadStats(0);
		}
	}
}
