/*
 * Stand-in for the Facebook SDK 3 GraphUser: the user a stand-in "me" Request answers (its id).
 */
package com.facebook.model;

public interface GraphUser {

	/**
	 * Unlike the SDK's GraphUser, gives only the id, with no name or other profile fields.
	 */
	String getId();
}
