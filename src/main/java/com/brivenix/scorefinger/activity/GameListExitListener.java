/*
 * Dialog button handler that finishes the game list activity whichever button it is attached to.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class GameListExitListener implements DialogInterface.OnClickListener {

    final BaseBallTrackerGameList list;
	
	GameListExitListener(BaseBallTrackerGameList list)
	{
		this.list = list;
	}
	
       public void onClick(DialogInterface dialog, int id) {
    	   list.finish();
     
            
     }
}
