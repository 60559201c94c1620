/*
 * Dialog button handler that only cancels the dialog, which in turn fires that dialog's cancel
 * listener if one is set.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameListCancelListener2 implements DialogInterface.OnClickListener {

   final BaseBallTrackerGameList list;
	
	GameListCancelListener2(BaseBallTrackerGameList list)
	{
		this.list = list;
	}
	
       public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
     }
}
