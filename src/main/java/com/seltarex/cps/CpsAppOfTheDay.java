package com.seltarex.cps;

import android.app.Activity;

import com.seltarex.cps.internal.request.CpsAppOfTheDayResult;

public class CpsAppOfTheDay {
    private CpsController controller;
    private Activity context;

    /**
     * Create the CpsAppOfTheDay object. You can use this object for a single
     * preload as well as for multiple calls to showIfCached() or you may use additional
     * CpsAppOfTheDay objects for the show routine only.
     * @param context The activity from which app of the day has to be shown.
     */
    public CpsAppOfTheDay( Activity context ) {
        this.context = context;
        controller = CpsController.getInstance();
    }

    /**
     * Loads the app of the day into the cache.
     */
    public void loadIntoCache() {
        controller.getRepository().loadAppOfTheDay(controller.getUserInfo());
    }

    /**
     * If the app is loaded it will be removed from cache and shown in a new activity.
     */
    public void showIfCached() {
        CpsAppOfTheDayResult appResult = controller.getRepository().getAppOfTheDay( controller.getUserInfo() );
        // Nothing is shown while the load is still pending or when it returned no app.
        if(appResult != null && appResult.getApp() != null) {
            // The entry is removed from the cache before the activity starts, so a second call
            // shows nothing until loadIntoCache() runs again.
            controller.getRepository().removeAppOfTheDay( controller.getUserInfo() );
            controller.startAppOfTheDay( context, appResult.getApp() );
        }
    }
}
