package com.facebook;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjects;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.Request (status update and photo upload). With
 * no Graph server here, a request is answered on this device: it needs an open session holding
 * publish_actions, like the Graph API, and a post is kept in the in-memory feed (POSTED) and
 * answered with its new id; the callback runs on the main thread.
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	/** Every post made through this stand-in, in order. */
	public static final List<Map<String, Object>> POSTED = new ArrayList<Map<String, Object>>();

	private final Session session;
	private final Map<String, Object> post;
	private final Callback callback;

	private Request(Session session, Map<String, Object> post, Callback callback) {
		this.session = session;
		this.post = post;
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, GraphPlace place, List<GraphUser> tags, Callback callback) {
		Map<String, Object> post = new LinkedHashMap<String, Object>();
		post.put("message", message);
		if (place != null) {
			post.put("place", place.getName());
		}
		if (tags != null) {
			List<String> names = new ArrayList<String>();
			for (GraphUser user : tags) {
				names.add(user.getName());
			}
			post.put("tags", names);
		}
		return new Request(session, post, callback);
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Map<String, Object> post = new LinkedHashMap<String, Object>();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		post.put("picture", png.toByteArray());
		post.put("width", image.getWidth());
		post.put("height", image.getHeight());
		return new Request(session, post, callback);
	}

	public void executeAsync() {
		final Response response = execute();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private Response execute() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("An open session is required to post."));
		}
		if (!session.getPermissions().contains("publish_actions")) {
			return new Response(null, new FacebookRequestError("(#200) The user hasn't authorized the application to perform this action"));
		}
		synchronized (POSTED) {
			post.put("id", session.getUserId() + "_" + (POSTED.size() + 1));
			POSTED.add(post);
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("id", post.get("id"));
		answer.put("title", post.get("id"));
		GraphObject result = GraphObjects.create(answer, GraphObject.class);
		return new Response(result, null);
	}
}
