/*
 * View click listener whose only action is to dismiss the AlertDialog given at construction, for
 * buttons inside a dialog's own layout.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;

	class DismissDialogClickListener implements View.OnClickListener 
	{
		final BaseBallDefaultLineupActivity activity;
		private final AlertDialog dialog;
		
		DismissDialogClickListener(BaseBallDefaultLineupActivity activity, AlertDialog dialog)
		{
			this.activity = activity;
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v) 
		{
			dialog.dismiss();							
		}
	}
