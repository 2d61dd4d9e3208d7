/*
 * Sound-effect player built on the shared multimedia SoundPlayer: loadSounds registers nine raw
 * resources, and each of the nine named methods plays one of them.
 */
package com.seltarex.trueorfalse.sound;

import android.content.Context;

import com.seltarex.trueorfalse.core.R;

public class SoundPlayer extends com.seltarex.multimedia.SoundPlayer {

	private static SoundPlayer INSTANCE;

	/**
	 * Creates one instance lazily without synchronization; only the first caller's context reaches
	 * the base class, later contexts are ignored.
	 */
	public static SoundPlayer getInstance(Context c) {
		if (INSTANCE == null) {
			INSTANCE = new SoundPlayer(c);
		}
		return INSTANCE;
	}

	private SoundPlayer(Context c) {
		super(c);
	}

	@Override
	protected void loadSounds() {
		loadSound(R.raw.click);
		loadSound(R.raw.success_woosh);
		loadSound(R.raw.answer_right);
		loadSound(R.raw.answer_wrong);
		loadSound(R.raw.clock);
		loadSound(R.raw.fail_level);
		loadSound(R.raw.level_success);
		loadSound(R.raw.lost_live);
		loadSound(R.raw.bought_item);
	}
	
	public void click() {
		play(R.raw.click);
	}
	
	public void successWoosh() {
		play(R.raw.success_woosh);
	}
	
	public void answerRight() {
		play(R.raw.answer_right);
	}
	
	public void answerWrong() {
		play(R.raw.answer_wrong);
	}
	
	public void clock() {
		play(R.raw.clock);
	}
	
	public void failLevel() {
		play(R.raw.fail_level);
	}

	public void levelSuccess() {
		play(R.raw.level_success);
	}
	
	public void lostLive() {
		play(R.raw.lost_live);
	}

	public void boughtItem() {
		play(R.raw.bought_item);		
	}

}
