/*
 * Builds profile-picture addresses on the Facebook Graph host from a user id and one of the four
 * size names below.
 */
package com.seltarex.trueorfalse.remote;

public class OpenGraph {

	public static final String IMAGESIZE_SQUARE = "square";
	public static final String IMAGESIZE_SMALL = "small";
	public static final String IMAGESIZE_NORMAL = "normal";
	public static final String IMAGESIZE_LARGE = "large";

	/**
	 * Concatenates without encoding: id 42 with IMAGESIZE_SMALL ends in 42/picture?type=small, and
	 * a null id becomes the text "null".
	 */
	public static String getUserImageUrl(String fbUid, String imageSize) {
		return "http://graph.facebook.com/" + fbUid + "/picture?type=" + imageSize;
	}

}
