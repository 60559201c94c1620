/*
 * Routes a tap on the main menu grid to the main activity action for that position, releasing
 * billing first. Positions 0 to 11 follow MainMenuAdapter's label order, from Score Games to
 * Report Issues. Any other position only releases billing.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

	final BaseBallMainActivity activity;		
	
	MainMenuItemClickListener(BaseBallMainActivity activity) {
		this.activity = activity;	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.releaseBilling();
		// Both stay null, so openTeamList always receives null for each.
		String teamId = null,gameId=null;
		switch(position){
		case 0: activity.openGameList(); break;
		case 1: activity.openTeamList(teamId, gameId); break;
		case 2: activity.showStatsDialog(); break;
		case 3: activity.openLeagueList(); break;
		case 4: activity.openTracker(); break;
		case 5: activity.openDemoGame(); break;
		case 6: activity.openHelp(); break;
		case 7: activity.openYoutube(); break;
		case 8: activity.openBackup(); break;
		case 9: activity.openPreferences(); break;
		case 10: activity.sendSuggestionEmail();  break;
		case 11: activity.confirmSendData(); break;	
		}		
	}
}
