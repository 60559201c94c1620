/*
 * Handles a choice from a score card list on the game info screen: the dialog is dismissed, then
 * shareImageStats gets both team ids or one, with 0 for the omitted team.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.util.Log;

class ScoreCardDialogListener implements DialogInterface.OnClickListener {
	final BaseBallGameInfo info;

	ScoreCardDialogListener(BaseBallGameInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
			// Index 0 sends both teams, 1 only team 1, 2 only team 2; other indexes do nothing,
			// and exceptions are logged, not thrown.
			switch(which){
			case 0:
				info.shareImageStats("", info.game.getTeam1ID(),
						info.game.getTeam2ID());
				break;
			case 1:
				info.shareImageStats("", info.game.getTeam1ID(), 0);
				break;
			case 2:
				info.shareImageStats("", 0, info.game.getTeam2ID());
				break;
			}
        } catch (Exception ex){
            ex.printStackTrace();
            Log.e("scorefinger","Error getting score card " + ex.getMessage());
        }
	}
}
