/*
 * Stand-in for the Facebook SDK 3 Graph API Request. The "me" request answers, on the main thread,
 * the local player that the sign-in stand-in (Session) signed in; a session that is not open gets an
 * error, as from the Graph API.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/**
	 * Returns nothing, where the SDK's executeAsync returns the RequestAsyncTask it starts, so
	 * here the request can't be waited on or cancelled.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (session == null || !session.isOpened()) {
					FacebookException e = new FacebookException("Session is not open");
					callback.onCompleted(null, new Response(new FacebookRequestError(e)));
					return;
				}
				final String id = session.getLocalPlayerId();
				callback.onCompleted(new GraphUser() {
					@Override
					public String getId() {
						return id;
					}
				}, new Response(null));
			}
		});
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
