/*
 * Dialog button handler whose click does nothing at all; the held activity reference is never
 * read.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener{
    final BaseBallGameScorerActivity activity;
	NoOpDialogListener(BaseBallGameScorerActivity activity){
		this.activity = activity;
	}

    public void onClick(DialogInterface dialog, int id) {
        
    }
}
