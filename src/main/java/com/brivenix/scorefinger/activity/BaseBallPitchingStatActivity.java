/*
 * Lists per-team pitching stats, sorted by each team's game count, beneath a spinner of leagues.
 * loadTeams queries the stats for one league, sorts them, builds the adapter and wires the
 * long-click listener. onCreate runs it for leagueId 0, and onResume runs it again on every later
 * resume so the list reflects changed data. Tapping a row opens that team's player stat tabs, and
 * rotating rebuilds the adapter from the teams already loaded.
 */
package com.brivenix.scorefinger.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.LeagueSpinnerAdapter;
import com.brivenix.scorefinger.adapters.TeamPitchingAdapter;
import com.brivenix.scorefinger.sorting.TeamStatComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BaseBallPitchingStatActivity extends ListActivity {
	TeamPitchingAdapter statsAdapter;
	LeagueSpinnerAdapter leagueAdapter;
	Spinner leagueSpinner;
	/**
	 * Skips the reload on the first onResume, because onCreate has just loaded the list.
	 */
	boolean firstResume = true;
	ArrayList<BaseBallTeam> teams = null;
	boolean resumed = false;

	ArrayList<BaseBallLeague> leagues = null;
	boolean ready = true;
	/**
	 * League whose stats onResume reloads. It starts at 0.
	 */
	int leagueId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.teamsstatpitchinglist);

		loadTeams(leagueId);

		leagueSpinner = (Spinner) findViewById(R.id.spinnerleague);
		loadLeagues();
		leagueSpinner
				.setOnItemSelectedListener(new PitchingStatSelectListener(this));

	}

	final void loadTeams(int leagueId) {
		teams = BaseBallGameController.init(this).getDbHelper()
				.getTeamStats(null, null, leagueId);

		// An empty result only shows a toast; a null result is treated as an empty list.
		if (teams == null || teams.size() == 0) {
			Toast.makeText(this, "Stats not available", Toast.LENGTH_LONG)
					.show();
			if (teams == null)
				teams = new ArrayList<BaseBallTeam>();

		}

		// Game counts keyed by team feed the comparator, which orders the list before it is handed
		// to the adapter.
		HashMap<Integer, Integer> gameCounts = (BaseBallGameController
				.getInstance()).getDbHelper().getTeamGameCounts();
		TeamStatComparator statComparator = new TeamStatComparator("GAMECOUNT",
				gameCounts);

		Collections.sort(teams, statComparator);

		statsAdapter = new TeamPitchingAdapter(this, teams);
		setListAdapter(statsAdapter);

		getListView().setTextFilterEnabled(true);
		getListView().setLongClickable(true);

		getListView().setOnItemLongClickListener(
				new PitchingStatLongClickListener(this));

	}

	final void onTeamLongClick(int position, long id) {
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The first position opens nothing.
		if (position == 0)
			return;

		try {
			// The row id is narrowed to an int team id. The player tabs open with gameID -1 and
			// tab index 1.
			int teamID = new Long(id).intValue();

			Intent intent = new Intent().setClass(this,
					BaseBallStatPlayerListTabs.class);
			intent.putExtra("gameID", -1);
			intent.putExtra("teamID", teamID);
			intent.putExtra("selectedTab", 1);
			startActivity(intent);

		} catch (Exception e) {
			Log.e("scorefinger",
					"Error in batting stat list item  button clicked, error: "
							+ e.getMessage());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = false;

		if (!firstResume) {
			loadTeams(leagueId);
		} else {
			firstResume = false;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);

		// Reuses the teams already loaded instead of querying again. Landscape shows the adapter
		// header and portrait hides it, and other orientations leave the adapter unchanged.
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			statsAdapter = new TeamPitchingAdapter(this, teams);
			statsAdapter.setHeaderEnabled(true);
			setListAdapter(statsAdapter);
			getListView().invalidateViews();

		} else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
			statsAdapter = new TeamPitchingAdapter(this, teams);
			statsAdapter.setHeaderEnabled(false);
			setListAdapter(statsAdapter);
			getListView().invalidateViews();

		}

	}

	/**
	 * Must run after leagueSpinner is looked up in onCreate, since it sets that spinner's adapter.
	 */
	public void loadLeagues() {
		leagues = BaseBallGameController.init(this).getDbHelper().getLeagues();
		leagueAdapter = new LeagueSpinnerAdapter(this, leagues, false);
		leagueSpinner.setAdapter(leagueAdapter);
	}
}
