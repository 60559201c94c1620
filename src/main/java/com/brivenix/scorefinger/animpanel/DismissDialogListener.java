/*
 * View click handler that dismisses the AlertDialog given at construction, so a button inside a
 * custom dialog layout can close that dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {
	final AnimPanel lineup;
	private final AlertDialog dialog;
	
	DismissDialogListener(AnimPanel lineup, AlertDialog dialog) {
		this.lineup = lineup;
		this.dialog = dialog;
	}
	
    public void onClick(View v) {
        dialog.dismiss();            
    }

}
