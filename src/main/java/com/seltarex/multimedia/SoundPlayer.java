/*
 * Keeps one SoundPool and a map from raw resource ids to the pool's sound ids. loadSound fills the
 * map and play looks sounds up in it, so only loaded sounds ever play. The flag from setEnabled is
 * checked on every play.
 */
package com.seltarex.multimedia;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short sounds through a SoundPool. Subclasses load every sound they play in loadSounds(),
 * which runs once from the constructor. Playing is on until setEnabled(false).
 */
public abstract class SoundPlayer {

	private static final int MAX_STREAMS = 4;

	private final Context context;
	private final SoundPool soundPool;
	/**
	 * Raw resource id to SoundPool sound id.
	 */
	private final SparseIntArray soundIds = new SparseIntArray();
	private boolean enabled = true;

	@SuppressWarnings("deprecation")
	protected SoundPlayer(Context context) {
		// Keeps the application context, so the pool never holds an activity.
		this.context = context.getApplicationContext();
		// The builder needs API 21; the app runs from API 9.
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		// Runs before a subclass's own field initializers, so loadSounds must not rely on subclass
		// fields.
		loadSounds();
	}

	protected abstract void loadSounds();

	protected void loadSound(int resId) {
		soundIds.put(resId, soundPool.load(context, resId, 1));
	}

	/**
	 * Does nothing while disabled or for a sound that was not loaded.
	 */
	protected void play(int resId) {
		int soundId = soundIds.get(resId);
		if (enabled && soundId != 0) {
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
