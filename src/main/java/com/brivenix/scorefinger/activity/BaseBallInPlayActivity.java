/*
 * Hosts the screen where a single play of a baseball game is scored. It picks a layout from the
 * display setting, starts a play in the shared BaseBallGameController and embeds an InplayPanel
 * bound to the returned play id. Button taps arrive through gameActionButtonClicked, which routes
 * them to the panel (help, undo, save, error flag) or to the play summary dialog. The controller
 * singleton holds the play data. This activity only reads its summaries and, on save, calls the
 * panel's saveState before finishing. onResume hands redrawing to a ScorerViewUpdater built in
 * onCreate.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.ScorerViewUpdater;
import com.brivenix.scorefinger.animpanel.ActionCallback;
import com.brivenix.scorefinger.animpanel.BatterSprite;
import com.brivenix.scorefinger.animpanel.InplayPanel;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.util.ArrayList;
import java.util.UUID;

public class BaseBallInPlayActivity extends Activity {

	public Button undoButton;
	public Button cancelButton;
	public Button saveButton;
	public Button showPlaysButton;

	public TextView titleView;
	UUID playId;
	private InplayPanel inPlayView;
	/**
	 * Default used until onCreate replaces it with AppUtils.getDisplaySetting; its label picks the
	 * layout and decides whether refreshDetailsList does anything.
	 */
	private LabeledValue displaySettings = new LabeledValue("PORTRAITNORMAL","PHONISH");
	private ScorerViewUpdater playResumer;

	/**
	 * Callback handed to the panel in onCreate, constructed with this activity.
	 */
	private ActionCallback inPlayActionListener = new InPlayRefreshCallback(this);

	/**
	 * Play type from the launching intent, defaulted to "HIT". It selects the error-checkbox
	 * branch and the toast branch.
	 */
	String playType = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		displaySettings = AppUtils.getDisplaySetting(this);

		// "LAND2PANE" gets the tablet landscape layout, the only case refreshDetailsList fills;
		// every other label gets the portrait layout.
		if (displaySettings.getLabel().equals("LAND2PANE")) 
		{
			setContentView(R.layout.inplay_tablet_land);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setContentView(R.layout.inplay);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		this.undoButton = ((Button) findViewById(R.id.undolastbtn));
		this.cancelButton = ((Button) findViewById(R.id.cancelbtn));
		this.saveButton = ((Button) findViewById(R.id.savebtn));
		this.titleView = ((TextView) findViewById(R.id.inplay_title));
		this.showPlaysButton = ((Button) findViewById(R.id.showplaysbtn));

		// Multiplied into each button background with PorterDuff MULTIPLY, so the drawable's own
		// shading survives under the tint.
		int dullColor = 0xFFB22222;
		this.undoButton.getBackground().setColorFilter(dullColor, PorterDuff.Mode.MULTIPLY);
		this.cancelButton.getBackground().setColorFilter(dullColor, PorterDuff.Mode.MULTIPLY);
		this.saveButton.getBackground().setColorFilter(dullColor, PorterDuff.Mode.MULTIPLY);
		this.showPlaysButton.getBackground().setColorFilter(dullColor, PorterDuff.Mode.MULTIPLY);

		playType = getIntent().getStringExtra("PLAYTYPE");

		// On this path only a toast is shown: playId, inPlayView and playResumer stay null, so the
		// later onResume call throws and its catch finishes the activity.
		if (BaseBallGameController.isUninitialized())
		{
			Toast.makeText(this, "Please redo inplay, cancelling due to shortage of memory.", Toast.LENGTH_LONG).show();
		}
		else
		{
			if (playType==null)
				playType = "HIT";

			CheckBox errorChk = (CheckBox) findViewById(R.id.haveError);

			// Only HIT and ST plays offer the error checkbox, pre-checked when the game's ErrChk
			// is "Y". Other types clear it and hide it with INVISIBLE, which keeps its layout
			// space.
			if (playType.equals("HIT") || playType.equals("ST"))
			{
				if (BaseBallGameController.getInstance().getGame().getErrChk().equals("Y"))
				{
					errorChk.setChecked(true);						
				}
				else
					errorChk.setChecked(false);
			}
			else
			{
				errorChk.setChecked(false);
				errorChk.setVisibility(View.INVISIBLE);
			}

			titleView.setText(playType);

			// The returned id is how the panel and the save check address this play in the
			// controller.
			playId = BaseBallGameController.getInstance().startPlay(playType);

			ViewGroup graphLayout = (ViewGroup) findViewById(R.id.inplaygraphlay);

			inPlayView  = new InplayPanel(this, playId, displaySettings);

			inPlayView.setOnInplayActionListener(inPlayActionListener);

			playResumer = new ScorerViewUpdater(this);

			// After this, the panel's error flag is copied from the checkbox state chosen above;
			// later toggles reach it through gameActionButtonClicked.
			graphLayout.addView(inPlayView);

			//set the error flag
			inPlayView.setErrorPlay(errorChk.isChecked());

			// For hits, the time-saver dialog opens only when the scoring prefs are visible, and a
			// game in DEMO status adds a hint toast.
			if (playType.equals("HIT"))
			{
				if (AppUtils.loadScoringPrefs(this).getVisible() )
				{
					inPlayView.showTimeSaverDialog();
					if (BaseBallApp.gameStatus.equals("DEMO"))
					{
						AppUtils.showCustomToast(this, "Close this to score plays manually from the inplay screen.", false);
					}
				}
			}
			else // for strikes/balls and such display a toast and update the list with play details
			{
				// Pitch results get an enlarged red toast, "Strike" for PBS and "Ball" for PBB or
				// WILDPITCH, by restyling the first child of the toast's view.
				if (playType.equals("PBS"))
				{
					Toast toast = Toast.makeText(this, "Strike", Toast.LENGTH_LONG);
					LinearLayout toastLayout = (LinearLayout)toast.getView();
					TextView toastTV = (TextView)toastLayout.getChildAt(0);
					toastTV.setTextSize(20);
					toastTV.setTextColor(Color.RED);
					toast.show();					
				}
				else if (playType.equals("PBB") || playType.equals("WILDPITCH"))
				{
					Toast toast = Toast.makeText(this, "Ball", Toast.LENGTH_LONG);
					LinearLayout toastLayout = (LinearLayout)toast.getView();
					TextView toastTV = (TextView)toastLayout.getChildAt(0);
					toastTV.setTextSize(20);
					toastTV.setTextColor(Color.RED);
					toast.show();
				} 

				if (playType.equals("ST"))
				{
				}

				//update the list with play details
				refreshDetailsList();
			}
		}	
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)  
	{
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);

		// Save your copy of the field to the instance state
		savedInstanceState.putString("playType", playType);
	}

	/**
	 * Single handler for the screen's buttons and checkbox, dispatched on the view id.
	 */
	public void gameActionButtonClicked(View theButton)
	{
		switch (theButton.getId())
		{
		case R.id.inplay_help:
		{	
			inPlayView.showHelpDialog();
			break;
		}

		case R.id.showplaysbtn:
		{	
			showPlaysDialog();
			break;
		}
		case R.id.undolastbtn:
		{
			inPlayView.refreshAfterUndo();
			break;
		}
		// canAddPlayer returning false means no forced play is pending, so the panel saves and the
		// activity closes. Otherwise the players still owing a forced play are circled by
		// redrawing with no batter sprite, and the screen stays open.
		case R.id.savebtn:
		{			
			//check if all forced plays are done
			if (!BaseBallGameController.getInstance().canAddPlayer(playId))
			{
				inPlayView.saveState();
				finish();
			}
			else
			{
				inPlayView.setMarkForcedPlayers(true);
				inPlayView.redraw((BatterSprite) null);
				Toast.makeText(this, "Forced plays for the player(s) circled above not completed", Toast.LENGTH_LONG).show();	
			}

			break;
		}
		// Closes without calling the panel's saveState.
		case R.id.cancelbtn:
		{
			Toast.makeText(this, "Cancel button clicked", Toast.LENGTH_LONG).show();
			finish();
			break;
		}
		// Toggling updates the panel's error flag. Turning it on also explains when error and
		// fielder's choice details will be asked. The case has no break and runs into default,
		// which only breaks.
		case R.id.haveError:
		{
			CheckBox errorChk = (CheckBox) theButton;

			inPlayView.setErrorPlay(errorChk.isChecked());

			if (errorChk.isChecked())
			{
				AlertDialog.Builder dialogBldr = new AlertDialog.Builder(this); 
				dialogBldr.setMessage("You will be prompted for Error / Fielders Choice play details after you advance an offense player to a new base.").setCancelable(true)
				.setPositiveButton("Ok", new InPlayDialogIgnoreListener(this) );

				AlertDialog alert = dialogBldr.create();
				alert.show();
			}
		}
		default:
			break;
		}
	}

	/**
	 * Refreshes the side list first, then shows the controller's summary(true) as dialog items. A
	 * null or empty summary gives a toast instead.
	 */
	public void showPlaysDialog()
	{
		//update the list first
		refreshDetailsList();

		ArrayList<String> plyEvts = BaseBallGameController.getInstance().getInPlaySummary(true);
		if (plyEvts==null || plyEvts.size()==0)
		{
			Toast.makeText(this, "No actions to show in this play!", Toast.LENGTH_LONG).show();
			return;
		}
		// Sized to the list so toArray fills this array instead of allocating another.
		String playlist[] = new String[plyEvts.size()];

		playlist = plyEvts.toArray(playlist);

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("Plays");
		ab.setItems(playlist, new InPlayDialogCloseListener(this));
		AlertDialog alert = ab.create();
		alert.show();
	} 

	/*
	 * Refreshes the play details list shown in the two pane layout
	 */
	public void refreshDetailsList()
	{

		// Only the two-pane layout is filled; other layouts return at once.
		if (this.displaySettings.getLabel().equals("LAND2PANE"))
		{
			try
			{
				ArrayList<String> plyEvts = BaseBallGameController.getInstance().getInPlaySummary(false);

				// A null summary leaves this empty array, so the adapter clears the list. Any
				// exception is swallowed and the list keeps its old contents.
				String[] itemDetails = {};
				if (plyEvts!=null)
					itemDetails = plyEvts.toArray(new String[plyEvts.size()]);

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.inplaydetails, itemDetails);

				ListView listView = (ListView) this.findViewById(R.id.list);
				if (listView!=null)
					listView.setAdapter(adapter); 
			}
			catch (Exception ex)
			{

			}
		}
	}

	@Override 
	public void onResume()
	{
		super.onResume();
		try {
			// playResumer is null when onCreate took the uninitialized path. The exception then
			// lands here, and the activity closes with a toast.
			this.playResumer.updateInPlayView();
		} catch (Exception e) {
			Toast.makeText(this, "Error resuming Scorefinger. Please try Inplay again.", Toast.LENGTH_LONG).show();
			finish(); //quit the activity
		}
	}
}
