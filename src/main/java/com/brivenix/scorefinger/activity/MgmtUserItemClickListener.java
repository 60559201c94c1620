/*
 * Click handler for the league users list that fetches the tapped user from the adapter. It opens
 * the activity's role chooser for that user, or toasts that role A cannot be changed.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallLeagueUser;
import com.brivenix.scorefinger.adapters.LeagueUserAdapter;

final class MgmtUserItemClickListener implements AdapterView.OnItemClickListener {
	final BaseBallLeagueMgmtActivity activity;
	MgmtUserItemClickListener(BaseBallLeagueMgmtActivity a, LeagueUserAdapter adapt){
		activity = a;
		adapter = adapt;
	}

	private final LeagueUserAdapter adapter;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

	BaseBallLeagueUser item = (BaseBallLeagueUser) adapter.getItem(position);

	// Role A is the only value refused here; every other role goes on to chooseRole.
	if (item.getRole().equals("A")) {
	Toast.makeText(activity.getApplicationContext(), "Role of this user cannot be changed.",
		Toast.LENGTH_SHORT).show();			
	} else {
		//show the dialog and request the changes
		activity.chooseRole(item);
	}

	}
}
