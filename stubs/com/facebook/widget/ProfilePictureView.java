/*
 * Stand-in for the Facebook SDK 3 ProfilePictureView, used in layouts. It keeps the profile id it is
 * given and loads no picture (no network here), so it shows only its layout background.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProfilePictureView extends FrameLayout {

	private String profileId;

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
}
