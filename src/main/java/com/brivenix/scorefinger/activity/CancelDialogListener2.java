/*
 * Dialog button handler that cancels the dialog it belongs to on any click; the stored activity is
 * never read.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener{
    final BaseBallGameScorerActivity activity;
	CancelDialogListener2(BaseBallGameScorerActivity activity){
		this.activity = activity;
	}

    public void onClick(DialogInterface  dialog,
            int which)
   {
            dialog.cancel();
   }
}
