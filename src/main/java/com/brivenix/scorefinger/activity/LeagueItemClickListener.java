package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivenix.scorefinger.BaseBallLeagueDetail;
import com.brivenix.scorefinger.adapters.LeagueListAdapter;

/**
 * Opens the dialog that fits the user's role in the tapped league.
 */
class LeagueItemClickListener implements AdapterView.OnItemClickListener {
	final BaseBallLeagueList list;
	LeagueItemClickListener(BaseBallLeagueList l, LeagueListAdapter adapt) {
		list = l;
		adapter = adapt;
	}

	private final LeagueListAdapter adapter;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		final BaseBallLeagueDetail item = (BaseBallLeagueDetail) adapter.getItem(position);
		
		// "R" means a pending request, so only the waiting-for-approval notice is shown.
		if (item.getRole().equals("R")) {
			list.showWaitingApproval();
		} 
		else if (item.getRole().equals("A")
				|| item.getRole().equals("S")) {
			// Roles "A" and "S" are asked to confirm the download; any other role is offered a
			// scorer request.
			list.confirmDownload(item);
		} else {
			//send the request
			list.showRequestScorer(item);
		}

	}
}
