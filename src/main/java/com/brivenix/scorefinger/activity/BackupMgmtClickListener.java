/*
 * Dialog button listener that, for any button pressed, asks the backup management activity to
 * share its backup file; which button fired is ignored.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

	class BackupMgmtClickListener implements android.content.DialogInterface.OnClickListener 
	{
		final BaseBallBackupMgmtActivity activity;
		
		BackupMgmtClickListener(BaseBallBackupMgmtActivity activity)
		{
			this.activity = activity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			activity.shareBackupFile();
		}
	}
