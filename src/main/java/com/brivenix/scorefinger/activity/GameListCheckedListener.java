/*
 * When a compound button inside a dialog becomes checked, this calls the game list's
 * reconnectFacebook and then dismisses the dialog; unchecking does nothing.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.widget.CompoundButton;

class GameListCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BaseBallTrackerGameList list;
	private final AlertDialog dialog;
	
	GameListCheckedListener(BaseBallTrackerGameList list, AlertDialog dialog)
	{
		this.list = list;
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
		
		if (isChecked) {
			
			list.reconnectFacebook();
			
			dialog.dismiss();

		}
	}

}
