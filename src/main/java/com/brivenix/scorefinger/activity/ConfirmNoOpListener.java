/*
 * Dialog button handler whose click does nothing at all; the held activity reference is never
 * read.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class ConfirmNoOpListener implements DialogInterface.OnClickListener{
    final BaseBallGameScorerActivity activity;
	ConfirmNoOpListener(BaseBallGameScorerActivity activity){
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
