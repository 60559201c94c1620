/*
 * Swaps the current dialog for the substitution edit dialog when the view is clicked. It passes
 * along the action and the position and column indices captured when the handler was built.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brivenix.scorefinger.BaseBallAction;

class EditActionClickListener implements View.OnClickListener {
  final BaseBallEditPlaysActivity activity;
  private final BaseBallAction action;
  private final int positionIndex;
  private final int columnIndex;
  private final AlertDialog dialog;

  EditActionClickListener(BaseBallEditPlaysActivity activity,
                          BaseBallAction action,
                          int positionIndex,
                          int columnIndex,
                          AlertDialog dialog) {
    this.activity = activity;
    this.action = action;
    this.positionIndex = positionIndex;
    this.columnIndex = columnIndex;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    // The edit dialog is requested before the current dialog is dismissed.
    activity.showEditSubstDialog(action, positionIndex, columnIndex);
    dialog.dismiss();
  }
}
