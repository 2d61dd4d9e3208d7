/*
 * Base for the app's API requests: each subclass gives a result class and a path, and the full URL
 * is the shared base plus that path.
 */
package com.seltarex.trueorfalse.remote;

import android.content.Context;

import com.seltarex.remote.Request;
import com.seltarex.remote.Result;
import com.seltarex.remote.parameters.EmptyParameters;

public abstract class TrueOrFalseRequest<ResultT extends Result> extends Request<ResultT> {

    private static final String URL = "https://api.example/";

    public TrueOrFalseRequest(Context context, Class<ResultT> resultType, String path) {
        // Starts with EmptyParameters; subclasses replace them through setParameters.
        super(context, resultType, URL+path, new EmptyParameters());
    }
}
