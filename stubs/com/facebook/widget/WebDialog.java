/*
 * Stand-in for the Facebook SDK 3 WebDialog (feed dialog). No web page and no post: a plain
 * AlertDialog shows the story's text; Post completes with a post id and no error, Cancel (or back)
 * with FacebookOperationCanceledException. The picture is not loaded.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog {

	private final AlertDialog dialog;

	private WebDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private String name, caption, description, link, to;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session) {
			// Ignores the session, so a closed or null one still builds a dialog, where the SDK's
			// builder throws FacebookException for a session that is not open.
			this.context = context;
		}

		public FeedDialogBuilder setName(String name) {
			this.name = name;
			return this;
		}

		public FeedDialogBuilder setCaption(String caption) {
			this.caption = caption;
			return this;
		}

		public FeedDialogBuilder setDescription(String description) {
			this.description = description;
			return this;
		}

		public FeedDialogBuilder setPicture(String picture) {
			return this;
		}

		public FeedDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public FeedDialogBuilder setTo(String to) {
			this.to = to;
			return this;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			StringBuilder text = new StringBuilder();
			for (String part : new String[] { to == null ? null : "To: " + to, caption, description, link }) {
				if (part != null) {
					text.append(text.length() > 0 ? "\n\n" : "").append(part);
				}
			}
			return new WebDialog(new AlertDialog.Builder(context)
					.setTitle(name)
					.setMessage(text)
					.setPositiveButton("Post", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Bundle values = new Bundle();
							// The post id is the time in milliseconds, not the id of a real post,
							// and two posts in the same millisecond get the same one.
							values.putString("post_id", Long.toString(System.currentTimeMillis()));
							complete(values, null);
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							complete(null, new FacebookOperationCanceledException("User canceled"));
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							complete(null, new FacebookOperationCanceledException("User canceled"));
						}
					})
					.create());
		}

		private void complete(Bundle values, FacebookException error) {
			if (listener != null) {
				listener.onComplete(values, error);
			}
		}
	}
}
