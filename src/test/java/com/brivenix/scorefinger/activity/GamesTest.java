/*
 * Drives the game screens through Robolectric the way a user would: the list opened from the
 * launcher, the create and edit screen, the rules screen and the info screen. Each test first
 * stores a league named Spring with two teams, COT and HAR, and optionally a template game, then
 * works through spinners, buttons, dialogs and list clicks. It then checks both the stored rows
 * and what the screens show or start. The helpers pick spinner items by position or by text. After
 * every selection they idle the main looper so the screen's listeners have run before the next
 * step.
 */
package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brivenix.scorefinger.activity.ScreenSteps.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallHalfInningScore;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLeague;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StartApp;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.schema.AppFiles;

import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Games: the list, a game's management, its rules and its info screen, reached from the
 * launcher's Score Games item on two teams of one league (HAR joins it with the first game).
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * Set by gameList in each test: the Spring league's id and the ids of the two teams.
	 */
	private int leagueId, cot, har;

	/**
	 * The premium flag and the controller are static, so both are reset after each test or they
	 * would carry into the next one.
	 */
	@After
	public void reset() {
		BaseBallApp.connected = null;
		releaseController();
	}

	/** Stores the league and teams (and a template game if asked), then opens the game list. */
	private ActivityController<BaseBallGameList> gameList(boolean withGame) throws Exception {
		// The setup rows go through a database helper opened on "LIVE", which is closed before any
		// screen opens.
		AppFiles live = new AppFiles(RuntimeEnvironment.getApplication(), "LIVE");
		BaseBallLeague league = new BaseBallLeague("Spring", "", "", "", -1, -1, "");
		leagueId = (int) live.insertLeague(league);
		cot = (int) live.insertTeam(new BaseBallTeam("Cottontails", "COT", -1));
		har = (int) live.insertTeam(new BaseBallTeam("Hares", "HAR", -1));
		// Only COT is put in the league here; HAR joins it only in the game variant, so a new game
		// between them triggers the join prompt.
		live.insertTeamLeague(new BaseBallTeamLeague(cot, leagueId, -1));
		if (withGame) {
			live.insertTeamLeague(new BaseBallTeamLeague(har, leagueId, -1));
			// The template game sets every rule the copy test later checks: its innings, 80
			// pitches, 5 runs and 3 innings for the run limit.
			BaseBallGame game = new BaseBallGame("", cot, har, new Date(), 6, 3, 3, 4, 0L, "Y");
			game.setLgID(leagueId);
			game.setMaxPitches(80);
			game.setMaxRuns(5);
			game.setMaxRunInn(3);
			game.setLnpTyp("");
			game.setTm1MaxBtrs(9);
			game.setTm2MaxBtrs(9);
			live.insertGame(game);
		}
		live.close();
		// Launcher item 0 opens the game list.
		return openFromMenu(0, BaseBallGameList.class);
	}

	/**
	 * Idling after setSelection lets the spinner's selection listener run before the test goes on.
	 */
	private static void choose(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	/**
	 * Finds the first adapter item whose text equals the given text, so the test does not depend
	 * on where an item sits in the list.
	 */
	private static void choose(Activity screen, int id, String item) {
		Spinner spinner = (Spinner) screen.findViewById(id);
		int position = 0;
		while (!spinner.getAdapter().getItem(position).toString().equals(item)) {
			position++;
		}
		choose(spinner, position);
	}

	/** The list's New Game button and the game screen it opens, with the two teams picked. */
	private BaseBallGameMgmtActivity newGame(ActivityController<BaseBallGameList> list, int team1, int team2) {
		// The list is paused before the new screen opens, so the list's resume at the end of the
		// test reloads it.
		click(list.get(), R.id.gamelist_add);
		list.pause();
		BaseBallGameMgmtActivity mgmt = open(list.get(), BaseBallGameMgmtActivity.class);
		// Teams are picked by id through the adapter's position lookup rather than by a fixed
		// position.
		choose(mgmt.team1Spinner, mgmt.team1Adapter.positionOfTeam(team1));
		choose(mgmt.team2Spinner, mgmt.team2Adapter.positionOfTeam(team2));
		return mgmt;
	}

	/**
	 * Asserts that exactly one game is stored and returns its id, which the game rows hold as a
	 * string.
	 */
	private int onlyGameId() {
		ArrayList<java.util.HashMap<String, Object>> games = data().getGames(null, null, 0);
		assertEquals(1, games.size());
		return Integer.parseInt((String) games.get(0).get("GameID"));
	}

	@Test
	public void aNewGameJoinsItsTeamToTheLeagueGetsPlaceholderLineupsAndIsListed() throws Exception {
		ActivityController<BaseBallGameList> list = gameList(false);
		BaseBallGameMgmtActivity mgmt = newGame(list, cot, har);
		// HAR is not in Spring, so picking it brings up the join prompt; confirming adds HAR to
		// the league.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Team 'Hares' is not part of the league 'Spring'"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, data().getTeamLeagueCount(leagueId, har));
		choose(mgmt, R.id.spinnerinning, "7");
		// Team 2 is set to 10 batters; team 1 keeps its default, which the saved lineup shows to
		// be 9.
		choose(mgmt, R.id.spinnerbatter2count, "10");
		click(mgmt, R.id.gamemanagement_buttonSave);

		// A save closes the screen and hands the new game's id, as a string extra, to the screen
		// it starts.
		assertTrue(mgmt.isFinishing());
		int gameId = onlyGameId();
		assertEquals(gameId + "", shadowOf(mgmt).getNextStartedActivity().getStringExtra("gameID"));
		BaseBallGame game = data().getGame(gameId);
		assertEquals(7, game.getMaxInnings());
		assertEquals(leagueId, game.getLgID());
		// Lineups are stored at once, 9 for COT and 10 for HAR, and HAR has 10 of the players
		// asked for with "T".
		assertEquals(9, data().getTeamLineup(gameId, cot).size());
		assertEquals(10, data().getTeamLineup(gameId, har).size());
		assertEquals(10, data().getPlayers(har, "T").size());

		// The list resumes, reloads, and shows both teams' short names.
		list.resume();
		idle();
		assertTrue(rows(list.get().getListView()).containsAll(java.util.Arrays.asList("COT", "HAR")));
	}

	@Test
	public void theLeagueFilterAndTheCompletedOnlyViewNarrowTheList() throws Exception {
		ActivityController<BaseBallGameList> list = gameList(true);
		// A finished game in another league is added, so each filter has a game to leave out.
		int fall = (int) data().insertLeague(new BaseBallLeague("Fall", "", "", "", -1, -1, ""));
		BaseBallGame done = new BaseBallGame("", har, cot, new Date(), 6, 3, 3, 4, 0L, "Y");
		done.setLgID(fall);
		done.setGameOver(true);
		done.setGmSt(1);
		data().insertGame(done);
		// Picking position 1 filters to Spring, which leaves only the template game.
		choose((Spinner) list.get().findViewById(R.id.spinnerleague), 1);
		assertEquals(leagueId, list.get().leagueID);
		assertEquals(1, list.get().getListView().getAdapter().getCount());

		// Opened with a team and displayCompletedGamesOnly, the list shows just the finished game,
		// with its buttons hidden.
		BaseBallGameList completed = Robolectric.buildActivity(BaseBallGameList.class, new Intent()
				.putExtra("teamID", cot).putExtra("displayCompletedGamesOnly", true)).setup().get();
		assertEquals(done.getGameID(), completed.getListView().getAdapter().getItemId(0));
		assertEquals(1, completed.getListView().getAdapter().getCount());
		assertEquals(android.view.View.GONE, completed.findViewById(R.id.gamelist_buttonslayout).getVisibility());
	}

	@Test
	public void theSameTeamOnBothSidesIsRefused() throws Exception {
		// COT is picked on both sides, so the save is refused with a toast, the screen stays open
		// and no game is stored.
		BaseBallGameMgmtActivity mgmt = newGame(gameList(false), cot, cot);
		choose(mgmt, R.id.spinnerinning, "7");
		click(mgmt, R.id.gamemanagement_buttonSave);
		assertEquals("Select different opposition teams.", ShadowToast.getTextOfLatestToast());
		assertFalse(mgmt.isFinishing());
		assertTrue(data().getGames(null, null, 0).isEmpty());
	}

	/** A new seven-inning game of two teams in the league, its rules screen asked for. */
	private Intent rulesOfANewGame() throws Exception {
		ActivityController<BaseBallGameList> list = gameList(false);
		// HAR is put in the league here, so newGame raises no join prompt before the settings
		// button is pressed.
		data().insertTeamLeague(new BaseBallTeamLeague(har, leagueId, -1));
		BaseBallGameMgmtActivity mgmt = newGame(list, cot, har);
		choose(mgmt, R.id.spinnerinning, "7");
		click(mgmt, R.id.gamemanagement_buttonSettings);
		// The intent is returned rather than opened, so one test can open the rules screen twice
		// from it.
		return shadowOf(mgmt).getNextStartedActivity();
	}

	@Test
	public void theRulesScreenSetsARunAndPitchLimitAndTheTimerOnlyWithPremium() throws Exception {
		BaseBallGameSettingsMgmtActivity rules = open(rulesOfANewGame(), BaseBallGameSettingsMgmtActivity.class);

		choose(rules, R.id.spinnerruncount, "5");
		// The run-limit choice is stored as a number: "First 4 Innings" is saved as 4.
		choose(rules, R.id.spinnerinnrunlimit, "First 4 Innings");
		((TextView) rules.findViewById(R.id.ctxtMaxPitches)).setText("85");
		CheckBox timer = (CheckBox) rules.findViewById(R.id.gameTimerChk);
		timer.setChecked(true);
		// With the premium flag unset, checking the timer is undone at once; after the flag is set
		// to true the check stays.
		idle();
		assertFalse(timer.isChecked());
		BaseBallApp.connected = true;
		timer.setChecked(true);
		((TextView) rules.findViewById(R.id.ctxtTimeLimit)).setText("90");
		// Saving the rules stores them on the new game and goes on to the scorer screen.
		click(rules, R.id.gamesettings_buttonSave);

		BaseBallGame game = data().getGame(onlyGameId());
		assertEquals(5, game.getMaxRuns());
		assertEquals(4, game.getMaxRunInn());
		assertEquals(85, game.getMaxPitches());
		assertEquals("Y", game.getTmr());
		assertEquals(90, game.getTmrLmt());
		assertEquals(BaseBallGameScorerActivity.class.getName(),
				shadowOf(rules).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRulesScreenOfATwoInningGameOffersOnlyAllInningsForTheRunLimit() throws Exception {
		Intent settings = rulesOfANewGame();
		BaseBallGameSettingsMgmtActivity rules = open(settings, BaseBallGameSettingsMgmtActivity.class);
		// The innings are cut from 7 to 2 on the rules screen itself, and the save stores 2.
		choose(rules, R.id.spinnerinning, "2");
		click(rules, R.id.gamesettings_buttonSave);
		assertEquals(2, data().getGame(onlyGameId()).getMaxInnings());

		// Reopened from the same intent, the screen now has a two-inning game, and its run-limit
		// spinner offers only "All Innings".
		rules = open(settings, BaseBallGameSettingsMgmtActivity.class);
		Spinner limit = (Spinner) rules.findViewById(R.id.spinnerinnrunlimit);
		assertEquals(1, limit.getAdapter().getCount());
		assertEquals("All Innings", limit.getAdapter().getItem(0));
	}

	@Test
	public void aGameFromATemplateCopiesItsRulesAndTheInfoScreenShowsTheInnings() throws Exception {
		ActivityController<BaseBallGameList> list = gameList(true);
		int templateId = onlyGameId();
		// The template button shows a dialog listing games; clicking its first row picks the
		// template game as the source.
		click(list.get(), R.id.gamelist_fromtemplate);
		ListView templates = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tempgamelist);
		templates.performItemClick(null, 0, templates.getAdapter().getItemId(0));
		idle();
		list.pause();
		BaseBallGameMgmtActivity mgmt = open(list.get(), BaseBallGameMgmtActivity.class);
		// The new game screen opens with the template's innings, 6, already selected.
		assertEquals("6", ((Spinner) mgmt.findViewById(R.id.spinnerinning)).getSelectedItem());
		// The teams are swapped compared with the template, so the copy differs from it in teams
		// but keeps its rules.
		choose(mgmt.team1Spinner, mgmt.team1Adapter.positionOfTeam(har));
		choose(mgmt.team2Spinner, mgmt.team2Adapter.positionOfTeam(cot));
		click(mgmt, R.id.gamemanagement_buttonSave);
		int copyId = Integer.parseInt(shadowOf(mgmt).getNextStartedActivity().getStringExtra("gameID"));
		BaseBallGame copy = data().getGame(copyId);
		assertEquals(har, copy.getTeam1ID());
		assertEquals(6, copy.getMaxInnings());
		assertEquals(80, copy.getMaxPitches());
		assertEquals(5, copy.getMaxRuns());

		// Inning 1 of the template gets half-inning rows: COT batting first scores 2, and HAR
		// scores 3 in the second half.
		BaseBallHalfInningScore top = new BaseBallHalfInningScore(templateId, cot, har, 1, 1, -1, -1);
		top.setRuns(2);
		data().insertHalfInning(top);
		BaseBallHalfInningScore bottom = new BaseBallHalfInningScore(templateId, har, cot, 1, 2, -1, -1);
		bottom.setRuns(3);
		data().insertHalfInning(bottom);
		BaseBallGameInfo info = Robolectric.buildActivity(BaseBallGameInfo.class,
				new Intent().putExtra("gameID", templateId)).setup().get();
		// The team totals show the 2 and 3 runs just stored.
		assertEquals("2", ((TextView) info.findViewById(R.id.scorecard_pbptm1run)).getText().toString());
		assertEquals("3", ((TextView) info.findViewById(R.id.scorecard_pbptm2run)).getText().toString());
		GridView grid = (GridView) info.findViewById(R.id.gridview);
		// 18 cells are three rows of six for the six-inning game: cell 6 opens COT's row with 2 in
		// inning 1, cell 7 shows "-" for the unplayed inning 2, and cell 12 opens HAR's row with
		// 3.
		assertEquals(18, grid.getAdapter().getCount());
		assertEquals("2", StartApp.texts(grid.getAdapter().getView(6, null, grid)).get(0));
		assertEquals("-", StartApp.texts(grid.getAdapter().getView(7, null, grid)).get(0));
		assertEquals("3", StartApp.texts(grid.getAdapter().getView(12, null, grid)).get(0));
		// The report button opens the score card tabs with the game's id as an int extra.
		click(info, R.id.gamereport);
		Intent cards = shadowOf(info).getNextStartedActivity();
		assertEquals(BaseBallScoreCardTabs.class.getName(), cards.getComponent().getClassName());
		assertEquals(templateId, cards.getIntExtra("gameID", -1));
	}

	@Test
	public void aLongPressEditsTheGameWithItsTeamsLockedAndDeletesIt() throws Exception {
		ActivityController<BaseBallGameList> list = gameList(true);
		int gameId = onlyGameId();
		ListView games = list.get().getListView();
		// A long press on the row opens the game for editing.
		games.getOnItemLongClickListener().onItemLongClick(games, null, 0, games.getAdapter().getItemId(0));
		BaseBallGameMgmtActivity edit = open(list.get(), BaseBallGameMgmtActivity.class);
		// In edit mode the team choice is locked, and it still shows COT as team 1.
		assertFalse(edit.team1Spinner.isEnabled());
		assertEquals(cot, edit.team1Spinner.getSelectedItemId());
		choose(edit, R.id.spinnerinning, "9");
		click(edit, R.id.gamemanagement_buttonSave);
		assertEquals(9, data().getGame(gameId).getMaxInnings());

		// A second long press reopens the game, and this time it is deleted after the
		// confirmation.
		games.getOnItemLongClickListener().onItemLongClick(games, null, 0, gameId);
		BaseBallGameMgmtActivity delete = open(list.get(), BaseBallGameMgmtActivity.class);
		click(delete, R.id.gamemanagement_buttonDelete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Game Deleted!", ShadowToast.getTextOfLatestToast());
		assertNull(data().getGame(gameId));
		// Pausing and resuming the list reloads it, and it is now empty.
		list.pause().resume();
		assertEquals(0, list.get().getListView().getAdapter().getCount());
	}
}
