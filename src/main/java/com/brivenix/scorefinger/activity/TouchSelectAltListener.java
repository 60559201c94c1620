package com.brivenix.scorefinger.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Blocks touches until a league is chosen: on finger lift with no league selected (id 0 or below)
 * it shows an alert and consumes the event; otherwise the view handles it.
 */
class TouchSelectAltListener implements View.OnTouchListener {
	final BaseBallGameMgmtActivity activity;

	TouchSelectAltListener(BaseBallGameMgmtActivity activity) {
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
