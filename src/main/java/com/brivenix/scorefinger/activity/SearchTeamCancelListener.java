/*
 * Dialog button handler that finishes the team search activity, closing it whichever button it is
 * attached to.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class SearchTeamCancelListener implements DialogInterface.OnClickListener {

   final BaseBallTrackerSearchTeam team;
	
	SearchTeamCancelListener(BaseBallTrackerSearchTeam team)
	{
		this.team = team;
	}
	
       public void onClick(DialogInterface dialog, int id) {

    	   team.finish();
     }
}
