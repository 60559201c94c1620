/*
 * Handles a pick from the scorer's pitch-event list: the dialog closes, the game timer starts on a
 * first pitch, and the index opens the wild pitch, passed ball or uncaught third strike flow.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;

import java.util.UUID;

class PitchEventListener implements DialogInterface.OnClickListener {
	final BaseBallGameScorerActivity activity;

	PitchEventListener(BaseBallGameScorerActivity activity) {
		this.activity = activity;
	}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.startGameTimerIfFirstPitch();
			switch(which) {
				case 0:
					BaseBallGameController.addLogEntry("Wild Pitch");
					activity.openWildPitch();
					break;
				case 1:
					int maxStrikes = BaseBallGameController.getInstance().getGame().calcMaxStrikes();
					// The UUID cast picks that overload of getScoreFor for a null argument.
					int currStrikes = BaseBallGameController.getInstance().
							getScoreFor((UUID) null).getCurrStrikes();
					int deltaStrikes = maxStrikes - currStrikes;
					// With one strike left the strike is treated as uncaught: max 3 and current 2
					// give 1, so the uncaught flow opens and the passed-ball flow is skipped.
					if(deltaStrikes == 1) {  // Pass Ball / final Strike
						Toast.makeText(activity.getApplicationContext(), "Uncaught Last Strike!", Toast.LENGTH_LONG).show();
						BaseBallGameController.addLogEntry("Uncaught");
						activity.openUncaughtThirdStrike();
						return;
					}
					BaseBallGameController.addLogEntry("Pass Ball(S)");
					activity.openPassedBallStrike();
					break;
				case 2: // Pass Ball (Ball)
					BaseBallGameController.addLogEntry("Pass Ball(B)");
					activity.openPassedBallBall();
					break;
				case 3: // Uncaught Third Strike -- only valid if its the final strike;
					maxStrikes = BaseBallGameController.getInstance().getGame().calcMaxStrikes();
					currStrikes = BaseBallGameController.getInstance().
							getScoreFor((UUID) null).getCurrStrikes();
					deltaStrikes = maxStrikes - currStrikes;
					// Only the final strike may be uncaught: max 3 and current 1 give 2, so a
					// toast warns and no flow opens.
					if(deltaStrikes > 1) {
						Toast.makeText(activity.getApplicationContext(), "Not the final strike!", Toast.LENGTH_LONG).show();
					}
					else {
						BaseBallGameController.addLogEntry("Uncaught");
						activity.openUncaughtThirdStrike();
					}
					break;
			}
			
		}
	}
