/*
 * Single shared controller for one looping background track, with currentResId recording which
 * resource is loaded. play starts, resumes or switches the MediaPlayer only while Settings reports
 * music enabled; stop, pause and isPlaying act on the same player. Switching resources or calling
 * stop releases the player, and the next play creates a new one.
 */
package com.seltarex.trueorfalse.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.seltarex.trueorfalse.manager.Settings;

public class MusicManager {
	
	public static class NoMediaPlayerException extends Exception {
		private static final long serialVersionUID = 1L;

		public NoMediaPlayerException() {
			super("WTF?! MediaPlayer.create() returns no MediaPlayer");
		}
	}
	
	protected final String tag = getClass().getSimpleName();

	private MediaPlayer mediaPlayer;
	/**
	 * 0 marks that nothing is loaded; resetMediaPlayer sets it back each time the player is
	 * released.
	 */
	private int currentResId = 0;
	private Context appContext;
	private Settings settings;

	private static MusicManager INSTANCE;

	/**
	 * Creates the instance lazily without synchronization; the context of later calls is ignored.
	 */
	public static MusicManager getInstance(Context c) {
		if (INSTANCE == null) {
			INSTANCE = new MusicManager(c);
		}
		return INSTANCE;
	}

	private MusicManager(Context c) {
		// Keeps only the application context, so the long-lived singleton holds no activity.
		appContext = c.getApplicationContext();
		settings = new Settings(c);
	}

	public void play(int resId) throws NoMediaPlayerException {
		if (settings.isMusicEnabled()) {
			if (mediaPlayer == null) {
				initMediaPlayer(resId);
			} else {
				if (!mediaPlayer.isPlaying()) {
					// A paused player for the same resource resumes where it stopped; a different
					// resource gets a fresh player.
					if (currentResId == resId) {
						mediaPlayer.start();
					} else {
						resetMediaPlayer();
						initMediaPlayer(resId);
					}
				} else if (mediaPlayer.isPlaying()) {
					if (currentResId != resId) {
						resetMediaPlayer();
						initMediaPlayer(resId);
					}
				}
			}
		}
	}

	/**
	 * Releases the player only if this exact track is currently playing; a paused player is left
	 * as is.
	 */
	public void stop(int resId) {
		if (mediaPlayer != null && mediaPlayer.isPlaying() && currentResId == resId) {
			resetMediaPlayer();
		}
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			resetMediaPlayer();
		}
	}

	/**
	 * MediaPlayer.create returns null when it cannot prepare the resource, which becomes a checked
	 * exception; currentResId is set last, so it stays 0 after that failure.
	 */
	private void initMediaPlayer(int resId) throws NoMediaPlayerException {
		mediaPlayer = MediaPlayer.create(appContext, resId);
		if (mediaPlayer == null) {
			throw new NoMediaPlayerException();
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setVolume(1f, 1f);
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		currentResId = resId;
	}

	private void resetMediaPlayer() {
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
		currentResId = 0;
	}

	public boolean isPlaying(int resId) {
		return mediaPlayer != null && mediaPlayer.isPlaying() && currentResId == resId;
	}
}
