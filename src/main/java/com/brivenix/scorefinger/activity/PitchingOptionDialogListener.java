/*
 * Handles the pitching share-options list: item 0 shares the stats image and item 1 shares the
 * defense CSV.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class PitchingOptionDialogListener implements
		DialogInterface.OnClickListener {
	final BaseBallBoxScorePitchingActivity activity;
	PitchingOptionDialogListener(BaseBallBoxScorePitchingActivity activity){
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog,
			int itemId) {
		dialog.dismiss();
		// The dialog is dismissed first, so any index other than 0 or 1 only closes it.
		switch(itemId){
		case 0:
			activity.shareStatsImage();
			break;
		case 1:
			activity.shareDefenseCsv();
			break;
		}
	}
}
