/*
 * Dialog button handler with an empty body, so the button only closes the dialog through its
 * default behaviour.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class SearchTeamNoOpListener implements DialogInterface.OnClickListener {

   final BaseBallTrackerSearchTeam team;
	
	SearchTeamNoOpListener(BaseBallTrackerSearchTeam team)
	{
		this.team = team;
	}
	
       public void onClick(DialogInterface dialog, int id) {
            
     }
}
