/*
 * Completion callback for a Facebook request that carried a bitmap: it recycles the bitmap,
 * reports the response's graph object and error under the photo post label, then closes the post
 * activity.
 */
package com.brivenix.scorefinger.activity;

import android.graphics.Bitmap;

import com.facebook.Request.Callback;
import com.facebook.Response;
import com.brivenix.scorefinger.R;

class PhotoPostCallback implements Callback {
	final BaseBallFBPost post;
	private final Bitmap bitmap;

	PhotoPostCallback(BaseBallFBPost post, Bitmap bitmap) {
		this.post = post;
		this.bitmap = bitmap;
	}

	@Override
	public void onCompleted(Response response) {
		bitmap.recycle();
		post.showRequestResult(post.getString(R.string.photo_post), response.getGraphObject(), response.getError());
		post.closeActivity();
	}
}
