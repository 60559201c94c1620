package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.Session. The active session is the one that the
 * last sign-in (com.facebook.android.Facebook.authorize) opened, with its token and granted
 * permissions; a later sign-in on an open session updates it (OPENED_TOKEN_UPDATED). Status
 * callbacks are those registered through UiLifecycleHelper while their screen is resumed.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	private static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	private String accessToken;
	private final List<String> permissions = new ArrayList<String>();

	private Session(String accessToken) {
		this.accessToken = accessToken;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public boolean isOpened() {
		return accessToken != null;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** The user the token was made for: the part before the first dot. */
	public String getUserId() {
		return accessToken.substring(0, accessToken.indexOf('.'));
	}

	public static void openActiveSession(String accessToken, List<String> granted) {
		SessionState state = SessionState.OPENED;
		if (activeSession != null && activeSession.isOpened()) {
			activeSession.accessToken = accessToken;
			state = SessionState.OPENED_TOKEN_UPDATED;
		} else {
			activeSession = new Session(accessToken);
		}
		for (String permission : granted) {
			if (!activeSession.permissions.contains(permission)) {
				activeSession.permissions.add(permission);
			}
		}
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(activeSession, state, null);
		}
	}

	static void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	static void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}
}
