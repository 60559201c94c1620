/*
 * Builds two tabs for a game, one per team, and both host BaseBallScoreCentralSubTabActivity. Each
 * tab's intent carries the game id and that team's id, and each tab is labelled with the team's
 * short name.
 */
package com.brivenix.scorefinger.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.R;

public class BaseBallScoreCentralMainTabActivityNotUsed extends TabActivity {

	int gameId;
	/**
	 * The team ids are kept in fields so that each tab's intent can carry its own team's id.
	 */
	int team1Id;
	int team2Id;
	String team1ShortName;
	String team2ShortName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorecentral_main);
		getResources();
		TabHost tabHost = getTabHost();

		Intent intent;
		gameId = getIntent().getIntExtra("gameID", -1);
		BaseBallGame game = BaseBallGameController.init(this).getDbHelper().getGame(gameId);
		team1Id = game.getTeam1ID();
		team2Id = game.getTeam2ID();

		team1ShortName = game.getTeam(team1Id).getTeamShortName();
		team2ShortName = game.getTeam(team2Id).getTeamShortName();
		// Create an Intent to launch an Activity for each team's tab
		intent = new Intent().setClass(this, BaseBallScoreCentralSubTabActivity.class);
		intent.putExtra("gameID", gameId);
		intent.putExtra("teamID", team1Id);
		// The tab tag is the team's short name, and the indicator has no icon because the drawable
		// is null.
		tabHost.addTab(tabHost.newTabSpec(team1ShortName).setIndicator(team1ShortName, null).setContent(intent));

		intent = new Intent().setClass(this, BaseBallScoreCentralSubTabActivity.class);
		intent.putExtra("gameID", gameId);
		intent.putExtra("teamID", team2Id);
		tabHost.addTab(tabHost.newTabSpec(team2ShortName).setIndicator(team2ShortName, null).setContent(intent));

		// Opens on the first team's tab.
		tabHost.setCurrentTab(0);
	}

}
