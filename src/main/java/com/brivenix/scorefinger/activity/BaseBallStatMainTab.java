/*
 * Hosts two statistics tabs, Batting at index 0 and Pitching at index 1, after choosing the layout
 * and locking the orientation from the display setting. The favPlayerID and favTeamID intent
 * extras are -1 when missing. They are passed only to the batting tab's activity, and the pitching
 * tab gets no extras.
 */
package com.brivenix.scorefinger.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

public class BaseBallStatMainTab extends TabActivity {

	Resources resources;
	TabHost tabHost;
	TabHost.TabSpec tabSpec;
	Intent intent;
	private LabeledValue layoutInfo = new LabeledValue("PORTRAITNORMAL", "PHONISH");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutInfo = AppUtils.getDisplaySetting(this);
		// Both branches use the same layout; only the requested orientation differs, landscape for
		// LAND2PANE and portrait otherwise.
		if (layoutInfo.getLabel().equals("LAND2PANE")) {
			// for tablet
			setContentView(R.layout.statsmaintab);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setContentView(R.layout.statsmaintab);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		resources = getResources();
		tabHost = getTabHost();
		int favPlayerId = getIntent().getIntExtra("favPlayerID", -1);
		int favTeamId = getIntent().getIntExtra("favTeamID", -1);
		addStatTabs(favPlayerId, favTeamId);
	}

	/**
	 * Needs resources and tabHost set first; the intent and tabSpec fields are overwritten for
	 * each tab.
	 */
	void addStatTabs(int favPlayerId, int favTeamId) {
		intent = new Intent().setClass(this, BaseBallBattingStatActivity.class);
		intent.putExtra("favPlayerID", favPlayerId);
		intent.putExtra("favTeamID", favTeamId);
		tabSpec = tabHost.newTabSpec("Batting").setIndicator("Batting", resources.getDrawable(R.drawable.batternew))
				.setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent().setClass(this, BaseBallPitchingStatActivity.class);
		tabSpec = tabHost.newTabSpec("Pitching")
				.setIndicator("Pitching", resources.getDrawable(R.drawable.baseballgreen)).setContent(intent);
		tabHost.addTab(tabSpec);

		tabHost.setCurrentTab(0);
	}
}
