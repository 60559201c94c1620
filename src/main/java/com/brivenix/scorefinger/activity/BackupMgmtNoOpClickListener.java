/*
 * Dialog click listener for the backup management screen whose onClick does nothing; it only keeps
 * a reference to that activity.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

/**
 * Listener that does nothing.
 *
 */
class BackupMgmtNoOpClickListener implements DialogInterface.OnClickListener {

	final BaseBallBackupMgmtActivity activity;
	
	BackupMgmtNoOpClickListener(BaseBallBackupMgmtActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
