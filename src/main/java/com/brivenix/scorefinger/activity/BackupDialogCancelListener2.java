/*
 * Closes the backup management dialog by cancelling it; cancel() also fires any cancel listener
 * registered on that dialog.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class BackupDialogCancelListener2 implements DialogInterface.OnClickListener {
    final BaseBallBackupMgmtActivity activity;

    BackupDialogCancelListener2(BaseBallBackupMgmtActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
         dialog.cancel();
    }
}
