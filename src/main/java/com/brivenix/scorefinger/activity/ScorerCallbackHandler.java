/*
 * Binds the scorer activity to the Marker interface without adding any methods itself.
 */
package com.brivenix.scorefinger.activity;

import com.brivenix.scorefinger.animpanel.Marker;

class ScorerCallbackHandler implements Marker {
	final BaseBallGameScorerActivity activity;

	ScorerCallbackHandler(BaseBallGameScorerActivity activity) {
		this.activity = activity;
	}
	}
