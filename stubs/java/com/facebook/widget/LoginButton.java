package com.facebook.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphObjects;
import com.facebook.model.GraphUser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.widget.LoginButton: a button that shows the
 * sign-in state of the active Session and, once a callback is set, reports the signed-in user
 * (null when no session is open) on the main thread. The user is the one the sign-in stand-in
 * made the token for.
 */
public class LoginButton extends Button {

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Session session = Session.getActiveSession();
		setText(session != null && session.isOpened() ? "Log out" : "Log in with Facebook");
	}

	public void setUserInfoChangedCallback(final UserInfoChangedCallback callback) {
		final Session session = Session.getActiveSession();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GraphUser user = null;
				if (session != null && session.isOpened()) {
					Map<String, Object> properties = new LinkedHashMap<String, Object>();
					properties.put("id", session.getUserId());
					properties.put("first_name", "User");
					properties.put("name", "User " + session.getUserId());
					user = GraphObjects.create(properties, GraphUser.class);
				}
				callback.onUserInfoFetched(user);
			}
		});
	}
}
