/*
 * Singleton that init builds from a configuration: it creates the request factory and repository,
 * loads stored installed-app ids and refreshes them from a background all-apps request, and
 * fetches the advertising id asynchronously. Views and screens obtain it through getInstance to
 * read user info, localized strings and the advertiser id, to reach the repository, and to start
 * detail, list, interstitial, app-of-the-day and store-link activities. Calling getInstance before
 * init throws, so callers that may run earlier check isInitialized first.
 */
package com.seltarex.cps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsActivity;
import com.seltarex.cps.internal.CpsCache;
import com.seltarex.cps.internal.CpsRepository;
import com.seltarex.cps.internal.L;
import com.seltarex.cps.internal.Preferences;
import com.seltarex.cps.internal.Util;
import com.seltarex.cps.internal.request.CpsAllAppsResult;
import com.seltarex.cps.internal.request.CpsRequestFactory;
import com.seltarex.remote.Request;
import com.seltarex.remote.RequestListener;
import com.seltarex.remote.exception.RemoteException;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds your CPS connection data and provides access to all available functionality
 * */
public class CpsController {
    // Keys for getString()
    public static final String STRING_MORE_BAR = "more_bar";
    public static final String STRING_CLOSE = "close";
    public static final String STRING_BACK = "back";
    public static final String STRING_RATING_SUM = "cps_rating_sum";
    public static final String STRING_TIPPS = "tipps";
    public static final String STRING_POPULAR = "popular";
    public static final String STRING_MORE_INFO = "more_info";
    public static final String STRING_FINDER_TITLE = "finder_title";
    public static final String STRING_APP_OF_THE_DAY = "app_ot_day";

    private static final String   VERSION = "2.3";
    private static final String[] FEATURES = new String[]{"fullScreen"};

    /**
     * Replaced on every init call; static tasks started earlier read whichever instance is current
     * when they run.
     */
    private static CpsController instance;
    private ArrayList<Integer> installedAppIds;
    private CpsConfiguration config;
    private CpsRequestFactory requestFactory;
    private CpsRepository repository;
    private CpsUserInfo userInfo = new CpsUserInfo();
    private Map<String, String> strings;
    private String advertiserId;

    /**
     * @return Returns the version of the CPS-API for which this SDK is designed for
     * */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * Returns the shared static array itself, so changes made by a caller are seen by every later
     * caller.
     */
    public static String[] getFeatures() {
        return FEATURES;
    }

    /**
     * @return the singleton instance
     * */
    public static CpsController getInstance() {
        // Fails fast with an IllegalStateException instead of returning null.
        if ( instance == null ) {
            // init() has not been called yet
            throw new IllegalStateException( "CpsController not initialized, please call CpsController.init() in your Application context onCreate()" );
        }

        return instance;
    }

    /**
     * @return true if the CPS was initialized with init() */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Initializes the CPS by setting the CpsConfiguration.
     * Be aware that the singleton instance of the Controller will be overwritten!
     */
    public static void init( CpsConfiguration config ) {
        // The instance must be assigned before the two calls below, because both reach it, the
        // advertiser task through the static field.
        instance = new CpsController( config );
        instance.initializeInstalledAppIds(config.getApplicationContext());
        loadAdvertiserId();
    }

    /**
     * Reads the advertising id off the main thread; any of the three caught failures or a null
     * info leaves advertiserId unchanged, so getAdvertiserId returns null until this finishes
     * successfully.
     */
    private static void loadAdvertiserId() {
        Util.execute(new AsyncTask<Void, Object, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(instance.getConfiguration().getApplicationContext());
                    if(adInfo != null){
                        return adInfo.getId();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(String id) {
                super.onPostExecute(id);
                if(id != null){
                    instance.setAdvertiserId(id);
                }
            }
        });
    }

    public static String getUniqueDeviceId(Context context) {
        return new Preferences(context).getUUID();
    }

    public static int getAndroidApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    private CpsController( CpsConfiguration config ) {
        this.config = config;
        requestFactory = new CpsRequestFactory( config );
        repository = new CpsRepository();
    }

    /**
     * The stored ids are usable at once; the refresh replaces them only if its request succeeds,
     * and a failed request keeps the stored list.
     */
    private void initializeInstalledAppIds( Context context ) {
        installedAppIds = new Preferences( context ).getStoredInstalledIds();
        refreshInstalledAppIds(context);
    }

    /**
     * Fetches the list of all available apps, checks which of them are installed and stores the installed
     * apps. The fetching happens in the background and does not have any callbacks.
     */
    private void refreshInstalledAppIds( final Context context ) {
        // Fire-and-forget: only onSuccess acts, all other callbacks are empty, and a response
        // without an app list changes nothing.
        Request<CpsAllAppsResult> request = requestFactory.createAllAppsRequest();
        request.addRequestListener(new RequestListener<CpsAllAppsResult>() {
            @Override
            public void onSuccess( CpsAllAppsResult result ) {
                ArrayList<CpsAllAppsResult.AppInfoDto> availableApps = result.getApps();
                if ( availableApps == null ) {
                    // no app list in the response -> nothing to check
                } else {
                    checkInstalledApps( context, availableApps );
                }
            }
            @Override
            public void onStarted() { }
            @Override
            public void onRemoteException( RemoteException e ) { }
            @Override
            public void onException( Request<CpsAllAppsResult> request, Exception e ) { }
            @Override
            public void onCompleted() { }
        });
        request.execute();
    }

    /**
     * Collects the ids of the available apps whose packages are installed on this device
     * and stores them.
     */
    protected void checkInstalledApps( Context context, ArrayList<CpsAllAppsResult.AppInfoDto> availableApps ) {
        // An app counts as installed when getPackageInfo finds its package, which throws
        // NameNotFoundException otherwise; entries with null or empty package names are skipped.
        // For ids 7 (installed) and 8 (not installed) the stored list becomes [7].
        PackageManager pm = context.getPackageManager();
        ArrayList<Integer> installedAppIds = new ArrayList<Integer>( availableApps.size() );

        for ( CpsAllAppsResult.AppInfoDto appInfo : availableApps ) {
            try {
                String packageName = appInfo.getPackageName();
                if ( packageName == null || "".equals( packageName ) ) {
                    // no package name -> ignore for installed check
                } else {
                    pm.getPackageInfo( packageName, 0 );
                    installedAppIds.add( appInfo.getId() );
                }
            } catch ( PackageManager.NameNotFoundException nNFE ) { }
        }

        // Replaces the whole list rather than merging, so apps uninstalled since the last check
        // drop out.
        setInstalledAppIds( context, installedAppIds );
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public CpsUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Sets the info about the current user. The cache is cleared when the user info changes.
     */
    public void setUserInfo( CpsUserInfo userInfo ) {
        // The cache is cleared only when a different, non-equal user info replaces an existing
        // one; setting an equal object keeps the cache.
        if ( this.userInfo != null && !this.userInfo.equals( userInfo ) ) {
            CpsCache.getInstance().clear();
        }

        this.userInfo = userInfo;
    }

    public CpsRepository getRepository() {
        return repository;
    }

    public CpsRequestFactory getRequestFactory() {
        return requestFactory;
    }

    public CpsConfiguration getConfiguration() {
        return config;
    }

    public void startCpsIntent( Context context, String androidUrl, int appId ) {
        // A null link is logged and ignored, and a missing handler for the view intent is caught
        // and logged, so neither case throws to the caller.
        if ( androidUrl == null ) {
            L.e( "androidLink can not be null" );
            return;
        }
        String trackedUrl = addTrackingParameters( androidUrl, appId );
        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( trackedUrl ) );
        try {
            context.startActivity( intent );
        } catch ( ActivityNotFoundException anfe ) {
            L.e( "activity (browser?) not found", anfe );
        }
    }

    /**
     * Appends the interstitial and app of the day view counts of the app to the url
     */
    private String addTrackingParameters( String androidUrl, int appId ) {
        // Counts come from preferences for the given app id; with 3 interstitial views and 1
        // app-of-the-day view the url gains "&interstitialViews=3&appOfTheDayViews=1". Both
        // parameters are appended with '&' and no check for an existing '?'.
        Preferences           prefs            = new Preferences( config.getApplicationContext() );
        int                   interstitialViews = prefs.getInterstitialViews( appId );
        int                   aotdViews        = prefs.getAppOfTheDayViews( appId );

        StringBuilder sBuilder = new StringBuilder( androidUrl );
        sBuilder.append( "&interstitialViews=" ).append( interstitialViews ).append( "&appOfTheDayViews=" ).append( aotdViews );
        return sBuilder.toString();
    }

    public String getString( String key ) {
        // Falls back to the key itself, so an unset map or unknown key such as "close" yields
        // "close".
        if ( strings != null && strings.containsKey( key ) ) {
            return strings.get( key );
        }

        //get key as fallback
        return key;
    }

    public void setStrings( Map<String, String> strings ) {
        this.strings = strings;
    }

    /**
     * Stores to preferences before swapping the field; both this and the getter lock the
     * controller, so a reader sees either the old or the new list reference.
     */
    private synchronized void setInstalledAppIds( Context context, ArrayList<Integer> installedAppIds ) {
        new Preferences( context ).storeInstalledIds( installedAppIds );
        this.installedAppIds = installedAppIds;
    }

    public synchronized ArrayList<Integer> getInstalledAppIds() {
        return installedAppIds;
    }

    /**
     * Starts the activity that shows the details of the given app
     * */
    public void startDetailsActivity( Context context, AppDto dto ) {
        CpsActivity.startAppDetails(context, dto);
    }

    /**
     * Package-private like the two starters below it, so only classes in this package can open
     * these screens.
     */
    void startListActivity( Context context ) {
        CpsActivity.startList(context);
    }

    void startInterstitialActivity( Activity context, AppDto interstitial, int requestCode) {
        CpsActivity.startInterstitial( context, interstitial, requestCode );
    }

    void startAppOfTheDay( Activity context, AppDto app ) {
        CpsActivity.startAppOfTheDay( context, app );
    }
}
