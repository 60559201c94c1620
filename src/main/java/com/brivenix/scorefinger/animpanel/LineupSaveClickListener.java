/*
 * Runs a tiebreaker from a dialog's choices. It reads the hitter, the displaced runner, the start
 * base and three numeric selections, checks them, and calls startTiebreaker on the game
 * controller. It then reloads offense sprites, closes the tiebreaker dialog, redraws and refreshes
 * the score listener. The hitter must have an ID above zero. Under the "PRVLSTOUTB2" rule, a
 * chosen runner must sit at most three batting positions before the current batter, counting
 * around the end of the order.
 */
package com.brivenix.scorefinger.animpanel;

import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;

import java.util.UUID;

class LineupSaveClickListener implements android.view.View.OnClickListener {
	final AnimPanel lineup;
	private final Spinner hitterSpinner;
	private final Spinner runnerSpinner;
	private final BaseBallGameController gameManager;
	private final int teamId;
	private final Spinner slotSpinner;
	private final Spinner statSpinner;
	private final Spinner typeSpinner;
	private final Spinner detailSpinner;
	
	LineupSaveClickListener(AnimPanel lineup, Spinner hitterSpinner, Spinner runnerSpinner, 
			BaseBallGameController gameManager, int teamId, Spinner slotSpinner, 
			Spinner statSpinner, Spinner typeSpinner, Spinner detailSpinner) {
		this.lineup = lineup;
		this.hitterSpinner = hitterSpinner;
		this.runnerSpinner = runnerSpinner;
		this.gameManager = gameManager;
		this.teamId = teamId;
		this.slotSpinner = slotSpinner;
		this.statSpinner = statSpinner;
		this.typeSpinner = typeSpinner;
		this.detailSpinner = detailSpinner;
	}
	
	/**
     * Applies the tiebreaker selected in the dialog and
     * updates everything accordingly.
	 */
	public void onClick(View v) {
		// Get selected values
		int tbredPlayerID = new Long(hitterSpinner.getSelectedItemId()).intValue();
		// An ID of zero or less is treated as vacant.
		if (tbredPlayerID <= 0) {
			Toast.makeText(lineup.getContext(), 
					"Hitter cannot be left vacant!", Toast.LENGTH_LONG).show();
			return;
		}
		int displacedPlayerID =
			new Long(runnerSpinner.getSelectedItemId()).intValue();
		// The runner's spinner position is compared directly with the batting position below.
		int runnerpos = new Long(runnerSpinner.getSelectedItemPosition()).intValue();
		
		if (gameManager.getGame().getTrRule().equals("PRVLSTOUTB2") && displacedPlayerID > 0) {
			int currentBatter = gameManager.getOffenseFieldFor((UUID) null).getCurrBattingPos();
			//check if runner is before hitter?
			if (runnerpos < currentBatter) {
				// Example: a runner at 5 with the batter at 7 is a gap of 2 and passes; a runner
				// at 2 with the batter at 7 is a gap of 5 and is rejected.
				if (currentBatter - runnerpos >3) {
					Toast.makeText(lineup.getContext(), 
							"Runner #" + runnerpos + " doesn't precede hitter #" + currentBatter + " with in 3 positions", Toast.LENGTH_LONG).show();
					return;
				}
			} else if (runnerpos > currentBatter) {
				int totalposn = gameManager.getLineupMgr(teamId).getBattingOrder().size();
				// Wrapping example with 9 batters: a runner at 8 with the batter at 1 gives 9 - 8
				// + 1 = 2 and passes; a runner at 4 gives 6 and is rejected. Equal positions skip
				// both checks.
				if (totalposn - runnerpos + currentBatter > 3) {
					Toast.makeText(lineup.getContext(), 
							"Runner #" + runnerpos + " doesn't precede hitter #" + currentBatter + " with in 3 positions", Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		
		int startBase = 
			new Long(slotSpinner.getSelectedItemId()).intValue();
		// These spinners must hold numeric strings; anything else throws NumberFormatException
		// before the tiebreaker starts.
		int endBase = new Integer((String) statSpinner.getSelectedItem());
		int type = new Integer((String) typeSpinner.getSelectedItem());
		int pitcher = new Integer((String) detailSpinner.getSelectedItem());
		
		// Execute the tiebreaker and update affected data
		gameManager.startTiebreaker(tbredPlayerID, displacedPlayerID, startBase, type, endBase, pitcher);
		// Sprites reload before the redraw so the new hitter and runner appear.
		lineup.loadOffenseSprites();
		lineup.tiebreakerDialog.dismiss();
		lineup.redraw(null);
		lineup.scoreListener.refresh();
	}
}
