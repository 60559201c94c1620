/*
 * Checkbox listener that writes one player's auto-rotate value through the game controller, "Y"
 * when the box becomes checked and "N" when it is cleared.
 */
package com.brivenix.scorefinger.animpanel;

import android.widget.CompoundButton;

import com.brivenix.scorefinger.BaseBallGameController;

class PlayerStatusCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AnimPanel lineup;
	private final int playerId;
	
	PlayerStatusCheckListener(AnimPanel lineup, int playerId) {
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
