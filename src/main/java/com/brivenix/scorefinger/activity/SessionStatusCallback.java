/*
 * Forwards every Facebook session status change, with any exception, to the post screen's
 * handleSessionError, which therefore sees ordinary transitions as well as failures.
 */
package com.brivenix.scorefinger.activity;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class SessionStatusCallback implements StatusCallback {
	final BaseBallFBPost post;

	SessionStatusCallback(BaseBallFBPost post) {
		this.post = post;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		post.handleSessionError(session, state, exception);
	}
}
