/*
 * Wraps an ACTION_SEND intent, with plain text as its default type, in a chainable builder.
 * Callers add subject, text, a stream or extras, may limit it to one app package, and then call
 * send to start it from the held activity.
 */
package com.seltarex.trueorfalse.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Sharer {

    /**
     * A package name meant for setTargetApp.
     */
    public static final String TWITTER = "com.twitter.android";

    private Activity activity;
	private Intent intent;

	public Sharer(Activity activity) {
		this.activity = activity;
		intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
	}

    public Sharer setType(String type) {
        intent.setType(type);
        return this;
    }

    /**
     * On Android, setData clears any type set before and setType clears any data, so the later of
     * the two calls wins.
     */
    public Sharer setData(Uri uri) {
        intent.setData(uri);
        return this;
    }

	public Sharer addSubject(String subject) {
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		return this;
	}

	public Sharer addText(String text) {
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		return this;
	}

	public Sharer addRawStream(int resRawId) {
        Uri uri = Uri.parse("android.resource://com.seltarex.trueorfalse" + "/raw/" + Integer.toString(resRawId));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return this;
	}

    public Sharer addExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * With a package set, startActivity throws ActivityNotFoundException when that app is not
     * installed.
     */
    public Sharer setTargetApp(String packageName) {
        intent.setPackage(packageName);
        return this;
    }

	public void send() {
		activity.startActivity(intent);
	}

}
