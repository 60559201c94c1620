/*
 * Animation-panel action callback that calls refreshDetailsList on the in-play activity each time
 * the panel reports an action.
 */
package com.brivenix.scorefinger.activity;

import com.brivenix.scorefinger.animpanel.ActionCallback;

class InPlayRefreshCallback implements ActionCallback {
	final BaseBallInPlayActivity activity;
	InPlayRefreshCallback(BaseBallInPlayActivity a){
		activity = a;
	}

	@Override
	public void onAction() {
		activity.refreshDetailsList();					
	}
}
