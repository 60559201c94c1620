/*
 * Closes the alert dialog supplied at construction whenever the attached view is clicked, with no
 * other effect.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener3 implements View.OnClickListener {
  final BaseBallEditPlaysActivity activity;
  private final AlertDialog dialog;

  DismissDialogClickListener3(BaseBallEditPlaysActivity activity, AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
