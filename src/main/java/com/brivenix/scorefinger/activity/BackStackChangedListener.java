package com.brivenix.scorefinger.activity;

import android.view.View;

/**
 * Listens for back stack changes on the given fragment manager.
 */
class BackStackChangedListener implements android.support.v4.app.n {
	final BaseBallFBPost post;
	private final android.support.v4.app.m fragmentManager;

	BackStackChangedListener(BaseBallFBPost post, android.support.v4.app.m fragmentManager) {
		this.post = post;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void a() {
		// Show the post controls again once the back stack is empty.
		if (fragmentManager.d() == 0) {
			// Nothing hides the controls here; they are only shown again.
			post.controlsContainer.setVisibility(View.VISIBLE);
		}

	}
}
