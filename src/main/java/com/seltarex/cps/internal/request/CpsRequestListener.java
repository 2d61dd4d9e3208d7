/*
 * Base listener for requests whose result is a CpsResult. A success stores the result's strings in
 * the controller. Both failure callbacks log the error and then call the single abstract onFail.
 */
package com.seltarex.cps.internal.request;

import com.seltarex.cps.CpsController;
import com.seltarex.cps.internal.L;
import com.seltarex.remote.Request;
import com.seltarex.remote.RequestListener;
import com.seltarex.remote.exception.RemoteException;

public abstract class CpsRequestListener<T extends CpsResult> implements RequestListener<T> {

    @Override
    public void onStarted() {
    }

    /**
     * Subclasses that override this must call super to keep the controller's strings current.
     */
    @Override
    public void onSuccess(T result) {
        CpsController.getInstance().setStrings(result.getStrings());
    }

    @Override
    public void onException(Request<T> request, Exception e) {
        L.e("request failed", e);
        onFail();
    }

    @Override
    public void onRemoteException(RemoteException e) {
        L.e("request failed with remote exception", e);
        onFail();
    }

    @Override
    public void onCompleted() {
    }

    public abstract void onFail();
}
