/*
 * Stand-in for the Facebook SDK 3 UiLifecycleHelper: ties the sign-in stand-in (Session) to an
 * activity's lifecycle as the SDK does. onCreate makes an active session when there is none, and
 * onResume adds the callback and opens a session whose token is kept.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		// Ignores savedInstanceState, from which the SDK first tries to restore a saved session
		// before making a new one.
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
	}

	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.addCallback(callback);
			if (session.state == SessionState.CREATED_TOKEN_LOADED) {
				session.openForRead(null);
			}
		}
	}

	/**
	 * No login activity is started here, so no result is awaited.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The active session lives in memory and its token in SharedPreferences; nothing to save.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onPause() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(callback);
		}
	}

	public void onDestroy() {
	}
}
