/*
 * When the dialog is cancelled, for example by the back key, this shows a toast about cancelling
 * the connection and finishes the game list activity.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class GameListCancelFinishListener implements DialogInterface.OnCancelListener
{

	 final BaseBallTrackerGameList list;
		
		GameListCancelFinishListener(BaseBallTrackerGameList list)
		{
			this.list = list;
		}
	   
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
		Toast.makeText(list.getApplicationContext(), "Cancelling ScoreFinger Connection",
				Toast.LENGTH_SHORT).show();
		list.finish();
	}

}
