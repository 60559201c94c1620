/*
 * Confirms a backup restore by typed phrase: when the button is pressed, the text in the supplied
 * field must equal the word restore, and only then is the chosen backup file passed to the
 * activity's static restore routine; otherwise a toast reports the restore was cancelled.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final BaseBallBackupMgmtActivity activity;
    private final EditText input;
    private final File backupFile;

    RestoreConfirmListener(BaseBallBackupMgmtActivity activity, EditText input,
                           File backupFile) {
        this.activity = activity;
        this.input = input;
        this.backupFile = backupFile;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        String temp = input.getText().toString();
        // The match is case-sensitive and untrimmed, so "Restore" or "restore " with a trailing
        // space cancels.
        if (temp != null && temp.equals("restore")) {
            BaseBallBackupMgmtActivity.restoreFromFileFor(activity, backupFile);
        } else {
            Toast toast = Toast.makeText(activity.getApplicationContext(),
                                         "Phrase incorrect, cancelling restore.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
