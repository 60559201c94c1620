/*
 * Dialog button handler that closes the game list activity by calling finish, ignoring the button
 * id.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameListFinishListener implements DialogInterface.OnClickListener {

     final BaseBallTrackerGameList list;
	
	GameListFinishListener(BaseBallTrackerGameList list)
	{
		this.list = list;
	}
	
       public void onClick(DialogInterface dialog, int id) {
            list.finish();
     }
}
