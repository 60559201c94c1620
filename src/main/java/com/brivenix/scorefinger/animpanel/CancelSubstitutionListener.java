/*
 * Click handler for a substitution dialog's cancel button: it shows a short "Substitution
 * Cancelled!" Toast from the AnimPanel's context, then dismisses the dialog it was given.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class CancelSubstitutionListener implements android.view.View.OnClickListener {
	final AnimPanel lineup;
	private final AlertDialog dialog;

    CancelSubstitutionListener(AnimPanel lineup, AlertDialog dialog) {
		this.lineup = lineup;
		this.dialog = dialog;
	}
    
    public void onClick(View v) {
    	Toast.makeText(lineup.context, "Substitution Cancelled!", Toast.LENGTH_SHORT).show();
    	dialog.dismiss();
    }
}
