/*
 * Shows a league standings table built from the games stored in the database. loadStandings
 * fetches the games for a league id and tallies each team's wins, losses, draws and cancellations
 * into BaseBallTeam objects keyed by team id. It sorts them with TeamFieldComparator on the played
 * field and binds them to the list through TeamStandingsAdapter. reloadLeagues fills the league
 * spinner, which reacts to selection through StandingsSpinnerListener. Tapping a team opens
 * BaseBallGameList for that team's completed games in the selected league.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.LeagueSpinnerAdapter;
import com.brivenix.scorefinger.adapters.StandingsCellHolder;
import com.brivenix.scorefinger.adapters.TeamStandingsAdapter;
import com.brivenix.scorefinger.sorting.TeamFieldComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BaseBallStandings extends ListActivity {

	Spinner leagueSpinner;
	ArrayList<BaseBallLeague> leagues = null;
	LeagueSpinnerAdapter leagueAdapter;

	/**
	 * Starts true so that the first onResume, which follows onCreate's own reloadLeagues, does not
	 * load the leagues a second time.
	 */
	boolean skipReload = true;
	private LabeledValue layoutInfo = new LabeledValue("PORTRAITNORMAL", "PHONISH");

	public AlertDialog dialog = null;

	TeamStandingsAdapter standingsAdapter;
	ArrayList<BaseBallTeam> teams = null;
	View placeholderView = null;
	boolean loaded = true;
	/**
	 * League id that onResume selects in the spinner again; 0 means there is no league to
	 * reselect.
	 */
	int selectedLeagueId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutInfo = AppUtils.getDisplaySetting(this);
		if (layoutInfo.getLabel().equals("LAND2PANE")) {
			// for tablet
			setContentView(R.layout.standings);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setContentView(R.layout.standings);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setupHeader();

		leagueSpinner = (Spinner) findViewById(R.id.spinnerleague);
		reloadLeagues();
		leagueSpinner.setOnItemSelectedListener(new StandingsSpinnerListener(this));
		// The first load passes league id 0, before any spinner selection has been handled.
		loadStandings(0);
	}

	public void reloadLeagues() {
		leagues = BaseBallGameController.init(this).getDbHelper().getLeagues();
		leagueAdapter = new LeagueSpinnerAdapter(this, leagues, false);
		leagueSpinner.setAdapter(leagueAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!skipReload) {
			reloadLeagues();
		} else {
			skipReload = false;
		}
		// After the leagues may have been reloaded, the remembered league is found again by id
		// rather than by position; a negative index means it is not in the list, and the selection
		// is left as it is.
		if (selectedLeagueId > 0) {
			LeagueSpinnerAdapter adapter = (LeagueSpinnerAdapter) leagueSpinner.getAdapter();
			int index = adapter.indexOfLeague(selectedLeagueId);
			if (index >= 0) {
				leagueSpinner.setSelection(index);
			}
		}
	}

	final void loadStandings(int leagueIdVal) {
		ArrayList<HashMap<String, Object>> hspGames = BaseBallGameController.init(this).getDbHelper()
				.getGames(null, null, -1, leagueIdVal, "ASC", true);
		HashMap<Integer, BaseBallTeam> map = new HashMap<Integer, BaseBallTeam>();
		for (HashMap<String, Object> game : hspGames) {
			// Each game row holds its values as strings, so the ids and the status are parsed
			// here; a non-numeric value would throw NumberFormatException.
			int team1Id = new Integer((String) game.get("Team1ID")).intValue();
			int team2Id = new Integer((String) game.get("Team2ID")).intValue();

			String team1ShortName = (String) game.get("Team1ShortName");
			String team2ShortName = (String) game.get("Team2ShortName");
			String team1Name = (String) game.get("Team1Name");
			String team2Name = (String) game.get("Team2Name");
			int gameStatus = new Integer((String) game.get("GameStatus")).intValue();

			// tally for team 1
			recordGameResult(team1ShortName, team1Name, gameStatus, 1, team1Id, map);
			// tally for team 2
			recordGameResult(team2ShortName, team2Name, gameStatus, 2, team2Id, map);

		}
		// Each team appears once in the map however many games it played, so the list has one row
		// per team.
		teams = new ArrayList<BaseBallTeam>(map.values());
		TeamFieldComparator comparator = new TeamFieldComparator("", "played");
		Collections.sort(teams, comparator);
		bindStandingsAdapter();
	}

	final void bindStandingsAdapter() {
		// bind the team standings to the list
		standingsAdapter = new TeamStandingsAdapter(this, teams, layoutInfo);
		setListAdapter(standingsAdapter);
		getListView().setTextFilterEnabled(true);
	}

	// Status 3 counts as drawn and 4 as cancelled. Otherwise status 1 is a win for
	// team 1 and status 2 a win for team 2; the other team gets a loss.
	private void recordGameResult(String teamShortName, String teamName, int gameStatus, int teamNumber, int teamId,
			HashMap<Integer, BaseBallTeam> standingsByTeam) {
		BaseBallTeam team = standingsByTeam.get(teamId);

		if (team == null) {
			// If this team is not yet in the HashMap, we create a new team object for it.
			team = new BaseBallTeam(teamName, teamShortName, teamId);
			standingsByTeam.put(teamId, team);
		}
		if (gameStatus == 3) {
			team.incrementDrawn();
		} else if (gameStatus == 4) {
			team.incrementCanc();
		} else {
			// Example: with status 1, team 1's call counts a win and team 2's call counts a loss;
			// any status other than 1 to 4 only makes sure the team exists in the map.
			if (teamNumber == 1) {
				if (gameStatus == 1) {
					team.incrementWon();
				} else if (gameStatus == 2) {
					team.incrementLost();
				}
			}
			if (teamNumber == 2) {
				if (gameStatus == 2) {
					team.incrementWon();
				} else if (gameStatus == 1) {
					team.incrementLost();
				}
			}
		}
	}

	// Populate UI elements for the header of the standings list
	private void setupHeader() {
		LinearLayout layg = (LinearLayout) findViewById(R.id.standingsheader);
		layg.setFocusable(true);

		StandingsCellHolder heading = TeamStandingsAdapter.createCells(layoutInfo, this, -1);
		TeamStandingsAdapter.bindHeaders(heading, new StandingsHeaderClickListener(this));
		layg.addView(TeamStandingsAdapter.createRowLayout(layoutInfo, this, heading));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Object o = l.getItemAtPosition(position);
		String keyword = o.toString();

		// The row id comes from the adapter's getItemId and is passed on as the team id, narrowed
		// to int.
		Long selectedId = getListView().getItemIdAtPosition(position);

		Intent intent = new Intent(this, BaseBallGameList.class);

		intent.putExtra("leagueID", selectedLeagueId);
		intent.putExtra("teamID", (int) selectedId.longValue());
		intent.putExtra("displayCompletedGamesOnly", true);
		startActivity(intent);

	}

}
