package com.brivenix.scorefinger.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * On finger lift it checks the league spinner; a selected id of 0 or less shows the select-league
 * alert and returns true, so the view's own handling is skipped.
 */
class TouchSelectListener implements View.OnTouchListener {
	final BaseBallGameMgmtActivity activity;

	TouchSelectListener(BaseBallGameMgmtActivity activity) {
		this.activity = activity;
	}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_UP ) {
				if(activity.leagueSpinner.getSelectedItemId() <= 0) {
					activity.showSelectLeagueAlert();
					return true;
				}
			}
			return false;
		}
	}
