/*
 * Stand-in for the Facebook SDK 3.x Session: no Facebook here, so opening a session reports a
 * failed login (CLOSED_LOGIN_FAILED with a FacebookException) to the caller's callback, at once.
 * Only a user signed in by a test with signInForTest opens the session (OPENED); the "me"
 * request (Request) then hands back that user.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {

	private static Session activeSession;
	private static JSONObject signedInUser;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private List<String> permissions = new ArrayList<String>();
	private StatusCallback callback;

	public Session(Context context) {
	}

	/**
	 * Signs a Facebook user in at the stand-in (tests only); a null id signs them out again.
	 */
	public static void signInForTest(String id, String firstName, String lastName, String email,
			String userName) {
		if (id == null) {
			signedInUser = null;
			return;
		}
		try {
			JSONObject user = new JSONObject();
			user.put("id", id);
			user.put("name", firstName + " " + lastName);
			user.put("first_name", firstName);
			user.put("last_name", lastName);
			user.put("username", userName);
			user.put("email", email);
			signedInUser = user;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The signed-in user's data, a copy, or null when nobody is signed in. */
	static JSONObject signedInUser() {
		try {
			return signedInUser == null ? null : new JSONObject(signedInUser.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored and the callback runs before this returns; the SDK shows login only
	 * when allowed and reports later.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(callback, new ArrayList<String>());
		return session;
	}

	public void openForRead(OpenRequest request) {
		open(request.callback, request.permissions);
	}

	private void open(StatusCallback callback, List<String> requested) {
		this.callback = callback;
		if (signedInUser == null) {
			state = SessionState.CLOSED_LOGIN_FAILED;
			callback.call(this, state, new FacebookException("No Facebook account is signed in"));
		} else {
			accessToken = UUID.randomUUID().toString();
			permissions = new ArrayList<String>(requested);
			state = SessionState.OPENED;
			callback.call(this, state, null);
		}
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session is not open");
		}
		// Every permission is granted at once, with no dialog; the SDK asks the user and reports
		// back later.
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		state = SessionState.OPENED_TOKEN_UPDATED;
		callback.call(this, state, null);
	}

	/**
	 * No callback hears CLOSED here, unlike the SDK, which notifies the session's callbacks.
	 */
	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
		permissions = new ArrayList<String>();
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}
}
