/*
 * Dialog button whose press calls the main activity's openStandings and does no other work.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MainStandingsListener implements DialogInterface.OnClickListener {
	
	final BaseBallMainActivity activity;	
	
	MainStandingsListener(BaseBallMainActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openStandings();
	}

}
