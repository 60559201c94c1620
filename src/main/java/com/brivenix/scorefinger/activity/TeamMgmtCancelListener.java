/*
 * Dialog button handler that cancels its dialog, which runs the dialog's cancel listener if one is
 * registered.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class TeamMgmtCancelListener implements DialogInterface.OnClickListener {

	final BaseBallTeamMgmtActivity activity;
	
	TeamMgmtCancelListener(BaseBallTeamMgmtActivity activity)
	{
		this.activity = activity;
	}
	
	
       public void onClick(DialogInterface dialog, int id) {
    
       dialog.cancel();
 
    }
}
