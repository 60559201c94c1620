/*
 * Dialog button handler with an empty body, so pressing it only closes the dialog through the
 * default button behaviour.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameListNoOpListener implements DialogInterface.OnClickListener {

    final BaseBallTrackerGameList list;
	
	GameListNoOpListener(BaseBallTrackerGameList list)
	{
		this.list = list;
	}
	
       public void onClick(DialogInterface dialog, int id) {
     }
}
