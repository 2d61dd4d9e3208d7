/*
 * Stand-in for the Facebook SDK 3 Session. There is no login screen and no network: opening a
 * session signs in the local player of this install, whose id is made once and whose token is made
 * when none is kept; both are kept in SharedPreferences. State callbacks run on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Session {

	private static final String PREFS = "facebook_standin";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_TOKEN = "access_token";

	private static Session activeSession;

	private final SharedPreferences prefs;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	SessionState state;

	public Session(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		state = prefs.contains(KEY_TOKEN) ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		// Only swaps the reference, where the SDK also closes the session it replaces and
		// broadcasts the change; here the old session stays as it was.
		activeSession = session;
	}

	/**
	 * Like the SDK: a new session becomes active and opens when it has a kept token or the login UI
	 * is allowed; otherwise null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		if (session.state != SessionState.CREATED_TOKEN_LOADED && !allowLoginUI) {
			return null;
		}
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	/**
	 * Signs in the local player at once. The request may be null, as in the SDK.
	 */
	public void openForRead(OpenRequest request) {
		// Opens from any state, even OPENED or CLOSED, where the SDK throws
		// UnsupportedOperationException; each call tells every callback of OPENED again.
		if (request != null) {
			addCallback(request.callback);
		}
		SharedPreferences.Editor editor = prefs.edit();
		if (!prefs.contains(KEY_USER_ID)) {
			editor.putString(KEY_USER_ID, Long.toString(new Random().nextLong() & Long.MAX_VALUE));
		}
		if (!prefs.contains(KEY_TOKEN)) {
			editor.putString(KEY_TOKEN, UUID.randomUUID().toString());
		}
		editor.commit();
		setState(SessionState.OPENED);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public String getAccessToken() {
		return prefs.getString(KEY_TOKEN, null);
	}

	/**
	 * Closes the session and forgets its token; the local player's id stays.
	 */
	public void closeAndClearTokenInformation() {
		prefs.edit().remove(KEY_TOKEN).commit();
		setState(SessionState.CLOSED);
	}

	String getLocalPlayerId() {
		return prefs.getString(KEY_USER_ID, null);
	}

	void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void setState(final SessionState newState) {
		state = newState;
		Handler handler = new Handler(Looper.getMainLooper());
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		/**
		 * The local player grants every permission, so none are asked for.
		 */
		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}
	}
}
