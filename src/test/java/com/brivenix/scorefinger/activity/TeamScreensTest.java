/*
 * Exercises the team, player and default lineup screens end to end under Robolectric, starting at
 * the launcher's Teams item. Robolectric does not move between activities by itself. So the
 * helpers build each next screen from the intent the last one started, pause and resume list
 * controllers so the lists reload, and hand results back with receiveResult. Assertions read both
 * the widgets and the stored rows through data(), so each check covers what was shown and what was
 * saved. Roster import is driven by CSV files written into the roster directory before the import
 * button is pressed.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.schema.AppFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Teams, players and default lineups, each reached from the launcher's Teams item.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest {

	@After
	public void reset() {
		// Releases the controller singleton after each test, since it outlives a single test.
		releaseController();
	}

	/** The launcher, its Teams item, and the team list it opens. */
	private static ActivityController<BaseBallTeamList> teamList() throws Exception {
		// The controller is returned rather than the activity, so callers can pause and resume the
		// list around the screens it opens.
		return openFromMenu(1, BaseBallTeamList.class);
	}

	/**
	 * Sets the text directly, as typing would leave it, without sending key events.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Fills the team screen, saves it and hands its result back to the list. */
	private static BaseBallTeamMgmtActivity saveTeam(ActivityController<BaseBallTeamList> controller, String shortName,
			String fullName) {
		BaseBallTeamList list = controller.get();
		list.findViewById(R.id.add).performClick();
		// The list is paused while the team screen is in front. The resume at the end then brings
		// it back as returning from that screen would.
		controller.pause();
		BaseBallTeamMgmtActivity mgmt = open(list, BaseBallTeamMgmtActivity.class);
		type(mgmt, R.id.teammanagement_txtShortName, shortName);
		type(mgmt, R.id.teammanagement_txtFullName, fullName);
		click(mgmt, R.id.teammanagement_buttonSave);
		// Only a save that passed validation finishes the team screen. A refused one stays open
		// and no result is handed back, so the caller can assert that isFinishing is false.
		if (mgmt.isFinishing()) {
			shadowOf(list).receiveResult(new Intent(list, BaseBallTeamMgmtActivity.class),
					shadowOf(mgmt).getResultCode(), shadowOf(mgmt).getResultIntent());
		}
		// Resuming the list after the result is what makes the new team appear in its rows.
		controller.resume();
		return mgmt;
	}

	private static List<String> listTexts(Activity screen, int id) {
		// The text of every row of the list, in order. Each team gives two entries, its short name
		// and then its full name.
		return rows((ListView) screen.findViewById(id));
	}

	private static BaseBallTeamMgmtActivity editTeam(BaseBallTeamList list, int position) {
		ListView teams = list.getListView();
		// Clicks the row with the adapter's own item ID, as a real tap would, and follows the team
		// screen it starts.
		teams.performItemClick(null, position, teams.getAdapter().getItemId(position));
		return open(list, BaseBallTeamMgmtActivity.class);
	}

	private static BaseBallPlayer player(int teamId, String jersey) {
		// Looks a player up by jersey in the stored team. It gives null when no player of the team
		// has that jersey, which the delete test relies on.
		return data().getTeam(teamId).getPlayerForJersey(jersey);
	}

	@Test
	public void teamsAreCreatedFromTheLauncherAndABlankShortNameIsRefused() throws Exception {
		ActivityController<BaseBallTeamList> controller = teamList();
		BaseBallTeamList list = controller.get();

		// A short name of only spaces is refused as blank, and the team screen stays open.
		BaseBallTeamMgmtActivity refused = saveTeam(controller, "  ", "Nobody");
		assertEquals("Short name cannot be blank", ShadowToast.getTextOfLatestToast());
		assertTrue(!refused.isFinishing());

		// Short names are stored in upper case: cot is listed as COT, beside its full name as
		// typed.
		saveTeam(controller, "cot", "Cottontails");
		saveTeam(controller, "HAR", "Hares");
		assertEquals(Arrays.asList("COT", "Cottontails", "HAR", "Hares"), listTexts(list, android.R.id.list));

		BaseBallTeamMgmtActivity edit = editTeam(list, 0);
		assertEquals("Cottontails", ((TextView) edit.findViewById(R.id.teammanagement_txtFullName)).getText().toString());
		type(edit, R.id.teammanagement_txtCity, "Springfield");
		click(edit, R.id.teammanagement_buttonSave);
		// The city is upper-cased too when saved: Springfield becomes SPRINGFIELD.
		assertEquals("SPRINGFIELD", data().getTeam(teamId("COT")).getCity());
	}

	private static int teamId(String shortName) {
		// Searches all teams from getTeams(0) by short name. -1 means none has it, which the
		// delete test uses to tell that a team is gone.
		for (BaseBallTeam team : data().getTeams(0)) {
			if (team.getTeamShortName().equals(shortName)) {
				return team.getTeamID();
			}
		}
		return -1;
	}

	@Test
	public void aTeamAddedWhileALeagueIsChosenJoinsThatLeagueOnly() throws Exception {
		// The league is written straight to the LIVE store and the connection closed before the
		// list opens, so the league spinner lists it when the screen loads.
		AppFiles live = new AppFiles(RuntimeEnvironment.getApplication(), "LIVE");
		BaseBallLeague league = new BaseBallLeague("Spring", "", "", "", -1, -1, "");
		live.insertLeague(league);
		live.close();
		ActivityController<BaseBallTeamList> controller = teamList();
		Spinner leagues = (Spinner) controller.get().findViewById(R.id.spinnerleague);
		// Position 1 of the spinner is the new league, and choosing it sets the list's leagueId.
		leagues.setSelection(1);
		idle();
		assertEquals(league.getLgID(), controller.get().leagueId);

		saveTeam(controller, "COT", "Cottontails");
		// With a league chosen, saving a team also adds it to that league and says so in a toast;
		// the league then holds exactly that team.
		assertEquals("Added team to league. ", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(teamId("COT")), data().getTeamIdsInLeague(league.getLgID()));
		assertEquals(Arrays.asList("COT", "Cottontails"), listTexts(controller.get(), android.R.id.list));
	}

	@Test
	public void aTeamWithGamesIsNotDeletedAndOneWithoutIs() throws Exception {
		ActivityController<BaseBallTeamList> controller = teamList();
		BaseBallTeamList list = controller.get();
		saveTeam(controller, "COT", "Cottontails");
		saveTeam(controller, "HAR", "Hares");
		saveTeam(controller, "OWL", "Owls");
		// A stored game between COT and HAR means both teams have games; OWL has none.
		data().insertGame(new BaseBallGame("Opener", teamId("COT"), teamId("HAR"), new Date(), 7, 3, 3, 4, 0L, "Y"));

		BaseBallTeamMgmtActivity withGames = editTeam(list, 0);
		click(withGames, R.id.teammanagement_buttonDelete);
		// For a team with games, delete asks with a message starting "Games exist", and confirming
		// still leaves the team in place.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Games exist"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(teamId("COT") > 0);

		// Position 2 is OWL, third in the list's order COT, HAR, OWL.
		BaseBallTeamMgmtActivity without = editTeam(list, 2);
		click(without, R.id.teammanagement_buttonDelete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(-1, teamId("OWL"));
		// A team without games is deleted on confirmation, and its screen closes.
		assertTrue(without.isFinishing());
	}

	/** The team screen's Players button, from a new team on the launcher's list. */
	private static ActivityController<BaseBallPlayerList> playerList(String shortName) throws Exception {
		ActivityController<BaseBallTeamList> controller = teamList();
		BaseBallTeamList list = controller.get();
		saveTeam(controller, shortName, shortName + " Club");
		// The new team is the only one, so it is row 0.
		BaseBallTeamMgmtActivity mgmt = editTeam(list, 0);
		mgmt.findViewById(R.id.teammanagement_buttonPlayerList).performClick();
		// The Players button starts the player list. Its intent, which carries the team, builds
		// that screen, and setup runs it up to resumed.
		Intent intent = shadowOf(mgmt).getNextStartedActivity();
		return Robolectric.buildActivity(BaseBallPlayerList.class, intent).setup();
	}

	/** Adds a player through the list's Add button and comes back to the list. */
	private static BaseBallPlayerMgmtActivity savePlayer(ActivityController<BaseBallPlayerList> controller,
			String jersey, String first, String last) {
		// Add opens a blank player form. After the save the list is paused and resumed so it
		// reloads, and the form is returned for callers to check whether the save finished it.
		click(controller.get(), R.id.playerlist_add);
		BaseBallPlayerMgmtActivity mgmt = open(controller.get(), BaseBallPlayerMgmtActivity.class);
		type(mgmt, R.id.playermanagement_txtJerseyNumber, jersey);
		type(mgmt, R.id.playermanagement_txtFirstName, first);
		type(mgmt, R.id.playermanagement_txtLastName, last);
		click(mgmt, R.id.playermanagement_buttonSave);
		controller.pause().resume();
		return mgmt;
	}

	/** Opens the player with the jersey from the list; the list reloads on the way back. */
	private static BaseBallPlayerMgmtActivity editPlayer(ActivityController<BaseBallPlayerList> controller, String jersey) {
		// Pausing and resuming first makes the list's adapter hold the players saved since it was
		// built.
		controller.pause().resume();
		ListView players = controller.get().getListView();
		int position = 0;
		// Finds the row by jersey with no bound check, so the jersey must be on the list.
		while (!((BaseBallPlayer) players.getAdapter().getItem(position)).getJerseyNumber().equals(jersey)) {
			position++;
		}
		players.performItemClick(null, position, players.getAdapter().getItemId(position));
		return open(controller.get(), BaseBallPlayerMgmtActivity.class);
	}

	@Test
	public void playersAreAddedAndEditedAndAnEmptyOrDuplicateOneIsRefused() throws Exception {
		ActivityController<BaseBallPlayerList> controller = playerList("COT");
		BaseBallPlayerList list = controller.get();

		// A jersey of one space with empty names counts as empty and is refused with a toast, and
		// the form stays open.
		assertTrue(!savePlayer(controller, " ", "", "").isFinishing());
		assertEquals("Enter atleast one of first/last name or Jersey number", ShadowToast.getTextOfLatestToast());
		assertTrue(savePlayer(controller, "12", "Cat", "Tail").isFinishing());
		// A second player with jersey 12 is refused as a duplicate, even with different names.
		assertTrue(!savePlayer(controller, "12", "Dog", "Ear").isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Another player"));

		// Only the accepted player is listed, shown as #12 and then his full name.
		assertEquals(Arrays.asList("#12", "Cat Tail"), listTexts(list, android.R.id.list));

		BaseBallPlayerMgmtActivity edit = editPlayer(controller, "12");
		assertEquals("Tail", ((TextView) edit.findViewById(R.id.playermanagement_txtLastName)).getText().toString());
		type(edit, R.id.playermanagement_txtJerseyNumber, "21");
		((CheckBox) edit.findViewById(R.id.favPlayer)).setChecked(true);
		// Saving with favPlayer checked stores Fv as Y. The save finishes with RESULT_OK and a
		// PLAYERID extra naming the player, found here by his new jersey 21.
		click(edit, R.id.playermanagement_buttonSave);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		BaseBallPlayer saved = player(list.teamId, "21");
		assertEquals("Y", saved.getFv());
		assertEquals(saved.getPlayerID(), shadowOf(edit).getResultIntent().getIntExtra("PLAYERID", -1));
	}

	private static void writePicture(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// A 4 by 4 pixel PNG, enough to make a decodable picture. The quality argument of 100 is
		// ignored for PNG, which is lossless.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void aPickedPictureIsCopiedUnderThePlayersIdAndShown() throws Exception {
		ActivityController<BaseBallPlayerList> controller = playerList("COT");
		savePlayer(controller, "12", "Cat", "Tail");
		BaseBallPlayerMgmtActivity edit = editPlayer(controller, "12");
		// Tapping the picture starts a chooser whose wrapped intent asks for any image type.
		click(edit, R.id.playerPic);
		Intent chooser = shadowOf(edit).getNextStartedActivity();
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		File picked = new File(AppUtils.getExportDirectory(edit), "picked.png");
		writePicture(picked);
		// The chooser's result is fed back with a file URI. The screen copies the file into the
		// player pictures directory, named by the player's ID alone, and shows it.
		shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		File copy = new File(AppUtils.getPlayerPicsDirectory(edit), String.valueOf(player(edit.teamId, "12").getPlayerID()));
		// Equal lengths show that the whole file was copied.
		assertEquals(picked.length(), copy.length());
		assertNotNull(((ImageView) edit.findViewById(R.id.playerPic)).getDrawable());
	}

	@Test
	public void aStoredPictureIsShownWhenThePlayerIsOpenedAgain() throws Exception {
		ActivityController<BaseBallPlayerList> controller = playerList("COT");
		savePlayer(controller, "12", "Cat", "Tail");
		String id = String.valueOf(player(controller.get().teamId, "12").getPlayerID());
		// A picture stored under the player's ID, with nothing picked, is enough for the form to
		// show it on opening.
		writePicture(new File(AppUtils.getPlayerPicsDirectory(controller.get()), id));
		assertNotNull(((ImageView) editPlayer(controller, "12").findViewById(R.id.playerPic)).getDrawable());
	}

	@Test
	public void aPlayerWithGamesIsDisabledAndEnabledAndOneWithoutIsDeleted() throws Exception {
		ActivityController<BaseBallPlayerList> controller = playerList("COT");
		BaseBallPlayerList list = controller.get();
		savePlayer(controller, "1", "Ann", "Able");
		savePlayer(controller, "2", "Bob", "Baker");
		int teamId = list.teamId;
		BaseBallPlayer ann = player(teamId, "1");
		// A lineup row for Ann counts as her having played, so delete only disables her.
		data().insertLineup(new BaseBallTeamLineup(teamId, 1, ann.getPlayerID(), 1, 1, -1, "N"));

		BaseBallPlayerMgmtActivity played = editPlayer(controller, "1");
		click(played, R.id.playermanagement_buttonDelete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Player Disabled!", ShadowToast.getTextOfLatestToast());
		assertEquals("I", player(teamId, "1").getSt());

		BaseBallPlayerMgmtActivity disabled = editPlayer(controller, "1");
		// A disabled player's form shows Enable, which sets the status back to A.
		assertEquals(View.VISIBLE, disabled.findViewById(R.id.playermanagement_buttonEnable).getVisibility());
		click(disabled, R.id.playermanagement_buttonEnable);
		assertEquals("A", player(teamId, "1").getSt());

		BaseBallPlayerMgmtActivity unplayed = editPlayer(controller, "2");
		click(unplayed, R.id.playermanagement_buttonDelete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Player Deleted!", ShadowToast.getTextOfLatestToast());
		// Bob has no lineup row, so the same delete removes him and the lookup finds no one.
		assertNull(player(teamId, "2"));
	}

	private static void writeRoster(Activity screen, String name, String text) throws Exception {
		// Roster files live in the roster directory. The tests name them after the team's short
		// name, COT.csv or HAR.csv.
		FileWriter out = new FileWriter(new File(AppUtils.getRosterDirectory(screen), name));
		out.write(text);
		out.close();
	}

	private static void importRoster(BaseBallPlayerList list) {
		// The import button asks for confirmation first. The positive button starts the read,
		// which then shows a preview or an error dialog.
		click(list, R.id.playerlist_importroster);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void aRosterFileUpdatesPlayersByJerseyAndAddsTheRest() throws Exception {
		ActivityController<BaseBallPlayerList> controller = playerList("COT");
		BaseBallPlayerList list = controller.get();
		savePlayer(controller, "12", "Old", "Name");
		// Each line holds jersey, first name, last name, sex and two hand fields. The blank line
		// is skipped, the spaces around Dog and Ear are trimmed, and jersey 12 matches the player
		// already saved.
		writeRoster(list, "COT.csv", "12,Cat,Tail,M,L,R\n\n7, Dog , Ear,,R,B\n");

		importRoster(list);
		AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(preview).getItems();
		// The preview marks 12 as an update because the team already has that jersey, and 7 as
		// new.
		assertEquals(Arrays.asList("(Update) # 12 Cat Tail", "(New) # 7 Dog Ear"),
				Arrays.asList(items[0].toString(), items[1].toString()));
		press(AlertDialog.BUTTON_POSITIVE);

		// After confirming, Old Name has become Cat Tail and Dog Ear is added, with #7 listed
		// before #12. The team has two players in all, not three.
		assertEquals(Arrays.asList("#7", "Dog Ear", "#12", "Cat Tail"), listTexts(list, android.R.id.list));
		assertEquals(2, data().getPlayers(list.teamId, "R").size());
	}

	@Test
	public void aRosterFileKeepsTheSexAndHandsOfEachLine() throws Exception {
		ActivityController<BaseBallPlayerList> controller = playerList("COT");
		BaseBallPlayerList list = controller.get();
		// F, L and B must land in Sx, PtSt and BtSt in that order.
		writeRoster(list, "COT.csv", "14,Mara,Quint-Ortiz,F,L,B\n");
		importRoster(list);
		press(AlertDialog.BUTTON_POSITIVE);
		BaseBallPlayer mara = player(list.teamId, "14");
		assertEquals(Arrays.asList("F", "L", "B"), Arrays.asList(mara.getSx(), mara.getPtSt(), mara.getBtSt()));
	}

	@Test
	public void aRosterWithABadLineOrNoFileImportsNothing() throws Exception {
		ActivityController<BaseBallPlayerList> controller = playerList("HAR");
		BaseBallPlayerList list = controller.get();

		importRoster(list);
		// With no HAR.csv yet, the import stops with a "Roster file not found" dialog.
		assertEquals("Roster file not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Each bad line follows a valid one, and the whole file is still refused with Invalid
		// Entry. The bad lines have five fields, an empty jersey, sex X, or Q in one of the hand
		// fields.
		for (String bad : new String[] { "12,Cat,Tail,M,L", ",Cat,Tail,M,L,R", "12,Cat,Tail,X,L,R",
				"12,Cat,Tail,M,Q,R", "12,Cat,Tail,M,L,Q" }) {
			writeRoster(list, "HAR.csv", "7,Dog,Ear,M,R,B\n" + bad + "\n");
			importRoster(list);
			assertEquals(bad, "Invalid Entry", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
		// A file of only blank lines has no entries at all, which gives "No Valid Entries", and
		// the team is left with no players.
		writeRoster(list, "HAR.csv", "\n \n");
		importRoster(list);
		assertEquals("No Valid Entries", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(data().getPlayers(list.teamId, "R").isEmpty());
	}

	/** The team screen's Default Lineup button, for a team with two roster players. */
	private static BaseBallDefaultLineupActivity lineup() throws Exception {
		return lineup(playerList("COT"));
	}

	/** The Default Lineup button of the player list's team, once two players are added. */
	private static BaseBallDefaultLineupActivity lineup(ActivityController<BaseBallPlayerList> controller) {
		BaseBallPlayerList players = controller.get();
		// Two roster players, with jerseys 1 and 2, for the lineup to draw on.
		savePlayer(controller, "1", "Ann", "Able");
		savePlayer(controller, "2", "Bob", "Baker");
		// The team screen gets the team ID as a String extra, while the lineup screen in the
		// import test gets it as an int.
		BaseBallTeamMgmtActivity mgmt = Robolectric.buildActivity(BaseBallTeamMgmtActivity.class,
				new Intent().putExtra("teamID", players.teamId + "")).setup().get();
		click(mgmt, R.id.teammanagement_buttonDefaultLineup);
		return open(mgmt, BaseBallDefaultLineupActivity.class);
	}

	/**
	 * Taps the lineup's last row, Add From Roster, and then the picker's row of the jersey, or its
	 * last row, Create New Player, for null.
	 */
	private static void pickFromRoster(BaseBallDefaultLineupActivity screen, String jersey) {
		ListView lineup = (ListView) screen.findViewById(R.id.lineuplist);
		// The last lineup row is an Add From Roster row, so tapping it opens the roster picker.
		int add = lineup.getAdapter().getCount() - 1;
		lineup.performItemClick(null, add, lineup.getAdapter().getItemId(add));
		idle();
		ListView roster = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
		// Scans the picker upward from its last row. With null the scan never moves, so the last
		// row, Create New Player, is picked.
		int position = roster.getAdapter().getCount() - 1;
		while (jersey != null && !((BaseBallPlayer) roster.getAdapter().getItem(position)).getJerseyNumber().equals(jersey)) {
			position--;
		}
		roster.performItemClick(null, position, roster.getAdapter().getItemId(position));
		idle();
	}

	/** Sets the open position dialog to a batting slot and a fielding box, and saves. */
	private static void choosePositions(int battingPos, int fieldingBox) {
		// The batting spinner's index is the batting slot itself: index 1 saves batting position
		// 1.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) dialog.findViewById(R.id.spinnerbatpos)).setSelection(battingPos);
		// A fieldingBox of 0 leaves every fielding box unchecked, for a player who only bats.
		if (fieldingBox != 0) {
			((CheckBox) dialog.findViewById(fieldingBox)).setChecked(true);
		}
		dialog.findViewById(R.id.savebutton).performClick();
		idle();
	}

	@Test
	public void theDefaultLineupTakesRosterPlayersAndANewOneAndKeepsEachSlotToOnePlayer() throws Exception {
		BaseBallDefaultLineupActivity screen = lineup();
		int teamId = screen.teamId;
		assertEquals("COT Default Lineup", ((TextView) screen.findViewById(R.id.teamnametxt)).getText().toString());

		ListView lineupList = (ListView) screen.findViewById(R.id.lineuplist);
		// Row 0 with an arbitrary item ID opens the roster picker.
		lineupList.performItemClick(null, 0, -100);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView found = (ListView) picker.findViewById(R.id.list);
		EditText search = (EditText) picker.findViewById(R.id.offenselodg_searchplayer);
		search.setText("zed");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// A search with no match leaves one row in the picker and shows a toast naming the
		// searched text.
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("Cannot find Name or Jersey#  zed", ShadowToast.getTextOfLatestToast());
		search.setText("bak");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Bob", ((BaseBallPlayer) found.getAdapter().getItem(0)).getFirstName());
		// bak matches Bob Baker by last name. He comes first, and the picker holds two rows, one
		// more than after the failed search.
		assertEquals(2, found.getAdapter().getCount());
		picker.dismiss();

		pickFromRoster(screen, "1");
		// Ann is put at batting slot 1 with the pitcher box checked, stored as fielding position
		// 1.
		choosePositions(1, R.id.chk_pitcher);
		assertEquals(1, player(teamId, "1").getBattingPosition());
		assertEquals(1, player(teamId, "1").getFieldingPosition());

		pickFromRoster(screen, "2");
		choosePositions(1, 0);
		// Giving Bob slot 1 with no fielding box warns that he will be only in the offensive
		// lineup. Confirming moves slot 1 to him and leaves Ann as pitcher only, with batting
		// position -1.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("only in the offensive lineup"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(-1, player(teamId, "1").getBattingPosition());
		assertEquals(1, player(teamId, "1").getFieldingPosition());
		assertEquals(1, player(teamId, "2").getBattingPosition());

		// Cy Clay is created from the picker's last row with jersey 3, then placed at slot 2 in
		// center field, stored as fielding position 8.
		AlertDialog create = newPlayerCyClay(screen, "3");
		idle();
		choosePositions(2, R.id.chk_CF);
		BaseBallPlayer cy = player(teamId, "3");
		assertEquals("Cy", cy.getFirstName());
		assertEquals(2, cy.getBattingPosition());
		assertEquals(8, cy.getFieldingPosition());

		// Each lineup row gives four texts: batting slot, jersey and name, fielding position, and
		// Add From Roster. Ann's slot is blank because she only fields, and the fourth row is
		// empty.
		assertEquals(Arrays.asList("", "#1  Ann Able", "Pitcher", "Add From Roster", "1", "#2  Bob Baker", "",
				"Add From Roster", "2", "#3  Cy Clay", "Center Field", "Add From Roster", "", "", "", "Add From Roster"),
				listTexts(screen, R.id.lineuplist));
	}

	@Test
	public void theRosterSearchAlsoRunsFromTheKeyboardsActionButton() throws Exception {
		BaseBallDefaultLineupActivity screen = lineup();
		((ListView) screen.findViewById(R.id.lineuplist)).performItemClick(null, 0, -100);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		EditText search = (EditText) picker.findViewById(R.id.offenselodg_searchplayer);
		search.setText("bak");
		// The done action from the keyboard runs the same search as the Enter key.
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ListView found = (ListView) picker.findViewById(R.id.list);
		assertEquals("Bob", ((BaseBallPlayer) found.getAdapter().getItem(0)).getFirstName());
	}

	/** The lineup's New Player dialog for Cy Clay with the given jersey, saved. */
	private AlertDialog newPlayerCyClay(BaseBallDefaultLineupActivity screen, String jersey) throws Exception {
		// The null jersey picks the Create New Player row, whose form is filled and saved. The
		// dialog is returned so callers can see whether it stayed open.
		pickFromRoster(screen, null);
		AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) create.findViewById(R.id.playermanagement_txtJerseyNumber)).setText(jersey);
		((TextView) create.findViewById(R.id.playermanagement_txtFirstName)).setText("Cy");
		((TextView) create.findViewById(R.id.playermanagement_txtLastName)).setText("Clay");
		create.findViewById(R.id.playermanagement_buttonSave).performClick();
		return create;
	}

	@Test
	public void aNewPlayerInTheDefaultLineupIsRefusedATakenJersey() throws Exception {
		BaseBallDefaultLineupActivity screen = lineup();
		AlertDialog create = newPlayerCyClay(screen, "2");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Another player"));
		// Jersey 2 is Bob's, so the save is refused with a toast, the form stays open and Bob is
		// unchanged.
		assertTrue(create.isShowing());
		assertEquals("Bob", player(screen.teamId, "2").getFirstName());
	}

	@Test
	public void savingAPlayerKeepsHisPlaceInTheDefaultLineup() throws Exception {
		ActivityController<BaseBallPlayerList> controller = playerList("COT");
		BaseBallDefaultLineupActivity screen = lineup(controller);
		pickFromRoster(screen, "2");
		// Bob is given slot 3 and center field before his name is changed from the player list.
		choosePositions(3, R.id.chk_CF);
		BaseBallPlayerMgmtActivity edit = editPlayer(controller, "2");
		type(edit, R.id.playermanagement_txtFirstName, "Rob");
		click(edit, R.id.playermanagement_buttonSave);
		// Saving the edited player leaves his batting position at 3.
		assertEquals(3, player(screen.teamId, "2").getBattingPosition());
	}

	@Test
	public void editingAManFromTheDefaultLineupKeepsHimAMan() throws Exception {
		BaseBallDefaultLineupActivity screen = lineup();
		BaseBallPlayer bob = player(screen.teamId, "2");
		// Sex M is stored first, so the edit opened from the lineup's position dialog starts from
		// a man.
		bob.setSx("M");
		data().updatePlayer(bob);
		pickFromRoster(screen, "2");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editbutton).performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) edit.findViewById(R.id.playermanagement_txtLastName)).setText("Barker");
		edit.findViewById(R.id.playermanagement_buttonSave).performClick();
		assertEquals("Barker", player(screen.teamId, "2").getLastName());
		// Changing only the last name through the lineup's edit form keeps Sx at M.
		assertEquals("M", player(screen.teamId, "2").getSx());
	}

	@Test
	public void theScorerImportsTheDefaultLineupWithTheTeamId() throws Exception {
		BaseBallDefaultLineupActivity screen = lineup();
		// In IMPORT mode the lineup screen's import button ends it with RESULT_OK and a TEAMID
		// extra holding the team's ID.
		BaseBallDefaultLineupActivity importing = Robolectric.buildActivity(BaseBallDefaultLineupActivity.class,
				new Intent().putExtra("teamID", screen.teamId).putExtra("transType", "IMPORT")).setup().get();
		click(importing, R.id.importbutton);
		assertEquals(Activity.RESULT_OK, shadowOf(importing).getResultCode());
		assertEquals(screen.teamId, shadowOf(importing).getResultIntent().getIntExtra("TEAMID", -1));
	}
}
