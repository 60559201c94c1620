/*
 * Deletes a substitution action and then closes the dialog it came from. It sends the action to
 * the activity's defense or offense delete method, depending on which StreamUtils type set
 * contains the action's type.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.StreamUtils;

class EditPlayClickListener implements View.OnClickListener {
  final BaseBallEditPlaysActivity activity;
  private final BaseBallAction action;
  private final int positionIndex;
  private final int columnIndex;
  private final AlertDialog dialog;

  EditPlayClickListener(BaseBallEditPlaysActivity activity,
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
    // Defense types are checked first, so a type in both sets takes the defense path. A type in
    // neither set deletes nothing.
    if (StreamUtils.defenseActionTypes.contains(action.actionType)) {
      this.activity.deleteDefenseSubst(action, positionIndex, columnIndex);
    }
    else if (StreamUtils.offenseActionTypes.contains(action.actionType)) {
      this.activity.deleteOffenseSubst(action, positionIndex, columnIndex);
    }

    // Runs on every path, including when nothing was deleted.
    dialog.dismiss();
  }
}
