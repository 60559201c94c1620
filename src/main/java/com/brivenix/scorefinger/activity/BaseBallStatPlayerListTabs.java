/*
 * Shows a team's batting and pitching statistics as two tabs at indices 0 and 1. Both host the box
 * score activities with gameID -1 and the teamID extra. The tab to open comes from the selectedTab
 * extra, and an index retained across a configuration change by onRetainNonConfigurationInstance
 * overrides it.
 */
package com.brivenix.scorefinger.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.brivenix.scorefinger.R;

public class BaseBallStatPlayerListTabs extends TabActivity {

	Resources resources;
	TabHost tabHost;
	TabHost.TabSpec tabSpec;
	Intent intent;
	int teamId;
	int selectedTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playerstatlist);
		resources = getResources();
		tabHost = getTabHost();
		teamId = getIntent().getIntExtra("teamID", -1);
		selectedTab = getIntent().getIntExtra("selectedTab", 0);
		if (this.getLastNonConfigurationInstance() != null) {
			selectedTab = (Integer) this.getLastNonConfigurationInstance();
		}
		// The short name passed is empty, so the tags are just Batting and Pitching and the
		// indicators carry only their icons.
		addTeamStatTabs(teamId, "");
		tabHost.setCurrentTab(selectedTab);

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return getTabHost().getCurrentTab();
	}

	void addTeamStatTabs(int teamId, String teamShortName) {

		intent = new Intent().setClass(this, BaseBallBoxScoreBattingActivity.class);
		intent.putExtra("gameID", -1);
		intent.putExtra("teamID", teamId);
		tabSpec = tabHost.newTabSpec(teamShortName + "Batting")
				.setIndicator(teamShortName, resources.getDrawable(R.drawable.batternew)).setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent().setClass(this, BaseBallBoxScorePitchingActivity.class);
		intent.putExtra("gameID", -1);
		intent.putExtra("teamID", teamId);
		tabSpec = tabHost.newTabSpec(teamShortName + "Pitching")
				.setIndicator(teamShortName, resources.getDrawable(R.drawable.baseballgreen)).setContent(intent);
		tabHost.addTab(tabSpec);
	}
}
