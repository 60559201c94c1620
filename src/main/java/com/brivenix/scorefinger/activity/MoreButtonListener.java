/*
 * Handles a pick from the scorer's More list: the dialog is dismissed, the index selects a scoring
 * event, dialog or screen, and any exception is logged and passed to the activity's reportError.
 * Most scoring events follow one order: start the game timer on the first pitch, add a log entry,
 * update the shared controller, then reload the field sprites and refresh the scoring UI so the
 * view shows the new state.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;

class MoreButtonListener implements DialogInterface.OnClickListener {
	final BaseBallGameScorerActivity activity;

	MoreButtonListener(BaseBallGameScorerActivity activity) {
		this.activity = activity;
	}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			
			// After the game is over only indexes 12 to 16 (edit plays, notes, refresh, upload,
			// settings) still run; any other pick just shows the game-over notice.
			if(BaseBallGameController.getInstance().getGame().isGameOver() &&
					which!=12 && which !=13 && which!=14 && which!=15 && which!=16) {
				activity.notifyGameOver();
				return;
			}
			try {
			switch(which) {
			case 0: // Home Run
				// A home run changes no score here; it starts the ball animation and swaps in the
				// home run buttons for the next step.
				activity.scoreGraphView.startMoveBall();
				activity.hideActionButtons();
				activity.showHomeRunButtons();
				break;
			case 1: // Hit By Pitch
				activity.startGameTimerIfFirstPitch();
				BaseBallGameController.addLogEntry("Hit by pitch");
				BaseBallGameController.getInstance().hitByPitch();
				activity.scoreGraphView.reloadSprites();
				activity.refreshScoringUi();	
				break;
			case 2: //Catcher Interference
				activity.startGameTimerIfFirstPitch();
				BaseBallGameController.addLogEntry("Catchers Interf.");
				BaseBallGameController.getInstance().catcherInterference();
				activity.scoreGraphView.reloadSprites();
				activity.refreshScoringUi();	
				break;
			case 3: // Balk
				activity.startGameTimerIfFirstPitch();
				BaseBallGameController.addLogEntry("Balk");
				BaseBallGameController.getInstance().balk();
				activity.scoreGraphView.reloadSprites();				
				activity.refreshScoringUi();	
				break;
			case 4: 
				activity.showPassedBallOptions();
				
				break;
			case 5: // Illegal Pitch
				activity.startGameTimerIfFirstPitch();
				BaseBallGameController.addLogEntry("Illegal Pitch");
				BaseBallGameController.getInstance().recordIllegalPitch();
				activity.scoreGraphView.reloadSprites();
				activity.refreshScoringUi();	
				break;
			case 6: // Stolen Base
				activity.startGameTimerIfFirstPitch();
				BaseBallGameController.addLogEntry("SB/CS/PO");
				activity.openStealing();

				break;
			
			case 7: // Intentional Walk
				activity.startGameTimerIfFirstPitch();
				// Unlike the events around it, no log entry is added.
				BaseBallGameController.getInstance().intentionalWalk();
				activity.scoreGraphView.reloadSprites();
				activity.refreshScoringUi();	
				break;
			case 8: // End half inning
				// Switching the half inning and skipping a batter do not start the game timer.
				BaseBallGameController.addLogEntry("Switch Inn");
				BaseBallGameController.getInstance().advanceInningsHalf(7);
				activity.scoreGraphView.reloadSprites();
				activity.refreshScoringUi();	
				break;
			case 9: // Skip Batter
				BaseBallGameController.addLogEntry("Skip Batter");
				BaseBallGameController.getInstance().skipBatter();
				activity.scoreGraphView.reloadSprites();
				activity.refreshScoringUi();	
				break;
			case 10: // Tie Breakers
				activity.startTieBreaker();
				
				break;
			case 11:
				activity.showEndGameDialog();
				
				break;
			case 12: // Edit Plays
				Intent intent = new Intent(activity.getApplicationContext(),
						BaseBallEditPlaysActivity.class);
				intent.putExtra("gameID", activity.gameId);
				activity.startActivity(intent);				
				break;
			case 13: // Game Notes; 
				activity.showGameNotesDialog();
				break;
			case 14: // Refresh
				
				// Marks the game with 0 in the database, then shows a long toast saying season
				// stats were refreshed.
				BaseBallGameController.getInstance().getDbHelper().markUpdated(activity.gameId,0);
				Toast.makeText(activity.getApplicationContext(), "Refreshed season stats for this game.", Toast.LENGTH_LONG).show();
				
				break;
			case 15: // Upload to web
				// check premium
				
				if(activity.isPremiumUnlocked()) {
					// This is reached only with premium unlocked; otherwise choice 15 does nothing
					// and shows no message.
					activity.uploadGame();
				}
				break;
			case 16: // Settings
				activity.openOptionsMenu();
				
				break;
			}
		}
		catch(Exception e) {
			Log.e("scorefinger","Error in more button in gamescorer " + e.getMessage());
			activity.reportError("MOREBUTTON", e);
		}

		}
	}
