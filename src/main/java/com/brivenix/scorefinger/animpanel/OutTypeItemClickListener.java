/*
 * Maps the tapped row of the out-type list to panel.lastPlayType: 0 is OTHEROUT, 1 is
 * OFFINTERFERENCE and 2 is APPEAL. OutDismissListener reads that value when a dialog is dismissed.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class OutTypeItemClickListener implements AdapterView.OnItemClickListener {
	final InplayPanel panel;
  private final AlertDialog dialog;

  OutTypeItemClickListener(InplayPanel panel_i, AlertDialog dialog_i) {
	  panel = panel_i;
	  dialog = dialog_i;
  }
  public void onItemClick(AdapterView<?> parent, View view,int which,long id) {
    dialog.dismiss();
    
    // Reset first so any other row leaves it empty, which OutDismissListener treats as no out.
    panel.lastPlayType = "";
    
    switch (which) {
    case 0:
      panel.lastPlayType = "OTHEROUT";
      break;
    case 1:
      panel.lastPlayType = "OFFINTERFERENCE";
      break;
    case 2:
      panel.lastPlayType = "APPEAL";
      break;

    }
  }
}
