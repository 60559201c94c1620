/*
 * Runs when the user confirms removing a defensive substitution. It asks the shared game
 * controller singleton to reverse the change, reloads pitcher statistics for the same index, then
 * redraws the plays list and shows a toast. Every input is captured at construction, so the dialog
 * acts on the substitution chosen when it was built.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;

/**
 * Confirmation handler that undoes one defensive substitution and refreshes the plays view.
 */
class DeleteSubstitutionClickListener implements DialogInterface.OnClickListener {
  final BaseBallEditPlaysActivity activity;
  private final int index;
  private final BaseBallPlayer outPlayer;
  private final BaseBallPlayer inPlayer;
  private final BaseBallAction action;

  DeleteSubstitutionClickListener(BaseBallEditPlaysActivity activity, int index, BaseBallPlayer outPlayer,
                                  BaseBallPlayer inPlayer, BaseBallAction action) {
    this.activity = activity;
    this.index = index;
    this.outPlayer = outPlayer;
    this.inPlayer = inPlayer;
    this.action = action;
  }


  @Override
  public void onClick(final DialogInterface dialogInterface, int i) {
    // Runs before the stats reload and refresh, so both of them see the state after the undo.
    BaseBallGameController.getInstance().undoDefenseSubstitution(
            index, outPlayer, inPlayer, action);
    BaseBallGameController.getInstance().loadPitcherStats(index);
    activity.refreshPlays(-1, -1);
    activity.showToast("Deleted Substitution!");
  }
}
