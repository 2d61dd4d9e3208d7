/*
 * Bound service that keeps background music in step with the screen. play records the wanted
 * resource, a receiver tracks screen-off and user-present broadcasts, and updateMusicState plays
 * or pauses the shared MusicManager from those two values. The receiver is registered in onCreate
 * and unregistered in onDestroy, which also stops the music; bounded records whether a client is
 * bound.
 */
package com.seltarex.trueorfalse.sound;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class MusicService extends Service {
	
	protected final String tag = getClass().getSimpleName();
	
	public class MusicBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}
	
	private class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The screen counts as on again only at user-present, after the keyguard is dismissed,
			// so music stays paused while the lock screen shows.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				screenOn = false;
				updateMusicState();
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				screenOn = true;
				updateMusicState();
			}
		}
	}
	
	private MusicBinder binder = new MusicBinder();
	private boolean screenOn = true;
	/**
	 * 0 means no track requested yet; updateMusicState pauses instead of playing until play sets a
	 * nonzero id.
	 */
	private int resId = 0;
	private ScreenReceiver receiver;
	private MusicManager mManager;
	private boolean bounded = false;

	@Override
	public void onCreate() {
		super.onCreate();
		mManager = MusicManager.getInstance(this);
		receiver = new ScreenReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
	    filter.addAction(Intent.ACTION_USER_PRESENT);
	    registerReceiver(receiver, filter);
	}
	
	public void play(int resId) {
		this.resId = resId;
		updateMusicState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mManager.stop();
		unregisterReceiver(receiver);
	}
	
	private void updateMusicState() {
		Log.v(tag, "updateMusicState");
		if (resId != 0 && screenOn) {
			try {
				mManager.play(resId);
				Log.v(tag, "played");
			} catch (MusicManager.NoMediaPlayerException e) {
				// A failed player creation is only logged, so the service keeps running without
				// music.
				Log.e(tag, "", e);
			}
		} else {
			Log.v(tag, "pause");
			mManager.pause();
		}
	}
	
	public boolean isBounded() {
		return bounded;
	}

	@Override
	public IBinder onBind(Intent intent) {
		bounded = true;
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		bounded = false;
		return super.onUnbind(intent);
	}

}
