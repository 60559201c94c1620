/*
 * Empty dialog button handler for the lineup activity; the press is accepted and nothing runs
 * beyond the dialog's own handling.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

	class NoOpLineupClickListener implements android.content.DialogInterface.OnClickListener
	{
		final BaseBallDefaultLineupActivity activity;
		
		NoOpLineupClickListener(BaseBallDefaultLineupActivity activity)
		{
			this.activity = activity;
		}		
		@Override
		public void onClick(DialogInterface dialog, int which)
		{}
	}
