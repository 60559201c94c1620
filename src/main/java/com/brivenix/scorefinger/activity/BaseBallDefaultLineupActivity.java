/*
 * Shows a team's default lineup, built from the batting and fielding positions stored on each
 * roster player, and lets the user add players and change their positions through dialogs.
 * onCreate picks the orientation, reads the team id and mode extras, and calls refreshLineup.
 * refreshLineup turns the player records into a BaseBallTeamLineupMgr for the list adapter. The
 * position dialog keeps one fielding checkbox selected at a time. Its choices go through
 * confirmAndAssignPosition, which warns about partial selections, and then assignPositions, which
 * saves the players and rebuilds the list. In import mode, lineupButtonClicked hands the team id
 * back to the caller.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.ErrorReporter;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.CustomRosterAdapter;
import com.brivenix.scorefinger.adapters.LineupComboAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The activity keeps no lineup state of its own between calls; every refresh reads the players
 * again and builds a new manager.
 */
public class BaseBallDefaultLineupActivity extends Activity {

	/**
	 * Stops onResume from rebuilding the list on the resume that directly follows onCreate, since
	 * onCreate has already called refreshLineup.
	 */
	boolean firstResume = true;
	/**
	 * Comes from the "teamID" extra and stays -1 when that extra is missing.
	 */
	int teamId;
	
	/**
	 * Becomes true only when the "coRecTeam" extra equals "Y". The player dialogs ask the team
	 * record instead of reading this field.
	 */
	boolean isCoRec = false;
	/**
	 * Holds a default until onCreate replaces it with AppUtils.getDisplaySetting, and it is then
	 * passed to each new LineupComboAdapter.
	 */
	private LabeledValue layoutMode = new LabeledValue("PORTRAITNORMAL", "PHONISH");
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        

        layoutMode = AppUtils.getDisplaySetting(this);
        // Both branches inflate the same layout and differ only in orientation: "LAND2PANE" locks
        // landscape and any other label locks portrait.
        if (layoutMode.getLabel().equals("LAND2PANE")) {
            setContentView(R.layout.defaultlineup);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
        setContentView(R.layout.defaultlineup);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

		Intent showIntent = getIntent();
		teamId = showIntent.getIntExtra("teamID", -1);
		// Without a team id, the method returns before the title, the team lookup and
		// refreshLineup, so the list stays empty.
		if (teamId == -1) {
			return;
		}
        String transType = getIntent().getStringExtra("transType");
        // The import and cancel buttons are shown only in this mode. lineupButtonClicked handles
        // them by view id.
        if ((transType != null) && transType.equals("IMPORT")) {
            Button byeButton = (Button) findViewById(R.id.importbutton);
            byeButton.setVisibility(View.VISIBLE);
            byeButton = (Button) findViewById(R.id.cancelbutton);
            byeButton.setVisibility(View.VISIBLE);
        }

        // Reuses transType for the "coRecTeam" extra, so a null or any value other than "Y" clears
        // the flag.
        transType = getIntent().getStringExtra("coRecTeam");
        if ((transType != null) && transType.equals("Y")) {
            isCoRec = true;
        } else {
            isCoRec = false;
        }

		TextView teamNameTxt = (TextView) findViewById(R.id.teamnametxt);
		BaseBallTeam bbTeam = BaseBallGameController.init(this).getDbHelper().getTeam(teamId);
		teamNameTxt.setText(bbTeam.getTeamShortName() + " Default Lineup");

		refreshLineup();
	}
	
	/**
	 * Builds a new manager with an empty Hashtable on each call, so no entries carry over from a
	 * previous refresh. Only batting positions 1 to 30 and fielding positions 1 to 10 are
	 * accepted; any other value becomes -1. When two players claim the same slot, the one later in
	 * the list keeps it.
	 */
	public void refreshLineup() {
		LineupComboAdapter lineupAdapter = new LineupComboAdapter(this, layoutMode);
		ArrayList<BaseBallPlayer> players = BaseBallGameController
				.init(this).getDbHelper().getPlayers(teamId, "R", "A");
        BaseBallTeamLineupMgr mgr = new BaseBallTeamLineupMgr(-1, teamId);
        mgr.setLineupTable(new Hashtable<Integer, BaseBallTeamLineup>());
		for (BaseBallPlayer p : players) {
            int battingPos = -1;
            int fieldingPos = -1;
            // Matches the thirty numbered choices in the position dialog's spinner; a stored value
            // of 0, -1 or 31 counts as no batting slot.
            if ((p.getBattingPosition() > 0) && (p.getBattingPosition() <= 30)) {
                battingPos = p.getBattingPosition();
            } 
            if ((p.getFieldingPosition() > 0) && (p.getFieldingPosition() <= 10)) {
                fieldingPos = p.getFieldingPosition();
            }
            // Takes the batting slot from an earlier player. If that player has no fielding
            // position left, their whole entry is dropped; otherwise only their batting part is.
            // For example, if A has bat 3 and field 5 and B later has bat 3, A stays as fielder 5
            // only and B bats third.
            if (battingPos > 0) {
                BaseBallTeamLineup curLineup = mgr.getLineupForPos(battingPos);
                if (curLineup != null) {
                    if (curLineup.getFieldingPos() <= 0) {
                        mgr.removeLineupForPlayer(curLineup.getPlayerID());
                    } else {
                        mgr.removeFromBattingLineup(curLineup.getPlayerID());
                    }
                }
            }
            // Applies the same rule to a fielding slot: the earlier holder loses the whole entry
            // when they have no batting position, or else only the fielding part.
            if (fieldingPos > 0) {
                BaseBallTeamLineup curLineup = mgr.getLineupForFldPos(fieldingPos);
                if (curLineup != null) {
                    if (curLineup.getBattingPos() <= 0) {
                        mgr.removeLineupForPlayer(curLineup.getPlayerID());
                    } else {
                        mgr.removeFromFieldingLineup(curLineup.getPlayerID());
                    }
                }
            }
            // A player with neither position after range checks gets no entry, so they show only
            // through the full roster passed to the adapter.
            if ((battingPos > 0) || (fieldingPos > 0)) {
                mgr.addLineup(new BaseBallTeamLineup(teamId, -1, p.getPlayerID(), battingPos, fieldingPos, -1, "N"));
            // Prints to standard output once for each player added.
            System.out.println("================= add lineup player id " + p.getPlayerID());
            }
		}
		// The adapter gets the whole team roster along with the manager, so it can show players
		// who are not in the lineup as well.
		lineupAdapter.setLineupData(BaseBallGameController
				.getInstance().getDbHelper().getTeamRoster(teamId), mgr);
		ListView mainListView = (ListView) findViewById(R.id.lineuplist);
		mainListView.setAdapter(lineupAdapter);
		// Sets a new listener on each refresh, bound to this activity.
		mainListView.setOnItemClickListener(new LineupItemClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list on every later resume, picking up any player changes saved while
		// another screen was in front.
		if (!firstResume) {
		refreshLineup();
		} else {
			firstResume = false;
		}
	}

	/**
	 * Lists only the team players whose batting and fielding positions are both zero or below, so
	 * players already placed are not offered. Any exception during setup is printed and reported
	 * with its own code, and no dialog stays open.
	 */
	final void showAddToLineupDialog(final int teamId) {
	
	try {
	LayoutInflater factory = LayoutInflater.from(this);
	final View offenseDetailsView = factory.inflate(R.layout.offenselayoutdialog, null);
	
	TextView playerInfoTxt = (TextView) offenseDetailsView
			.findViewById(R.id.offenselodg_playerdetails);
	playerInfoTxt.setText("");
	TextView battingPosTxt = (TextView) offenseDetailsView
			.findViewById(R.id.offenselodg_battingposval);
    TextView helpTxt = (TextView) offenseDetailsView
			.findViewById(R.id.offenselodg_helptext);
    helpTxt.setText(
    	"Select a player from the roster below " +
    	" or use the Create Player option below to create a new player.");
	battingPosTxt.setText("");
	
    LinearLayout topHdrLayout = (LinearLayout) offenseDetailsView
		.findViewById(R.id.offenselodg_topheader);
    // Hides the top header section of the shared dialog layout.
    topHdrLayout.setVisibility(View.GONE);

	ArrayList<BaseBallPlayer> allPlayers = BaseBallGameController
			.getInstance().getDbHelper().getPlayers(teamId, "R", "A");
    ArrayList<BaseBallPlayer> subPlayers = new ArrayList<BaseBallPlayer>();
	for (BaseBallPlayer p : allPlayers) {
		if ((p.getBattingPosition() <= 0) && (p.getFieldingPosition() <= 0)) {
            subPlayers.add(p);
		}
	}

	CustomRosterAdapter mAdapter = new CustomRosterAdapter(this, subPlayers, false);
	ListView mList = (ListView) offenseDetailsView.findViewById(R.id.list);
	mList.setAdapter(mAdapter);
	mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			TextView editorTxt = (TextView) offenseDetailsView.findViewById(R.id.offenselodg_editplayer);
			// Made INVISIBLE rather than GONE, so the label keeps its space in the layout.
			editorTxt.setVisibility(View.INVISIBLE);
			EditText searchTxt = (EditText) offenseDetailsView.findViewById(R.id.offenselodg_searchplayer);
			// The search box is bound to the same adapter and list, so a search changes the rows
			// that can be picked.
			searchTxt.setOnEditorActionListener(
				new SearchEditorActionListener(this, searchTxt, this, 
				mAdapter, mList));
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Add To Default Lineup");
	builder.setView(offenseDetailsView);
	
	// The item listener is attached after show() because it needs the dialog it will dismiss.
	AlertDialog dialog = builder.show();
	mList.setOnItemClickListener(new PlayerPickItemClickListener(this,
            dialog, teamId, mAdapter));
	} catch (Exception e) {
		e.printStackTrace();
		ErrorReporter.showErrorDialog(this, e, "DFELINEUPADDFROMROSTER", "");
	}

	}

	/**
	 * removeBoth is not read in this method. The delete, edit and cancel buttons each get the
	 * shown dialog, and save also gets the spinner and the checkbox view, from which the chosen
	 * positions are read.
	 */
	void showLineupPositionDialog(final BaseBallPlayer player, final boolean removeBoth) {

	final View offenseDetailsView = LayoutInflater.from(this).inflate(R.layout.lineupposdialog, null);
			
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(player.getFullDisplName());
		builder.setView(offenseDetailsView);

	// Create an ArrayAdapter using the string array and a default spinner layout
	String[] vals = new String[] {"Not in Lineup", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
	// Spinner index equals batting position because index 0 is "Not in Lineup"; for example, index
	// 5 holds "5".
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, vals);
			// Specify the layout to use when the list of choices appears
			adapter
			        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
	final Spinner battingPosSpinner = (Spinner) offenseDetailsView
			.findViewById(R.id.spinnerbatpos);
	battingPosSpinner.setPrompt("Batting Position");
	battingPosSpinner.setAdapter(adapter);

	// A batting position of zero or below leaves the spinner on index 0, "Not in Lineup".
	if (player.getBattingPosition() > 0) {
		battingPosSpinner.setSelection(player.getBattingPosition());
	}

	CheckBox pitcherChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_pitcher);
	CheckBox catcherChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_catcher);
	CheckBox fstChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_1B);
	CheckBox secChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_2B);
	CheckBox thiChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_3B);
	CheckBox ssChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_SS);
	CheckBox lfChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_LF);
	CheckBox cfChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_CF);
	CheckBox rfChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_RF);
	CheckBox pchrChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_10th);
	CheckBox nofldChk = (CheckBox) offenseDetailsView.findViewById(R.id.chk_NOFLD);
		
	// Each tag is the checkbox's position number as a string; "-1" marks no fielding position, the
	// same value getSelectedFieldingPosition returns for it.
	pitcherChk.setTag("1");
	catcherChk.setTag("2");
	fstChk.setTag("3");
	secChk.setTag("4");
	thiChk.setTag("5");
	ssChk.setTag("6");
	lfChk.setTag("7");
	cfChk.setTag("8");
	rfChk.setTag("9");
	pchrChk.setTag("10");
	nofldChk.setTag("-1");
		// Called before the change listeners are attached, so checking the player's current box
		// does not trigger them.
		checkFieldingBox(offenseDetailsView, player.getFieldingPosition());

	OnCheckedChangeListener chkListner =
			new PositionToggleListener(this, offenseDetailsView);
	pitcherChk.setOnCheckedChangeListener(chkListner);
	catcherChk.setOnCheckedChangeListener(chkListner);
	fstChk.setOnCheckedChangeListener(chkListner);
	secChk.setOnCheckedChangeListener(chkListner);
	thiChk.setOnCheckedChangeListener(chkListner);
	ssChk.setOnCheckedChangeListener(chkListner);
	lfChk.setOnCheckedChangeListener(chkListner);
	cfChk.setOnCheckedChangeListener(chkListner);
	rfChk.setOnCheckedChangeListener(chkListner);
	pchrChk.setOnCheckedChangeListener(chkListner);
	nofldChk.setOnCheckedChangeListener(chkListner);

	// The buttons are part of the dialog's own view and are wired after show() so each listener
	// can be given the dialog.
	AlertDialog dialog = builder.show();
		Button deleteButton = 
			(Button)offenseDetailsView.findViewById(R.id.deletebutton);
		Button saveButton = 
			(Button)offenseDetailsView.findViewById(R.id.savebutton);
		Button cancelButton = 
			(Button)offenseDetailsView.findViewById(R.id.cancelbutton);
		Button editButton= 
			(Button)offenseDetailsView.findViewById(R.id.editbutton);
		deleteButton.setVisibility(View.VISIBLE);
	cancelButton.setOnClickListener(new DismissDialogClickListener2(this, 
			dialog));
	saveButton.setOnClickListener(new AssignPositionClickListener(this, 
			battingPosSpinner, offenseDetailsView, player, dialog));
	deleteButton.setOnClickListener(new PlayerLineupClickListener(this,
			player, dialog));
	editButton.setOnClickListener(new PlayerConfirmClickListener(this,
			player, dialog));
	}

    /**
     * Picks one of four paths by which positions are above zero. Both set: the dialog, which may
     * be null, is dismissed and positions are saved at once. Only batting, only fielding, or
     * neither: a warning with Yes and Cancel comes up first, and the passed dialog goes to the Yes
     * listener. For example, batPos 4 and fldPos -1 takes the batting-only path. Each warning is
     * built with setCancelable(false), so Back does not dismiss it.
     */
    final void confirmAndAssignPosition (final BaseBallPlayer player, int batPos,
                                            int fldPos, AlertDialog dialog,
                                            boolean removeBoth) {
        if ((batPos > 0) && (fldPos > 0)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            assignPositions(player, batPos, fldPos);
        } else if ((batPos > 0) && (fldPos <= 0)) {
            AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
            builder.setMessage(
                    "You have not selected a defensive position for " +
                    "this player.\n\n" +
                    "Are you sure you want this player to be only in " +
                    "the offensive lineup?")
                    .setCancelable(false)
                    .setTitle("Warning!")
                    .setPositiveButton("Yes", new LineupPlayerConfirmListener(this,
                                    dialog, player, batPos, fldPos));
            builder.setNegativeButton("Cancel",
                                 new LineupIgnoreListener(this));
            builder.create().show();
        } else if ((batPos <= 0) && (fldPos > 0)) {
            AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
            builder.setMessage(
                    "You have not selected a offensive position for " +
                    "this player.\n\n" +
                    "Are you sure you want this player to be only in " +
                    "the defensive lineup?")
                    .setCancelable(false)
                    .setTitle("Warning!")
                    .setPositiveButton("Yes", new LineupSwapConfirmListener(this,
                                    dialog, player, batPos, fldPos));
            builder.setNegativeButton("Cancel",
                             new NoOpLineupClickListener(this));
            builder.create().show();
        } else if ((batPos <= 0) && (fldPos <= 0)){
            AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
            if (!removeBoth) {
                builder.setMessage(
                        "You have not selected offensive / defensive positions " +
                        "for this player, " +
                        "you want to remove the player from the lineup?")
                        .setCancelable(false)
                        .setTitle("Warning!");
            } else {
                builder.setMessage("You want to remove the player from both " +
                                "offensive and defensive lineup?")
                                .setCancelable(false)
                                .setTitle("Warning!");
            }
            builder.setPositiveButton("Yes", 
            	new ConfirmPlayerClickListener(this, 
            			dialog, player, batPos, fldPos));
            builder.setNegativeButton("Cancel", 
            	new NoOpDialogClickListener(this));
            builder.create().show();
        }
    }

    /**
     * Clears the slot from its current holder first, then writes the new values to the player. For
     * example, to move X to batting slot 2 held by Y, Y's batting position is set to -1 and saved,
     * then X gets 2. A value of zero or below clears nothing and is stored as it is, taking the
     * player out of that part of the lineup.
     */
    final void assignPositions(BaseBallPlayer player, int batPos, int fldPos) {
        // if another player has the same batPos or fldPos.. unassign that
        // player..
        BaseBallTeam bbTeam = BaseBallGameController.getInstance().getDbHelper().getTeam(teamId);
        if (batPos > 0) {
            // The team is read fresh from the database helper, so the holder reflects positions
            // saved before this call.
            BaseBallPlayer curPlayer = bbTeam.getRealPlayerForBatPos(batPos);
            if (curPlayer != null) {
                curPlayer.setBattingPosition(-1);
                BaseBallGameController.getInstance().getDbHelper().updatePlayer(curPlayer);
            }
        }

        if (fldPos > 0) {
            BaseBallPlayer curPlayer = bbTeam.getRealPlayerForFldPos(fldPos);
            if (curPlayer != null) {
                curPlayer.setFieldingPosition(-1);
                BaseBallGameController.getInstance().getDbHelper().updatePlayer(curPlayer);
            }
        }

        player.setBattingPosition(batPos);
        player.setFieldingPosition(fldPos);
        BaseBallGameController.getInstance().getDbHelper().updatePlayer(player);
	// Rebuilds the list from the saved player records so the screen shows the new assignment.
	refreshLineup();
    }

    /**
     * Shows the dialog before looking up its fields, because they are found through
     * dialog.findViewById. The team record decides whether the gender toggle is shown. The save
     * listener gets both this dialog and offLODialog. Any exception is sent to ErrorReporter with
     * its own code.
     */
    public void showEditPlayerDialog(final int teamId, final BaseBallPlayer bbPlayer, 
					boolean refreshRoster, AlertDialog offLODialog) {
	try{
		View settingsLayout = LayoutInflater.from(this).inflate(R.layout.playerdialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Edit Player");
		builder.setView(settingsLayout);

		AlertDialog dialog = builder.show();

		TextView jerseyTxt = (TextView) dialog.findViewById(R.id.playermanagement_txtJerseyNumber);
		TextView firstNameTxt = (TextView) dialog.findViewById(R.id.playermanagement_txtFirstName);
		TextView lastNameTxt = (TextView) dialog.findViewById(R.id.playermanagement_txtLastName);
        ToggleButton genderRBtn = (ToggleButton) 
            dialog.findViewById(R.id.gendertoggle);

        // The input type is the text class with the capitalisation flag.
        firstNameTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        lastNameTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

		jerseyTxt.setText(bbPlayer.getJerseyNumber());
		firstNameTxt.setText(bbPlayer.getFirstName());
		lastNameTxt.setText(bbPlayer.getLastName());
		// The toggle is checked only when the stored value equals "M"; any other value leaves it
		// unchecked.
		genderRBtn.setChecked(bbPlayer.getSx().equals("M"));
		BaseBallTeam bbTeam = BaseBallGameController.getInstance().getDbHelper().getTeam(teamId);
		if (bbTeam.isCoRecTeam()) {
            genderRBtn.setVisibility(View.VISIBLE);
		} else {
            genderRBtn.setVisibility(View.GONE);
		}

		Button cancelButton = 
			(Button)dialog.findViewById(R.id.playermanagement_buttonCancel);
		Button saveButton = 
			(Button)dialog.findViewById(R.id.playermanagement_buttonSave);
		cancelButton.setOnClickListener(new DismissDialogClickListener(this,
				dialog));
		saveButton.setOnClickListener(
				new SavePlayerClickListener(
						this, jerseyTxt, firstNameTxt, lastNameTxt, 
                        this,
						bbTeam, bbPlayer, genderRBtn,
						offLODialog, dialog));
	} catch (Exception e) {
		ErrorReporter.showErrorDialog(this, e, "DEFLINEUPEDITPLAYER", "");
	}
    }

    /**
     * Uses the same player layout as the edit dialog with empty fields. The save listener gets the
     * team and team id so the new player can be added to that team.
     */
    public void showNewPlayerDialog(final int teamId) {
	try{
		View settingsLayout = LayoutInflater.from(this).inflate(R.layout.playerdialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("New Player");
		builder.setView(settingsLayout);

		AlertDialog dialog = builder.show();

		TextView jerseyTxt = (TextView) dialog.findViewById(R.id.playermanagement_txtJerseyNumber);
		TextView firstNameTxt = (TextView) dialog.findViewById(R.id.playermanagement_txtFirstName);
		TextView lastNameTxt = (TextView) dialog.findViewById(R.id.playermanagement_txtLastName);
        ToggleButton genderRBtn = (ToggleButton) 
            dialog.findViewById(R.id.gendertoggle);
		BaseBallTeam bbTeam = BaseBallGameController.getInstance().getDbHelper().getTeam(teamId);

        // Same input type as in the edit dialog: text with sentence capitalisation for both name
        // fields.
        firstNameTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        lastNameTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		if (bbTeam.isCoRecTeam()) {
            genderRBtn.setVisibility(View.VISIBLE);
		} else {
            genderRBtn.setVisibility(View.GONE);
		}

		Button cancelButton = 
			(Button)dialog.findViewById(R.id.playermanagement_buttonCancel);
		Button saveButton = 
			(Button)dialog.findViewById(R.id.playermanagement_buttonSave);
		cancelButton.setOnClickListener(new CancelEditClickListener(this,
				this, dialog));
		saveButton.setOnClickListener(
				new AddPlayerClickListener(
						this, jerseyTxt, firstNameTxt, lastNameTxt, this, bbTeam,
						teamId, 
                        genderRBtn, dialog));
	} catch (Exception e) {
		ErrorReporter.showErrorDialog(this, e, "DEFLINEUPNEWPLAYER", "");
	}
    }

	/**
	 * Only ever checks a box and never unchecks one, so it expects a freshly inflated view. Values
	 * 1 to 10 map to the numbered boxes, with 8 for centre field and 9 for right field. -1 checks
	 * the no-fielding box, and any other value such as 0 leaves every box unchecked.
	 */
	private void checkFieldingBox(View rootView, int fldPos) {
		CheckBox pitcherChk = (CheckBox) rootView.findViewById(R.id.chk_pitcher);
		CheckBox catcherChk = (CheckBox) rootView.findViewById(R.id.chk_catcher);
		CheckBox fstChk = (CheckBox) rootView.findViewById(R.id.chk_1B);
		CheckBox secChk = (CheckBox) rootView.findViewById(R.id.chk_2B);
		CheckBox thiChk = (CheckBox) rootView.findViewById(R.id.chk_3B);
		CheckBox ssChk = (CheckBox) rootView.findViewById(R.id.chk_SS);
		CheckBox lfChk = (CheckBox) rootView.findViewById(R.id.chk_LF);
		CheckBox cfChk = (CheckBox) rootView.findViewById(R.id.chk_CF);
		CheckBox rfChk = (CheckBox) rootView.findViewById(R.id.chk_RF);
		CheckBox pchrChk = (CheckBox) rootView.findViewById(R.id.chk_10th);
		CheckBox nofldChk = (CheckBox) rootView.findViewById(R.id.chk_NOFLD);
        if (fldPos == 1) {
            pitcherChk.setChecked(true);
        }
        if (fldPos == 2) {
            catcherChk.setChecked(true);
        }
        if (fldPos == 3) {
            fstChk.setChecked(true);
        }
        if (fldPos == 4) {
            secChk.setChecked(true);
        }
        if (fldPos == 5) {
            thiChk.setChecked(true);
        }
        if (fldPos == 6) {
            ssChk.setChecked(true);
        }
        if (fldPos == 7) {
            lfChk.setChecked(true);
        }
        if (fldPos == 9) {
            rfChk.setChecked(true);
        }
        if (fldPos == 8) {
            cfChk.setChecked(true);
        }
        if (fldPos == 10) {
            pchrChk.setChecked(true);
        }
        if (fldPos == -1) {
            nofldChk.setChecked(true);
        }
    }

    /**
     * Unchecks every box except the one for currPos, so the checkboxes act like a single-choice
     * group. A currPos that matches no box, such as 0, clears them all. Boxes that are already
     * unchecked are not touched.
     */
    final void uncheckOtherPositions(View rootView, int currPos){
        
		CheckBox pitcherChk = (CheckBox) rootView.findViewById(R.id.chk_pitcher);
		CheckBox catcherChk = (CheckBox) rootView.findViewById(R.id.chk_catcher);
		CheckBox fstChk = (CheckBox) rootView.findViewById(R.id.chk_1B);
		CheckBox secChk = (CheckBox) rootView.findViewById(R.id.chk_2B);
		CheckBox thiChk = (CheckBox) rootView.findViewById(R.id.chk_3B);
		CheckBox ssChk = (CheckBox) rootView.findViewById(R.id.chk_SS);
		CheckBox lfChk = (CheckBox) rootView.findViewById(R.id.chk_LF);
		CheckBox cfChk = (CheckBox) rootView.findViewById(R.id.chk_CF);
		CheckBox rfChk = (CheckBox) rootView.findViewById(R.id.chk_RF);
		CheckBox pchrChk = (CheckBox) rootView.findViewById(R.id.chk_10th);
		CheckBox nofldChk = (CheckBox) rootView.findViewById(R.id.chk_NOFLD);
		if (currPos != 1) {
			if (pitcherChk.isChecked())
				pitcherChk.setChecked(false);
		}
		if (currPos != 2) {
			if (catcherChk.isChecked())
				catcherChk.setChecked(false);
		}
		if (currPos != 3) {
			if (fstChk.isChecked())
				fstChk.setChecked(false);
		}
		if (currPos != 4) {
			if (secChk.isChecked())
				secChk.setChecked(false);
		}
		if (currPos != 5) {
			if (thiChk.isChecked())
				thiChk.setChecked(false);
		}
		if (currPos != 6) {
			if (ssChk.isChecked())
				ssChk.setChecked(false);
		}
		if (currPos != 7) {
			if (lfChk.isChecked())
				lfChk.setChecked(false);
		}
		if (currPos != 9) {
			if (rfChk.isChecked())
				rfChk.setChecked(false);
		}
		if (currPos != 8) {
			if (cfChk.isChecked())
				cfChk.setChecked(false);
		}
		if (currPos != 10) {
			if (pchrChk.isChecked())
				pchrChk.setChecked(false);
		}
		if (currPos != -1) {
			if (nofldChk.isChecked())
				nofldChk.setChecked(false);
		}
    }

	/**
	 * Returns -1 when no box is checked. The boxes are read in a fixed order and a later match
	 * overwrites an earlier one. The no-fielding box is read last, so if it and second base were
	 * both checked, the result is -1.
	 */
	int getSelectedFieldingPosition(View rootView) {
		int fldPos = -1;
		CheckBox pitcherChk = (CheckBox) rootView.findViewById(R.id.chk_pitcher);
		CheckBox catcherChk = (CheckBox) rootView.findViewById(R.id.chk_catcher);
		CheckBox fstChk = (CheckBox) rootView.findViewById(R.id.chk_1B);
		CheckBox secChk = (CheckBox) rootView.findViewById(R.id.chk_2B);
		CheckBox thiChk = (CheckBox) rootView.findViewById(R.id.chk_3B);
		CheckBox ssChk = (CheckBox) rootView.findViewById(R.id.chk_SS);
		CheckBox lfChk = (CheckBox) rootView.findViewById(R.id.chk_LF);
		CheckBox cfChk = (CheckBox) rootView.findViewById(R.id.chk_CF);
		CheckBox rfChk = (CheckBox) rootView.findViewById(R.id.chk_RF);
		CheckBox pchrChk = (CheckBox) rootView.findViewById(R.id.chk_10th);
		CheckBox nofldChk = (CheckBox) rootView.findViewById(R.id.chk_NOFLD);
		if (pitcherChk.isChecked()) {
			fldPos = 1;
		}
		if (catcherChk.isChecked()) {
			fldPos = 2;
		}
		if (fstChk.isChecked()) {
			fldPos = 3;
		}
		if (secChk.isChecked()) {
			fldPos = 4;
		}
		if (thiChk.isChecked()) {
			fldPos = 5;
		}
		if (ssChk.isChecked()) {
			fldPos = 6;
		}
		if (lfChk.isChecked()) {
			fldPos = 7;
		}
		if (rfChk.isChecked()) {
			fldPos = 9;
		}
		if (cfChk.isChecked()) {
			fldPos = 8;
		}
		if (pchrChk.isChecked()) {
			fldPos = 10;
		}
		if (nofldChk.isChecked()) {
			fldPos = -1;
		}
		return fldPos;
	}

	/**
	 * Handles the import and cancel buttons by view id and ignores any other id.
	 */
	public void lineupButtonClicked(View v) {
		switch (v.getId()) {

            case R.id.importbutton:
                Bundle b = new Bundle();
                // The caller gets the team id under "TEAMID", a different key from the "teamID"
                // extra read in onCreate.
                b.putInt("TEAMID", teamId);
                Intent bbLineupIntent = new Intent();
                bbLineupIntent.putExtras(b);
                setResult(RESULT_OK, bbLineupIntent);
                this.finish();
                break;

            case R.id.cancelbutton:
                // Finishes without calling setResult, so the caller gets Activity.RESULT_CANCELED
                // and no data.
                this.finish();
                break;
		}

	}

}
