/*
 * Stores the player's sound and music switches under the name settings. Both read back as enabled
 * until a value is stored, so they start switched on.
 */
package com.seltarex.trueorfalse.manager;

import android.content.Context;

import com.seltarex.controller.Storage;

public class Settings extends Storage {

	private static final String KEY_SOUND_ENABLED = "sound";
	private static final String KEY_MUSIC_ENABLED = "music";
	
	public Settings(Context context) {
		super(context, "settings");
	}

	public void setSoundEnabled(boolean enabled) {
		super.storeBoolean(KEY_SOUND_ENABLED, enabled);
	}
	
	public boolean isSoundEnabled() {
		return super.receiveBoolean(KEY_SOUND_ENABLED, true); 
	}
	
	public void setMusicEnabled(boolean enabled) {
		super.storeBoolean(KEY_MUSIC_ENABLED, enabled);
	}
	
	public boolean isMusicEnabled() {
		return super.receiveBoolean(KEY_MUSIC_ENABLED, true); 
	}
}
