/*
 * Reads and writes user account flags through the Storage base class, in a store named "user". It
 * holds the fbUId and fbAccessToken strings and a premium flag, each with has/remove helpers.
 * ProgressStorage reads isPremium and hasFbUid to size the battery capacity.
 */
package com.seltarex.trueorfalse.storage;

import android.content.Context;

import com.seltarex.controller.Storage;

public class UserStorage extends Storage {

    private static final String KEY_FB_UID          = "fbUId";
    private static final String KEY_FB_ACCESSTOKEN  = "fbAccessToken";
	private static final String KEY_ISPREMIUM 		= "isPremium";

    public UserStorage(Context context) {
        super(context, "user");
    }

    public void setFbUid(String fbUId) {
        storeString(KEY_FB_UID, fbUId);
    }

    public String getFbUId() {
        return receiveString(KEY_FB_UID);
    }

    /**
     * Tests whether the key is present, not whether its value is non-empty. ProgressStorage grants
     * 2 battery slots on this alone.
     */
    public boolean hasFbUid() {
        return hasEntry(KEY_FB_UID);
    }

    public void removeFbUid() {
        remove(KEY_FB_UID);
    }

    public void setFbAccessToken(String accessToken) {
        storeString(KEY_FB_ACCESSTOKEN, accessToken);
    }

    public String getFbAccessToken() {
        return receiveString(KEY_FB_ACCESSTOKEN);
    }

    public boolean hasFbAccessToken() {
        return hasEntry(KEY_FB_ACCESSTOKEN);
    }

    public void removeFbAccessToken() {
        remove(KEY_FB_ACCESSTOKEN);
    }

    public void setIsPremium(boolean isPremium) {
        storeBoolean(KEY_ISPREMIUM, isPremium);
    }

    /**
     * Returns false when the flag has never been stored.
     */
    public boolean isPremium() {
        return receiveBoolean(KEY_ISPREMIUM, false);
    }

}
