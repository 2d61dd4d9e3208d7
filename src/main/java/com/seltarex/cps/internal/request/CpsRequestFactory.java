/*
 * Builds requests for four service endpoints. All of them share one CpsParams object, filled at
 * construction with app, device, language and OS values from the configuration. The three
 * user-facing creators first write the email and premium flag into it. Every creator then
 * serializes it, together with the controller's features and installed app ids, into
 * ApiParameters. Because the object is changed per call, the allapps request sends whatever email
 * and premium flag the previous user request left behind.
 */
package com.seltarex.cps.internal.request;

import com.seltarex.cps.CpsConfiguration;
import com.seltarex.cps.CpsController;
import com.seltarex.remote.Request;
import com.seltarex.remote.RequestFactory;
import com.seltarex.remote.parameters.ApiParameters;

import java.util.ArrayList;

public class CpsRequestFactory extends RequestFactory {

    /**
     * Mutable and shared by every request this factory builds.
     */
    private CpsParams params = new CpsParams();

    public CpsRequestFactory(CpsConfiguration config) {
        super(config.getApplicationContext(), config.getServiceHost());
        params.setAppId(config.getAppId());
        params.setDeviceId(CpsController.getUniqueDeviceId(config.getApplicationContext()));
        // Always sent as 0, whatever the device.
        params.setIsTablet(0);
        params.setLanguage(config.getLanguage());
        params.setOs("android");
        params.setOsVersion(String.valueOf(CpsController.getAndroidApiLevel()));
        params.setSecret(config.getAppSecret());
    }

    private ApiParameters createArgs(String email, boolean isPremium) {
        params.setEmail(email);
        params.setIsPremium(isPremium);
        return createArgs();
    }

    @SuppressWarnings({"ConstantConditions"})
    private ApiParameters createArgs() {
        // The local name shadows the field: this.params is the stored CpsParams, and params is the
        // argument list being built.
        ApiParameters params = new ApiParameters()
                .add("deviceId", this.params.getDeviceId())
                .add("email", this.params.getEmail())
                .add("language", this.params.getLanguage())
                .add("appId", this.params.getAppId())
                .add("os", this.params.getOs())
                .add("osVersion", this.params.getOsVersion())
                .add("isTablet", this.params.getIsTablet())
                .add("isPremium", this.params.getIsPremium())
                .add("hash", this.params.getSignatureHash());
        // Each feature is added under the same repeated key, features[].
        for (String feature : CpsController.getFeatures()) {
            params.add("features[]", feature);
        }

        CpsController controller = CpsController.getInstance();
        ArrayList<Integer> installedAppIds = controller.getInstalledAppIds();
        // A null list from the controller leaves the previously stored ids in place, so the last
        // known ids are still sent.
        if (installedAppIds != null) {
            this.params.setInstalledAppIds(installedAppIds);
        }
        ArrayList<Integer> installedApps = this.params.getInstalledAppIds();

        // Keys are indexed; for example, ids 7 and 9 become installedApps[0]=7 and
        // installedApps[1]=9.
        for (int i = 0; i < installedApps.size(); i++) {
            params.add("installedApps[" + i + "]", installedApps.get(i));
        }
        return params;
    }

    public Request<CpsListResult> createListRequest(String email, boolean isPremium) {
        return createRequest(CpsListResult.class, "/listapps", createArgs(email, isPremium));
    }

    public Request<CpsInterstitialResult> createInterstitialRequest(String email, boolean isPremium) {
        return createRequest(CpsInterstitialResult.class, "/interstitial", createArgs(email, isPremium));
    }

    public Request<CpsAppOfTheDayResult> createAppOfTheDayRequest(String email, boolean isPremium) {
        return createRequest(CpsAppOfTheDayResult.class, "/appoftheday", createArgs(email, isPremium));
    }

    /**
     * Uses the params as they stand, without setting an email or premium flag.
     */
    public Request<CpsAllAppsResult> createAllAppsRequest() {
        return createRequest(CpsAllAppsResult.class, "/allapps", createArgs());
    }
}
