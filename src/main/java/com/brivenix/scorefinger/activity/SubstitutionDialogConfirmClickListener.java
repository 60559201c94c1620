/*
 * Button listener that opens the substitution editing dialog for the stored action, inning and
 * pitch index, then dismisses the dialog holding the button.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

import com.brivenix.scorefinger.BaseBallAction;

/**
 * Handles substitution confirm click event on the edit selected pitch pane.
 *
 */
class SubstitutionDialogConfirmClickListener implements View.OnClickListener {

	final BaseBallEditPlaysActivity activity;	
	
	private final BaseBallAction action;
	/**
	 * inning and pitchIndex are passed unchanged to showEditSubstDialog.
	 */
	private final int inning;
	private final int pitchIndex;
	/**
	 * The pitch edit pane's dialog; it is closed after the substitution dialog has been asked to
	 * open.
	 */
	private final AlertDialog dialog;
	
	
	SubstitutionDialogConfirmClickListener(BaseBallEditPlaysActivity activity,
	                                              BaseBallAction action,
                                                  int inning, 
                                                  int pitchIndex,
                                                  AlertDialog dialog) {
		this.activity = activity;
		this.action = action;
		this.inning = inning;
		this.pitchIndex = pitchIndex;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.showEditSubstDialog(action,inning, pitchIndex);
		dialog.dismiss();
	}

}
