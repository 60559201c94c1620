/*
 * Ends the current game with the result picked in the dialog's radio group plus the typed comment,
 * then redraws the scoring view and screen.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.R;

class GameResultDialogListener implements DialogInterface.OnClickListener {
	final BaseBallGameScorerActivity activity;
	private final RadioGroup resultGroup;
	private final EditText commentInput;
	GameResultDialogListener(BaseBallGameScorerActivity activity, RadioGroup rg, EditText input) {
		this.activity = activity;
		resultGroup = rg;
		commentInput = input;
	
	}
	public void onClick(DialogInterface dialog, int id) {
		// Get the result
		int sourceId = resultGroup.getCheckedRadioButtonId();
		String comment = commentInput.getText().toString();
		// Radio choices map to the second argument: team 1 wins gives 1, team 2 wins 2, tie 3,
		// cancelled 4; with no button checked the id is -1, no case runs and the game is not
		// ended.
		switch(sourceId){
		case R.id.radioTeam1Wins: // Team1 wins
			BaseBallGameController.getInstance().endGameWithStatus(8, 1, comment);
			break;
		case R.id.radioTeam2Wins: 
			BaseBallGameController.getInstance().endGameWithStatus(8, 2, comment);
			break;
		case R.id.radioTied: //
			BaseBallGameController.getInstance().endGameWithStatus(8, 3, comment);
			break;
		case R.id.radioCancelled:
			BaseBallGameController.getInstance().endGameWithStatus(8, 4, comment);
			break;
		}
		// This runs after every press, even when no result was applied.
		activity.scoreGraphView.reloadSprites();
		activity.refreshScoringUi();
	}
}
