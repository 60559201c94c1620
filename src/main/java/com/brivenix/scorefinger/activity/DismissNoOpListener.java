/*
 * Dialog button handler whose click does nothing; the held activity reference is never read.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class DismissNoOpListener implements DialogInterface.OnClickListener{
    final BaseBallGameScorerActivity activity;
	DismissNoOpListener(BaseBallGameScorerActivity activity){
		this.activity = activity;
	}

    public void onClick(DialogInterface dialog, int id) {
    }
}
