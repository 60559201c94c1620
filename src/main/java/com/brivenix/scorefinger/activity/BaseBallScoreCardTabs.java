/*
 * Builds a four-tab score card for one game: a Summary tab, one batting tab for each team and a
 * Book tab, each hosting its own activity that gets the game id as the "gameID" extra. onCreate
 * takes the id from the launching intent, falls back to the saved bundle, and closes the screen
 * when neither gives a positive id. onSaveInstanceState writes the id back under the same key so a
 * recreated instance can recover it. The tab helpers reuse the intent and tabSpec fields and must
 * run after tabHost, resources and gameId are set.
 */
package com.brivenix.scorefinger.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.R;

public class BaseBallScoreCardTabs extends TabActivity {

	Resources resources;
	TabHost tabHost;
	BaseBallGame game;
	TabHost.TabSpec tabSpec;
	Intent intent;
	int gameId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorecardtabs);
		resources = getResources();
		tabHost = getTabHost();
		// -1 marks a missing extra; any id of zero or less is treated as no game.
		gameId = getIntent().getIntExtra("gameID", -1);

		if (gameId <= 0) {
			if (savedInstanceState != null) {
				gameId = savedInstanceState.getInt("gameID");
				Log.d("scorefinger", "socrecardtab recovering from savedinstancestate, gameid:" + gameId);
				if (gameId <= 0) {
					// finish() only schedules the close, so onCreate returns here rather than
					// look up a game with the invalid id.
					finish();
					return;
				} else {
					// The controller is reloaded only on this recovery path, and this happens
					// before the game lookup below.
					BaseBallGameController.init(this).reload();
					Log.d("scorefinger", "scorecardtab recovered and reset bbgmgr from savedinstancestate, gameid:"
							+ gameId);
				}
			} else {
				finish();
				return;
			}

		}

		game = BaseBallGameController.init(this).getDbHelper().getGame(gameId);
		String team1ShortName = game.getTeam(game.getTeam1ID()).getTeamShortName();
		String team2ShortName = game.getTeam(game.getTeam2ID()).getTeamShortName();

		// The call order sets the tab order: Summary at index 0, team 1 at 1, team 2 at 2 and Book
		// at 3.
		setupSummaryTab();
		addTeamBattingTab(game.getTeam1ID(), team1ShortName);
		addTeamBattingTab(game.getTeam2ID(), team2ShortName);
		setupBookTab();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("scorefinger", "on save instance of scorecardtab");
		outState.putInt("gameID", gameId);
	}

	void setupSummaryTab() {
		intent = new Intent().setClass(this, BaseBallEditPlaysActivity.class);
		intent.putExtra("gameID", gameId);
		tabSpec = tabHost.newTabSpec("Summary").setIndicator("Summary", resources.getDrawable(R.drawable.ballbaticon))
				.setContent(intent);
		tabHost.addTab(tabSpec);
		tabHost.setCurrentTab(0);
	}

	void setupBookTab() {
		intent = new Intent().setClass(this, BaseBallPaperBookActivity.class);
		intent.putExtra("gameID", gameId);
		tabSpec = tabHost.newTabSpec("Book")
				.setIndicator("Book", resources.getDrawable(R.drawable.ic_menu_paste_holo_dark)).setContent(intent);
		tabHost.addTab(tabSpec);
	}

	void addTeamBattingTab(int teamId, String teamShortName) {
		intent = new Intent().setClass(this, BaseBallPaperScoreCard.class);
		intent.putExtra("gameID", gameId);
		intent.putExtra("teamID", teamId);
		tabSpec = tabHost.newTabSpec(teamShortName + "Batting")
				.setIndicator(teamShortName, resources.getDrawable(R.drawable.batternew)).setContent(intent);
		tabHost.addTab(tabSpec);
	}
}
