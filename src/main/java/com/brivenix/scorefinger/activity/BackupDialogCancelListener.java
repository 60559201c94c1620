/*
 * Dialog button handler for the backup activity that only cancels its dialog; the stored activity
 * reference is not read by the click.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class BackupDialogCancelListener implements DialogInterface.OnClickListener
{
    final BaseBallBackupMgmtActivity backupActivity;

    BackupDialogCancelListener(BaseBallBackupMgmtActivity backupActivity) {
        this.backupActivity = backupActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
