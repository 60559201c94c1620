/*
 * Shows box-score tabs for one game, with a batting tab and a pitching tab for each team. Team 1
 * is added first, so index 0 is team 1 batting, 1 is team 1 pitching, 2 is team 2 batting and 3 is
 * team 2 pitching. The game id comes from the intent or, when that is absent, from the saved
 * bundle; the screen closes if neither is positive. The selected tab index survives a
 * configuration change through onRetainNonConfigurationInstance. On a fresh start the intent's
 * extras can pick a pitching tab, and a toast shows.
 */
package com.brivenix.scorefinger.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.R;

public class BaseBallScoreCentralSubTabActivity extends TabActivity {

	Resources resources;
	TabHost tabHost;
	BaseBallGame game;
	TabHost.TabSpec tabSpec;
	Intent intent;
	int gameId;
	/**
	 * Index of the tab to show; it stays 0 (team 1 batting) unless a retained index or the
	 * PITCHING default changes it.
	 */
	Integer tabIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorecentral);
		resources = getResources();
		tabHost = getTabHost();
		gameId = getIntent().getIntExtra("gameID", -1);
		String message = "";
		String defaultStatType = "";
		int defaultTeamId = 0;
		if (gameId <= 0) {
			if (savedInstanceState != null) {
				gameId = savedInstanceState.getInt("gameID");
				Log.d("scorefinger", "scorecentralsubtabactivity recovering from savedinstancestate, gameid:"
						+ gameId);
				if (gameId <= 0) {
					finish();
					return;
				} else {
					BaseBallGameController.init(this).reload();
					Log.d("scorefinger",
							"scorecentralsubtabactivity recovered and reset bbgmgr from savedinstancestate, gameid:"
									+ gameId);
				}
			} else {
				finish();
				return;
			}

		} else {
			// These optional extras are read only when the game id came from the intent; on the
			// bundle path they keep their empty defaults, so the first tab is shown.
			defaultTeamId = getIntent().getIntExtra("defaultTeamID", -1);
			defaultStatType = getIntent().getStringExtra("defaultStatType");
			message = getIntent().getStringExtra("message");

		}

		game = BaseBallGameController.init(this).getDbHelper().getGame(gameId);
		String team1ShortName = game.getTeam(game.getTeam1ID()).getTeamShortName();
		String team2ShortName = game.getTeam(game.getTeam2ID()).getTeamShortName();

		addTeamTabs(game.getTeam1ID(), team1ShortName);
		addTeamTabs(game.getTeam2ID(), team2ShortName);
		// Restore the previously selected tab, or choose one from the intent extras
		if (this.getLastNonConfigurationInstance() != null) {
			// A retained index means the activity is being recreated after a configuration change,
			// so the default-tab choice and the toast are both skipped.
			tabIndex = (Integer) this.getLastNonConfigurationInstance();
			Log.d("scorefinger", "************* tab  retreived scorecentral " + tabIndex);
		} else {
			if (defaultTeamId > 0) {
				// Example: defaultStatType PITCHING with defaultTeamID equal to team 2's id gives
				// index 3; any other stat type, or a team id matching neither team, leaves index
				// 0.
				if (defaultStatType != null && defaultStatType.length() > 0 && defaultStatType.equals("PITCHING")) {
					if (defaultTeamId == game.getTeam1ID())
						tabIndex = 1;
					else if (defaultTeamId == game.getTeam2ID())
						tabIndex = 3;
				}

			}
			if (message != null && message.length() > 0)
				AppUtils.showLongToast(this, message);
			else
				Toast.makeText(this, "Tap on players to view detailed stats", Toast.LENGTH_LONG).show();
		}
		tabHost.setCurrentTab(tabIndex);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("gameID", gameId);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		tabIndex = getTabHost().getCurrentTab();
		Log.d("scorefinger", "onretain saving tab in scorecentral " + tabIndex);
		return tabIndex;
	}

	void addTeamTabs(int teamId, String teamShortName) {

		intent = new Intent().setClass(this, BaseBallBoxScoreBattingActivity.class);
		intent.putExtra("gameID", gameId);
		intent.putExtra("teamID", teamId);
		tabSpec = tabHost.newTabSpec(teamShortName + "Batting")
				.setIndicator(teamShortName, resources.getDrawable(R.drawable.batternew)).setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent().setClass(this, BaseBallBoxScorePitchingActivity.class);
		intent.putExtra("gameID", gameId);
		intent.putExtra("teamID", teamId);
		intent.putExtra("statType", "P");
		tabSpec = tabHost.newTabSpec(teamShortName + "Pitching")
				.setIndicator(teamShortName, resources.getDrawable(R.drawable.baseballgreen)).setContent(intent);
		tabHost.addTab(tabSpec);
	}

}
