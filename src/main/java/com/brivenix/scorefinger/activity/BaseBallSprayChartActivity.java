/*
 * Shows a spray chart for the game, team or player given by the GAMEID, TEAMID and PLAYERID intent
 * extras. onCreate picks a layout and fixes the orientation from the display setting, then makes
 * sure the game controller exists. It loads the grouped actions from the database and adds an
 * InplayView built from them to the chart layout. If all three ids are zero, only a toast is shown
 * and no chart is added.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.animpanel.ActionCallback;
import com.brivenix.scorefinger.animpanel.InplayView;

import java.util.ArrayList;

public class BaseBallSprayChartActivity extends Activity {

	private int gameId;
	private int teamId;

	private int playerId;

	private InplayView sprayChartView;
	private String statusText = null;
	private LabeledValue layoutInfo = new LabeledValue("PORTRAITNORMAL", "PHONISH");

	private ActionCallback chartListener = new SprayChartDoneListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The field's default is replaced here, and the chart view built below receives this same
		// value.
		layoutInfo = AppUtils.getDisplaySetting(this);
		if (layoutInfo.getLabel().equals("LAND2PANE")) {
			// for tablet
			setContentView(R.layout.inplay_tablet_land);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setContentView(R.layout.spraychart);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		gameId = getIntent().getIntExtra("GAMEID", 0);
		teamId = getIntent().getIntExtra("TEAMID", 0);
		playerId = getIntent().getIntExtra("PLAYERID", 0);

		// A missing extra reads as 0, so the chart is skipped only when all three ids are missing
		// or zero; any single nonzero id is enough to run the query.
		if (gameId == 0 && playerId == 0 && teamId == 0) {
			Toast.makeText(this, "Game or Player details not found.", Toast.LENGTH_LONG).show();
		} else {

			// load reference to singleton game manager instance, if manager is already initialized
			// then this call will return the same reference without creating a new one
			try {
				// getInstance serves as a probe here: if it throws, the controller is created and
				// reloaded before the query below calls getInstance again.
				BaseBallGameController.getInstance();
			} catch (Exception e) {
				BaseBallGameController.init(this).reload();
			}

			// retrieve from db
			ArrayList<ArrayList<BaseBallAction>> spraychartActions = BaseBallGameController.getInstance()
					.getDbHelper().getSprayChartActions(gameId, playerId, teamId);
			ViewGroup layout = (ViewGroup) findViewById(R.id.spraychartgraphlay);
			this.sprayChartView = new InplayView(this, layoutInfo, spraychartActions, null);
			layout.addView(this.sprayChartView);

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("GAMEID", gameId);
		outState.putInt("TEAMID", teamId);
		outState.putInt("PLAYERID", playerId);
	}

	public void gameActionButtonClicked(View btnView) {

		switch (btnView.getId()) {
		default:
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
