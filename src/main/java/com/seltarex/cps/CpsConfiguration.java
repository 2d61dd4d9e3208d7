/*
 * Mutable holder for the app id, secret, language, application context, callbacks and mock flag,
 * filled through setters before it is handed to the controller's init. The controller and its
 * request factory read it back; only the service host is derived rather than stored.
 */
package com.seltarex.cps;

import android.content.Context;

/**
 * Holds your data about the CPS connection and the Application context
 * */
public class CpsConfiguration {
    private final static String SERVICE_HOST = "https://cps.example/service2";
    private final static String SERVICE_HOST_MOCK = "https://cps.example/service2test";

    private String appId;
    private String appSecret;
    private String language;
    private boolean mock;
    private Context context;
    private CpsCallbacks callbacks;

    /**
     * @return Will return your set CpsCallbacks
     */
    public CpsCallbacks getCallbacks() {
        return callbacks;
    }

    /**
     * Sets your own callback for listening to internal CPS Events
     */
    public void setCallbacks(CpsCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getLanguage() {
        return language;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Picks one of two fixed hosts by the mock flag; since the flag defaults to false, an unset
     * configuration yields the non-mock host.
     */
    public String getServiceHost() {
        return mock ? SERVICE_HOST_MOCK : SERVICE_HOST;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }
}
