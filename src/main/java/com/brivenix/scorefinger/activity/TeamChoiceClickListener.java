/*
 * Handles a two-item team choice on the game info screen: after the dialog is dismissed, index 0
 * calls generatePdf for team 1 and index 1 for team 2; other indexes do nothing, and exceptions
 * are only logged.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.util.Log;

class TeamChoiceClickListener implements DialogInterface.OnClickListener {
	final BaseBallGameInfo info;

	TeamChoiceClickListener(BaseBallGameInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
			switch(which){
				case 0:
					info.generatePdf(info.game.getTeam1ID());
					break;
				case 1:
					info.generatePdf(info.game.getTeam2ID());
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("scorefinger", "Error getting score card " + ex.getMessage());
		}

	}
}
