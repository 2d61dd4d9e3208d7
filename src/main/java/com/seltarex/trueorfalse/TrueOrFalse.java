/*
 * Application subclass that builds app-wide services when the process starts and exposes them
 * through a static instance set in the constructor. onCreate runs its steps in a fixed order, so
 * that settings exist before the sound player reads them. Remote config is fetched on a background
 * task when the device is online. When offline, a config with interstitials off and both
 * interstitial percentages at zero is set up instead. Ads are set up once right away with a fresh
 * ConfigManager, and again from the fetched config when it arrives.
 */
package com.seltarex.trueorfalse;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.seltarex.cps.CpsConfiguration;
import com.seltarex.cps.CpsController;
import com.seltarex.cps.CpsUserInfo;
import com.seltarex.logging.GLog;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.manager.ConfigManager;
import com.seltarex.trueorfalse.manager.Settings;
import com.seltarex.trueorfalse.remote.RemoteConfigResult;
import com.seltarex.trueorfalse.sound.SoundPlayer;
import com.seltarex.trueorfalse.storage.DatabaseLoader;
import com.seltarex.trueorfalse.storage.UserStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;
import com.seltarex.trueorfalse.util.Typefaces;
import com.seltarex.util.Language;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class TrueOrFalse extends Application {
	
	/**
	 * Being false turns analytics events on, turns GLog off and keeps the CPS client out of mock
	 * mode.
	 */
	public static final boolean DEBUG = false;

	public static final String APPLIFIER_GAME_ID = "11330";
	
	public static final int DB_REVISION = 9;

	/**
	 * Set in the constructor, so it is available before onCreate runs; the other fields stay null
	 * until their own init step has run.
	 */
	private static TrueOrFalse instance;
	private Typefaces typefaces;
	private Settings settings;
	private SoundPlayer soundPlayer;
	
	private SQLiteDatabase db;
	
	private Locale locale;
	
	private String appVersionName;
	private int appVersionNr;
	
	private boolean adsInitialized;
	
	public TrueOrFalse() {
		instance = this;
	}

	public void onCreate() {
		Crashlytics.start(this);
		// Must come before initSound, which reads the sound setting from it.
		settings = new Settings(this);
		locale = new Locale(getString(R.string.languageKey));
		typefaces = Typefaces.getInstance(this);
		initVersion();
		// Runs on the main thread, since onCreate does, so startup waits for the database to load.
		db = DatabaseLoader.getInstance().loadDatabase();
		initSound();
		initCps();
		initImageLoader();
		initRemoteConfig();
		
		//let's initialize the ads even without remote config
		initAds(new ConfigManager());
		
		// GLog starts disabled, so anything the steps above log through it is dropped whatever
		// DEBUG is.
		FlurryEvent.setEnabled(!DEBUG);
		GLog.setLoggingEnabled(DEBUG);
		
		// Called last, after all app services are ready.
		super.onCreate();
	}

	/**
	 * Reads the version code and name of this app's own package. If the package is not found, the
	 * number is 0 and the name stays null.
	 */
	private void initVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersionNr = info.versionCode;
			appVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVersionNr = 0;
		}
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // No active network gives null, which counts as offline; a connection still being set up
	    // counts as online.
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	private void initRemoteConfig() {
		
		if (!isOnline()) {
			
			// Offline, no fetch is made and initAds is not called again from this path.
			RemoteConfigResult remoteConfig = new RemoteConfigResult();
			remoteConfig.setAdInterstitialsEnabled(0);
			remoteConfig.setInviteInterstitialPercent(0);
			remoteConfig.setPremiumInterstitialPercent(0);
			new ConfigManager().setup(remoteConfig);
			
		} else {
		
			new AsyncTask<Void, Void, RemoteConfigResult>() {
				
				// Runs on a worker thread, and any failure leaves the result null.
				protected RemoteConfigResult doInBackground(Void... params) {
					
					RemoteConfigResult config = null;
					
					// The file is picked by the language key; for example, a key of "en" requests
					// config-en.json.
					String url = String.format("http://remote-config.example/data/config-%1$s.json", getString(R.string.languageKey));
					
					try {
						
						URLConnection conn = new URL(url).openConnection();
						// Connecting and reading are each limited to 5000 ms so that a slow server
						// does not hold the task open.
						conn.setConnectTimeout(5000);
						conn.setReadTimeout(5000);
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						
						try {
							// Gson maps the JSON fields onto RemoteConfigResult, and the finally
							// block closes the reader even when parsing throws.
							config = new Gson().fromJson(reader, RemoteConfigResult.class);
						} finally {
							reader.close();
						}
						
					} catch (Exception e) {
						//we always catch everything, no matter what... otherwise app might fail
						Log.w("RemoteConfig", "error getting remote config " + e.getMessage());
					}
					
					return config;
				}
				
				// Runs on the main thread and sets up the config, which is null if the fetch
				// failed, before running initAds a second time.
				protected void onPostExecute(RemoteConfigResult result) {
					ConfigManager configManager = new ConfigManager();
					configManager.setup(result);
					initAds(configManager);
				}
				
			}.execute();
		
		}
	}
	
	/**
	 * Synchronized because it runs both at startup and after the fetch. The flag is set only when
	 * the given config enables interstitials, and once set it stays true.
	 */
	private synchronized void initAds(ConfigManager configManager) {
		
		if (configManager.isAdInterstitialEnabled()) {
			if (!adsInitialized) {
				adsInitialized = true;
			}
		}

	}



	/**
	 * The app id and secret come from string resources. CpsController.init must run before
	 * getInstance is used. The user info carries the premium status read from storage.
	 */
	private void initCps() {
		CpsConfiguration cpsConfig = new CpsConfiguration();
		cpsConfig.setAppId(getString(R.string.cpsId));
		cpsConfig.setAppSecret(getString(R.string.cpsSecret));
		cpsConfig.setContext(this);
		cpsConfig.setLanguage(Language.getDefaultLanguage());
		cpsConfig.setMock(TrueOrFalse.DEBUG);
		
		CpsController.init(cpsConfig);
		
		boolean isPremium = getUserStorage().isPremium();
		CpsController.getInstance().setUserInfo(new CpsUserInfo(null, isPremium));
	}



	/**
	 * The enabled state is copied from settings once, here at startup.
	 */
	private void initSound() {
		soundPlayer = SoundPlayer.getInstance(this);
		soundPlayer.setEnabled(settings.isSoundEnabled());
	}



	private void initImageLoader() {
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// Images are cached in memory and on disk, with a placeholder shown for an empty URI and
		// while an image loads.
		optionsBuilder.cacheInMemory().cacheOnDisc().showImageForEmptyUri(R.drawable.placeholder).showStubImage(R.drawable.placeholder);
		
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
		ImageLoaderConfiguration config = builder.defaultDisplayImageOptions(optionsBuilder.build()).build();
		
		ImageLoader.getInstance().init(config);
	}
	
	public Locale getLocale() {
		return locale;
	}

	public String getLanguage() {
		return locale.getLanguage();
	}

	public Typeface getTypefaceAvenirNextBold() {
		return typefaces.getAvenirNextBold();
	}

	public Typeface getTypefaceAvenirNextHeavy() {
		return typefaces.getAvenirNextHeavy();
	}

	public int getAppVersionNr() {
		return appVersionNr;
	}

	public String getAppVersionName() {
		return appVersionName;
	}
	
	public SQLiteDatabase getDatabase() {
		return db;
	}
	
	public static TrueOrFalse getInstance() {
		return instance;
	}
	
	public SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}
	
	public boolean isSoundEnabled() {
		// Reads the setting on every call rather than using the state copied into the sound player
		// at startup.
		return this.settings.isSoundEnabled();
	}
	
	public boolean isSoundDisabled() {
		return !this.isSoundEnabled();
	}
	
	public UserStorage getUserStorage() {
		// Returns a new UserStorage on each call, built on the application context.
		return new UserStorage(getApplicationContext());
	}
}
