/*
 * Click listener that shows a short "Cancelled!" toast on the given context and then dismisses the
 * dialog passed in at construction; it saves nothing itself.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

	class CancelEditClickListener implements View.OnClickListener 
	{
		final BaseBallDefaultLineupActivity activity;
		private final Context context;
		private final AlertDialog dialog;
		
		CancelEditClickListener(BaseBallDefaultLineupActivity activity, Context context, AlertDialog dialog)
		{
			this.activity = activity;
			this.context = context;
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v) 
		{
			Toast.makeText(context, "Cancelled!",
					Toast.LENGTH_SHORT).show();
			dialog.dismiss();							
		}
	}
