/*
 * Requests the "friend/list" path with an access token and user id, typing the reply as
 * FriendListResult.
 */
package com.seltarex.trueorfalse.remote;

import android.content.Context;

import com.seltarex.remote.parameters.ApiParameters;

public class FriendListRequest extends TrueOrFalseRequest<FriendListResult> {

    public FriendListRequest(Context context) {
        super(context, FriendListResult.class, "friend/list");
    }

    /**
     * Must be called to replace the constructor's empty parameters with these two values.
     */
    public void setParameters(String accessToken, String fbId) {
        ApiParameters parameters = new ApiParameters();
        parameters.add("accessToken", accessToken);
        parameters.add("fbUid", fbId);
        setParameters(parameters);
    }
}
