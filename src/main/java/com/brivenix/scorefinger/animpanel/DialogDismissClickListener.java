/*
 * Button listener that dismisses its dialog and then asks the owning InplayPanel to show its help
 * dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final InplayPanel panel;
  private final AlertDialog dialog;

  DialogDismissClickListener(InplayPanel panel_i, AlertDialog dialog_i) {
	  panel = panel_i;
	  dialog = dialog_i;
  }

  public void onClick(View v) {
    dialog.dismiss();
    panel.showHelpDialog();
  }
}
