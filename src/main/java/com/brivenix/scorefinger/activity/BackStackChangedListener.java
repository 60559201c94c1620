/*
 * Listens for fragment back-stack changes on the post screen and makes its main UI container
 * visible again whenever no entries remain; while any entry is still on the stack, the container's
 * visibility is left as it is.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;

class BackStackChangedListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
	final BaseBallFBPost post;
	private final android.support.v4.app.FragmentManager fragmentManager;

	BackStackChangedListener(BaseBallFBPost post, android.support.v4.app.FragmentManager fragmentManager) {
		this.post = post;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void onBackStackChanged() {
		// Show the post controls again once the back stack is empty.
		if (fragmentManager.getBackStackEntryCount() == 0) {
			post.mainUiContainer.setVisibility(View.VISIBLE);
		}

	}
}
