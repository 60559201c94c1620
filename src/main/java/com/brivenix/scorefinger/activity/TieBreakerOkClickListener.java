/*
 * Applies tie breaker settings from a dialog's four spinners to the game management activity on
 * click: three spinners hold numeric strings parsed into strikes, balls and outs, and the fourth's
 * position picks a runner rule code. It then dismisses the dialog and reveals the button that
 * shows the rules.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.brivenix.scorefinger.R;

class TieBreakerOkClickListener implements View.OnClickListener {
	final BaseBallGameMgmtActivity activity;
	private final Spinner team1Spinner;
	private final Spinner team2Spinner;
	private final Spinner team3Spinner;
	private final Spinner ruleSpinner;
	private final AlertDialog dialog;

	TieBreakerOkClickListener(BaseBallGameMgmtActivity activity, Spinner team1Spinner, Spinner team2Spinner,
			Spinner team3Spinner, Spinner ruleSpinner, AlertDialog dialog) {
		this.activity = activity;
		this.team1Spinner = team1Spinner;
		this.team2Spinner = team2Spinner;
		this.team3Spinner = team3Spinner;
		this.ruleSpinner = ruleSpinner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Items must be digit strings; a non-numeric one throws NumberFormatException, and a
		// failure on a later spinner leaves earlier values already stored.
		String idx = (String) team1Spinner.getSelectedItem();
		activity.tieBreakerStrikes = new Integer(idx);

		idx = (String) team2Spinner.getSelectedItem();
		activity.tieBreakerBalls = new Integer(idx);

		idx = (String) team3Spinner.getSelectedItem();
		activity.tieBreakerOuts = new Integer(idx);

		// Positions 0 to 3 map to four rule codes; any other position keeps the activity's
		// previous rule.
		int ruleType = ruleSpinner.getSelectedItemPosition();
		switch (ruleType) {
			case 0:
				activity.tieBreakerRunnerRule = "PRVLSTOUTB2";
				break;
			case 1:
				activity.tieBreakerRunnerRule = "ORIGB2";
				break;
			case 2:
				activity.tieBreakerRunnerRule = "ORIGB2B3";
				break;
			case 3:
				activity.tieBreakerRunnerRule = "NONE";
				break;
		}
		// This is a plain view click listener, not a dialog button callback, so the dialog has to
		// be dismissed explicitly.
		dialog.dismiss();
		Button showTBRule = (Button) activity.findViewById(R.id.gamemanagement_showtbrules);
		showTBRule.setVisibility(View.VISIBLE);
	}
}
