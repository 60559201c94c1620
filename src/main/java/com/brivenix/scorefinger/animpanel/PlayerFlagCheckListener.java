/*
 * Checkbox listener that stores the auto-rotate setting for one player through the game
 * controller: "Y" when checked and "N" when unchecked, on every state change.
 */
package com.brivenix.scorefinger.animpanel;

import android.widget.CompoundButton;

import com.brivenix.scorefinger.BaseBallGameController;

class PlayerFlagCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AnimPanel lineup;
	private final int playerId;
	
	PlayerFlagCheckListener(AnimPanel lineup, int playerId) {
		this.lineup = lineup;
		this.playerId = playerId;
	}
	
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
		{
			BaseBallGameController.getInstance().setAutoRotate(playerId,"Y");
		}
		else
		{
			BaseBallGameController.getInstance().setAutoRotate(playerId,"N");
		}
		
	}

}
