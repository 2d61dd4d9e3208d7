/*
 * Builds the login call on the "auth/fblogin" path, which the base class appends to the shared API
 * URL, with the reply typed as ConnectResult.
 */
package com.seltarex.trueorfalse.remote;

import android.content.Context;

import com.seltarex.remote.parameters.ApiParameters;

public class ConnectRequest extends TrueOrFalseRequest<ConnectResult> {

    public ConnectRequest(Context context) {
        super(context, ConnectResult.class, "auth/fblogin");
    }

    /**
     * Replaces the empty parameters set by the constructor with five named values; without this
     * call the request keeps those empty parameters.
     */
    public void setParameters(long timeStamp, String accessToken, String fbId, int level, String lng) {
        ApiParameters parameters = new ApiParameters();
        parameters.add("tstamp", timeStamp);
        parameters.add("accessToken", accessToken);
        parameters.add("fbUid", fbId);
        parameters.add("level", level);
        parameters.add("language", lng);
        setParameters(parameters);
    }
}
