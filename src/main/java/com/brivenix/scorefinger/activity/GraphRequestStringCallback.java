package com.brivenix.scorefinger.activity;

import com.facebook.Request.Callback;
import com.facebook.Response;

/**
 * Sends a Graph request result to the post screen, labelled with the key given at construction.
 */
class GraphRequestStringCallback implements Callback {
	final BaseBallFBPost post;
	private final String key;

	GraphRequestStringCallback(BaseBallFBPost post, String key) {
		this.post = post;
		this.key = key;
	}

	@Override
	public void onCompleted(Response response) {
		// The graph object or the error may be null; showRequestResult receives both as they are.
		post.showRequestResult(key, response.getGraphObject(), response.getError());
	}
}
