/*
 * Wraps a click listener so each click first plays the shared click sound, then forwards to the
 * wrapped listener.
 */
package com.seltarex.trueorfalse.sound;

import android.content.Context;
import android.view.View;

public class ClickingOnClickListener implements View.OnClickListener {

	private View.OnClickListener listener;
	private SoundPlayer soundPlayer;
	
	public ClickingOnClickListener(Context context, View.OnClickListener listener) {
		this.soundPlayer = SoundPlayer.getInstance(context);
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		soundPlayer.click();
		// A null listener is allowed; the click then only plays the sound.
		if(listener != null) {
			listener.onClick(v);
		}
	}

}
