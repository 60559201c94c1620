/*
 * When the login button fetches user info, stores the user on the post screen, refreshes its login
 * state, then runs any pending action, so that action runs after the new user is in place.
 */
package com.brivenix.scorefinger.activity;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton.UserInfoChangedCallback;

class UserInfoChangedListener implements UserInfoChangedCallback {
	final BaseBallFBPost post;

	UserInfoChangedListener(BaseBallFBPost post) {
		this.post = post;
	}

	@Override
	public void onUserInfoFetched(GraphUser user) {
		post.currentUser = user;
		post.updateLoginState();
		post.performPendingAction();
	}
}
