/*
 * Exercises leagues, game download and the Follow Games screens end to end from the launcher,
 * against the in-process server set up by the base class this test extends. Most tests first sign
 * in through the settings screen and then take actions the server must answer. Some of them seed
 * the server directly through the app's web client, sometimes under another session token to act
 * as another user. Server calls answer asynchronously, so the tests wait on a condition instead of
 * idling once. Dialogs are read either as the latest one shown or by searching every dialog shown
 * so far, because a later dialog or a reload can cover an earlier message. The teardown puts the
 * static sign-in, status, premium and controller state back before the next test.
 */
package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brivenix.scorefinger.activity.ScreenSteps.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.web.WebApiClient;
import com.facebook.Request;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Leagues, game download and Follow Games, reached from the launcher, against the in-process
 * server stand-in (stubs/server/java) that the scorefinger.baseurl property points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguesTest extends ServerStandIn {

	/**
	 * Sign-in, the game status, the premium flag and the controller are all static, so each is
	 * reset after every test.
	 */
	@After
	public void reset() {
		signOut();
		BaseBallApp.gameStatus = "LIVE";
		BaseBallApp.connected = null;
		releaseController();
	}

	/** Turns the server connection on in the settings; the sign-in stand-in then logs in. */
	private static void signIn(BaseBallMainActivity main) throws Exception {
		// The settings screen is built from the intent the launcher started, since Robolectric
		// does not start that activity itself.
		main.openPreferences();
		BaseBallPreferencesActivity settings = Robolectric.buildActivity(BaseBallPreferencesActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((CheckBoxPreference) settings.findPreference("publish_towebapp")).setChecked(true);
		// Checking the publish preference starts the sign-in, which finishes asynchronously; a
		// non-null server URL marks it as done.
		waitFor(() -> BaseBallApp.serverUrl != null);
		assertTrue(BaseBallApp.hasActiveSession());
	}

	/**
	 * The latest dialog is cast to AlertDialog, so this helper is only used right after an alert
	 * has been shown.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * A dialog with no message gives an empty string, so the callers' startsWith and contains
	 * checks fail cleanly instead of throwing.
	 */
	private static String message() {
		CharSequence message = shadowOf(dialog()).getMessage();
		return message == null ? "" : message.toString();
	}

	/**
	 * Searches every dialog shown so far, not just the latest, for a message that a later dialog
	 * or a reload may already cover.
	 */
	private static boolean shown(String start) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clicks a button of the latest dialog, then idles so the click's handler has run.
	 */
	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/**
	 * Clicks a row with its adapter id, then idles so the click handler and any dialog it opens
	 * have run.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		idle();
	}

	/**
	 * Stored league names are upper-cased, so callers pass names in capitals; null means no such
	 * league is stored.
	 */
	private static BaseBallLeague league(String name) {
		for (BaseBallLeague league : data().getLeagues()) {
			if (league.getLgNm().equals(name)) {
				return league;
			}
		}
		return null;
	}

	/**
	 * The new league is saved through the add button and the management screen, and that screen is
	 * returned for checks on its result.
	 */
	private static BaseBallLeagueMgmtActivity saveLeague(BaseBallLeagueList list, String name, String desc) {
		click(list, R.id.add);
		BaseBallLeagueMgmtActivity mgmt = open(list, BaseBallLeagueMgmtActivity.class);
		((TextView) mgmt.findViewById(R.id.leaguemanagement_txtLeagueName)).setText(name);
		((TextView) mgmt.findViewById(R.id.leaguemanagement_txtDesc)).setText(desc);
		click(mgmt, R.id.leaguemanagement_buttonSave);
		return mgmt;
	}

	/** The launcher's Leagues item and the list it opens, whose first league is tapped. */
	private static BaseBallLeagueList leaguesWithTheFirstTapped(BaseBallMainActivity main) {
		// Launcher item 3 opens the league list.
		menu(main, 3);
		BaseBallLeagueList list = open(main, BaseBallLeagueList.class);
		tap(list.getListView(), 0);
		return list;
	}

	/** A game scored on this device in a league, uploaded with the app's web client. */
	private static BaseBallGame uploadedGame(Activity main) {
		// Both the local league and the scored game are needed, because the upload links the game
		// to the league's server id.
		BaseBallLeague league = new BaseBallLeague("PARK LEAGUE", "", "", "", -1, -1, "Y");
		data().insertLeague(league);
		int cubs = team("Cubs", "CUBS");
		int sox = team("Sox", "SOX");
		BaseBallGame game = new BaseBallGame("Opener", cubs, sox, new Date(), 2, 3, 3, 4, 0L, "Y");
		game.setLgID(league.getLgID());
		storeAndLoadGame(game);
		BaseBallGameController ctrl = BaseBallGameController.getInstance();
		// A strike and a ball give the uploaded game recorded pitches, and leave it in the top of
		// the first.
		ctrl.recordStrike("KS");
		ctrl.recordWalk();
		WebApiClient client = new WebApiClient();
		// As the scorer's upload does, the league goes to the server first.
		league.setWebLgID(Integer.parseInt(client.syncLeague(league).get("WEBLEAGUEID")));
		data().updateLeague(league);
		// The transfer wrapper is built by the controller that scored the game, and the server
		// must answer SUCCESS for the test to go on.
		assertEquals("SUCCESS", client.uploadGame(ctrl.createGameTransferWrapper(game.getGameID(), main)).get("STATUS"));
		client.close();
		return game;
	}

	@Test
	public void leaguesAreCreatedAndEditedAndOneWithGamesCannotBeDeleted() throws Exception {
		BaseBallMainActivity main = launcher();
		menu(main, 3);
		ActivityController<BaseBallLeagueList> controller = Robolectric.buildActivity(BaseBallLeagueList.class,
				shadowOf(main).getNextStartedActivity()).setup();
		BaseBallLeagueList list = controller.get();

		// The list is paused while two leagues are created, so its resume reloads it with both.
		controller.pause();
		BaseBallLeagueMgmtActivity created = saveLeague(list, "Metro League", "Friday nights");
		assertTrue(created.isFinishing());
		saveLeague(list, "Spare League", "");
		controller.resume();
		idle();
		BaseBallLeague metro = league("METRO LEAGUE");
		// The league screen returns the new league's id as the LEAGUEID extra of its result, and
		// that id matches the stored league.
		assertEquals(shadowOf(created).getResultIntent().getIntExtra("LEAGUEID", 0), metro.getLgID());
		assertTrue(rows(list.getListView()).contains("METRO LEAGUE"));

		// A tap opens the league for editing; the save updates the stored league.
		tap(list.getListView(), 0);
		BaseBallLeagueMgmtActivity edit = open(list, BaseBallLeagueMgmtActivity.class);
		assertEquals("METRO LEAGUE", ((TextView) edit.findViewById(R.id.leaguemanagement_txtLeagueName)).getText().toString());
		((TextView) edit.findViewById(R.id.leaguemanagement_txtCity)).setText("Seattle");
		click(edit, R.id.leaguemanagement_buttonSave);
		assertEquals("SEATTLE", data().getLeague(metro.getLgID(), -1).getCity());

		// A game in the league blocks its deletion; a league without games is deleted once confirmed.
		BaseBallGame game = new BaseBallGame("Opener", team("Cubs", "CUBS"), team("Sox", "SOX"), new Date(), 2, 3, 3, 4, 0L, "Y");
		game.setLgID(metro.getLgID());
		data().insertGame(game);
		tap(list.getListView(), 0);
		click(open(list, BaseBallLeagueMgmtActivity.class), R.id.leaguemanagement_buttonDelete);
		assertEquals("Games exist for this league, please delete the games first.", message());
		assertNotNull(data().getLeague(metro.getLgID(), -1));

		// Spare has no games, so confirming its delete removes the row and closes the screen.
		int spare = league("SPARE LEAGUE").getLgID();
		tap(list.getListView(), 1);
		BaseBallLeagueMgmtActivity delete = open(list, BaseBallLeagueMgmtActivity.class);
		click(delete, R.id.leaguemanagement_buttonDelete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(data().getLeague(spare, -1));
		assertTrue(delete.isFinishing());
	}

	@Test
	public void aLeagueIsUploadedOncePremiumIsOpenAndFoundAndDownloadedFromTheServer() throws Exception {
		BaseBallMainActivity main = launcher();
		signIn(main);
		data().insertLeague(new BaseBallLeague("CITY LEAGUE", "Sundays", "WA", "TACOMA", -1, -1, "Y"));
		BaseBallLeagueList list = leaguesWithTheFirstTapped(main);
		BaseBallLeagueMgmtActivity mgmt = open(list, BaseBallLeagueMgmtActivity.class);

		// Not premium, and not installed from the Play Store: the upload is refused.
		click(mgmt, R.id.leaguemanagement_buttonUpload);
		assertTrue(message().contains("premium"));
		assertEquals(-1, league("CITY LEAGUE").getWebLgID());

		BaseBallApp.connected = true;
		click(mgmt, R.id.leaguemanagement_buttonUpload);
		// The upload runs asynchronously; a positive server id stored on the league shows that it
		// finished.
		waitFor(() -> league("CITY LEAGUE").getWebLgID() > 0);
		int webId = league("CITY LEAGUE").getWebLgID();

		// Gone from the device, the league is found on the server by name and downloaded again.
		data().deleteLeague(league("CITY LEAGUE").getLgID());
		click(list, R.id.download);
		((TextView) dialog().findViewById(R.id.leaguename)).setText("city");
		press(DialogInterface.BUTTON_POSITIVE);
		// The result dialog is created only once the search answers, so the test waits for it
		// before reading its list.
		waitFor(() -> list.leagueDialog != null);
		ListView found = (ListView) list.leagueDialog.findViewById(R.id.list);
		assertTrue(rows(found).contains("CITY LEAGUE"));
		tap(found, 0);
		assertTrue(message().startsWith("Would you like to download the league CITY LEAGUE"));
		press(DialogInterface.BUTTON_POSITIVE);
		// The downloaded league is looked up by its server id and must carry the same id as the
		// one uploaded.
		assertEquals(webId, data().getLeague(-1, webId).getWebLgID());
		assertTrue(rows(list.getListView()).contains("CITY LEAGUE"));
	}

	@Test
	public void theLeagueAdminMakesAUserWhoAskedAScorerOncePremiumIsOpen() throws Exception {
		BaseBallMainActivity main = launcher();
		signIn(main);
		BaseBallLeague league = new BaseBallLeague("RIVER LEAGUE", "", "", "", -1, -1, "Y");
		data().insertLeague(league);
		// The league is put on the server and its server id saved locally, so the scorer screen
		// knows which league to ask about.
		WebApiClient client = new WebApiClient();
		league.setWebLgID(Integer.parseInt(client.syncLeague(league).get("WEBLEAGUEID")));
		client.close();
		data().updateLeague(league);
		// Another user asks the server to score for the league.
		String token = BaseBallApp.sessionToken;
		BaseBallApp.sessionToken = "778.fan";
		WebApiClient fan = new WebApiClient();
		assertEquals("SUCCESS", fan.changeLeagueRole(league.getWebLgID(), -1, "R").get("STATUS"));
		fan.close();
		BaseBallApp.sessionToken = token;

		BaseBallLeagueList list = leaguesWithTheFirstTapped(main);
		BaseBallLeagueMgmtActivity mgmt = open(list, BaseBallLeagueMgmtActivity.class);
		click(mgmt, R.id.leaguemanagement_buttonScorers);
		// Without premium the scorer list is refused and no user dialog is made.
		assertTrue(message().contains("premium"));
		assertNull(mgmt.alertDialog);

		BaseBallApp.connected = true;
		click(mgmt, R.id.leaguemanagement_buttonScorers);
		// The users dialog is set on the screen once the server answers, so the test waits for it.
		waitFor(() -> mgmt.alertDialog != null);
		AlertDialog users = mgmt.alertDialog;
		ListView rows = (ListView) users.findViewById(R.id.list);
		// Two rows, the user and the role they asked for, are checked by text.
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(rows(rows).containsAll(List.of("User 778", "Requested")));

		// The admin picks the Scorer role; the server keeps it and the reloaded list shows it.
		tap(rows, 1);
		dialog().getListView().performItemClick(null, 1, 1);
		idle();
		waitFor(() -> mgmt.alertDialog != users);
		assertEquals("Succesfully changed the role of the user!", ShadowToast.getTextOfLatestToast());
		assertTrue(rows((ListView) mgmt.alertDialog.findViewById(R.id.list)).contains("Scorer"));
	}

	@Test
	public void followGamesFindsATeamOnTheServerAndFollowsIt() throws Exception {
		BaseBallMainActivity main = launcher();
		signIn(main);
		// Another user's team on the server.
		String token = BaseBallApp.sessionToken;
		BaseBallApp.sessionToken = "777.other";
		WebApiClient other = new WebApiClient();
		assertEquals("SUCCESS", other.syncTeam(new BaseBallTeam("Tacoma Rainiers", "RAINIERS", 900)).get("STATUS"));
		other.close();
		BaseBallApp.sessionToken = token;

		menu(main, 4);
		BaseBallTrackerMainTab tabs = open(main, BaseBallTrackerMainTab.class);
		assertEquals("Games", tabs.getTabHost().getCurrentTabTag());
		// The Teams tab's screen (the host runs no tab content activities).
		BaseBallTrackerTeamList teams = Robolectric.buildActivity(BaseBallTrackerTeamList.class).setup().get();
		((TextView) teams.findViewById(R.id.trackteams_txtFindTeam)).setText("rain");
		click(teams, R.id.trackteams_buttonFind);
		BaseBallTrackerSearchTeam search = open(teams, BaseBallTrackerSearchTeam.class);
		// The search screen fills its list asynchronously, so the test waits for the single
		// result.
		waitFor(() -> search.getListAdapter().getCount() == 1);
		assertTrue(rows(search.getListView()).contains("RAINIERS, Tacoma Rainiers"));

		tap(search.getListView(), 0);
		// Tapping the result adds the team to favorites; reloading the team list then shows it.
		waitFor(() -> message().startsWith("Team added to favorites"));
		teams.loadTeams();
		waitFor(() -> teams.getListAdapter().getCount() == 1);
		assertTrue(rows(teams.getListView()).contains("RAINIERS, Tacoma Rainiers"));
	}

	@Test
	public void aFollowedTeamIsUnfollowedAndIsGoneAfterTheReload() throws Exception {
		BaseBallMainActivity main = launcher();
		signIn(main);
		String token = BaseBallApp.sessionToken;
		// The team is owned by another token, and this user follows it through the client before
		// any screen opens.
		BaseBallApp.sessionToken = "779.owner";
		WebApiClient owner = new WebApiClient();
		int webId = Integer.parseInt(owner.syncTeam(new BaseBallTeam("Everett AquaSox", "AQUASOX", 901)).get("WEBTEAMID"));
		owner.close();
		BaseBallApp.sessionToken = token;
		WebApiClient me = new WebApiClient();
		assertEquals("SUCCESS", me.addTeamToFavorites(webId).get("STATUS"));
		me.close();

		menu(main, 4);
		open(main, BaseBallTrackerMainTab.class);
		BaseBallTrackerTeamList teams = Robolectric.buildActivity(BaseBallTrackerTeamList.class).setup().get();
		// The team list loads the followed teams on setup, so the one team appears without a find.
		waitFor(() -> teams.getListAdapter().getCount() == 1);
		assertTrue(rows(teams.getListView()).contains("AQUASOX, Everett AquaSox"));

		tap(teams.getListView(), 0);
		assertEquals("Stop following this team ?", message());
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming unfollows the team and reloads the list; the empty status text marks the end
		// of the reload.
		waitFor(() -> "No teams found!".equals(teams.statusMsgTxt.getText().toString()));
		// The removal message is searched among all shown dialogs because the reload may leave
		// another one on top.
		assertTrue(shown("Team removed from favorites"));
		assertEquals(0, teams.getListAdapter().getCount());
	}

	@Test
	public void anUploadedGameIsDownloadedWithItsTeamsIntoTheLocalDatabase() throws Exception {
		BaseBallMainActivity main = launcher();
		signIn(main);
		BaseBallGame game = uploadedGame(main);
		int cubs = game.getTeam1ID();
		int sox = game.getTeam2ID();
		// The team count is taken before the download, so the two teams the download creates can
		// be counted.
		int teamsBefore = data().getTeams(-1).size();

		menu(main, 0);
		BaseBallGameList games = open(main, BaseBallGameList.class);
		click(games, R.id.gamelist_download);
		// Without premium the download is refused with a message and no screen is started.
		assertTrue(message().contains("premium"));
		assertNull(shadowOf(games).getNextStartedActivity());

		BaseBallApp.connected = true;
		click(games, R.id.gamelist_download);
		// With premium the download list opens and loads the uploaded game from the server
		// asynchronously.
		BaseBallDownloadGameList download = open(games, BaseBallDownloadGameList.class);
		waitFor(() -> download.getListAdapter().getCount() == 1);
		assertTrue(rows(download.getListView()).contains("CUBS"));

		tap(download.getListView(), 0);
		assertTrue(message().startsWith("Download this game"));
		press(DialogInterface.BUTTON_POSITIVE);
		// Both teams are new to the device by their server id, so each is created once confirmed.
		waitFor(() -> message().contains("new Team 'CUBS'"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(message().contains("new Team 'SOX'"));
		press(DialogInterface.BUTTON_POSITIVE);
		// The list reloads behind the message.
		assertTrue(shown("Game downloaded."));

		// Two new teams are stored, and the copy's team ids differ from the originals even though
		// the names match.
		assertEquals(teamsBefore + 2, data().getTeams(-1).size());
		// The downloaded copy is the next game stored after the original, so it has the original's
		// id plus one.
		BaseBallGame copy = data().getGame(game.getGameID() + 1);
		assertNotNull(copy);
		assertEquals("CUBS", copy.getTeam1().getTeamShortName());
		assertTrue(copy.getTeam1ID() != cubs && copy.getTeam2ID() != sox);
		assertEquals(game.getLgID(), copy.getLgID());
		// The copy's team 1 comes with nine players stored with "R".
		assertEquals(9, data().getPlayers(copy.getTeam1ID(), "R").size());
	}

	@Test
	public void theScorerPostsTheGameRecapPictureToFacebook() throws Exception {
		BaseBallGameScorerActivity scorer = publishingScorer();
		// POSTED keeps every post made so far, so its size is taken first and only the growth is
		// checked.
		int posted = Request.POSTED.size();

		shadowOf(scorer).clickMenuItem(R.id.gamescorer_optionsmenu_fbpublish);
		BaseBallFBPost post = open(scorer, BaseBallFBPost.class);
		// The post screen closes itself once the upload finishes, so its finishing marks the end
		// of the post.
		waitFor(() -> post.isFinishing());
		assertEquals(posted + 1, Request.POSTED.size());
		// The new post carries the picture as non-empty bytes under "picture".
		assertTrue(((byte[]) Request.POSTED.get(posted).get("picture")).length > 0);
		assertTrue(shown("Successfully posted 'Photo Post'"));
	}

	@Test
	public void aRecapScreenTurnedDuringItsUploadPostsThePictureOnce() throws Exception {
		BaseBallGameScorerActivity scorer = publishingScorer();
		int posted = Request.POSTED.size();

		shadowOf(scorer).clickMenuItem(R.id.gamescorer_optionsmenu_fbpublish);
		// The screen turns before the upload has answered.
		ActivityController<BaseBallFBPost> post = Robolectric.buildActivity(BaseBallFBPost.class,
				shadowOf(scorer).getNextStartedActivity()).setup();
		// The recap screen is recreated before the upload answers; the count still grows by
		// exactly one, so the recreation does not post again.
		post.recreate();
		waitFor(() -> post.get().isFinishing());
		assertEquals(posted + 1, Request.POSTED.size());
	}

	/** The scorer of a signed-in user who posts scores, which asks the sign-in for the publish permission. */
	private BaseBallGameScorerActivity publishingScorer() throws Exception {
		// The publish preference is stored before the sign-in, so the sign-in also asks for the
		// permission to post.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("publish_score", true).commit();
		BaseBallMainActivity main = launcher();
		signIn(main);
		// Launcher item 5 opens the scorer screen.
		menu(main, 5);
		return open(main, BaseBallGameScorerActivity.class);
	}

	@Test
	public void aFollowedGameShowsItsScoreAndStillRefreshesAfterTheScreenWasStopped() throws Exception {
		BaseBallMainActivity main = launcher();
		signIn(main);
		// The uploaded game gives the tracker list exactly one recent game, with a strike and a
		// ball in the top of the first.
		uploadedGame(main);
		menu(main, 4);
		open(main, BaseBallTrackerMainTab.class);
		// The Games tab's screen lists the recent games, and a tap shows the game's score.
		BaseBallTrackerGameList games = Robolectric.buildActivity(BaseBallTrackerGameList.class).setup().get();
		waitFor(() -> games.getListAdapter().getCount() == 1);
		tap(games.getListView(), 0);
		ActivityController<BaseBallTrackerScore> controller = Robolectric.buildActivity(BaseBallTrackerScore.class,
				shadowOf(games).getNextStartedActivity()).setup();
		TextView inning = (TextView) controller.get().findViewById(R.id.trackscore_innstatus);
		// The score screen loads asynchronously, so the test waits for the inning text of the
		// uploaded game.
		waitFor(() -> inning.getText().toString().startsWith("Top of 1"));
		assertEquals("CUBS", ((TextView) controller.get().findViewById(R.id.trackscore_tm1name)).getText().toString());

		// Home and back: the score is fetched again on a new connection.
		controller.pause().stop();
		// Clearing the text first means the later wait can pass only after the screen has fetched
		// the score again.
		inning.setText("");
		controller.restart().start().resume();
		waitFor(() -> inning.getText().toString().startsWith("Top of 1"));
	}

	@Test
	public void anOwnUploadDeletedFromTheServerCanNoLongerBeDownloaded() throws Exception {
		BaseBallMainActivity main = launcher();
		signIn(main);
		uploadedGame(main);
		// Premium is turned on before the list opens, so the download button goes straight to the
		// download list.
		BaseBallApp.connected = true;
		menu(main, 0);
		BaseBallGameList games = open(main, BaseBallGameList.class);
		click(games, R.id.gamelist_download);
		BaseBallDownloadGameList download = open(games, BaseBallDownloadGameList.class);
		waitFor(() -> download.getListAdapter().getCount() == 1);
		ListView list = download.getListView();
		// A long press on the game the user uploaded offers to delete it from the server;
		// confirming deletes it, and a toast reports the result.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
		idle();
		assertTrue(message().startsWith("Do you want to delete this game from scorefinger server"));
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "Deleted game from server".equals(ShadowToast.getTextOfLatestToast()));

		// The row still shown now gets the server's error answer, which is no game.
		tap(list, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shown("Failed to download game"));
	}
}
