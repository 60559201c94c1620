/*
 * Role-choice dialog handler that sets the picked role on the user, starts a RoleChangeTask to
 * send it, then closes the dialog.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallLeagueUser;

final class MgmtRoleChangeListener implements	android.content.DialogInterface.OnClickListener {
	final BaseBallLeagueMgmtActivity activity;
	private final BaseBallLeagueUser user;
	MgmtRoleChangeListener(BaseBallLeagueMgmtActivity a, BaseBallLeagueUser u){
		activity = a;
		user = u;
	}
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 sets role F and item 1 sets role S. Any other index returns early, leaving the
		// user's role and the dialog untouched.
		switch (which) {
		case 0:
			user.setRole("F");
			break;
		case 1:
			user.setRole("S");
			break;
		default:
			// return without changing anything
			return;
		}
		RoleChangeTask task = new RoleChangeTask(activity, user);
	    task.execute((String[]) null);
	    
	    //now, dismiss the dialog
	    dialog.dismiss();
	}
}
