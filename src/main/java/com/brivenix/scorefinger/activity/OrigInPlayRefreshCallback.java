/*
 * Animation-panel action callback that calls refreshDetailsList on the original in-play activity
 * each time the panel reports an action.
 */
package com.brivenix.scorefinger.activity;

import com.brivenix.scorefinger.animpanel.ActionCallback;

class OrigInPlayRefreshCallback implements ActionCallback {
	final BaseBallInPlayActivityOrig activity;
	OrigInPlayRefreshCallback(BaseBallInPlayActivityOrig a){
		activity = a;
	}

	@Override
	public void onAction() {
		activity.refreshDetailsList();					
	}
}
