/*
 * Dialog button for BaseBallPicCardSeason with an empty click handler; pressing it only closes the
 * dialog.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class SeasonNoopListener implements DialogInterface.OnClickListener {
	
	final BaseBallPicCardSeason season;
	
	SeasonNoopListener(BaseBallPicCardSeason activity) {
		season = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
	}

}
